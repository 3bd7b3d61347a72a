/*
 * Shows each message's type, time, name and content, with a marker for messages not yet read.
 */
package com.mivinor.buildmanager.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivinor.buildmanager.R
import com.mivinor.lib_common.bean.MessageListBean

class MessageAdapter(layoutId: Int, data: List<MessageListBean.BuildingNoticeAbstract>) :
    BaseQuickAdapter<MessageListBean.BuildingNoticeAbstract, BaseViewHolder>(
        layoutId, data
    ) {
    override fun convert(helper: BaseViewHolder, item: MessageListBean.BuildingNoticeAbstract?) {
        // A null item sets nothing, leaving a recycled row's earlier values in place.
        item?.apply {
            helper.setText(R.id.tv_title_type, typeName)
                .setText(R.id.tv_time, createdTime)
                .setText(R.id.tv_msg_type, name)
                .setText(R.id.tv_msg, content)
                .setGone(R.id.iv_new_msg, !haveRead)
        }

    }

}
