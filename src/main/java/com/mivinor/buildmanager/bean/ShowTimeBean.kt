package com.mivinor.buildmanager.bean

import java.io.Serializable

/**
 * One showing of an advert inside AdvInfoShowBean (the upload form of ShowTimeEntity).
 * @property startTime String? 开始展示时间
 * @property endTime String? 结束展示时间
 * @property showStatus Short? 0 闪屏；1 Home键；2 广告跳转；3 广告跳过
 */
class ShowTimeBean : Serializable {
    var startTime: String? = null
    var endTime: String? = null
    var showStatus: Short? = null
}
