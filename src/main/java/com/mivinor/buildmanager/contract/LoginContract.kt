/*
 * Declares the MVP contract for login. The Presenter asks for a code for a phone number, then logs
 * in with the phone and a code, and the Model sends each step as a params object with a String
 * result in a StatusCallBack.
 */
package com.mivinor.buildmanager.contract

import com.mivinor.buildmanager.bean.LoginBean
import com.mivinor.lib_common.base.mvp.callback.IBaseModel
import com.mivinor.lib_common.base.mvp.callback.IBasePresenter
import com.mivinor.lib_common.base.mvp.callback.IBaseView
import com.mivinor.lib_common.bean.params.CodeParams
import com.mivinor.lib_common.bean.params.LoginParams
import com.mivinor.lib_common.network.callback.StatusCallBack

interface LoginContract {
    interface View:IBaseView{
        /**
         * Only login success has a View callback; the code request has none.
         */
        fun loginSuccess(bean: LoginBean)
    }

    interface Model:IBaseModel{
        fun getCodeFromNet(params: CodeParams, callBack: StatusCallBack<String>)
        fun getLoginFromNet(params: LoginParams, callBack: StatusCallBack<String>)
    }

    interface Presenter:IBasePresenter{
        /**
         * phone is nullable here but not in getLoginFromNet.
         */
        fun getCodeFromNet(phone: String?)
        fun getLoginFromNet(phone:String,code:String)
    }
}
