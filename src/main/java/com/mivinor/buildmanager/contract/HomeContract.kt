/*
 * Declares the home screen's MVP contract for weather, building info, the user's keys, unlock
 * reports and the launch advert. Every Presenter method except the unlock report takes no
 * arguments, so any request data has to be built inside the implementation. Each Model call sends
 * a params object and answers with a String through a callback. Results reach the View only
 * through its callbacks, since every Presenter method returns Unit.
 */
package com.mivinor.buildmanager.contract

import com.mivinor.buildmanager.bean.WeatherBean
import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.base.BaseResBean
import com.mivinor.lib_common.base.mvp.callback.IBaseModel
import com.mivinor.lib_common.base.mvp.callback.IBasePresenter
import com.mivinor.lib_common.base.mvp.callback.IBaseView
import com.mivinor.lib_common.bean.BuildBean
import com.mivinor.lib_common.bean.MyKeyBean
import com.mivinor.lib_common.bean.UserUnlockBean
import com.mivinor.lib_common.bean.params.BuildParams
import com.mivinor.lib_common.bean.params.LaunchAdverParams
import com.mivinor.lib_common.bean.params.UpUnlockParams
import com.mivinor.lib_common.network.callback.MyAdverCallBack
import com.mivinor.lib_common.network.callback.StatusCallBack

interface HomeContract {

    interface View:IBaseView{
        fun getWeatherSuccess(bean:WeatherBean)
        fun getBuildSuccess(bean: BuildBean)
        fun getKeySuccess(bean: MyKeyBean)
        /**
         * The advert result reaches the View as a nullable raw String, not as a parsed bean.
         */
        fun getAdverInfoSuccess(response: String?)
        fun upPushError(upPushBean: UserUnlockBean)
        fun upPushSuccess(upPushBean: BaseResBean)
    }

    interface Model:IBaseModel{
        fun onGetWeatherInfo(param: BaseParamBean, callBack: StatusCallBack<String>)
        fun onGetBuildInfo(param: BuildParams, callBack: StatusCallBack<String>)
        fun onKeyInfo(param: BaseParamBean, callBack: StatusCallBack<String>)
        fun onUplockInfo(param: UpUnlockParams, callBack: StatusCallBack<String>)
        /**
         * Unlike the other Model calls here, the advert request reports through MyAdverCallBack
         * rather than StatusCallBack.
         */
        fun onGetLaunchAdv(param: LaunchAdverParams, callBack: MyAdverCallBack<String>)
    }

    interface Presenter:IBasePresenter{
        fun onGetWeatherInfo()
        fun onGetBuildInfo()
        fun onKeyInfo()
        fun onUplockInfo(openStatus: Short,keyId:Long)
        fun onGetLaunchAdv()
    }
}
