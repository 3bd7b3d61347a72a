/*
 * Sends the building requests. Each method derives a sign string from its params with
 * GsonParamUtils.beanToMd5 and hands it, together with the caller's callback, to the shared
 * HttpHelper.
 */
package com.mivinor.buildmanager.model

import com.mivinor.buildmanager.contract.BuildingContract
import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.bean.params.BuildParams
import com.mivinor.lib_common.network.HttpHelper
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.GsonParamUtils

class BuildingModel : BuildingContract.Model {

    /**
     * Uses the same queryBuildingList call as HomeModel.onGetBuildInfo.
     */
    override fun queryBuildInfo(params: BuildParams, callBack: StatusCallBack<String>) {
        val sign = GsonParamUtils.beanToMd5(params)
        HttpHelper.get().queryBuildingList(sign,callBack)
    }

    override fun changeDefaultBuilding(params: BaseParamBean, callBack: StatusCallBack<String>) {
        val sign = GsonParamUtils.beanToMd5(params)
        HttpHelper.get().setDefaultBuilding(sign,callBack)
    }

}
