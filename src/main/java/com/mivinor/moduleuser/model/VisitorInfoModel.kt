/*
 * Sends the visitor screen's two requests to HttpHelper after converting their params with
 * GsonParamUtils.beanToMd5. Both use HttpHelper methods that MyKeyModel also calls.
 */
package com.mivinor.moduleuser.model

import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.bean.params.VisitorInfoParams
import com.mivinor.lib_common.network.HttpHelper
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.GsonParamUtils
import com.mivinor.moduleuser.contract.VisitorInfoContract

class VisitorInfoModel : VisitorInfoContract.Model {
    override fun onGetKeyInfo(params: BaseParamBean, callBack: StatusCallBack<String>) {
        HttpHelper.get().queryKeyUserAppKeyList(GsonParamUtils.beanToMd5(params), callBack)
    }

    override fun onCreateVisitor(params: VisitorInfoParams, callBack: StatusCallBack<String>) {
        // Creating a visitor goes through getAppKeyPassword, taking VisitorInfoParams where
        // MyKeyModel passes KeyPasswordParams.
        HttpHelper.get().getAppKeyPassword(GsonParamUtils.beanToMd5(params), callBack)
    }
}
