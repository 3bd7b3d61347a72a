/*
 * Forwards device list queries and unbind requests to HttpHelper through the same endpoints and
 * the same GsonParamUtils.beanToMd5 conversion as AccessBindModel.
 */
package com.mivinor.moduledevice.model

import com.mivinor.lib_common.bean.params.QueryDeviceListParams
import com.mivinor.lib_common.bean.params.UnbindDeviceParams
import com.mivinor.lib_common.network.HttpHelper
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.GsonParamUtils
import com.mivinor.moduledevice.contract.LadderBindContract

class LadderBindModel :LadderBindContract.Model{
    /**
     * Ladder and access queries can differ only in the params and callback the caller supplies,
     * since both models call queryBuildingDevice the same way.
     */
    override fun queryDevice(params: QueryDeviceListParams, callBack: StatusCallBack<String>) {
        HttpHelper.get().queryBuildingDevice(GsonParamUtils.beanToMd5(params),callBack)
    }

    override fun unbindDevice(params: UnbindDeviceParams, callBack: StatusCallBack<String>) {
        HttpHelper.get().unBindBuildingDeviceId(GsonParamUtils.beanToMd5(params),callBack)
    }
}
