package com.mivinor.buildmanager.presenter

import com.mivinor.buildmanager.contract.ServiceContract
import com.mivinor.lib_common.base.mvp.BasePresenter

/**
 * The Service page builds its grid from the stored menu rights and makes no request.
 */
class ServicePresenter : BasePresenter<ServiceContract.View>(), ServiceContract.Presenter {
    companion object {
        fun create(): ServicePresenter {
            return ServicePresenter()
        }
    }
}
