/*
 * Sends a bind request by converting BindDeviceParams with GsonParamUtils.beanToMd5 and calling
 * HttpHelper.bindBuildingDeviceId, which receives the caller's callback unchanged.
 */
package com.mivinor.moduledevice.model

import com.mivinor.lib_common.bean.params.BindDeviceParams
import com.mivinor.lib_common.network.HttpHelper
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.GsonParamUtils
import com.mivinor.moduledevice.contract.BindDeviceContract

class BindDeviceModel :BindDeviceContract.Model {
    override fun onBindDeviceInfo(params: BindDeviceParams, callBack: StatusCallBack<String>) {
        HttpHelper.get().bindBuildingDeviceId(GsonParamUtils.beanToMd5(params),callBack)
    }
}
