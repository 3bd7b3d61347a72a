/*
 * Binds each visitor record row with its created time and spreads the entry password over six
 * single-character boxes.
 */
package com.mivinor.moduleuser.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivinor.lib_common.bean.VisitorListBean
import com.mivinor.moduleuser.R

class VisitorRecordAdapter(
        layoutId: Int,
        data: MutableList<VisitorListBean.BuildingVisitorUser>
) : BaseQuickAdapter<VisitorListBean.BuildingVisitorUser, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: VisitorListBean.BuildingVisitorUser?) {
        item?.let {
            // setGone shows table_entry only when enterPassword is non-empty. Each box takes the
            // character at its index through getOrNull, so a four-character password fills four
            // boxes and the last two get the text of a null Char?, which is "null".
            helper.setText(R.id.tv_time, it.createdTime)
                    .setGone(R.id.table_entry, !TextUtils.isEmpty(it.enterPassword))
                    .setText(R.id.tv_entry_one, it.enterPassword?.getOrNull(0).toString())
                    .setText(R.id.tv_entry_two, it.enterPassword?.getOrNull(1).toString())
                    .setText(R.id.tv_entry_three, it.enterPassword?.getOrNull(2).toString())
                    .setText(R.id.tv_entry_four, it.enterPassword?.getOrNull(3).toString())
                    .setText(R.id.tv_entry_five, it.enterPassword?.getOrNull(4).toString())
                    .setText(R.id.tv_entry_six, it.enterPassword?.getOrNull(5).toString())

        }
    }
}
