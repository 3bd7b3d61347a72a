/*
 * Backs the Mine page with two requests: the user detail and the version check. Both read mobile
 * and token from UserInfoCons when called, and only the user detail also sends the default
 * building. The version check alone shows a loading state and reports network errors to the view.
 */
package com.mivinor.buildmanager.presenter

import com.mivinor.buildmanager.contract.MineFragmentContract
import com.mivinor.buildmanager.model.MineFragmentModel
import com.mivinor.lib_common.MyApplication
import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.lib_common.bean.GetUserDetailBean
import com.mivinor.lib_common.bean.VersionUpdateBean
import com.mivinor.lib_common.bean.params.VersionUndataParams
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.CommonUtil
import com.mivinor.lib_common.utils.JsonUtil

class MineFragmentPresenter : BasePresenter<MineFragmentContract.View>(), MineFragmentContract.Presenter {
    private var mModel: MineFragmentContract.Model? = MineFragmentModel()

    override fun onGetUserInfo() {
        val bean = BaseParamBean()
        val cons = UserInfoCons.instance()
        bean.mobile = cons.sP_mobile
        bean.token = cons.sP_token
        bean.buildingId = cons.sP_defaultBuildingId
        mModel?.onGetUserInfo(bean, object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                val userBean = JsonUtil.getResponseObject(response, GetUserDetailBean::class.java)
                mRootView?.getUserInfoSuccess(userBean)
            }
        })
    }

    /**
     * Sends the installed version code (platform "android"); the answer says whether a newer
     * version exists and how urgent it is.
     */
    override fun onVersionUpdate() {
        // Loading is shown before the params are built and is closed in onComplete, the callback's
        // closing hook, rather than in the success or error branch.
        mRootView.showLoading()
        val params = VersionUndataParams()
        val cons = UserInfoCons.instance()
        params.mobile = cons.sP_mobile
        params.token = cons.sP_token
        // The version code from CommonUtil is sent as text, so version code 23 becomes "23".
        params.versionCode = CommonUtil.getVersionCode(MyApplication.get()).toString()
        params.platform = "android"
        mModel?.onVersionUpdate(params, object : StatusCallBack<String>() {
            override fun onComplete() {
                super.onComplete()
                mRootView.hideLoading()
            }

            override fun onSimpleResponse(response: String) {
                val bean = JsonUtil.getResponseObject(response, VersionUpdateBean::class.java)
                mRootView?.getVersionSuccess(bean)
            }

            // The error text is shown through showNetError after the base handling in
            // super.onException has run.
            override fun onException(errorLog: String?) {
                super.onException(errorLog)
                mRootView?.showNetError(errorLog)
            }
        })
    }

    companion object {
        fun create(): MineFragmentPresenter {
            return MineFragmentPresenter()
        }
    }
}
