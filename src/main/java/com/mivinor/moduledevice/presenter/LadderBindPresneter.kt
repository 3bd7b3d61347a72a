/*
 * Pages through devices marked as bound in the current user's default building, keeps only type 2
 * and an optional name filter, and unbinds a device. queryDevice and refreshQueryDevice build the
 * same QueryDeviceListParams. They differ only in the start page and in which view callback
 * receives the parsed DeviceListBean. unbindDevice sends the building device id and passes the
 * parsed UnBindDeviceBean to the view. Each call reads mobile, token and building id from
 * UserInfoCons when it runs, and only the success response is handled.
 */
package com.mivinor.moduledevice.presenter

import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.lib_common.bean.DeviceListBean
import com.mivinor.lib_common.bean.params.QueryDeviceListParams
import com.mivinor.lib_common.bean.UnBindDeviceBean
import com.mivinor.lib_common.bean.params.UnbindDeviceParams
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.JsonUtil
import com.mivinor.moduledevice.contract.LadderBindContract
import com.mivinor.moduledevice.model.LadderBindModel

class LadderBindPresneter : BasePresenter<LadderBindContract.View>(), LadderBindContract.Presenter {

    /**
     * page 0 delivers to getDeviceSuccess as a first load. Any positive page, for example 2, goes
     * to loadDeviceSuccess so the view can append. A negative page also falls to getDeviceSuccess.
     */
    override fun queryDevice(queryName: String?, page: Int) {
        val param = QueryDeviceListParams()
        val instance = UserInfoCons.instance()
        param.token = instance.sP_token
        param.mobile = instance.sP_mobile
        param.buildingId = instance.sP_defaultBuildingId
        param.name = queryName
        // true limits the result to bound devices.
        param.bind = true
        param.startPage = page
        // Ten rows per page, so page 2 asks for the third block of ten if paging starts at 0.
        param.pageSize = 10
        // The type filter holds the single Short value 2.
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
     * Sends the same request as queryDevice(name, 0) but reports through refreshDeviceSuccess, so
     * the view can tell a refresh apart from a first load.
     */
    override fun refreshQueryDevice(queryName: String?) {
        val param = QueryDeviceListParams()
        val instance = UserInfoCons.instance()
        param.token = instance.sP_token
        param.mobile = instance.sP_mobile
        param.buildingId = instance.sP_defaultBuildingId
        param.name = queryName
        param.bind = true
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

    override fun unbindDevice(deviceId: Long) {
        val param = UnbindDeviceParams()
        val instance = UserInfoCons.instance()
        param.mobile = instance.sP_mobile
        param.token = instance.sP_token
        param.buildingId = instance.sP_defaultBuildingId
        param.buildingDeviceId = deviceId
        // Only success is handled here; a failure leaves the list unchanged because
        // unBindDeviceSuccess is never called.
        mModel?.unbindDevice(param, object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                val unBindDeviceBean = JsonUtil.getResponseObject(response, UnBindDeviceBean::class.java)
                mRootView.unBindDeviceSuccess(unBindDeviceBean)
            }
        })
    }

    companion object {
        fun create(): LadderBindPresneter {
            return LadderBindPresneter()
        }
    }

    private var mModel: LadderBindContract.Model? = LadderBindModel()
}
