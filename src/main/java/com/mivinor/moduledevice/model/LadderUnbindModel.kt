/*
 * Forwards device list queries and MAC clearing requests to HttpHelper, matching AccessUnbindModel
 * call for call, with each params bean converted by GsonParamUtils.beanToMd5.
 */
package com.mivinor.moduledevice.model

import com.mivinor.lib_common.bean.params.ClearMacParams
import com.mivinor.lib_common.bean.params.QueryDeviceListParams
import com.mivinor.lib_common.network.HttpHelper
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.GsonParamUtils
import com.mivinor.moduledevice.contract.LadderUnbindContract

class LadderUnbindModel :LadderUnbindContract.Model{
    override fun queryDevice(params: QueryDeviceListParams, callBack: StatusCallBack<String>) {
        HttpHelper.get().queryBuildingDevice(GsonParamUtils.beanToMd5(params),callBack)
    }

    /**
     * This method adds no fields of its own, so the request carries exactly what the caller put
     * into ClearMacParams.
     */
    override fun clearMac(params: ClearMacParams, callBack: StatusCallBack<String>) {
        HttpHelper.get().clearBuildingDeviceMac(GsonParamUtils.beanToMd5(params),callBack)
    }
}
