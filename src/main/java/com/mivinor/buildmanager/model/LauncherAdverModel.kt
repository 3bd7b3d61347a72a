/*
 * Reports advert impressions and clicks. Each method signs its params with AdvBeanToMd5 and sends
 * the sign through HttpHelper, passing the caller's MyAdverOperateCallBack along.
 */
package com.mivinor.buildmanager.model

import com.mivinor.buildmanager.contract.LauncherAdverContract
import com.mivinor.lib_common.bean.params.AdverClickParams
import com.mivinor.lib_common.bean.params.AdverShowParams
import com.mivinor.lib_common.network.HttpHelper
import com.mivinor.lib_common.network.callback.MyAdverOperateCallBack
import com.mivinor.lib_common.utils.GsonParamUtils

class LauncherAdverModel : LauncherAdverContract.Model {

    /**
     * Uses the same upload call as MainModel.onShowAdvInfo, just as onClickAdvInfo matches
     * MainModel.onClickAdvInfo.
     */
    override fun onShowAdvInfo(params: AdverShowParams, callBack: MyAdverOperateCallBack<String>) {
        val sign = GsonParamUtils.AdvBeanToMd5(params)
        HttpHelper.get().upAdverShowResult(sign, callBack)
    }

    override fun onClickAdvInfo(params: AdverClickParams, callBack: MyAdverOperateCallBack<String>) {
        val sign = GsonParamUtils.AdvBeanToMd5(params)
        HttpHelper.get().upAdverClickResult(sign, callBack)
    }

}
