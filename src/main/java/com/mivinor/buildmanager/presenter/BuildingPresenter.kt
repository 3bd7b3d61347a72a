/*
 * Presenter for building selection. Each call reads the stored mobile and token, fills a parameter
 * bean and lets BuildingModel send it. The callback then parses the JSON reply with JsonUtil and
 * passes the resulting bean to the attached view. Replies are delivered through mRootView?., so a
 * view that is gone by then receives nothing.
 */
package com.mivinor.buildmanager.presenter

import com.mivinor.buildmanager.contract.BuildingContract
import com.mivinor.buildmanager.model.BuildingModel
import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.base.BaseResBean
import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.lib_common.bean.BuildBean
import com.mivinor.lib_common.bean.params.BuildParams
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.JsonUtil

class BuildingPresenter : BasePresenter<BuildingContract.View>(), BuildingContract.Presenter {
    /**
     * Each presenter builds its own model when constructed.
     */
    private var mModel: BuildingContract.Model? = BuildingModel()

    /**
     * The user's buildings whose name matches buildingName (null lists all). A failure goes to the
     * view's error list with its reason.
     */
    override fun queryBuildInfo(buildingName: String?) {
        val params = BuildParams()
        val cons = UserInfoCons.instance()
        params.mobile = cons.sP_mobile
        params.token = cons.sP_token
        // A null name is passed through unchanged, which is the list-all case.
        params.name = buildingName
        mModel?.queryBuildInfo(params, object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                val bean = JsonUtil.getResponseObject(response, BuildBean::class.java)
                mRootView?.getBuildInfoSuccess(bean)
            }

            // super runs first, so the base callback's own error handling happens before the view
            // is told.
            override fun onException(errorLog: String?) {
                super.onException(errorLog)
                mRootView?.getBuildInfoError(errorLog)
            }
        })
    }

    /**
     * Makes buildingId the user's default building on the server.
     */
    override fun changeDefaultBuilding(buildingId: Long) {
        // Paired with hideLoading in onComplete below.
        mRootView.showLoading()
        val bean = BaseParamBean()
        val cons = UserInfoCons.instance()
        bean.mobile = cons.sP_mobile
        bean.token = cons.sP_token
        bean.buildingId = buildingId
        mModel?.changeDefaultBuilding(bean, object : StatusCallBack<String>() {
            // hideLoading sits in onComplete, separate from the success and error methods, so it
            // is not tied to either outcome.
            override fun onComplete() {
                super.onComplete()
                mRootView.hideLoading()
            }

            override fun onSimpleResponse(response: String) {
                // The reply is parsed only as BaseResBean; no building data is read from it.
                val resBean = JsonUtil.getResponseObject(response, BaseResBean::class.java)
                mRootView?.getChangeSuccess(resBean)
            }

            override fun onException(errorLog: String?) {
                super.onException(errorLog)
                // This failure goes to showNetError, unlike queryBuildInfo, which reports to its
                // own error method.
                mRootView?.showNetError(errorLog)
            }
        })
    }

    companion object {
        fun create(): BuildingPresenter {
            return BuildingPresenter()
        }
    }
}
