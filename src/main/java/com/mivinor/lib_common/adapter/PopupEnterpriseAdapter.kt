/*
 * Binds each enterprise row: the name goes into tv_name and its colour marks the chosen entry. A
 * change to isChoose therefore shows only once the row is bound again.
 */
package com.mivinor.lib_common.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivinor.lib_common.R
import com.mivinor.lib_common.bean.EnterpriseInfoBean

/**
 * Rows of EnterprisePoppupWindow: the enterprise name, in the main colour when it is the chosen one.
 */
class PopupEnterpriseAdapter(
    layoutResId: Int,
    data: MutableList<EnterpriseInfoBean.IdName>
) : BaseQuickAdapter<EnterpriseInfoBean.IdName, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: EnterpriseInfoBean.IdName?) {
        // A null item leaves the row as the holder last showed it.
        item?.let {
            val color = if (it.isChoose) R.color.c_main else R.color.c_333333
            // The colour is a resource id resolved through the adapter's context; setText returns
            // the holder, so the colour call chains onto it.
            helper.setText(R.id.tv_name, it.name)
                .setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, color))
        }
    }
}
