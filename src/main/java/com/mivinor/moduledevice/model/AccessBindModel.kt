/*
 * Forwards device list queries and unbind requests to the shared HttpHelper instance, converting
 * each params bean with GsonParamUtils.beanToMd5 before the call.
 */
package com.mivinor.moduledevice.model

import com.mivinor.lib_common.bean.params.QueryDeviceListParams
import com.mivinor.lib_common.bean.params.UnbindDeviceParams
import com.mivinor.lib_common.network.HttpHelper
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.GsonParamUtils
import com.mivinor.moduledevice.contract.AccessBindContract

class AccessBindModel : AccessBindContract.Model{
    /**
     * The caller's callback goes straight to HttpHelper, so this method returns nothing and any
     * result arrives only through that callback.
     */
    override fun queryDevice(params: QueryDeviceListParams, callBack: StatusCallBack<String>) {
        HttpHelper.get().queryBuildingDevice(GsonParamUtils.beanToMd5(params),callBack)
    }

    override fun unbindDevice(params: UnbindDeviceParams, callBack: StatusCallBack<String>) {
        HttpHelper.get().unBindBuildingDeviceId(GsonParamUtils.beanToMd5(params),callBack)
    }

}
