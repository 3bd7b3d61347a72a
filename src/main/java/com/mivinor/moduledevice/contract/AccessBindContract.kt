/*
 * Declares the View, Presenter and Model roles for a searchable, paged device list with unbinding.
 * Presenter calls take plain values. Model calls take request param objects and answer through a
 * StatusCallBack carrying a String. View callbacks receive typed beans. LadderBindContract
 * declares the same members.
 */
package com.mivinor.moduledevice.contract

import com.mivinor.lib_common.base.mvp.callback.IBaseModel
import com.mivinor.lib_common.base.mvp.callback.IBasePresenter
import com.mivinor.lib_common.base.mvp.callback.IBaseView
import com.mivinor.lib_common.bean.DeviceListBean
import com.mivinor.lib_common.bean.UnBindDeviceBean
import com.mivinor.lib_common.bean.params.QueryDeviceListParams
import com.mivinor.lib_common.bean.params.UnbindDeviceParams
import com.mivinor.lib_common.network.callback.StatusCallBack

interface AccessBindContract {

    interface View : IBaseView {

        fun getDeviceSuccess(bean: DeviceListBean)

        fun refreshDeviceSuccess(bean: DeviceListBean)

        fun loadDeviceSuccess(bean: DeviceListBean)

        fun unBindDeviceSuccess(bean: UnBindDeviceBean)

    }

    interface Presenter : IBasePresenter {
        /**
         * queryName is nullable here and in refreshQueryDevice, and only queryDevice takes a page
         * number.
         */
        fun queryDevice(queryName: String?, page: Int)

        fun refreshQueryDevice(queryName: String?)

        /**
         * The Presenter takes just the Long id, while the Model needs a full UnbindDeviceParams.
         */
        fun unbindDevice(deviceId: Long)

    }

    interface Model : IBaseModel {
        fun queryDevice(params: QueryDeviceListParams, callBack: StatusCallBack<String>)

        fun unbindDevice(params: UnbindDeviceParams, callBack: StatusCallBack<String>)
    }

}
