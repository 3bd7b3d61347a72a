/*
 * Binds each BuildingDevice into a list row, filling name, burned/unburned count, position, MAC
 * and type, and sends taps on the add, unbind and refresh views to the adapter's child-click
 * listener. Two permission flags decide whether the add and unbind views appear. setPermissions
 * changes them and redraws every row.
 */
package com.mivinor.moduledevice.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivinor.lib_common.bean.BuildingDevice
import com.mivinor.moduledevice.R

/**
 * 中控设备
 */
class ControlDeviceBindAdapter(layoutId: Int, data: MutableList<BuildingDevice>, var isShowPassword: Boolean = true,
                               var isShowUnBind: Boolean = true) : BaseQuickAdapter<BuildingDevice, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: BuildingDevice?) {
        // A null item leaves the recycled row untouched.
        item?.let {
            // setGone shows a view when its flag is true and sets it GONE when false, so with the
            // default flags both buttons are visible.
            helper.setText(R.id.tv_device_name, it.name)
                .setText(R.id.tv_number, "${it.burnedNum}/${it.unBurnedNum}")
                .setText(R.id.tv_position, it.position)
                .setText(R.id.tv_mac_num, it.mac)
                .setText(R.id.tv_type, it.typeName)
                .setGone(R.id.iv_add_device, isShowPassword)
                .setGone(R.id.tv_unbind, isShowUnBind)
                .addOnClickListener(R.id.iv_add_device)
                .addOnClickListener(R.id.tv_unbind)
                .addOnClickListener(R.id.iv_refresh)
        }

    }

    fun setPermissions(password: Boolean, unBind: Boolean) {
        this.isShowPassword = password
        this.isShowUnBind = unBind
        // The flags are read only inside convert, so without a full refresh rows already on screen
        // would keep their old visibility.
        notifyDataSetChanged()
    }
}
