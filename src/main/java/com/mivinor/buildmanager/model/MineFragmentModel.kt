/*
 * Each method bridges the Mine page's presenter to HttpHelper in one step. It signs the given bean
 * and hands only that signature, along with the caller's callback, to the matching request.
 * Replies and failures therefore reach the presenter only through the callback; nothing is
 * returned.
 */
package com.mivinor.buildmanager.model

import com.mivinor.buildmanager.contract.MineFragmentContract
import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.bean.params.VersionUndataParams
import com.mivinor.lib_common.network.HttpHelper
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.GsonParamUtils

/**
 * The Mine page's requests: the user's detail and the version check, both signed with beanToMd5.
 */
class MineFragmentModel : MineFragmentContract.Model {

    override fun onGetUserInfo(param: BaseParamBean, callBack: StatusCallBack<String>) {
        val sign = GsonParamUtils.beanToMd5(param)
        HttpHelper.get().getUserDetail(sign, callBack)
    }

    override fun onVersionUpdate(param: VersionUndataParams, callBack: StatusCallBack<String>) {
        val sign = GsonParamUtils.beanToMd5(param)
        HttpHelper.get().upVersion(sign, callBack)
    }
}
