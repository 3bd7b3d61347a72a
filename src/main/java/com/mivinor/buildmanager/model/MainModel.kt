/*
 * Gathers the main screen's network requests: the advert list fetch, key data reporting, advert
 * show and click reporting, and the push info upload. Every method signs its params through
 * GsonParamUtils and forwards the sign and callback to HttpHelper. The advert requests use
 * AdvBeanToMd5 and the other two use beanToMd5. Most calls mirror HomeModel or LauncherAdverModel,
 * and the class keeps no state.
 */
package com.mivinor.buildmanager.model

import com.mivinor.buildmanager.contract.MainContract
import com.mivinor.lib_common.bean.params.AdverClickParams
import com.mivinor.lib_common.bean.params.AdverShowParams
import com.mivinor.lib_common.bean.params.LaunchAdverParams
import com.mivinor.lib_common.bean.params.PushParams
import com.mivinor.lib_common.bean.params.UpUnlockParams
import com.mivinor.lib_common.network.HttpHelper
import com.mivinor.lib_common.network.callback.MyAdverCallBack
import com.mivinor.lib_common.network.callback.MyAdverOperateCallBack
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.GsonParamUtils

class MainModel : MainContract.Model {


    override fun onGetLaunchAdv(param: LaunchAdverParams, callBack: MyAdverCallBack<String>) {
        val sign = GsonParamUtils.AdvBeanToMd5(param)
        HttpHelper.get().getListAdverResult(sign, callBack)
    }

    override fun onUplockInfo(param: UpUnlockParams, callBack: StatusCallBack<String>) {
        val sign = GsonParamUtils.beanToMd5(param)
        HttpHelper.get().reportKeyData(sign, callBack)
    }

    override fun onShowAdvInfo(params: AdverShowParams, callBack: MyAdverOperateCallBack<String>) {
        val sign = GsonParamUtils.AdvBeanToMd5(params)
        HttpHelper.get().upAdverShowResult(sign, callBack)
    }

    override fun onClickAdvInfo(params: AdverClickParams, callBack: MyAdverOperateCallBack<String>) {
        val sign = GsonParamUtils.AdvBeanToMd5(params)
        HttpHelper.get().upAdverClickResult(sign, callBack)
    }

    /**
     * The only method here whose HttpHelper call, updateURORAInfo, appears in none of the other
     * models.
     */
    override fun onUpPushInfo(params: PushParams, callBack: StatusCallBack<String>) {
        val sign = GsonParamUtils.beanToMd5(params)
        HttpHelper.get().updateURORAInfo(sign, callBack)
    }


}
