/*
 * Declares the MVP contract for a single message, chosen by its rdId. The Presenter can fetch its
 * details or send the read request, both Model calls take a MessageDetailsParams and answer with a
 * String, and the View gets a MessageDetailsBean or a BaseResBean.
 */
package com.mivinor.buildmanager.contract

import com.mivinor.lib_common.base.BaseResBean
import com.mivinor.lib_common.base.mvp.callback.IBaseModel
import com.mivinor.lib_common.base.mvp.callback.IBasePresenter
import com.mivinor.lib_common.base.mvp.callback.IBaseView
import com.mivinor.lib_common.bean.MessageDetailsBean
import com.mivinor.lib_common.bean.params.MessageDetailsParams
import com.mivinor.lib_common.network.callback.StatusCallBack

interface MessageDetailsContract {
    interface View:IBaseView{
        fun getDetailsSuccess(bean: MessageDetailsBean)
        /**
         * The read result is a plain BaseResBean with no message data.
         */
        fun getReadMessageSuccess(bean: BaseResBean)
    }

    interface Model:IBaseModel{
        fun onGetMessageDetailsInfo(params: MessageDetailsParams,callBack:StatusCallBack<String>)
        fun onReadMessage(params: MessageDetailsParams,callBack:StatusCallBack<String>)
    }

    interface Presenter:IBasePresenter{
        fun onGetMessageDetailsInfo(rdId: Long)
        fun onReadMessage(rdId: Long)
    }
}
