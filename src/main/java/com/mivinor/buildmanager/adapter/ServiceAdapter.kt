/*
 * Fills each service row with its name, English name and icon.
 */
package com.mivinor.buildmanager.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivinor.buildmanager.R
import com.mivinor.buildmanager.bean.ServiceBean

class ServiceAdapter(layoutId: Int, data: List<ServiceBean>) :
    BaseQuickAdapter<ServiceBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: ServiceBean?) {
        item?.let {
            helper.setText(R.id.tv_item, it.name)
                .setText(R.id.tv_english, it.engName)
                .setImageResource(R.id.iv_item, it.icon)
        }
    }
}
