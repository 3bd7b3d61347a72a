/*
 * Requests launch advert data by signing the params with GsonParamUtils.AdvBeanToMd5 and passing
 * the sign and the callback to HttpHelper.getAdverResult.
 */
package com.mivinor.buildmanager.model

import com.beltetix.propertymanager.contract.LaunchContract
import com.mivinor.lib_common.bean.params.LaunchAdverParams
import com.mivinor.lib_common.network.HttpHelper
import com.mivinor.lib_common.network.callback.MyAdverCallBack
import com.mivinor.lib_common.utils.GsonParamUtils

class LaunchModel : LaunchContract.Model {

    /**
     * params may be null and is handed to AdvBeanToMd5 without a check.
     */
    override fun onGetAdverLauncherInfo(params: LaunchAdverParams?, callBack: MyAdverCallBack<String?>) {
        val sign = GsonParamUtils.AdvBeanToMd5(params)
        HttpHelper.get().getAdverResult(sign, callBack)
    }
}
