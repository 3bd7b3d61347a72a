/*
 * Keeps the adverts of each position in ObjectBox. Each advert is one AdvDownLoadEntity with its
 * TimePeriodEntity rows in timePeriodEntityList, and replaceAdvInfo adds at most one
 * MaterialInfoEntity whose id equals the advert's id. queryPositionAdv reads, and clearAdv deletes
 * all three kinds for a position. replaceAdvInfo clears them and then rebuilds them from server
 * beans in one transaction.
 */
package com.mivinor.lib_common.helper

import com.mivinor.lib_common.bean.AdvDownLoadBean
import com.mivinor.lib_common.entity.AdvDownLoadEntity
import com.mivinor.lib_common.entity.AdvDownLoadEntity_
import com.mivinor.lib_common.entity.MaterialInfoEntity
import com.mivinor.lib_common.entity.TimePeriodEntity

/**
 * 广告位数据（AdvDownLoadEntity 及其 MaterialInfoEntity、TimePeriodEntity）
 */
object AdvHelper {

    /**
     * 查询广告位的广告。Several adverts of a position come back in the order they were saved, so
     * this is the first one of the list from the server.
     */
    fun queryPositionAdv(position: Long): AdvDownLoadEntity? {
        // use closes the query after findFirst, which returns null when the position has no
        // advert.
        return ObjectBox.get().boxFor(AdvDownLoadEntity::class.java).query()
            .equal(AdvDownLoadEntity_.appPositionId, position)
            .build().use { it.findFirst() }
    }

    /**
     * 清除广告位的广告, with the material stored under each advert's id and its time periods.
     */
    fun clearAdv(position: Long) {
        val store = ObjectBox.get()
        // Deleting in one transaction means a failure leaves all rows of the position in place.
        store.runInTx {
            val advBox = store.boxFor(AdvDownLoadEntity::class.java)
            val advList = advBox.query()
                .equal(AdvDownLoadEntity_.appPositionId, position)
                .build().use { it.find() }
            for (adv in advList) {
                // Periods and material are removed before the adverts, while each adv can still
                // reach its list; removing an id that has no MaterialInfoEntity does nothing.
                store.boxFor(TimePeriodEntity::class.java).remove(adv.timePeriodEntityList)
                store.boxFor(MaterialInfoEntity::class.java).remove(adv.id)
            }
            advBox.remove(advList)
        }
    }

    /**
     * 替换广告位的广告。The material of each advert is stored under the advert's id, where the
     * readers look it up.
     */
    fun replaceAdvInfo(list: List<AdvDownLoadBean>, position: Long) {
        val store = ObjectBox.get()
        store.runInTx {
            // runInTx joins the outer transaction, so the clear and the new puts commit together
            // or are rolled back together.
            clearAdv(position)
            for (bean in list) {
                val entity = AdvDownLoadEntity(
                    0,
                    position,
                    bean.buildingId,
                    bean.appPlanId,
                    bean.statCode,
                    bean.beginDate,
                    bean.endDate,
                    bean.linkUrl,
                    bean.playHours,
                    bean.isClickEvent,
                    bean.putType,
                    bean.linkOpenType,
                    bean.showType,
                    bean.interval,
                    bean.remain,
                    bean.interactionType,
                    bean.order
                )
                // A null timePeriodList leaves the advert with no periods.
                bean.timePeriodList?.forEach {
                    entity.timePeriodEntityList.add(TimePeriodEntity(0, it.beginTime, it.endTime))
                }
                // The put assigns the advert's id and also stores the new periods added to its
                // list; the material below needs that id, so it must come after this put.
                store.boxFor(AdvDownLoadEntity::class.java).put(entity)

                bean.materialInfo?.let {
                    val material = MaterialInfoEntity(
                        entity.id,
                        it.matHeight,
                        it.matId,
                        it.matMD5,
                        it.matName,
                        it.matSize,
                        it.matType,
                        it.matTypeName,
                        it.matUrl,
                        it.matWidth,
                        it.title,
                        it.context,
                        it.startTime,
                        it.endTime
                    )
                    // The ToOne link back to the advert is set in addition to the shared id.
                    material.advDownLoadEntity.target = entity
                    store.boxFor(MaterialInfoEntity::class.java).put(material)
                }
            }
        }
    }
}
