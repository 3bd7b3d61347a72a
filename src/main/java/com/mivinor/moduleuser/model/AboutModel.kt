/*
 * Implements the About Model with one forwarding call. The params go through
 * GsonParamUtils.beanToMd5 and then, with the callback, to HttpHelper's getUserDetail.
 */
package com.mivinor.moduleuser.model

import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.network.HttpHelper
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.GsonParamUtils
import com.mivinor.moduleuser.contract.AboutContract

class AboutModel : AboutContract.Model {
    override fun onUserDetailInfo(params: BaseParamBean, callBack: StatusCallBack<String>) {
        // HttpHelper.get() is looked up on every call, and the model keeps no state.
        HttpHelper.get().getUserDetail(GsonParamUtils.beanToMd5(params), callBack)
    }
}
