package com.mivinor.lib_common.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * 广告点击统计实体（待上传）
 * @property startTime String? 开始展示时间
 * @property endTime String? 点击时间
 * @property openLinkStatus Int? 0成功，1失败
 */
@Entity
class AdvInfoClickEntity(
    @Id var id: Long? = null,
    var appPositionId: Long? = null,
    var buildingId: Long? = null,
    var appPlanId: Long? = null,
    var matId: Long? = null,
    var startTime: String? = null,
    var endTime: String? = null,
    var openLinkStatus: Int? = null,
    var phone: String? = null,
    var operatingType: Short = 1
)
