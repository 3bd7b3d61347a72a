package com.mivinor.buildmanager.presenter

import com.mivinor.buildmanager.bean.WeatherBean
import com.mivinor.buildmanager.contract.HomeContract
import com.mivinor.buildmanager.model.HomeModel
import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.base.BaseResBean
import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.lib_common.bean.BuildBean
import com.mivinor.lib_common.bean.MyKeyBean
import com.mivinor.lib_common.bean.UserUnlockBean
import com.mivinor.lib_common.bean.params.BuildParams
import com.mivinor.lib_common.bean.params.LaunchAdverParams
import com.mivinor.lib_common.bean.params.UpUnlockParams
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.entity.KeyInfoEntity
import com.mivinor.lib_common.helper.ObjectBox
import com.mivinor.lib_common.network.callback.MyAdverCallBack
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.JsonUtil
import com.mivinor.lib_common.utils.TimeUtils

/**
 * Presenter of the home page: keys, buildings, weather, adverts and the unlock report. The page
 * refreshes by pull-to-refresh, so no request shows the loading view.
 */
class HomePresenter : BasePresenter<HomeContract.View>(), HomeContract.Presenter {
    private var mModel: HomeContract.Model? = HomeModel()

    /**
     * Weather of the default building (just written by the building load).
     */
    override fun onGetWeatherInfo() {
        val bean = BaseParamBean()
        val cons = UserInfoCons.instance()
        bean.mobile = cons.sP_mobile
        bean.token = cons.sP_token
        bean.buildingId = cons.sP_defaultBuildingId
        mModel?.onGetWeatherInfo(bean, object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                val weatherBean = JsonUtil.getResponseObject(response, WeatherBean::class.java)
                mRootView?.getWeatherSuccess(weatherBean)
            }
        })
    }

    /**
     * All buildings of the user (no search name).
     */
    override fun onGetBuildInfo() {
        val params = BuildParams()
        val cons = UserInfoCons.instance()
        params.mobile = cons.sP_mobile
        params.token = cons.sP_token
        mModel?.onGetBuildInfo(params, object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                val buildBean = JsonUtil.getResponseObject(response, BuildBean::class.java)
                mRootView?.getBuildSuccess(buildBean)
            }
        })
    }

    /**
     * The user's keys: mobile and token only, as MyKeyPresenter.onMyKeyInfo sends them.
     */
    override fun onKeyInfo() {
        val bean = BaseParamBean()
        val cons = UserInfoCons.instance()
        bean.mobile = cons.sP_mobile
        bean.token = cons.sP_token
        mModel?.onKeyInfo(bean, object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                val keyBean = JsonUtil.getResponseObject(response, MyKeyBean::class.java)
                mRootView?.getKeySuccess(keyBean)
            }
        })
    }

    /**
     * Reports one unlock of key keyId; openStatus carries the open status (1 success, 2 failure). Mac
     * and device come from the stored key. A report that fails goes back to the view, which keeps
     * it locally.
     */
    override fun onUplockInfo(openStatus: Short, keyId: Long) {
        val keyInfo = ObjectBox.get().boxFor(KeyInfoEntity::class.java).get(keyId)
        val unlockBean = UserUnlockBean()
        unlockBean.mac = keyInfo?.mac
        unlockBean.keyId = keyId
        unlockBean.deviceId = keyInfo?.buildingDeviceId
        unlockBean.status = openStatus
        unlockBean.reportTime = TimeUtils.millisecondToSixDate(System.currentTimeMillis())
        val params = UpUnlockParams()
        val cons = UserInfoCons.instance()
        params.mobile = cons.sP_mobile
        params.token = cons.sP_token
        params.buildingId = cons.sP_defaultBuildingId
        params.unlockList = mutableListOf(unlockBean)
        mModel?.onUplockInfo(params, object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                val bean = JsonUtil.getResponseObject(response, BaseResBean::class.java)
                mRootView?.upPushSuccess(bean)
            }

            override fun onException(errorLog: String?) {
                super.onException(errorLog)
                mRootView?.upPushError(unlockBean)
            }
        })
    }

    /**
     * Adverts of the positions the home page uses: 20 launcher, 21 unlock, 23 banner, 11 life. The
     * raw answer goes to the view, which parses and stores it.
     */
    override fun onGetLaunchAdv() {
        val params = LaunchAdverParams()
        val cons = UserInfoCons.instance()
        params.mobile = cons.sP_mobile
        params.token = cons.sP_token
        params.buildingId = cons.sP_defaultBuildingId
        params.appPositionIdList = mutableListOf(20L, 21L, 23L, 11L)
        mModel?.onGetLaunchAdv(params, object : MyAdverCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                mRootView?.getAdverInfoSuccess(response)
            }
        })
    }

    companion object {
        fun create(): HomePresenter {
            return HomePresenter()
        }
    }
}
