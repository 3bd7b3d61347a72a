package com.mivinor.buildmanager.presenter

import com.mivinor.buildmanager.bean.LoginBean
import com.mivinor.buildmanager.contract.LoginContract
import com.mivinor.buildmanager.model.LoginModel
import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.lib_common.bean.params.CodeParams
import com.mivinor.lib_common.bean.params.LoginParams
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.JsonUtil

/**
 * Login by phone and SMS code. No session exists yet, so the params carry only the phone (and the
 * code).
 */
class LoginPresenter : BasePresenter<LoginContract.View>(), LoginContract.Presenter {
    private var mModel: LoginContract.Model? = LoginModel()

    /**
     * Asks the server to send a code to phone. The screen has already started its countdown, so
     * success needs nothing more; a failure shows its reason.
     */
    override fun getCodeFromNet(phone: String?) {
        val params = CodeParams()
        params.mobile = phone
        mModel?.getCodeFromNet(params, object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
            }

            override fun onException(errorLog: String?) {
                super.onException(errorLog)
                mRootView?.showNetError(errorLog)
            }
        })
    }

    override fun getLoginFromNet(phone: String, code: String) {
        mRootView.showLoading()
        val params = LoginParams()
        params.mobile = phone
        params.code = code
        mModel?.getLoginFromNet(params, object : StatusCallBack<String>() {
            override fun onComplete() {
                super.onComplete()
                mRootView.hideLoading()
            }

            override fun onSimpleResponse(response: String) {
                val bean = JsonUtil.getResponseObject(response, LoginBean::class.java)
                mRootView?.loginSuccess(bean)
            }

            override fun onException(errorLog: String?) {
                super.onException(errorLog)
                mRootView?.showNetError(errorLog)
            }
        })
    }

    companion object {
        fun create(): LoginPresenter {
            return LoginPresenter()
        }
    }
}
