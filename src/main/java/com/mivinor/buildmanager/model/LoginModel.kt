/*
 * Issues the two login-screen requests, a code request and the login itself. Each signs its params
 * with beanToMd5 and passes the sign and the caller's callback to HttpHelper.
 */
package com.mivinor.buildmanager.model

import com.mivinor.buildmanager.contract.LoginContract
import com.mivinor.lib_common.bean.params.CodeParams
import com.mivinor.lib_common.bean.params.LoginParams
import com.mivinor.lib_common.network.HttpHelper
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.GsonParamUtils

class LoginModel : LoginContract.Model {


    /**
     * Independent of getLoginFromNet here; any order between the two calls is left to the caller.
     */
    override fun getCodeFromNet(params: CodeParams, callBack: StatusCallBack<String>) {
        val sign = GsonParamUtils.beanToMd5(params)
        HttpHelper.get().getCodeResult(sign, callBack)
    }

    override fun getLoginFromNet(params: LoginParams, callBack: StatusCallBack<String>) {
        val sign = GsonParamUtils.beanToMd5(params)
        HttpHelper.get().loginResult(sign, callBack)
    }

}
