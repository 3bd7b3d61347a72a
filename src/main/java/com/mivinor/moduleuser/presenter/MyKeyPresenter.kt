/*
 * Fetches the user's key list and the password of one key for the view. Both methods fill request
 * params from the UserInfoCons singleton and pass them to the model with a StatusCallBack. Each
 * then parses the JSON response into a bean and hands it to the view. Only onSingleKeyInfo shows
 * the loading indicator, and it hides it again in onComplete.
 */
package com.mivinor.moduleuser.presenter

import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.lib_common.bean.KeyPasswordBean
import com.mivinor.lib_common.bean.MyKeyBean
import com.mivinor.lib_common.bean.params.KeyPasswordParams
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.JsonUtil
import com.mivinor.moduleuser.contract.MyKeyContract
import com.mivinor.moduleuser.model.MyKeyModel

class MyKeyPresenter : BasePresenter<MyKeyContract.View>(), MyKeyContract.Presenter {
    /**
     * The getter builds a fresh MyKeyModel on every access, so each request runs on its own model
     * instance and no model state is kept between calls.
     */
    private val mModel: MyKeyContract.Model
        get() = MyKeyModel()

    /**
     * Sends only mobile and token, without the default building id that onSingleKeyInfo adds.
     */
    override fun onMyKeyInfo() {
        val bean = BaseParamBean()
        val cons = UserInfoCons.instance()
        bean.mobile = cons.sP_mobile
        bean.token = cons.sP_token
        mModel.onMyKeyInfo(bean, object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                val bean = JsonUtil.getResponseObject(response, MyKeyBean::class.java)
                mRootView.getKeySuccess(bean)
            }
        })
    }

    /**
     * A null deviceId is passed through unchanged as appDeviceId.
     */
    override fun onSingleKeyInfo(deviceId: String?) {
        mRootView.showLoading()
        val params = KeyPasswordParams()
        val uic = UserInfoCons.instance()
        params.mobile = uic.sP_mobile
        params.token = uic.sP_token
        params.buildingId = uic.sP_defaultBuildingId
        params.appDeviceId = deviceId
        // The result is parsed as a KeyPasswordBean, not the MyKeyBean that onMyKeyInfo uses.
        mModel.onSingleKeyInfo(params, object : StatusCallBack<String>() {
            override fun onComplete() {
                super.onComplete()
                mRootView.hideLoading()
            }

            override fun onSimpleResponse(response: String) {
                val bean = JsonUtil.getResponseObject(response, KeyPasswordBean::class.java)
                mRootView.getSingleKeySuccess(bean)
            }
        })
    }

    companion object {
        fun create(): MyKeyPresenter {
            return MyKeyPresenter()
        }
    }
}
