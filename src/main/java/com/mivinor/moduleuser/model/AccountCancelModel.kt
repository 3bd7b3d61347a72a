/*
 * Implements the account cancel Model with one forwarding call. The params go through
 * GsonParamUtils.beanToMd5 and then to HttpHelper's userLogoff, which reports back through the
 * given StatusCallBack.
 */
package com.mivinor.moduleuser.model

import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.network.HttpHelper
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.GsonParamUtils
import com.mivinor.moduleuser.contract.AccountCancelContract

class AccountCancelModel : AccountCancelContract.Model {
    override fun onLogOutAccount(params: BaseParamBean, callBack: StatusCallBack<String>) {
        HttpHelper.get().userLogoff(GsonParamUtils.beanToMd5(params), callBack)
    }
}
