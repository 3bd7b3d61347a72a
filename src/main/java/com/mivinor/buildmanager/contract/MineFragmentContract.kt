/*
 * Declares the MVP contract behind MineFragment. The Presenter fetches user details or checks the
 * version without arguments, the Model sends a BaseParamBean or VersionUndataParams and returns a
 * String through a StatusCallBack, and the View receives a GetUserDetailBean or a
 * VersionUpdateBean.
 */
package com.mivinor.buildmanager.contract

import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.base.mvp.callback.IBaseModel
import com.mivinor.lib_common.base.mvp.callback.IBasePresenter
import com.mivinor.lib_common.base.mvp.callback.IBaseView
import com.mivinor.lib_common.bean.GetUserDetailBean
import com.mivinor.lib_common.bean.VersionUpdateBean
import com.mivinor.lib_common.bean.params.VersionUndataParams
import com.mivinor.lib_common.network.callback.StatusCallBack

interface MineFragmentContract {

    interface View:IBaseView{
        fun getUserInfoSuccess(bean: GetUserDetailBean)
        /**
         * MineFragment reads hasNew, updateLevel and link from this bean.
         */
        fun getVersionSuccess(bean: VersionUpdateBean)
    }

    interface Model:IBaseModel{
        fun onGetUserInfo(param: BaseParamBean, callBack: StatusCallBack<String>)
        fun onVersionUpdate(param: VersionUndataParams,callBack: StatusCallBack<String>)
    }

    interface Presenter:IBasePresenter{
        fun onGetUserInfo()
        fun onVersionUpdate()
    }
}
