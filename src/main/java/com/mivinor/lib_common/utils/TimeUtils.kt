package com.mivinor.lib_common.utils

import com.mivinor.lib_common.bean.AdvDownLoadBean
import com.mivinor.lib_common.entity.TimePeriodEntity
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Time rules for advert playback and the time texts on screen. Everything uses the phone's clock
 * and time zone.
 */
object TimeUtils {

    /**
     * True when the current hour of the day (0-23) is one of playHours. Null or empty means no
     * hour is allowed.
     */
    fun timeInIntPeriod(playHours: List<Int>?): Boolean {
        if (playHours.isNullOrEmpty()) {
            return false
        }
        return playHours.contains(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
    }

    /**
     * Whole minutes from startSeconds to endSeconds, both in seconds since the epoch:
     * dateDiff(1000, 1130) is 2. Never-saved start times (0) give a very large result.
     */
    fun dateDiff(startSeconds: Long, endSeconds: Long): Long {
        return (endSeconds - startSeconds) / 60
    }

    /**
     * True when now lies in one of the periods (see inPeriod). Null or empty means never.
     */
    fun timeInTimePeriodBean(periods: List<AdvDownLoadBean.TimeBean>?): Boolean {
        return periods?.any { inPeriod(it.beginTime, it.endTime) } ?: false
    }

    /**
     * Same rule as timeInTimePeriodBean, for the stored periods of an advert.
     */
    fun timeInTimePeriod(periods: List<TimePeriodEntity>?): Boolean {
        return periods?.any { inPeriod(it.beginTime, it.endTime) } ?: false
    }

    /**
     * beginTime and endTime are times of day, "HH:mm" or "HH:mm:ss", both ends included. A period
     * whose end is before its begin runs past midnight ("22:00" to "06:00"). A period with a
     * missing or unreadable time never matches.
     */
    private fun inPeriod(beginTime: String?, endTime: String?): Boolean {
        val begin = secondOfDay(beginTime) ?: return false
        val end = secondOfDay(endTime) ?: return false
        val calendar = Calendar.getInstance()
        val now = calendar.get(Calendar.HOUR_OF_DAY) * 3600 +
                calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND)
        return if (begin <= end) now in begin..end else now >= begin || now <= end
    }

    private fun secondOfDay(time: String?): Int? {
        val parts = time?.trim()?.split(":") ?: return null
        if (parts.size !in 2..3) {
            return null
        }
        val hour = parts[0].toIntOrNull() ?: return null
        val minute = parts[1].toIntOrNull() ?: return null
        val second = if (parts.size == 3) parts[2].toIntOrNull() ?: return null else 0
        return hour * 3600 + minute * 60 + second
    }

    /**
     * Remaining seconds of a countdown, rounded: 59600 ms gives "60", 1000 ms gives "1".
     */
    fun formatTime(millis: Long): String {
        return Math.round(millis / 1000.0).toString()
    }

    /**
     * Epoch milliseconds as "yyyy-MM-dd HH:mm:ss".
     */
    fun millisecondToSixDate(millis: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(millis))
    }

    /**
     * Calendar days from today to date ("yyyy-MM-dd"): tomorrow is 1, today 0, yesterday -1. Null
     * or unreadable text gives 0.
     */
    fun getDiffDays(date: String?): Int {
        // Both dates are read as midnight UTC, so each day is exactly 86400000 ms long and a
        // daylight-saving change in between does not shift the count.
        val utc = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        utc.timeZone = TimeZone.getTimeZone("UTC")
        val end = try {
            utc.parse(date ?: return 0) ?: return 0
        } catch (e: ParseException) {
            return 0
        }
        val today = utc.parse(getDayData())!!
        return ((end.time - today.time) / 86400000L).toInt()
    }

    /**
     * Today as "yyyy-MM-dd", the form of the weather list's dates.
     */
    fun getDayData(): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    }
}
