/*
 * Binds each authorized key row with its lock name and an end date prefixed by the validity label,
 * and registers btn_get as a child click target so the adapter's child click listener handles it.
 */
package com.mivinor.moduleuser.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivinor.lib_common.entity.KeyInfoEntity
import com.mivinor.moduleuser.R

/**
 * 展示授权的访客信息
 */
class VisitorInfoAdapter(
        layoutId: Int,
        data: MutableList<KeyInfoEntity>
) : BaseQuickAdapter<KeyInfoEntity, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: KeyInfoEntity?) {
        item?.let { info ->

            helper.setText(R.id.tv_time, "有效期：" + info.endDate)
                    .setText(R.id.tv_name, info.lockName)
                    .addOnClickListener(R.id.btn_get)

        }
    }
}
