/*
 * Declares the MVP contract for reporting that a launch advert was shown or clicked. The View adds
 * nothing to IBaseView, so each outcome comes back only through the MyAdverOperateCallBack passed
 * to each Model call.
 */
package com.mivinor.buildmanager.contract

import com.mivinor.lib_common.base.mvp.callback.IBaseModel
import com.mivinor.lib_common.base.mvp.callback.IBasePresenter
import com.mivinor.lib_common.base.mvp.callback.IBaseView
import com.mivinor.lib_common.bean.params.AdverClickParams
import com.mivinor.lib_common.bean.params.AdverShowParams
import com.mivinor.lib_common.network.callback.MyAdverOperateCallBack

interface LauncherAdverContract {

    interface View:IBaseView

    interface Model:IBaseModel{
        fun onShowAdvInfo(params:AdverShowParams,callBack: MyAdverOperateCallBack<String>)
        fun onClickAdvInfo(params:AdverClickParams, callBack: MyAdverOperateCallBack<String>)
    }

    interface presenter:IBasePresenter{
        fun onShowAdvInfo()
        fun onClickAdvInfo()

    }
}
