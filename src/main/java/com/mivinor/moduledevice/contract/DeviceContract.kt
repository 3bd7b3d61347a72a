/*
 * Declares device-binding roles with the same members as BindDeviceContract. The Model receives a
 * BindDeviceParams with a String StatusCallBack, and the View gets a parameterless success call.
 */
package com.mivinor.moduledevice.contract

import com.mivinor.lib_common.base.mvp.callback.IBaseModel
import com.mivinor.lib_common.base.mvp.callback.IBasePresenter
import com.mivinor.lib_common.base.mvp.callback.IBaseView
import com.mivinor.lib_common.bean.params.BindDeviceParams
import com.mivinor.lib_common.network.callback.StatusCallBack

interface DeviceContract {

    interface View : IBaseView {
        fun bindDeviceSuccess()
    }

    interface Presenter : IBasePresenter {
        /**
         * The vararg Strings are positional, and the compiler checks neither their count nor their
         * order.
         */
        fun onBindDeviceInfo(vararg param: String)

    }

    interface Model : IBaseModel {
        fun onBindDeviceInfo(params: BindDeviceParams, callBack: StatusCallBack<String>)

    }

}
