/*
 * Defines the MVP contract for creating a visitor entry. onGetKeyInfo loads the user's keys as a
 * MyKeyBean, and onCreateVisitor takes a numeric id. The result of onCreateVisitor comes back to
 * the View as a KeyPasswordBean.
 */
package com.mivinor.moduleuser.contract

import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.base.mvp.callback.IBaseModel
import com.mivinor.lib_common.base.mvp.callback.IBasePresenter
import com.mivinor.lib_common.base.mvp.callback.IBaseView
import com.mivinor.lib_common.bean.KeyPasswordBean
import com.mivinor.lib_common.bean.MyKeyBean
import com.mivinor.lib_common.bean.params.VisitorInfoParams
import com.mivinor.lib_common.network.callback.StatusCallBack

interface VisitorInfoContract {
    interface View : IBaseView {
        fun onGetKeySuccess(bean: MyKeyBean)
        fun createSuccess(bean: KeyPasswordBean)
    }

    interface Model : IBaseModel {
        fun onCreateVisitor(params: VisitorInfoParams, callBack: StatusCallBack<String>)
        fun onGetKeyInfo(params: BaseParamBean, callBack: StatusCallBack<String>)
    }

    interface Presenter : IBasePresenter {
        /**
         * Only a Long id comes in, so the Presenter must turn it into the VisitorInfoParams that
         * the Model needs.
         */
        fun onCreateVisitor(id: Long)
        fun onGetKeyInfo()
    }
}
