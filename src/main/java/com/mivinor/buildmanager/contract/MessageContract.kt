/*
 * Declares the MVP contract for loading the message list. The Presenter takes no arguments, the
 * Model sends a BaseParamBean and returns a String through a StatusCallBack, and the View receives
 * a MessageListBean, with no error callback.
 */
package com.mivinor.buildmanager.contract

import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.base.mvp.callback.IBaseModel
import com.mivinor.lib_common.base.mvp.callback.IBasePresenter
import com.mivinor.lib_common.base.mvp.callback.IBaseView
import com.mivinor.lib_common.bean.MessageListBean
import com.mivinor.lib_common.network.callback.StatusCallBack

interface MessageContract {

    interface View:IBaseView{
        fun getMessageSuccess(bean: MessageListBean)
    }

    interface Model:IBaseModel{
        fun onGetMessageInfo(params: BaseParamBean,callBack: StatusCallBack<String>)
    }

    interface Presenter:IBasePresenter{
        fun onGetMessageInfo()
    }
}
