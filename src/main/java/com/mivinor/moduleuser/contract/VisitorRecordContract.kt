/*
 * Lays out the MVP contract for a paged visitor list filtered by a state value. One Presenter
 * call, getVisitorInfo(page, state), serves three View outcomes, and all of them carry a
 * VisitorListBean.
 */
package com.mivinor.moduleuser.contract

import com.mivinor.lib_common.base.mvp.callback.IBaseModel
import com.mivinor.lib_common.base.mvp.callback.IBasePresenter
import com.mivinor.lib_common.base.mvp.callback.IBaseView
import com.mivinor.lib_common.bean.VisitorListBean
import com.mivinor.lib_common.bean.params.VisitorListParams
import com.mivinor.lib_common.network.callback.StatusCallBack

interface VisitorRecordContract {

    interface View : IBaseView {
        /**
         * The three success methods share one bean type, so the Presenter has to choose among them
         * for each response.
         */
        fun onGetVisitorSuccess(bean: VisitorListBean)
        fun onLoadVisitorSuccess(bean: VisitorListBean)
        fun onRefreshVisitorSuccess(bean: VisitorListBean)
    }

    interface Model : IBaseModel {
        fun getVisitorInfo(params: VisitorListParams, callBack: StatusCallBack<String>)
    }

    interface Presenter : IBasePresenter {
        fun getVisitorInfo(page: Int, state: Int)
    }
}
