/*
 * ObjectBox entity keeping one begin and end time string pair, optionally linked to an
 * AdvDownLoadEntity.
 */
package com.mivinor.lib_common.entity

import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne

/**
 * 开门时间实体
 * @property advDownLoadEntity ToOne<AdvDownLoadEntity>一对一关系
 * @property beginTime String? 开始时间
 * @property endTime String? 结束时间
 */
@Entity
class TimePeriodEntity(
        @Id var id: Long = 0,
        var beginTime: String? = null,
        var endTime: String? = null
) {
        /**
         * Built from this entity and the relation property on MaterialInfoEntity_'s sibling
         * TimePeriodEntity_, so ObjectBox can resolve the target.
         */
        @JvmField
        var advDownLoadEntity: ToOne<AdvDownLoadEntity> = ToOne(this, TimePeriodEntity_.advDownLoadEntity)

        /**
         * Transient, so never stored; ObjectBox sets it to attach relations.
         */
        @JvmField
        @Transient
        var __boxStore: BoxStore? = null
}
