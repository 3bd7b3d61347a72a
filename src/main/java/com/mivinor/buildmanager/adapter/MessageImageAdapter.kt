/*
 * Loads each string in the list into the row's qriv_image view through
 * GlideEngine.loadMessageImage; a null entry is passed on as null.
 */
package com.mivinor.buildmanager.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivinor.buildmanager.R
import com.mivinor.lib_common.utils.glide.GlideEngine

class MessageImageAdapter(layoutId: Int, data: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        GlideEngine.loadMessageImage(
            mContext,
            helper.getView<ImageView>(R.id.qriv_image),
            item
        )
    }
}
