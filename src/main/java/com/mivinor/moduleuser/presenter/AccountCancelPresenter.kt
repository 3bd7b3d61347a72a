/*
 * Sends the account logout request and reports the outcome to the view. onLogOutAccount shows the
 * loading indicator and builds a BaseParamBean from the stored token and mobile, then lets the
 * model run the call. The callback passes the raw response string to logoutSuccess and forwards
 * any error text to showNetError.
 */
package com.mivinor.moduleuser.presenter

import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.moduleuser.contract.AccountCancelContract
import com.mivinor.moduleuser.model.AccountCancelModel

class AccountCancelPresenter : BasePresenter<AccountCancelContract.View>(), AccountCancelContract.Presenter {
    private var mModel: AccountCancelContract.Model? = AccountCancelModel()
    override fun onLogOutAccount() {
        mRootView.showLoading()
        val bean = BaseParamBean()
        val cons = UserInfoCons.instance()
        bean.token = cons.sP_token
        bean.mobile = cons.sP_mobile
        mModel?.onLogOutAccount(bean, object : StatusCallBack<String>() {
            // Hides the indicator opened at the top of onLogOutAccount. super is called first so
            // the base callback's own completion handling still runs.
            override fun onComplete() {
                super.onComplete()
                mRootView.hideLoading()
            }

            override fun onSimpleResponse(response: String) {
                mRootView?.logoutSuccess(response)
            }

            override fun onException(errorLog: String?) {
                super.onException(errorLog)
                mRootView?.showNetError(errorLog)
            }
        })
    }

    companion object {
        fun create(): AccountCancelPresenter {
            return AccountCancelPresenter()
        }
    }
}
