/*
 * Binds a device to the user's default building using only two positional values, the building
 * device id and the MAC. Session fields come from UserInfoCons. The result goes to
 * bindDeviceSuccess or showNetError on the view.
 */
package com.mivinor.moduledevice.presenter

import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.lib_common.bean.params.BindDeviceParams
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.moduledevice.contract.DeviceContract
import com.mivinor.moduledevice.model.DeviceModel

class DevicePresenter : BasePresenter<DeviceContract.View>(), DeviceContract.Presenter {

    /**
     * param[0] is the building device id and param[1] the MAC. Fewer than two strings throws
     * before the request, any further values are ignored, and fields such as model and cipher stay
     * unset.
     */
    override fun onBindDeviceInfo(vararg param: String) {
        val params = BindDeviceParams()
        val instance = UserInfoCons.instance()
        params.mobile = instance.sP_mobile
        params.token = instance.sP_token
        params.buildingId = instance.sP_defaultBuildingId
        params.buildingDeviceId = param[0]
        params.mac = param[1]
        mModel?.onBindDeviceInfo(params, object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                mRootView?.bindDeviceSuccess()
            }

            override fun onException(errorLog: String?) {
                // StatusCallBack's own error handling runs before the view is given the message.
                super.onException(errorLog)
                mRootView?.showNetError(errorLog)
            }
        })
    }

    companion object {
        fun create(): DevicePresenter {
            return DevicePresenter()
        }
    }

    private var mModel: DeviceContract.Model? = DeviceModel()
}
