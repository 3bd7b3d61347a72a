/*
 * Fills each BuildingLock row with its name and license, sends taps on btn_add to the child-click
 * listener, and picks the row background from the lock's status.
 */
package com.mivinor.moduledevice.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivinor.lib_common.bean.BuildingLock
import com.mivinor.moduledevice.R

/**
 * 智能门锁
 */
class SecretKeyAdapter(layoutId: Int, data: MutableList<BuildingLock>?) : BaseQuickAdapter<BuildingLock, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: BuildingLock?) {
        // A null item is still bound, setting both texts from null.
        helper.setText(R.id.tv_key_name, item?.name)
            .setText(R.id.tv_key, item?.license)
            .addOnClickListener(R.id.btn_add)
        // status is a Short, so the literal is converted before comparing. Status 1 gives the
        // white shape and 2 the other one, while any other value leaves the background unchanged.
        if (item != null && item.status == 1.toShort()) {
            helper.setBackgroundRes(R.id.layout_bg, R.drawable.shape_white_radius_6)
        } else if (item != null && item.status == 2.toShort()) {
            helper.setBackgroundRes(R.id.layout_bg, R.drawable.shape_cedef8_radius_6)
        }
    }
}
