/*
 * Loads one building notice and marks it read. Both requests take params that createParams builds
 * from the same id, and each parsed answer goes to its own view method. Only success reaches the
 * view, because neither callback overrides onException.
 */
package com.mivinor.buildmanager.presenter

import com.mivinor.buildmanager.contract.MessageDetailsContract
import com.mivinor.buildmanager.model.MessageDetailsModel
import com.mivinor.lib_common.base.BaseResBean
import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.lib_common.bean.MessageDetailsBean
import com.mivinor.lib_common.bean.params.MessageDetailsParams
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.JsonUtil

class MessageDetailsPresenter : BasePresenter<MessageDetailsContract.View>(), MessageDetailsContract.Presenter {
    private var mModel: MessageDetailsContract.Model? = MessageDetailsModel()

    override fun onGetMessageDetailsInfo(rdId: Long) {
        mModel?.onGetMessageDetailsInfo(createParams(rdId), object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                val bean = JsonUtil.getResponseObject(response, MessageDetailsBean::class.java)
                mRootView?.getDetailsSuccess(bean)
            }
        })
    }

    /**
     * Marks notice rdId read.
     */
    override fun onReadMessage(rdId: Long) {
        mModel?.onReadMessage(createParams(rdId), object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                val bean = JsonUtil.getResponseObject(response, BaseResBean::class.java)
                mRootView?.getReadMessageSuccess(bean)
            }
        })
    }

    /**
     * Builds the shared params from the session's mobile, token and default building in
     * UserInfoCons, plus the notice id. For example, rdId 42 gives id 42 with the current session.
     * A fresh bean is made on each call, so the detail request and the read request never share an
     * instance.
     */
    private fun createParams(rdId: Long): MessageDetailsParams {
        val params = MessageDetailsParams()
        val cons = UserInfoCons.instance()
        params.mobile = cons.sP_mobile
        params.token = cons.sP_token
        params.buildingId = cons.sP_defaultBuildingId
        params.id = rdId
        return params
    }

    companion object {
        fun create(): MessageDetailsPresenter {
            return MessageDetailsPresenter()
        }
    }
}
