/*
 * Declares the MVP contract for looking up buildings and switching the default one. The Presenter
 * takes a building name or id, the Model sends a params object and reports a String through a
 * StatusCallBack, and the View receives a BuildBean, an error text or a BaseResBean.
 */
package com.mivinor.buildmanager.contract

import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.base.BaseResBean
import com.mivinor.lib_common.base.mvp.callback.IBaseModel
import com.mivinor.lib_common.base.mvp.callback.IBasePresenter
import com.mivinor.lib_common.base.mvp.callback.IBaseView
import com.mivinor.lib_common.bean.BuildBean
import com.mivinor.lib_common.bean.params.BuildParams
import com.mivinor.lib_common.network.callback.StatusCallBack

interface BuildingContract {
    interface View:IBaseView{
        fun getBuildInfoSuccess(info: BuildBean)
        /**
         * msg is nullable, so any display of it needs a fallback text.
         */
        fun getBuildInfoError(msg: String?)
        fun getChangeSuccess(bean: BaseResBean)
    }

    interface Model: IBaseModel{
        fun queryBuildInfo(params: BuildParams, callBack: StatusCallBack<String>)
        fun changeDefaultBuilding(params: BaseParamBean,callBack: StatusCallBack<String>)
    }

    interface Presenter: IBasePresenter{
        fun queryBuildInfo(buildingName:String?)
        fun changeDefaultBuilding(buildingId: Long)
    }
}
