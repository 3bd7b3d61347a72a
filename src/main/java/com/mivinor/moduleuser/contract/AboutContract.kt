/*
 * Defines the MVP contract for loading the user's detail. The Presenter's onUserDetailInfo takes
 * no arguments, so the Presenter has to build the BaseParamBean itself before asking the Model.
 */
package com.mivinor.moduleuser.contract

import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.base.mvp.callback.IBaseModel
import com.mivinor.lib_common.base.mvp.callback.IBasePresenter
import com.mivinor.lib_common.base.mvp.callback.IBaseView
import com.mivinor.lib_common.bean.GetUserDetailBean
import com.mivinor.lib_common.network.callback.StatusCallBack

interface AboutContract {
    interface View : IBaseView {
        /**
         * The bean is nullable, so the View has to cope with a missing or unparsed detail.
         */
        fun getUserDetailSuccess(bean: GetUserDetailBean?)
    }

    interface Model : IBaseModel {
        fun onUserDetailInfo(params: BaseParamBean, callBack: StatusCallBack<String>)
    }

    interface Presenter : IBasePresenter {
        fun onUserDetailInfo()
    }
}
