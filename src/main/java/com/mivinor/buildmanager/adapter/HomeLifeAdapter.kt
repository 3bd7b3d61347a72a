/*
 * Fills each row with a material's title and text, then loads the material's image through
 * GlideEngine into the row's image view.
 */
package com.mivinor.buildmanager.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivinor.lib_common.bean.AdvDownLoadBean
import com.mivinor.lib_common.utils.glide.GlideEngine
import com.mivinor.moduleuser.R

class HomeLifeAdapter(layoutId: Int, data: List<AdvDownLoadBean>) :
    BaseQuickAdapter<AdvDownLoadBean, BaseViewHolder>(
        layoutId, data
    ) {
    override fun convert(helper: BaseViewHolder, item: AdvDownLoadBean?) {
        helper.setText(R.id.tv_title, item?.materialInfo?.title)
            .setText(R.id.tv_content, item?.materialInfo?.context)
        // A null item or material passes a null URL on to GlideEngine with 16 as its last
        // argument.
        GlideEngine.imageCornerTopRound(
            mContext,
            helper.getView<ImageView>(com.mivinor.buildmanager.R.id.siv_image),
            item?.materialInfo?.matUrl,
            16
        )
    }
}
