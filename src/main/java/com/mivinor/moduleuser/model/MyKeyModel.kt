/*
 * Forwards both key requests to HttpHelper, converting each one's params with
 * GsonParamUtils.beanToMd5 first. The class keeps no state.
 */
package com.mivinor.moduleuser.model

import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.bean.params.KeyPasswordParams
import com.mivinor.lib_common.network.HttpHelper
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.GsonParamUtils
import com.mivinor.moduleuser.contract.MyKeyContract

class MyKeyModel : MyKeyContract.Model {
    override fun onSingleKeyInfo(params: KeyPasswordParams, callBack: StatusCallBack<String>) {
        // The single key password lookup uses getAppKeyPassword, the same HttpHelper method that
        // VisitorInfoModel.onCreateVisitor calls.
        HttpHelper.get().getAppKeyPassword(GsonParamUtils.beanToMd5(params), callBack)
    }

    override fun onMyKeyInfo(params: BaseParamBean, callBack: StatusCallBack<String>) {
        // queryKeyUserAppKeyList is also what VisitorInfoModel.onGetKeyInfo calls.
        HttpHelper.get().queryKeyUserAppKeyList(GsonParamUtils.beanToMd5(params), callBack)
    }
}
