package com.mivinor.moduledevice.model

import com.mivinor.lib_common.bean.params.BindDeviceParams
import com.mivinor.lib_common.network.HttpHelper
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.GsonParamUtils
import com.mivinor.moduledevice.contract.DeviceContract

class DeviceModel :DeviceContract.Model {
    /**
     * Sends the same request as BindDeviceModel.onBindDeviceInfo, so keep the two in step.
     */
    override fun onBindDeviceInfo(params: BindDeviceParams, callBack: StatusCallBack<String>) {
        HttpHelper.get().bindBuildingDeviceId(GsonParamUtils.beanToMd5(params),callBack)
    }
}
