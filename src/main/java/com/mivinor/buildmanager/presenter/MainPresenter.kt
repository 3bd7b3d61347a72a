package com.mivinor.buildmanager.presenter

import com.mivinor.buildmanager.bean.AdvInfoClickBean
import com.mivinor.buildmanager.bean.AdvInfoShowBean
import com.mivinor.buildmanager.bean.ShowTimeBean
import com.mivinor.buildmanager.contract.MainContract
import com.mivinor.buildmanager.model.MainModel
import com.mivinor.lib_common.base.BaseResBean
import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.lib_common.bean.UserUnlockBean
import com.mivinor.lib_common.bean.params.AdverClickParams
import com.mivinor.lib_common.bean.params.AdverShowParams
import com.mivinor.lib_common.bean.params.LaunchAdverParams
import com.mivinor.lib_common.bean.params.PushParams
import com.mivinor.lib_common.bean.params.UpUnlockParams
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.entity.AdvInfoClickEntity
import com.mivinor.lib_common.entity.AdvInfoShowEntity
import com.mivinor.lib_common.entity.ShowTimeEntity
import com.mivinor.lib_common.helper.ObjectBox
import com.mivinor.lib_common.network.callback.MyAdverCallBack
import com.mivinor.lib_common.network.callback.MyAdverOperateCallBack
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.JsonUtil

/**
 * Presenter of the main screen: advert list, upload of the stored advert show and click records,
 * unlock reports and the push registration id.
 */
class MainPresenter : BasePresenter<MainContract.View>(), MainContract.Presenter {
    private var mModel: MainContract.Model? = MainModel()

    /**
     * The raw answer (the decrypted advert array, "" for none) goes to the view as it is.
     */
    override fun onGetLaunchAdv(launchParams: LaunchAdverParams) {
        mModel?.onGetLaunchAdv(launchParams, object : MyAdverCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                mRootView?.getAdverInfoSuccess(response)
            }

            override fun onException(errorLog: String?) {
                super.onException(errorLog)
                mRootView?.getAdverInfoError()
            }
        })
    }

    /**
     * Uploads every stored advert show record (AdvInfoShowEntity with its show times); once the
     * advert server accepts them, the uploaded records are removed. Nothing stored, nothing sent.
     */
    override fun onShowAdvInfo() {
        val box = ObjectBox.get().boxFor(AdvInfoShowEntity::class.java)
        val showList = box.all
        if (showList.isEmpty()) {
            return
        }
        val statisticList = mutableListOf<Any>()
        for (entity in showList) {
            val bean = AdvInfoShowBean()
            bean.id = entity.id
            bean.statCode = entity.statCode
            bean.thirdPartyId = entity.thirdPartyId
            bean.phone = entity.phone
            bean.appPositionId = entity.appPositionId
            bean.appPlanId = entity.appPlanId
            bean.matId = entity.matId
            bean.buildingId = entity.buildingId
            bean.operatingType = entity.operatingType
            bean.times = entity.times.map { time ->
                val timeBean = ShowTimeBean()
                timeBean.startTime = time.startTime
                timeBean.endTime = time.endTime
                timeBean.showStatus = time.showStatus
                timeBean
            }
            statisticList.add(bean)
        }
        val params = AdverShowParams()
        val cons = UserInfoCons.instance()
        params.mobile = cons.sP_mobile
        params.token = cons.sP_token
        params.buildingId = cons.sP_defaultBuildingId
        params.appStatisticList = statisticList
        mModel?.onShowAdvInfo(params, object : MyAdverOperateCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                //上传成功，删除已上传的展示记录
                for (entity in showList) {
                    ObjectBox.get().boxFor(ShowTimeEntity::class.java).remove(entity.times)
                }
                box.remove(showList)
            }
        })
    }

    /**
     * Uploads every stored advert click record (AdvInfoClickEntity); once the advert server accepts
     * them, the uploaded records are removed. Nothing stored, nothing sent.
     */
    override fun onClickAdvInfo() {
        val box = ObjectBox.get().boxFor(AdvInfoClickEntity::class.java)
        val clickList = box.all
        if (clickList.isEmpty()) {
            return
        }
        val statisticList = mutableListOf<Any>()
        for (entity in clickList) {
            val bean = AdvInfoClickBean()
            bean.matId = entity.matId
            bean.phone = entity.phone
            bean.appPositionId = entity.appPositionId
            bean.appPlanId = entity.appPlanId
            bean.buildingId = entity.buildingId
            bean.startTime = entity.startTime
            bean.endTime = entity.endTime
            bean.openLinkStatus = entity.openLinkStatus
            bean.operatingType = entity.operatingType
            statisticList.add(bean)
        }
        val params = AdverClickParams()
        val cons = UserInfoCons.instance()
        params.mobile = cons.sP_mobile
        params.token = cons.sP_token
        params.buildingId = cons.sP_defaultBuildingId
        params.appClickStatisticList = statisticList
        mModel?.onClickAdvInfo(params, object : MyAdverOperateCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                //上传成功，删除已上传的点击记录
                box.remove(clickList)
            }
        })
    }

    override fun onUplockInfo(upUnLockBean: UserUnlockBean) {
        onUplockInfoList(listOf(upUnLockBean))
    }

    /**
     * Reports several unlock records in one request (e.g. the failed ones stored earlier).
     */
    override fun onUplockInfoList(upUnLockBean: List<UserUnlockBean>) {
        val params = UpUnlockParams()
        val cons = UserInfoCons.instance()
        params.mobile = cons.sP_mobile
        params.token = cons.sP_token
        params.buildingId = cons.sP_defaultBuildingId
        params.unlockList = upUnLockBean.toMutableList()
        mModel?.onUplockInfo(params, object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                val bean = JsonUtil.getResponseObject(response, BaseResBean::class.java)
                mRootView?.upPushSuccess(bean)
            }
        })
    }

    /**
     * mId is the JPush registration id of this device.
     */
    override fun onUpPushInfo(mId: String) {
        val params = PushParams()
        val cons = UserInfoCons.instance()
        params.mobile = cons.sP_mobile
        params.token = cons.sP_token
        params.buildingId = cons.sP_defaultBuildingId
        params.registrationId = mId
        mModel?.onUpPushInfo(params, object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                val bean = JsonUtil.getResponseObject(response, BaseResBean::class.java)
                mRootView?.upPushSuccess(bean)
            }
        })
    }

    companion object {
        fun create(): MainPresenter {
            return MainPresenter()
        }
    }
}
