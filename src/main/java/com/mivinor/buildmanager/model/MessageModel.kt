/*
 * Turns a notice-list request into one network call: the parameter bean is reduced to its signed
 * form and passed with the caller's callback to the notice query, and the reply arrives only
 * through that callback.
 */
package com.mivinor.buildmanager.model

import com.mivinor.buildmanager.contract.MessageContract
import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.network.HttpHelper
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.GsonParamUtils

/**
 * Building notices (楼宇公告) of the current building, signed with beanToMd5.
 */
class MessageModel : MessageContract.Model {

    override fun onGetMessageInfo(params: BaseParamBean, callBack: StatusCallBack<String>) {
        val sign = GsonParamUtils.beanToMd5(params)
        HttpHelper.get().queryBuildingNotice(sign, callBack)
    }
}
