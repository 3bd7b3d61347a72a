/*
 * Keeps one process-wide, mutable trigger time beside a fixed delay constant.
 */
package com.mivinor.lib_common.utils

object TriggerTime {
    //点击触发的时间
    var triggerLastTime:Long = 0
    // 防抖的毫秒数
    const val DELAY_TIME = 300
}
