/*
 * Sets out the MVP contract for two key lookups: the user's list of keys and the password details
 * of one key. Each Presenter call matches the Model method of the same name. Each String result
 * reaches the View as a parsed bean.
 */
package com.mivinor.moduleuser.contract

import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.base.mvp.callback.IBaseModel
import com.mivinor.lib_common.base.mvp.callback.IBasePresenter
import com.mivinor.lib_common.base.mvp.callback.IBaseView
import com.mivinor.lib_common.bean.KeyPasswordBean
import com.mivinor.lib_common.bean.MyKeyBean
import com.mivinor.lib_common.bean.params.KeyPasswordParams
import com.mivinor.lib_common.network.callback.StatusCallBack

interface MyKeyContract {

    interface View : IBaseView {
        fun getSingleKeySuccess(bean: KeyPasswordBean)
        fun getKeySuccess(myKeyBean: MyKeyBean)
    }

    interface Model : IBaseModel {
        fun onSingleKeyInfo(params: KeyPasswordParams, callBack: StatusCallBack<String>)
        fun onMyKeyInfo(params: BaseParamBean, callBack: StatusCallBack<String>)
    }

    interface Presenter : IBasePresenter {
        /**
         * deviceId is nullable here, but the Model takes a KeyPasswordParams, so the Presenter
         * decides how a null id is carried.
         */
        fun onSingleKeyInfo(deviceId: String?)
        fun onMyKeyInfo()
    }
}
