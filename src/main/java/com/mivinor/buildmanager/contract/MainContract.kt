/*
 * Declares the main screen's MVP contract for the launch advert (fetch, show and click reports),
 * unlock uploads and push registration. For the advert the Presenter takes ready-made
 * LaunchAdverParams, while its other calls take a UserUnlockBean, a registration id or nothing.
 * Each Model call sends a params object and answers through a callback typed String.
 */
package com.mivinor.buildmanager.contract

import com.mivinor.lib_common.base.BaseResBean
import com.mivinor.lib_common.base.mvp.callback.IBaseModel
import com.mivinor.lib_common.base.mvp.callback.IBasePresenter
import com.mivinor.lib_common.base.mvp.callback.IBaseView
import com.mivinor.lib_common.bean.UserUnlockBean
import com.mivinor.lib_common.bean.params.AdverClickParams
import com.mivinor.lib_common.bean.params.AdverShowParams
import com.mivinor.lib_common.bean.params.LaunchAdverParams
import com.mivinor.lib_common.bean.params.PushParams
import com.mivinor.lib_common.bean.params.UpUnlockParams
import com.mivinor.lib_common.network.callback.MyAdverCallBack
import com.mivinor.lib_common.network.callback.MyAdverOperateCallBack
import com.mivinor.lib_common.network.callback.StatusCallBack

interface MainContract {
    interface View:IBaseView{
        fun getAdverInfoSuccess(response: String?)
        /**
         * This advert error callback carries no message text.
         */
        fun getAdverInfoError()

        fun upPushSuccess(upPushBean: BaseResBean)
    }

    interface Model:IBaseModel{

        fun onGetLaunchAdv(param: LaunchAdverParams,callBack: MyAdverCallBack<String>)
        fun onShowAdvInfo(params: AdverShowParams,callBack: MyAdverOperateCallBack<String>)
        fun onClickAdvInfo(params:AdverClickParams,callBack: MyAdverOperateCallBack<String>)
        fun onUplockInfo(param: UpUnlockParams,callBack: StatusCallBack<String>)
        fun onUpPushInfo(params: PushParams,callBack: StatusCallBack<String>)
    }

    interface Presenter:IBasePresenter{
        fun onGetLaunchAdv(launchParams: LaunchAdverParams)
        fun onShowAdvInfo()
        fun onClickAdvInfo()
        fun onUplockInfo(upUnLockBean: UserUnlockBean)
        fun onUpPushInfo(registrationId: String)

        /**
         * Batch form of onUplockInfo; the Model declares no list call of its own.
         */
        fun onUplockInfoList(upUnLockBeans: List<UserUnlockBean>)
    }
}
