/*
 * ObjectBox entity holding one record's ids and codes, with a to-many list of ShowTimeEntity rows;
 * as a JsonBox, its fromJson passes the "times" JSON element into that list.
 */
package com.mivinor.lib_common.entity

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonObject
import com.mivinor.lib_common.utils.JsonBox
import io.objectbox.BoxStore
import io.objectbox.annotation.Backlink
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany
import java.io.Serializable

/**
 * 描述：广告位实体
 */
@Entity
data class AdvInfoShowEntity(
    @Id var id: Long = 0L,
    var appPositionId: Long = 0L,
    var buildingId: Long = 0L,
    var appPlanId: Long = 0L,
    var matId: Long? = null,
    var statCode: String? = null,
    var phone: String? = null,
    var thirdPartyId: Long? = null,
    var operatingType: Short = 1
) : JsonBox(), Serializable {
    /**
     * Backlink: the links are stored on the ShowTimeEntity side, not in this table.
     */
    @Backlink
    @JvmField
    var times: ToMany<ShowTimeEntity> = ToMany(this, AdvInfoShowEntity_.times)

    /**
     * ObjectBox sets this when the entity is attached so the relation can load; transient keeps it
     * out of storage.
     */
    @JvmField
    @Transient
    var __boxStore: BoxStore? = null

    override fun fromJson(jo: JsonObject, context: JsonDeserializationContext) {
        filling(times, ShowTimeEntity::class.java, jo["times"], context)
    }
}
