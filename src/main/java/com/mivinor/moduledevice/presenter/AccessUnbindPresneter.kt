/*
 * Builds device list queries with bind set to false, along with MAC clearing requests, from the
 * current user's stored token, mobile and default building id. It sends them through
 * AccessUnbindModel and parses each response string with JsonUtil before handing the bean to the
 * view. List queries always use ten items per page and type codes 1 and 5. Each callback
 * dereferences mRootView with a non-null assertion, so the view must still be attached when a
 * response arrives.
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
import com.mivinor.moduledevice.contract.AccessUnbindContract
import com.mivinor.moduledevice.model.AccessUnbindModel

class AccessUnbindPresneter : BasePresenter<AccessUnbindContract.View>(),AccessUnbindContract.Presenter{
    companion object {
        fun create(): AccessUnbindPresneter {
            return AccessUnbindPresneter()
        }
    }

    /**
     * Created together with the presenter; every request method is skipped, with no callback at
     * all, if this is null.
     */
    private var mModel: AccessUnbindContract.Model? = AccessUnbindModel()

    /**
     * Identical to queryDevice with page 0, except that the parsed list always goes to
     * refreshDeviceSuccess.
     */
    override fun refreshQueryDevice(queryName: String?) {
        val params = QueryDeviceListParams()
        params.token = UserInfoCons.instance().sP_token
        params.mobile = UserInfoCons.instance().sP_mobile
        params.buildingId = UserInfoCons.instance().sP_defaultBuildingId
        params.name = queryName
        params.bind = false
        params.startPage = 0
        params.pageSize = 10
        val types = ArrayList<Short>()
        types.add(1.toShort())
        types.add(5.toShort())
        params.typeList = types
        if (mModel != null) {
            mModel!!.queryDevice(params,object : StatusCallBack<String>(){
                override fun onSimpleResponse(response: String)  {
                    val bean = JsonUtil.getResponseObject(response, DeviceListBean::class.java)
                    mRootView!!.refreshDeviceSuccess(bean)
                }

            })
        }
    }

    /**
     * startPage takes the caller's page unchanged, so the caller keeps track of which page comes
     * next.
     */
    override fun queryDevice(queryName: String?, page: Int) {
        val params = QueryDeviceListParams()
        params.token = UserInfoCons.instance().sP_token
        params.mobile = UserInfoCons.instance().sP_mobile
        params.buildingId = UserInfoCons.instance().sP_defaultBuildingId
        params.name = queryName
        params.bind = false
        params.startPage = page
        params.pageSize = 10
        val types = ArrayList<Short>()
        types.add(1.toShort())
        types.add(5.toShort())
        params.typeList = types

        if (mModel != null) {
            mModel!!.queryDevice(params,object : StatusCallBack<String>(){
                override fun onSimpleResponse(response: String)  {
                    val bean = JsonUtil.getResponseObject(response, DeviceListBean::class.java)
                    // Page 0 and any negative page go to getDeviceSuccess, and page 1 and above go
                    // to loadDeviceSuccess, e.g. page 4 is reported as a load.
                    if (page>0){
                        mRootView!!.loadDeviceSuccess(bean)
                    }else{
                        mRootView!!.getDeviceSuccess(bean)
                    }
                }

            })
        }
    }

    /**
     * address is copied into the mac field as given, null included, and the response is parsed as
     * the generic BaseResBean, so clearSuccess receives no device list.
     */
    override fun clearMac(deviceId: Long, address: String?) {
        val params = ClearMacParams()
        params.token = UserInfoCons.instance().sP_token
        params.mobile = UserInfoCons.instance().sP_mobile
        params.buildingId = UserInfoCons.instance().sP_defaultBuildingId
        params.buildingDeviceId = deviceId
        params.mac = address
        if (mModel != null) {
            mModel!!.clearMac(params,object : StatusCallBack<String>(){
                override fun onSimpleResponse(response: String) {
                    val bean = JsonUtil.getResponseObject(response, BaseResBean::class.java)
                    mRootView!!.clearSuccess(bean)
                }

            })
        }
    }
}
