/*
 * Plain holder for floor, type and licence fields; timeDif and id default to -1.
 */
package com.mivinor.lib_common.bean

class LockBean() {
    var floor: String? = null//楼层
    var type: Int = 0//楼层类型
    var timeDif: Long = -1L//后台返回的时间差
    var id: Long = -1L//默认楼层标识
    var lincense: String? = null
    var project_lincense: String? = null
}
