package com.mivinor.lib_common.entity

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonObject
import com.mivinor.lib_common.utils.JsonBox
import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne
import java.io.Serializable

/**
 * 广告参数信息实体
 * @property id Long
 * @property startTime String？ 开始展示时间
 * @property endTime String？ 结束展示时间
 * @property showStatus Short? 状态
 */
@Entity
class ShowTimeEntity(
        @Id var id: Long = 0,
        var startTime:String? = null,
        var endTime:String? = null,
        var showStatus:Short? = null
):JsonBox(),Serializable{

    @JvmField
    var advInfoShowEntity: ToOne<AdvInfoShowEntity> = ToOne(this, ShowTimeEntity_.advInfoShowEntity)

    @JvmField
    @Transient
    var __boxStore: BoxStore? = null

    /**
     * Only the relation is handled here, read from the "advInfoShowEntity" key.
     */
    override fun fromJson(jo: JsonObject, context: JsonDeserializationContext) {
        filling(this.advInfoShowEntity, AdvInfoShowEntity::class.java, jo["advInfoShowEntity"], context)
    }
}
