/*
 * Mutable data holder for one advertisement: its placement ids, how it is shown, what a click
 * does, its scheduling rules, and the nested material and time-window records. Numeric fields
 * default to zero and object fields to null. Callers therefore see 0 or null for any value that
 * was never set.
 */
package com.mivinor.lib_common.bean

class AdvDownLoadBean {
    var id: Long = 0L
    var buildingId: Long = 0L
    var appPlanId: Long = 0L
    var appPositionId: Long = 0L
    var showType: Short = 1//1图片2视频
    var interactionType: Int = 0//0点击后不下载广告资源 1点击后下载广告资源2点击后上传保存照片
    /**
     * beginDate, endDate and linkUrl are declared val with a null initialiser, so Kotlin code
     * cannot assign them after construction.
     */
    val beginDate: Long? = null
    val endDate: Long? = null
    var remain: Int = 0//重复次数
    var interval: Int = 0//播放间隔（单位：分钟）
    var statCode: String? = null//广告称呼
    var linkOpenType: Short = 0//1 内置页；2内置web页
    var materialInfo: ImageBean? = null//广告内容
    val linkUrl: String? = null//类型为内置页时，短标识；类型为内置web页时，链接地址
    var playHours: List<Int>? = null//播放日期(日)
    var timePeriodList: List<TimeBean>? = null//播放时间
    var order: Long = 0//优先级（1-20）
    var putType: Short = 0//0单次1多次
    var isClickEvent: Boolean = false     //是否点击事件

    class ImageBean {
        var id: Long = 0
        var matId: Long? = null
        var matType: Short = 0//1图片2视频
        var matUrl: String? = null//素材链接地址
        var matHeight: Int = 0//高度像素
        var matWidth: Double = 0.0//宽度像素
        var startTime: String? = null
        var endTime: String? = null
        var context: String? = null
        var matName: String? = null//素材名称
        var matSize: Int = 0//素材大小（单位:k）
        var matMD5: String? = null//MD5
        var matTypeName: String? = null//素材类型名
        var title: String? = null
    }

    class TimeBean {
        var beginTime: String? = null
        var endTime: String? = null
    }
}
