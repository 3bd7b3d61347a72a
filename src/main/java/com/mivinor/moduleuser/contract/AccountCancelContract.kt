/*
 * Declares the MVP contract for cancelling the user's account. The Presenter call takes no
 * arguments and passes a BaseParamBean to the Model. The View then gets the String result as
 * logoutSuccess's response, with no parsing step in the contract.
 */
package com.mivinor.moduleuser.contract

import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.base.mvp.callback.IBaseModel
import com.mivinor.lib_common.base.mvp.callback.IBasePresenter
import com.mivinor.lib_common.base.mvp.callback.IBaseView
import com.mivinor.lib_common.network.callback.StatusCallBack

interface AccountCancelContract {
    interface View : IBaseView {
        fun logoutSuccess(response: String)
    }

    interface Model : IBaseModel {
        fun onLogOutAccount(params: BaseParamBean, callBack: StatusCallBack<String>)
    }

    interface Presenter : IBasePresenter {
        fun onLogOutAccount()
    }
}
