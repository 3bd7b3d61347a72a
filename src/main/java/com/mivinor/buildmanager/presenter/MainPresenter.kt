/*
 * Drives the main screen's network calls. Each method builds a params bean, mostly from the
 * session held in UserInfoCons, and passes it with a callback to MainModel; the parsed answer then
 * goes to the view. Advert show and click uploads are handed to AdvStatistics, which supplies the
 * params and the callback and uses this presenter's model only to send them. Single and batched
 * unlock reports share one path through onUplockInfoList.
 */
package com.mivinor.buildmanager.presenter

import com.mivinor.buildmanager.contract.MainContract
import com.mivinor.buildmanager.model.MainModel
import com.mivinor.lib_common.base.BaseResBean
import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.lib_common.bean.UserUnlockBean
import com.mivinor.lib_common.bean.params.LaunchAdverParams
import com.mivinor.lib_common.bean.params.PushParams
import com.mivinor.lib_common.bean.params.UpUnlockParams
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.network.callback.MyAdverCallBack
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.JsonUtil

/**
 * Presenter of the main screen: advert list, upload of the stored advert show and click records,
 * unlock reports and the push registration id.
 */
class MainPresenter : BasePresenter<MainContract.View>(), MainContract.Presenter {
    /**
     * Every call goes through mModel?., so if it were null the request would be dropped with no
     * callback and no view update.
     */
    private var mModel: MainContract.Model? = MainModel()

    /**
     * The raw answer (the decrypted advert array, "" for none) goes to the view as it is.
     */
    override fun onGetLaunchAdv(launchParams: LaunchAdverParams) {
        mModel?.onGetLaunchAdv(launchParams, object : MyAdverCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                mRootView?.getAdverInfoSuccess(response)
            }

            override fun onException(errorLog: String?) {
                super.onException(errorLog)
                // The error text is not passed on; the view only learns that the advert fetch
                // failed.
                mRootView?.getAdverInfoError()
            }
        })
    }

    override fun onShowAdvInfo() {
        AdvStatistics.uploadShows { params, callBack -> mModel?.onShowAdvInfo(params, callBack) }
    }

    override fun onClickAdvInfo() {
        AdvStatistics.uploadClicks { params, callBack -> mModel?.onClickAdvInfo(params, callBack) }
    }

    override fun onUplockInfo(upUnLockBean: UserUnlockBean) {
        // A single record is wrapped in a one-element list, so single and batched reports send the
        // same request shape.
        onUplockInfoList(listOf(upUnLockBean))
    }

    /**
     * Reports several unlock records in one request (e.g. the failed ones stored earlier).
     */
    override fun onUplockInfoList(upUnLockBeans: List<UserUnlockBean>) {
        val params = UpUnlockParams()
        // Session fields are read at call time, so the report carries whatever mobile, token and
        // default building are stored at that moment.
        val cons = UserInfoCons.instance()
        params.mobile = cons.sP_mobile
        params.token = cons.sP_token
        params.buildingId = cons.sP_defaultBuildingId
        // toMutableList copies the caller's list into a new one, so later changes to the caller's
        // list do not alter these params.
        params.unlockList = upUnLockBeans.toMutableList()
        mModel?.onUplockInfo(params, object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                val bean = JsonUtil.getResponseObject(response, BaseResBean::class.java)
                mRootView?.upPushSuccess(bean)
            }
        })
    }

    /**
     * registrationId is the JPush registration id of this device.
     */
    override fun onUpPushInfo(registrationId: String) {
        val params = PushParams()
        val cons = UserInfoCons.instance()
        params.mobile = cons.sP_mobile
        params.token = cons.sP_token
        params.buildingId = cons.sP_defaultBuildingId
        params.registrationId = registrationId
        mModel?.onUpPushInfo(params, object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                val bean = JsonUtil.getResponseObject(response, BaseResBean::class.java)
                mRootView?.upPushSuccess(bean)
            }
        })
    }

    companion object {
        fun create(): MainPresenter {
            return MainPresenter()
        }
    }
}
