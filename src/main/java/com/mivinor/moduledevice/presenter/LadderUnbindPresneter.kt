/*
 * Pages through devices marked as not bound in the current user's default building, filtered to
 * type 2 and an optional name, and clears a device's MAC. queryDevice and refreshQueryDevice share
 * one parameter set and differ only in start page and in the view callback used for the parsed
 * DeviceListBean. clearMac sends the device id and address and passes a parsed BaseResBean to
 * clearSuccess. Session fields are read from UserInfoCons at call time, and only success responses
 * are handled.
 */
package com.mivinor.moduledevice.presenter

import com.mivinor.lib_common.base.BaseResBean
import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.lib_common.bean.DeviceListBean
import com.mivinor.lib_common.bean.params.ClearMacParams
import com.mivinor.lib_common.bean.params.QueryDeviceListParams
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.JsonUtil
import com.mivinor.moduledevice.contract.LadderUnbindContract
import com.mivinor.moduledevice.model.LadderUnbindModel

class LadderUnbindPresneter : BasePresenter<LadderUnbindContract.View>(), LadderUnbindContract.Presenter {

    /**
     * page 0 goes to getDeviceSuccess. Any page above 0, e.g. 1, goes to loadDeviceSuccess for
     * appending. Negative pages also reach getDeviceSuccess.
     */
    override fun queryDevice(queryName: String?, page: Int) {
        val param = QueryDeviceListParams()
        val instance = UserInfoCons.instance()
        param.token = instance.sP_token
        param.mobile = instance.sP_mobile
        param.buildingId = instance.sP_defaultBuildingId
        param.name = queryName
        // false limits the list to unbound devices.
        param.bind = false
        param.startPage = page
        param.pageSize = 10
        val types = mutableListOf<Short>()
        types.add(2)
        param.typeList = types
        mModel?.queryDevice(param, object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                val deviceListBean = JsonUtil.getResponseObject(response, DeviceListBean::class.java)
                if (page > 0)
                    mRootView.loadDeviceSuccess(deviceListBean)
                else
                    mRootView.getDeviceSuccess(deviceListBean)
            }
        })
    }

    /**
     * Always page 0 and refreshDeviceSuccess, so a refresh is reported apart from an initial load
     * even though the request matches queryDevice(name, 0).
     */
    override fun refreshQueryDevice(queryName: String?) {
        val param = QueryDeviceListParams()
        val instance = UserInfoCons.instance()
        param.token = instance.sP_token
        param.mobile = instance.sP_mobile
        param.buildingId = instance.sP_defaultBuildingId
        param.name = queryName
        param.bind = false
        param.startPage = 0
        param.pageSize = 10
        val types = mutableListOf<Short>()
        types.add(2)
        param.typeList = types
        mModel?.queryDevice(param, object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                val deviceListBean = JsonUtil.getResponseObject(response, DeviceListBean::class.java)
                mRootView.refreshDeviceSuccess(deviceListBean)
            }
        })
    }

    /**
     * address may be null and is sent as given. The reply is parsed only as the generic
     * BaseResBean, so the view gets just the common response fields.
     */
    override fun clearMac(deviceId: Long, address: String?) {
        val param = ClearMacParams()
        val instance = UserInfoCons.instance()
        param.token = instance.sP_token
        param.mobile = instance.sP_mobile
        param.buildingId = instance.sP_defaultBuildingId
        param.buildingDeviceId = deviceId
        param.mac = address
        mModel?.clearMac(param, object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                val bean = JsonUtil.getResponseObject(response, BaseResBean::class.java)
                mRootView.clearSuccess(bean)
            }
        })
    }

    companion object {
        /**
         * Expression-bodied factory that returns a new presenter on each call, so no instance is
         * shared between callers.
         */
        fun create() = LadderUnbindPresneter()
    }

    private var mModel: LadderUnbindContract.Model? = LadderUnbindModel()
}
