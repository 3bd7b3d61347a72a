/*
 * Writes each key entry's lock name into the row view layout_lock, which setText needs to be a
 * TextView.
 */
package com.mivinor.buildmanager.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivinor.buildmanager.R
import com.mivinor.lib_common.entity.KeyInfoEntity

class MainKeyAdapter(layoutId: Int, data: List<KeyInfoEntity>) :
    BaseQuickAdapter<KeyInfoEntity, BaseViewHolder>(
        layoutId, data
    ) {
    override fun convert(helper: BaseViewHolder, item: KeyInfoEntity?) {
        helper.setText(R.id.layout_lock, item?.lockName)
    }
}
