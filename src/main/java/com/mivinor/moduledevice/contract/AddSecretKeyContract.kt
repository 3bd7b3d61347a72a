/*
 * Declares the roles for submitting secret keys. The Presenter takes a mutable list of
 * AddSecretKeyParams.BurnedDevice entries, and the Model takes a whole AddSecretKeyParams with a
 * String StatusCallBack.
 */
package com.mivinor.moduledevice.contract

import com.mivinor.lib_common.base.mvp.callback.IBaseModel
import com.mivinor.lib_common.base.mvp.callback.IBasePresenter
import com.mivinor.lib_common.base.mvp.callback.IBaseView
import com.mivinor.lib_common.bean.params.AddSecretKeyParams
import com.mivinor.lib_common.network.callback.StatusCallBack

interface AddSecretKeyContract {

    interface View : IBaseView{
        /**
         * The View gets no result data on success.
         */
        fun onAddKeySuccess()
    }

    interface Presenter : IBasePresenter {
        fun onAddSecretKey(keyList: MutableList<AddSecretKeyParams.BurnedDevice>)
    }

    interface Model : IBaseModel {
        fun onAddSecretKey(params: AddSecretKeyParams, callback: StatusCallBack<String>)
    }

}
