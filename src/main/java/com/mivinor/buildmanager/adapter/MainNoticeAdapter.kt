/*
 * Shows each building notice's title, content and creation time in its row.
 */
package com.mivinor.buildmanager.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivinor.lib_common.bean.MessageListBean
import com.mivinor.moduleuser.R

class MainNoticeAdapter(layoutId: Int, data: List<MessageListBean.BuildingNoticeAbstract>) :
    BaseQuickAdapter<MessageListBean.BuildingNoticeAbstract, BaseViewHolder>(
        layoutId, data
    ) {
    override fun convert(helper: BaseViewHolder, item: MessageListBean.BuildingNoticeAbstract?) {
        // A null item sets nothing, so a recycled row keeps the text of the notice it showed
        // before.
        item?.apply {
            helper.setText(R.id.tv_content, content)
                .setText(R.id.tv_title, name)
                .setText(R.id.tv_time, createdTime)
        }

    }
}
