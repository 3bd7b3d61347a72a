/*
 * Loads one page of visitor records and routes the parsed VisitorListBean to one of three view
 * callbacks, chosen by the caller's state flag. The same request therefore serves the first load,
 * a refresh and loading more. VisitorListParams carries the paging values and the stored mobile,
 * token and default building id. Errors go to showNetError.
 */
package com.mivinor.moduleuser.presenter

import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.lib_common.bean.VisitorListBean
import com.mivinor.lib_common.bean.params.VisitorListParams
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.JsonUtil
import com.mivinor.moduleuser.contract.VisitorRecordContract
import com.mivinor.moduleuser.model.VisitorRecordModel

class VisitorRecordPresenter : BasePresenter<VisitorRecordContract.View>(), VisitorRecordContract.Presenter {

    private val mModel: VisitorRecordContract.Model
        get() = VisitorRecordModel()

    override fun getVisitorInfo(page: Int, state: Int) {
        val params = VisitorListParams()
        val cons = UserInfoCons.instance()
        params.mobile = cons.sP_mobile
        params.token = cons.sP_token
        params.buildingId = cons.sP_defaultBuildingId
        // page goes out as startPage unchanged, and pageSize is fixed at 10. For example,
        // getVisitorInfo(2, 2) asks for startPage 2 and sends the result to onLoadVisitorSuccess.
        params.startPage = page
        params.pageSize=10
        mModel.getVisitorInfo(params, object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                val bean = JsonUtil.getResponseObject(response, VisitorListBean::class.java)
                // state: 0 first load, 1 refresh, 2 load more
                when (state) {
                    0 -> {
                        mRootView.onGetVisitorSuccess(bean)
                    }
                    1 -> {
                        mRootView.onRefreshVisitorSuccess(bean)
                    }
                    2 -> {
                        mRootView.onLoadVisitorSuccess(bean)
                    }
                }
            }

            override fun onException(errorLog: String?) {
                super.onException(errorLog)
                mRootView?.showNetError(errorLog)
            }
        })
    }

    companion object {
        fun create(): VisitorRecordPresenter {
            return VisitorRecordPresenter()
        }
    }
}
