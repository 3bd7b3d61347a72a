/*
 * Binds each BuildingDevice into a row with one action view, tv_choose_device, whose look depends
 * on whether the device has a MAC. Rows with a MAC show the MAC label, value and tip, a red icon
 * and the "格式化" button gated by isShowInit. Rows without one drop those fields and show a grey
 * icon and the "扫描" button gated by isShowBind. setPermissions swaps both flags and rebinds all
 * rows.
 */
package com.mivinor.moduledevice.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivinor.lib_common.bean.BuildingDevice
import com.mivinor.moduledevice.R

class ControlDeviceUnbindAdapter(layoutId: Int, data: MutableList<BuildingDevice>, var isShowInit: Boolean = true,
                                 var isShowBind: Boolean = true) : BaseQuickAdapter<BuildingDevice, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: BuildingDevice?) {
        item?.let {
            // TextUtils.isEmpty treats null and "" alike, so a device with either has its MAC
            // label, value and tip removed from the layout.
            helper.setText(R.id.tv_device_name, it.name)
                .setText(R.id.tv_position, it.position)
                .setText(R.id.tv_mac_num, it.mac)
                .setText(R.id.tv_type, it.typeName)
                .setGone(R.id.mac_num, !TextUtils.isEmpty(it.mac))
                .setGone(R.id.tv_mac_num, !TextUtils.isEmpty(it.mac))
                .setGone(R.id.tv_tip, !TextUtils.isEmpty(it.mac))
                .addOnClickListener(R.id.tv_choose_device)
            // Same emptiness test as above. For example, mac "" takes the else branch, so the
            // button reads "扫描" and shows only while isShowBind is true.
            if (!TextUtils.isEmpty(it.mac)) {
                // Text, icon and background are all set in both branches because rows are
                // recycled, and a reused row must overwrite whatever the previous device left.
                helper.setText(R.id.tv_choose_device, "格式化").setGone(R.id.tv_choose_device, isShowInit)
                    .setImageResource(R.id.iv_device, R.mipmap.icon_device_red)
                    .setBackgroundRes(R.id.tv_choose_device, R.drawable.selector_device_btn_red_bg)
            } else {
                helper.setText(R.id.tv_choose_device, "扫描").setGone(R.id.tv_choose_device, isShowBind)
                    .setImageResource(R.id.iv_device, R.mipmap.icon_device_gray)
                    .setBackgroundRes(R.id.tv_choose_device, R.drawable.selector_device_btn_blue_bg)
            }
        }

    }

    fun setPermissions(init: Boolean, bind: Boolean) {
        this.isShowInit = init
        this.isShowBind = bind
        // Needed because convert is the only reader of the flags; a full refresh pushes the new
        // permissions into visible rows.
        notifyDataSetChanged()
    }
}
