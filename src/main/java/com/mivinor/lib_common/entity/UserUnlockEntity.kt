package com.mivinor.lib_common.entity

import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne

/**
 *
 * @property status  Short //状态
 * @property reportTime String? //上报时间
 * @property mac String? 锁板的MAC
 */
@Entity
class UserUnlockEntity(@Id var id: Long = 0,
                             var status: Short = 0,
                             var reportTime: String? = null,
                             var mac: String? = null,
                             var keyId: Long? = null,
                             var deviceId: Long? = null) {

        /**
         * It sits beside the plain keyId column, and this class does not link the two.
         */
        @JvmField
        var keyInfoEntity: ToOne<KeyInfoEntity> = ToOne(this, UserUnlockEntity_.keyInfoEntity)

        @JvmField
        @Transient
        var __boxStore: BoxStore? = null

}
