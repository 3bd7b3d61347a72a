/*
 * Declares the view, presenter and model roles for fetching launcher advert info. The presenter
 * takes LaunchAdverParams, the model fetches with a MyAdverCallBack of a nullable String, and the
 * view receives either that string or a bare error signal.
 */
package com.beltetix.propertymanager.contract

import com.mivinor.lib_common.base.mvp.callback.IBaseModel
import com.mivinor.lib_common.base.mvp.callback.IBasePresenter
import com.mivinor.lib_common.base.mvp.callback.IBaseView
import com.mivinor.lib_common.bean.params.LaunchAdverParams
import com.mivinor.lib_common.network.callback.MyAdverCallBack

interface LaunchContract {

    interface View : IBaseView {
        fun getAdverInfoSuccess(info: String?)
        fun getAdverInfoError()
    }

    interface Presenter : IBasePresenter {
        fun onGetAdverLauncherInfo(params: LaunchAdverParams)
    }

    interface Model : IBaseModel {
        fun onGetAdverLauncherInfo(params: LaunchAdverParams?,callBack: MyAdverCallBack<String?>)
    }

}
