/*
 * Decides whether an ad described by an AdvDownLoadBean should be shown now, and calls
 * OnAdvShowListener.showAdv when it should. The public advShowType checks putType first, then the
 * private overload checks showType. Interval mode reads the time that saveStopTime stored under
 * END_TIME, so saveStopTime must have run for that mode to compare against a real stop time.
 */
package com.mivinor.lib_common.utils

import com.mivinor.lib_common.bean.AdvDownLoadBean
import com.mivinor.lib_common.listener.OnAdvShowListener

class AdvShowUtils {

    companion object{

        const val END_TIME = "home_life_end_time"

        /**
         * 判断广告播放时间段
         */
        @JvmStatic
        fun advShowType(advBean: AdvDownLoadBean, listener: OnAdvShowListener){
            // Current time in whole seconds since the epoch; it is passed on so that interval mode
            // compares it with the stored stop time.
            val nowSeconds = System.currentTimeMillis() / 1000
            // putType 1 always goes on to the showType check; 2 does so only when
            // TimeUtils.timeInIntPeriod accepts playHours; any other value shows nothing.
            if (advBean.putType.toInt() == 1) {//立即展示
                advShowType(advBean,nowSeconds,listener)
            } else if (advBean.putType.toInt() == 2) {//指定时间段
                if (TimeUtils.timeInIntPeriod( advBean.playHours)){
                    advShowType(advBean,nowSeconds,listener)
                }
            }
        }

        private fun advShowType(advBean: AdvDownLoadBean, nowSeconds: Long, listener: OnAdvShowListener){
            // A showType other than 1, 2 or 3 matches no branch, so the listener is never called.
            when (advBean.showType.toInt()) {
                1 -> {//每次都展示
                    listener.showAdv()
                }
                2 -> {//间隔
                    val endTime = SharedPreferenceUtils.getLongData(END_TIME)
                    // Gap between the saved stop time and now, as measured by TimeUtils.dateDiff.
                    val differTime = TimeUtils.dateDiff(endTime, nowSeconds)
                    val intervalTime = advBean.interval
                    //间隔有效且距上次停留已超过间隔时才展示
                    if (intervalTime >= 1 && intervalTime < differTime) {
                        listener.showAdv()
                    }
                }
                3 -> {//指定时间
                    if (TimeUtils.timeInTimePeriodBean(advBean.timePeriodList)){
                        listener.showAdv()
                    }
                }
            }
        }

        /**
         * 保存停留时间
         */
        fun saveStopTime(time : Long){
            // Persists the stop time that interval mode reads back through END_TIME.
            SharedPreferenceUtils.putLong(END_TIME, time)
        }
    }

}
