/*
 * Creates a visitor entry for a chosen key and loads the keys the user can choose from.
 * onCreateVisitor shows loading and sends the key id with the mobile, token and default building
 * id. On success it parses the reply as a KeyPasswordBean for createSuccess, and errors go to
 * showNetError. onGetKeyInfo sends only mobile and token, shows no loading indicator, and passes
 * the parsed MyKeyBean to onGetKeySuccess.
 */
package com.mivinor.moduleuser.presenter

import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.lib_common.bean.KeyPasswordBean
import com.mivinor.lib_common.bean.MyKeyBean
import com.mivinor.lib_common.bean.params.VisitorInfoParams
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.JsonUtil
import com.mivinor.moduleuser.contract.VisitorInfoContract
import com.mivinor.moduleuser.model.VisitorInfoModel

class VisitorInfoPresenter : BasePresenter<VisitorInfoContract.View>(), VisitorInfoContract.Presenter {
    /**
     * The getter builds a new VisitorInfoModel on each access.
     */
    private val mModel: VisitorInfoContract.Model
        get() = VisitorInfoModel()

    override fun onCreateVisitor(id: Long) {
        mRootView.showLoading()
        val params = VisitorInfoParams()
        val cons = UserInfoCons.instance()
        params.mobile = cons.sP_mobile
        params.token = cons.sP_token
        params.buildingId = cons.sP_defaultBuildingId
        // keyId carries the caller's id unchanged, and the presenter makes no range check before
        // the call.
        params.keyId=id
        mModel.onCreateVisitor(params, object : StatusCallBack<String>() {
            // Hides the loading indicator shown at the top of onCreateVisitor, after the base
            // class's completion handling has run.
            override fun onComplete() {
                super.onComplete()
                mRootView.hideLoading()
            }

            override fun onSimpleResponse(response: String) {
                val bean = JsonUtil.getResponseObject(response, KeyPasswordBean::class.java)
                mRootView.createSuccess(bean)
            }

            override fun onException(errorLog: String?) {
                super.onException(errorLog)
                mRootView?.showNetError(errorLog)
            }
        })
    }

    override fun onGetKeyInfo() {
        val bean = BaseParamBean()
        val cons = UserInfoCons.instance()
        bean.mobile = cons.sP_mobile
        bean.token = cons.sP_token
        mModel.onGetKeyInfo(bean, object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                val bean = JsonUtil.getResponseObject(response, MyKeyBean::class.java)
                mRootView.onGetKeySuccess(bean)
            }
        })
    }

    companion object {
        fun create(): VisitorInfoPresenter {
            return VisitorInfoPresenter()
        }
    }
}
