/*
 * Draws each day of a week strip as its day-of-month number and styles it by state.
 */
package com.mivinor.buildmanager.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivinor.buildmanager.R
import com.mivinor.lib_common.bean.ThisWeekBean

class MainWeekAdapter(layoutId: Int, data: List<ThisWeekBean>) :
    BaseQuickAdapter<ThisWeekBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: ThisWeekBean?) {
        item?.let {
            val time = it.time
            // Uses the last two characters of time, which must hold at least two; a time ending
            // "07" gives "07" and then "7", while "12" stays "12".
            val day = time.substring(time.length - 2)
            // Drop a leading zero from the day of month
            var dateStr = if (day.startsWith("0")) {
                day.substring(day.length - 1)
            } else {
                day
            }
            helper.setText(R.id.tv_date, dateStr)
            // Chosen wins over today: a chosen day gets the filled oval and white text even when
            // it is today.
            if (it.isChoose()) {
                helper.setBackgroundRes(R.id.tv_date, R.drawable.shape_oval_f0)
                    .setTextColor(R.id.tv_date, ContextCompat.getColor(mContext, R.color.white))
            } else {
                // Both branches set the background, so a recycled row never keeps the chosen oval;
                // an unchosen today gets the c_25CEA7 text color and every other day c_666666.
                helper.setBackgroundRes(R.id.tv_date, R.drawable.shape_oval_white)
                if (it.isToday()) {
                    helper.setTextColor(
                        R.id.tv_date,
                        ContextCompat.getColor(mContext, R.color.c_25CEA7)
                    )
                } else {
                    helper.setTextColor(
                        R.id.tv_date,
                        ContextCompat.getColor(mContext, R.color.c_666666)
                    )
                }
            }
        }
    }
}
