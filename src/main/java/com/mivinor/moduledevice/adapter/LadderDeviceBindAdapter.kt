/*
 * Binds each BuildingDevice into a row showing name, burned/unburned count, position, MAC and
 * type. Taps on the add, unbind, refresh, open and close views go to the adapter's child-click
 * listener. Both permission flags default to false, so the add and unbind views stay hidden until
 * setPermissions turns them on and redraws all rows.
 */
package com.mivinor.moduledevice.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivinor.lib_common.bean.BuildingDevice
import com.mivinor.lib_common.utils.LogUtils
import com.mivinor.moduledevice.R

class LadderDeviceBindAdapter(layoutId: Int, data: MutableList<BuildingDevice>, var isShowPassword: Boolean = false,
                              var isShowUnBind: Boolean = false) : BaseQuickAdapter<BuildingDevice, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: BuildingDevice?) {
        // Logs the password flag once per bound row, so scrolling produces one line for every row
        // shown.
        LogUtils.i("yyj----权限--$isShowPassword")
        item?.let {
            // tv_number puts burnedNum before unBurnedNum; 3 and 5 give "3/5".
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
                .addOnClickListener(R.id.tv_open)
                .addOnClickListener(R.id.tv_close)
        }

    }

    fun setPermissions(password: Boolean, unBind: Boolean) {
        this.isShowPassword = password
        this.isShowUnBind = unBind
        // Rebinds every row, since the flags take effect only when convert runs again.
        notifyDataSetChanged()
    }
}
