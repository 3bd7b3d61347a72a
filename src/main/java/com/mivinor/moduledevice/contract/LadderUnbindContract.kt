/*
 * Declares the View, Presenter and Model roles for a searchable, paged device list whose entries
 * support clearMac. Presenter calls take plain values. Model calls take request param objects and
 * answer through a StatusCallBack carrying a String. View callbacks receive typed beans.
 * AccessUnbindContract declares the same members.
 */
package com.mivinor.moduledevice.contract

import com.mivinor.lib_common.base.BaseResBean
import com.mivinor.lib_common.base.mvp.callback.IBaseModel
import com.mivinor.lib_common.base.mvp.callback.IBasePresenter
import com.mivinor.lib_common.base.mvp.callback.IBaseView
import com.mivinor.lib_common.bean.DeviceListBean
import com.mivinor.lib_common.bean.params.ClearMacParams
import com.mivinor.lib_common.bean.params.QueryDeviceListParams
import com.mivinor.lib_common.network.callback.StatusCallBack

interface LadderUnbindContract {

    interface View : IBaseView {

        fun getDeviceSuccess(bean: DeviceListBean)

        fun refreshDeviceSuccess(bean: DeviceListBean)

        fun loadDeviceSuccess(bean: DeviceListBean)

        /**
         * clearSuccess receives the generic BaseResBean, not a dedicated bean type.
         */
        fun clearSuccess(bean: BaseResBean)

    }

    interface Presenter : IBasePresenter {
        fun queryDevice(queryName: String?, page: Int)

        fun refreshQueryDevice(queryName: String?)

        /**
         * address is nullable, so a caller may pass only a device id, while the Model receives a
         * full ClearMacParams.
         */
        fun clearMac(deviceId: Long, address: String?)

    }

    interface Model : IBaseModel {
        fun queryDevice(params: QueryDeviceListParams, callBack: StatusCallBack<String>)

        fun clearMac(params: ClearMacParams, callBack: StatusCallBack<String>)
    }

}
