/*
 * Shows a popup that lists enterprises as a single-choice list. The adapter works on the same
 * dataList passed to the constructor, so that list has to be filled before the popup is built. A
 * tap marks only the tapped entry as chosen, redraws the list and passes the entry's name and id
 * to the listener, if one is set.
 */
package com.mivinor.lib_common.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivinor.lib_common.R
import com.mivinor.lib_common.adapter.PopupEnterpriseAdapter
import com.mivinor.lib_common.bean.EnterpriseInfoBean
import com.mivinor.lib_common.utils.FilterUtils
import com.mivinor.lib_common.utils.SpacesItemDecoration

class EnterprisePoppupWindow(val context: Activity, var dataList: MutableList<EnterpriseInfoBean.IdName>):PopupWindow (){
    private var mListener: OnPopupWindowClickListener? = null

    init {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_popup_enterprise, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = FilterUtils.dip2px(context, 393f)
        contentView = view
        setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        isFocusable = true
        isOutsideTouchable = true
        popupWindowView(view)
    }

    private fun popupWindowView(view: View) {
        val rvEnterprise: RecyclerView = view.findViewById(R.id.rv_enterprise)
        rvEnterprise.addItemDecoration(
            SpacesItemDecoration(1))
        rvEnterprise.layoutManager = LinearLayoutManager(context)
        val adapter = PopupEnterpriseAdapter(R.layout.recycle_enterprise,dataList)
        // Every entry's flag is rewritten, so the entry chosen before loses its mark and only the
        // tapped position stays set.
        adapter.setOnItemClickListener { _, _, position ->
            dataList.forEachIndexed { index, idName ->
                idName.isChoose = index == position
            }
            // A full refresh redraws both the row that lost the mark and the row that gained it.
            adapter.notifyDataSetChanged()
            val data: EnterpriseInfoBean.IdName = adapter.data[position]
            mListener?.onClick(data.name,data.id)
        }
        rvEnterprise.adapter = adapter

    }

    /**
     * Sets the host activity's window alpha back to 1.0 at the moment the listener is registered.
     */
    override fun setOnDismissListener(onDismissListener: PopupWindow.OnDismissListener) {
        super.setOnDismissListener(onDismissListener)
        val lp = context.window.attributes
        lp.alpha = 1.0f
        context.window.attributes = lp
    }

    fun setPoppupWindowClickListener(listener: OnPopupWindowClickListener) {
        mListener = listener
    }

    interface OnPopupWindowClickListener {
        fun onClick(name:String?,id:Long?)
    }
}
