/*
 * Fetches the notice list for the signed-in user's default building and hands the parsed
 * MessageListBean to the view; failures are left to the callback's own handling.
 */
package com.mivinor.buildmanager.presenter

import com.mivinor.buildmanager.contract.MessageContract
import com.mivinor.buildmanager.model.MessageModel
import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.lib_common.bean.MessageListBean
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.JsonUtil

class MessagePresenter : BasePresenter<MessageContract.View>(), MessageContract.Presenter {
    private var mModel: MessageContract.Model? = MessageModel()

    /**
     * The notices of the default building; the view handles an empty list itself.
     */
    override fun onGetMessageInfo() {
        // A plain BaseParamBean is enough here because the list request needs only the session
        // fields, with no id or paging value.
        val bean = BaseParamBean()
        val cons = UserInfoCons.instance()
        bean.mobile = cons.sP_mobile
        bean.token = cons.sP_token
        bean.buildingId = cons.sP_defaultBuildingId
        mModel?.onGetMessageInfo(bean, object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                val listBean = JsonUtil.getResponseObject(response, MessageListBean::class.java)
                mRootView?.getMessageSuccess(listBean)
            }
        })
    }

    companion object {
        fun create(): MessagePresenter {
            return MessagePresenter()
        }
    }
}
