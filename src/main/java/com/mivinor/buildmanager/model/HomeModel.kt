/*
 * Carries the home screen's network requests. Each method builds a sign string from its params and
 * passes it with the caller's callback to HttpHelper. The advert list request uses AdvBeanToMd5
 * and a MyAdverCallBack, while the other four use beanToMd5 and a StatusCallBack. The class keeps
 * no state between calls.
 */
package com.mivinor.buildmanager.model

import com.mivinor.buildmanager.contract.HomeContract
import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.bean.params.BuildParams
import com.mivinor.lib_common.bean.params.LaunchAdverParams
import com.mivinor.lib_common.bean.params.UpUnlockParams
import com.mivinor.lib_common.network.HttpHelper
import com.mivinor.lib_common.network.callback.MyAdverCallBack
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.GsonParamUtils

class HomeModel : HomeContract.Model {
    /**
     * Same request as MainModel.onGetLaunchAdv.
     */
    override fun onGetLaunchAdv(param: LaunchAdverParams, callBack: MyAdverCallBack<String>) {
        val sign = GsonParamUtils.AdvBeanToMd5(param)
        HttpHelper.get().getListAdverResult(sign, callBack)
    }

    override fun onKeyInfo(param: BaseParamBean, callBack: StatusCallBack<String>) {
        val sign = GsonParamUtils.beanToMd5(param)
        HttpHelper.get().queryKeyUserAppKeyList(sign, callBack)
    }

    /**
     * Same building list call as BuildingModel.queryBuildInfo.
     */
    override fun onGetBuildInfo(param: BuildParams, callBack: StatusCallBack<String>) {
        val sign = GsonParamUtils.beanToMd5(param)
        HttpHelper.get().queryBuildingList(sign, callBack)
    }

    override fun onGetWeatherInfo(param: BaseParamBean, callBack: StatusCallBack<String>) {
        val sign = GsonParamUtils.beanToMd5(param)
        HttpHelper.get().getWeather(sign, callBack)
    }

    /**
     * Reports key data through the same call as MainModel.onUplockInfo.
     */
    override fun onUplockInfo(param: UpUnlockParams, callBack: StatusCallBack<String>) {
        val sign = GsonParamUtils.beanToMd5(param)
        HttpHelper.get().reportKeyData(sign,callBack)
    }
}
