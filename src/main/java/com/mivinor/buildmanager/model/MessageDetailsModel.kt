package com.mivinor.buildmanager.model

import com.mivinor.buildmanager.contract.MessageDetailsContract
import com.mivinor.lib_common.bean.params.MessageDetailsParams
import com.mivinor.lib_common.network.HttpHelper
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.GsonParamUtils

/**
 * One building notice: its details, and marking it read. Both take the notice id in
 * MessageDetailsParams and sign with beanToMd5.
 */
class MessageDetailsModel : MessageDetailsContract.Model {

    override fun onGetMessageDetailsInfo(params: MessageDetailsParams, callBack: StatusCallBack<String>) {
        val sign = GsonParamUtils.beanToMd5(params)
        HttpHelper.get().getBuildingNoticeDetail(sign, callBack)
    }

    override fun onReadMessage(params: MessageDetailsParams, callBack: StatusCallBack<String>) {
        val sign = GsonParamUtils.beanToMd5(params)
        HttpHelper.get().readBuildingNotice(sign, callBack)
    }
}
