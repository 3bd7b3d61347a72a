/*
 * Loads the current user's detail record. onUserDetailInfo copies the mobile, token and default
 * building id from the UserInfoCons singleton into a BaseParamBean and hands it to the model. When
 * a response arrives, it parses the JSON string into a GetUserDetailBean and passes it to the
 * attached view. No loading indicator or error callback is wired here.
 */
package com.mivinor.moduleuser.presenter

import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.lib_common.bean.GetUserDetailBean
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.JsonUtil
import com.mivinor.moduleuser.contract.AboutContract
import com.mivinor.moduleuser.model.AboutModel

class AboutPresenter : BasePresenter<AboutContract.View>(), AboutContract.Presenter {
    private var mModel: AboutContract.Model? = AboutModel()
    override fun onUserDetailInfo() {
        val bean = BaseParamBean()
        val cons = UserInfoCons.instance()
        bean.mobile = cons.sP_mobile
        bean.token = cons.sP_token
        bean.buildingId = cons.sP_defaultBuildingId
        mModel?.onUserDetailInfo(bean, object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                val bean: GetUserDetailBean = JsonUtil.getResponseObject(response, GetUserDetailBean::class.java)
                mRootView?.getUserDetailSuccess(bean)
            }
        })
    }

    companion object {
        /**
         * Returns a new presenter on each call, and each presenter holds its own model instance.
         */
        fun create(): AboutPresenter {
            return AboutPresenter()
        }
    }
}
