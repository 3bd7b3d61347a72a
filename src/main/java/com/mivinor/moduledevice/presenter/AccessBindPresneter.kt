/*
 * Builds device list queries and unbind requests for the current user and building, sends them
 * through AccessBindModel, and parses each response string with JsonUtil into a bean that is
 * handed to the view. Token, mobile and building id are read from UserInfoCons on every call
 * rather than kept in fields, so each request uses the values stored at that moment. Each callback
 * reaches the view through mRootView with a non-null assertion, so the view must still be attached
 * whenever a response arrives.
 */
package com.mivinor.moduledevice.presenter

import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.lib_common.bean.DeviceListBean
import com.mivinor.lib_common.bean.UnBindDeviceBean
import com.mivinor.lib_common.bean.params.QueryDeviceListParams
import com.mivinor.lib_common.bean.params.UnbindDeviceParams
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.JsonUtil
import com.mivinor.moduledevice.contract.AccessBindContract
import com.mivinor.moduledevice.model.AccessBindModel

class AccessBindPresneter : BasePresenter<AccessBindContract.View>(),AccessBindContract.Presenter{

    companion object {
        fun create(): AccessBindPresneter {
            return AccessBindPresneter()
        }
    }

    /**
     * Holds the request layer; each public method checks it first and silently sends nothing if it
     * is null.
     */
    private var mModel: AccessBindContract.Model? = AccessBindModel()

    /**
     * Requests one page of ten devices filtered by queryName, and the page number decides which
     * view method gets the result.
     */
    override fun queryDevice(queryName: String?, page: Int) {
        val params = QueryDeviceListParams()
        params.token = UserInfoCons.instance().sP_token
        params.mobile = UserInfoCons.instance().sP_mobile
        params.buildingId = UserInfoCons.instance().sP_defaultBuildingId
        params.name = queryName
        // Set to true here, while AccessUnbindPresneter sends false to the same endpoint; this
        // flag is the only field in which the two presenters' list queries differ.
        params.bind = true
        params.startPage = page
        params.pageSize = 10
        // Type codes 1 and 5 are sent together in every list query from this class and from
        // AccessUnbindPresneter.
        val types = ArrayList<Short>()
        types.add(1.toShort())
        types.add(5.toShort())
        params.typeList = types

        if (mModel != null) {
            mModel!!.queryDevice(params,object : StatusCallBack<String>(){
                override fun onSimpleResponse(response: String)  {
                    val bean = JsonUtil.getResponseObject(response, DeviceListBean::class.java)
                    // Page 0 and any negative page go to getDeviceSuccess, and page 1 and above go
                    // to loadDeviceSuccess, e.g. page 3 is reported as a load.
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
     * Sends the same query as queryDevice with page 0, but the parsed list always goes to
     * refreshDeviceSuccess instead of getDeviceSuccess.
     */
    override fun refreshQueryDevice(queryName: String?) {
        val params = QueryDeviceListParams()
        params.token = UserInfoCons.instance().sP_token
        params.mobile = UserInfoCons.instance().sP_mobile
        params.buildingId = UserInfoCons.instance().sP_defaultBuildingId
        params.name = queryName
        params.bind = true
        params.startPage = 0
        params.pageSize = 10
        val types = ArrayList<Short>()
        types.add(1.toShort())
        types.add(5.toShort())
        params.typeList = types
        if (mModel != null) {
            mModel!!.queryDevice(params,object : StatusCallBack<String>(){
                override fun onSimpleResponse(response:String) {
                    val bean = JsonUtil.getResponseObject(response, DeviceListBean::class.java)
                    mRootView!!.refreshDeviceSuccess(bean)
                }

            })
        }
    }

    /**
     * Sends only the identity fields and the device id, then passes the parsed UnBindDeviceBean to
     * unBindDeviceSuccess; the device list is not queried again here.
     */
    override fun unbindDevice(deviceId: Long) {
        val params = UnbindDeviceParams()
        params.mobile = UserInfoCons.instance().sP_mobile
        params.token = UserInfoCons.instance().sP_token
        params.buildingId = UserInfoCons.instance().sP_defaultBuildingId
        params.buildingDeviceId= deviceId
        if (mModel != null) {
            mModel!!.unbindDevice(params,object : StatusCallBack<String>(){
                override fun onSimpleResponse(response: String) {
                    val bean = JsonUtil.getResponseObject(response, UnBindDeviceBean::class.java)
                    mRootView!!.unBindDeviceSuccess(bean)
                }

            })
        }
    }
}
