/*
 * Builds seven ThisWeekBean entries for the Sunday-to-Saturday week containing today. Each has a
 * yyyy-MM-dd date and a one-character label, and today's entry is flagged both current and chosen.
 */
package com.mivinor.lib_common.utils

import com.mivinor.lib_common.bean.ThisWeekBean
import java.text.SimpleDateFormat
import java.util.Calendar

object ThisWeekUtils {

    fun getWeekData():List<ThisWeekBean>{
        val weeks:MutableList<ThisWeekBean> = ArrayList()
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val cal: Calendar = Calendar.getInstance()
        val today: Int = cal.get(Calendar.DAY_OF_WEEK)
        // Calendar numbers Sunday 1 to Saturday 7, so on Wednesday (4) this steps back four days
        // to the previous Saturday, and the next loop walks Sunday to Saturday.
        for (i in 0 until today){
            cal.add(Calendar.DAY_OF_MONTH,-1)
        }
        for (j in 0..6){
            cal.add(Calendar.DAY_OF_MONTH,1)
            val date = sdf.format(cal.time)
            val weekDay = getWeekDay(cal[Calendar.DAY_OF_WEEK],today)
            val isCurr = cal[Calendar.DAY_OF_WEEK] == today
            val isChosen = cal[Calendar.DAY_OF_WEEK] == today
            weeks.add(ThisWeekBean(date,weekDay,isCurr,isChosen))
        }
        return weeks
    }

    private fun getWeekDay(day:Int,today:Int):String{
        return when(day){
            // Checked first, so today's entry reads "今" instead of its weekday.
            today -> "今"
            1 -> "日"
            2 -> "一"
            3 -> "二"
            4 -> "三"
            5 -> "四"
            6 -> "五"
            7 -> "六"
            else -> ""
        }
    }
}
