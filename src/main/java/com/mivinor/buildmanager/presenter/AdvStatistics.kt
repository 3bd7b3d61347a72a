/*
 * Turns the advert show and click records kept in ObjectBox into upload requests. Each function
 * reads the whole box and copies every entity into a plain bean. It then wraps the list with the
 * stored mobile, token and default building, and hands the params and a callback to the caller's
 * send function, which performs the request. Stored records are deleted only inside the callback's
 * onSimpleResponse, so a reply that never reaches it leaves them for a later upload.
 */
package com.mivinor.buildmanager.presenter

import com.mivinor.buildmanager.bean.AdvInfoClickBean
import com.mivinor.buildmanager.bean.AdvInfoShowBean
import com.mivinor.buildmanager.bean.ShowTimeBean
import com.mivinor.lib_common.bean.params.AdverClickParams
import com.mivinor.lib_common.bean.params.AdverShowParams
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.entity.AdvInfoClickEntity
import com.mivinor.lib_common.entity.AdvInfoShowEntity
import com.mivinor.lib_common.entity.ShowTimeEntity
import com.mivinor.lib_common.helper.ObjectBox
import com.mivinor.lib_common.network.callback.MyAdverOperateCallBack

/**
 * Upload of the stored advert show and click records, shared by the main and the launcher advert
 * presenters (their models send the same requests).
 */
object AdvStatistics {
    /**
     * Uploads every stored advert show record (AdvInfoShowEntity with its show times); once the
     * advert server accepts them, the uploaded records are removed. Nothing stored, nothing sent.
     */
    fun uploadShows(send: (AdverShowParams, MyAdverOperateCallBack<String>) -> Unit) {
        val box = ObjectBox.get().boxFor(AdvInfoShowEntity::class.java)
        // The callback later removes exactly this list, so records stored while the request is in
        // flight are kept for the next upload.
        val showList = box.all
        // When nothing is stored, send is never called and no request goes out.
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
            // The show times are copied in their stored order; an entity with two times yields a
            // bean whose times holds two ShowTimeBean objects.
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
        // The send lambda decides which request carries the params; this object only sees the
        // reply through the callback.
        send(params, object : MyAdverOperateCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                //上传成功，删除已上传的展示记录
                for (entity in showList) {
                    // The show-time rows live in their own box, so each uploaded record's times
                    // are removed explicitly before the records themselves.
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
    fun uploadClicks(send: (AdverClickParams, MyAdverOperateCallBack<String>) -> Unit) {
        val box = ObjectBox.get().boxFor(AdvInfoClickEntity::class.java)
        // This is a snapshot of every click record; a click stored after this point is not in
        // clickList and survives the removal below.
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
        // The click list travels in appClickStatisticList, while shows use appStatisticList; each
        // params type carries its own field.
        params.appClickStatisticList = statisticList
        send(params, object : MyAdverOperateCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                //上传成功，删除已上传的点击记录
                box.remove(clickList)
            }
        })
    }
}
