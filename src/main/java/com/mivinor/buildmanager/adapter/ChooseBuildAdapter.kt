/*
 * Puts each building summary's name into the row's tv_school_name text; a null item passes a null
 * name rather than skipping the row.
 */
package com.mivinor.buildmanager.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mivinor.buildmanager.R
import com.mivinor.lib_common.bean.BuildBean

class ChooseBuildAdapter(layoutResId: Int, data: MutableList<BuildBean.BuildingAbstract>) :
    BaseQuickAdapter<BuildBean.BuildingAbstract,BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder, item: BuildBean.BuildingAbstract?) {
        helper.setText(R.id.tv_school_name,item?.name)
    }

}
