/*
 * ObjectBox entity for a key record holding lock, device and gate details and validity times kept
 * as strings; the id is assignable, so ids set by the caller are kept rather than generated, and
 * unlock records link back to it.
 */
package com.mivinor.lib_common.entity

import io.objectbox.BoxStore
import io.objectbox.annotation.Backlink
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany

// 原钥匙类型信息
@Entity
class KeyInfoEntity(
    @Id(assignable = true)
    var id: Long = 0,
    var beginTime: String? = null,
    var buildingId: Int = 0,
    var description: String? = null,
    var deviceId: String? = null,
    var buildingDeviceId: Long? = null,
    var endTime: String? = null,
    var floor: Int = 0,
    var keyType: Int = 0,
    var keyUserId: Int = 0,
    var appKeyId: String? = null,
    var name: String? = null,
    var key_id: Long = 0,
    var lockId: Long = 0,
    var license: String? = null,
    var lockName: String? = null,
    var floorDisplayName: String? = null,
    var mac: String? = null,
    var status: Int = 0,
    var deviceType: Int = 0,
    var gateType: Int = 0, // 0:未知,1:门禁.2:围栏,3:虚拟2 相同，处理成2
    var isVisitorAccess: Boolean = false, // true：开启，false：没开启，除了门禁以外，剩余的都是false
    var beginDate: String? = null, // 有效期开始日期
    var endDate: String? = null // 有效期结束日期
) {
    /**
     * Backlink: each UserUnlockEntity holds the link, so this list is built from those rows.
     */
    @Backlink
    @JvmField
    var userUnlockEntity: ToMany<UserUnlockEntity> = ToMany(this, KeyInfoEntity_.userUnlockEntity)

    /**
     * ObjectBox fills this when the entity is attached so the relation can resolve; transient
     * keeps it out of storage.
     */
    @JvmField
    @Transient
    var __boxStore: BoxStore? = null
}
