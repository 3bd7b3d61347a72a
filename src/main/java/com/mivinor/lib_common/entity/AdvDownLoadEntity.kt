package com.mivinor.lib_common.entity

import com.mivinor.lib_common.helper.KotlinListHelper
import io.objectbox.BoxStore
import io.objectbox.annotation.Backlink
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany

/**
 * 广告实体（AdvDownLoadBean 的本地存储形式）
 * @property appPositionId Long 广告位
 * @property beginDate Long? 开始日期（秒）
 * @property endDate Long? 结束日期（秒）
 * @property linkUrl String? 类型为内置页时，短标识；类型为内置web页时，链接地址
 * @property playHours List<Int>? 播放日期(日)
 * @property putType Short 投放方式
 * @property linkOpenType Short 1 默认系统浏览器；2 APP内打开
 * @property showType Short 展示类型
 * @property interval Int 播放间隔（单位：分钟）
 * @property remain Int 重复次数
 * @property order Long 优先级（1-20）
 */
@Entity
class AdvDownLoadEntity(
    @Id var id: Long = 0,
    var appPositionId: Long = 0,
    var buildingId: Long = 0,
    var appPlanId: Long = 0,
    var statCode: String? = null,
    var beginDate: Long? = null,
    var endDate: Long? = null,
    var linkUrl: String? = null,
    @Convert(converter = KotlinListHelper::class, dbType = String::class)
    var playHours: List<Int>? = null,
    var isClickEvent: Boolean = false,
    var putType: Short = 0,
    var linkOpenType: Short = 0,
    var showType: Short = 0,
    var interval: Int = 0,
    var remain: Int = 0,
    var interactionType: Int = 0,
    var order: Long = 0
) {
    /**
     * 播放时间段，由 TimePeriodEntity.advDownLoadEntity 反向关联
     */
    @Backlink(to = "advDownLoadEntity")
    @JvmField
    var timePeriodEntityList: ToMany<TimePeriodEntity> = ToMany(this, AdvDownLoadEntity_.timePeriodEntityList)

    @JvmField
    @Transient
    var __boxStore: BoxStore? = null
}
