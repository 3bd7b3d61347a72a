package com.mivinor.lib_common.entity

import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne

/**
 * 广告内容实体
 * @property matSize Int //文件大小
 * @property matHeight Int //文件高度
 * @property matWidth Double //文件宽度
 * @property matId Long? //广告内容id
 * @property matType Short //广告内容类型 1 图片 2 视频
 * @property matTypeName String? //广告内容类型名称
 * @property matName String? //广告内容名称
 * @property matUrl String? //广告内容存储路径
 * @property matMD5 String? //广告内容MD5签名
 * @property context String? //事件类型的广告文本显示内容
 * @property title String? //事件类型的广告标题
 * @property startTime String? //事件开始时间
 * @property endTime String? //事件结束时间
 */
@Entity
data class MaterialInfoEntity(
        @Id(assignable = true) var id: Long = 0,
        var matHeight: Int = 0, //文件高度
        var matId: Long? = null, //广告内容id
        var matMD5: String? = null, //广告内容MD5签名
        var matName: String? = null, //广告内容名称
        var matSize: Int = 0, //文件大小
        var matType: Short = 0, //广告内容类型 1 图片 2 视频
        var matTypeName: String? = null, //广告内容类型名称
        var matUrl: String? = null, //广告内容存储路径
        var matWidth: Double = 0.0, //文件宽度
        var title:String? = null,
        var context:String? = null,
        var startTime:String? = null,
        var endTime:String? = null
){
    /**
     * Outside the primary constructor, so data class equals, hashCode, copy and toString ignore
     * this link to AdvDownLoadEntity.
     */
    @JvmField
    var advDownLoadEntity: ToOne<AdvDownLoadEntity> = ToOne(this, MaterialInfoEntity_.advDownLoadEntity)

    @JvmField
    @Transient
    var __boxStore: BoxStore? = null
}
