package com.mivinor.moduledevice.model

import com.mivinor.lib_common.bean.params.BindDeviceParams
import com.mivinor.lib_common.network.HttpHelper
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.GsonParamUtils
import com.mivinor.moduledevice.contract.DeviceContract

class DeviceModel :DeviceContract.Model {
    /**
     * Sends the same request as BindDeviceModel.onBindDeviceInfo; only the local variable differs,
     * so keep the two in step.
     */
    override fun onBindDeviceInfo(params: BindDeviceParams, callBack: StatusCallBack<String>) {
        val paramsMd5 = GsonParamUtils.beanToMd5(params)
        HttpHelper.get().bindBuildingDeviceId(paramsMd5,callBack)
    }
}
