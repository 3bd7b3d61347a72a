/*
 * Binds each key row with its lock name and a validity line chosen from endDate. No endDate means
 * permanent; otherwise the date is shown with dots, and TimeUtils.getDiffDays decides between
 * valid and expired styling. Valid rows use white text and one background, and expired rows use
 * dark text and another.
 */
package com.mivinor.moduleuser.adapter

import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivinor.lib_common.entity.KeyInfoEntity
import com.mivinor.lib_common.utils.TimeUtils
import com.mivinor.moduleuser.R

class MyKeyAdapter(
        layoutResId: Int,
        data: MutableList<KeyInfoEntity>
) : BaseQuickAdapter<KeyInfoEntity, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: KeyInfoEntity?) {
        // Both colors are resolved from resources on every bind, and the branches below pick one.
        val validColor = ContextCompat.getColor(mContext, R.color.white)
        val expiredColor = ContextCompat.getColor(mContext, R.color.c_333333)

        // layout_item is registered as a child click target, so taps reach the adapter's child
        // click listener.
        item?.let { key ->
            helper.setText(R.id.tv_key_name_show, key.lockName)
                    .addOnClickListener(R.id.layout_item)

            if (TextUtils.isEmpty(key.endDate)) {
                //永久有效
                helper.setText(R.id.tv_validity_date_show, "永久有效")
                        .setTextColor(R.id.tv_key_name_show, validColor)
                        .setTextColor(R.id.tv_validity_date_show, validColor)
                        .setBackgroundRes(R.id.layout_item, R.drawable.shape_change_mine_radius_8)

            } else {
                // Only a strictly positive day difference counts as valid, so a result of 0 is
                // styled as expired. In both branches a date written with hyphens, like
                // YYYY-MM-DD, shows as YYYY.MM.DD.
                if (TimeUtils.getDiffDays(key.endDate) > 0) {
                    //未过期，有效期时间
                    helper.setText(R.id.tv_validity_date_show, "有效期至：" + key.endDate?.replace("-", "."))
                            .setTextColor(R.id.tv_key_name_show, validColor)
                            .setTextColor(R.id.tv_validity_date_show, validColor)
                            .setBackgroundRes(R.id.layout_item, R.drawable.shape_change_mine_radius_8)

                } else {
                    //过期
                    helper.setText(R.id.tv_validity_date_show, "有效期至：" + key.endDate?.replace("-", "."))
                            .setTextColor(R.id.tv_key_name_show, expiredColor)
                            .setTextColor(R.id.tv_validity_date_show, expiredColor)
                            .setBackgroundRes(R.id.layout_item, R.drawable.shape_change_ecedee_adadad_radius_8)
                }

            }
        }
    }
}
