/*
 * Sends the params from onAddSecretKey to HttpHelper.reportBurnedDevice after converting them with
 * GsonParamUtils.beanToMd5, and hands the caller's callback directly to that request.
 */
package com.mivinor.moduledevice.model

import com.mivinor.lib_common.bean.params.AddSecretKeyParams
import com.mivinor.lib_common.network.HttpHelper
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.GsonParamUtils
import com.mivinor.moduledevice.contract.AddSecretKeyContract

class AddSecretKeyModel : AddSecretKeyContract.Model {
    override fun onAddSecretKey(params: AddSecretKeyParams, callback : StatusCallBack<String>) {
        HttpHelper.get().reportBurnedDevice(GsonParamUtils.beanToMd5(params),callback)
    }
}
