package com.mivinor.lib_common.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mivinor.lib_common.R
import kotlinx.android.synthetic.main.view_error_default.view.*

/**
 * Empty and error views for BRVAH adapters. The adapter shows the view while its list is empty,
 * and a tap anywhere on the view runs the retry action.
 */
object AdapterView {

    /**
     * Inflates [layoutId] as an empty view, or AdapterView's own one (with `tv_empty_str`) when it
     * is 0.
     */
    fun setAdapterView(context: Context, layoutId: Int): View {
        val layout = if (layoutId == 0) R.layout.view_empty_default else layoutId
        return LayoutInflater.from(context).inflate(layout, null)
    }

    /**
     * Sets [view] as the adapter's empty view, tapping it runs [retry]. A null adapter is left
     * alone.
     */
    fun setAdapterData(view: View, adapter: BaseQuickAdapter<*, *>?, retry: () -> Unit) {
        view.setOnClickListener { retry() }
        adapter?.let {
            it.setEmptyView(view)
            // Redraws, so a list the caller has emptied in place now shows the empty view.
            it.notifyDataSetChanged()
        }
    }

    /**
     * Sets AdapterView's own empty view ("暂无数据").
     */
    fun setAdapterEmptyData(context: Context, adapter: BaseQuickAdapter<*, *>?, retry: () -> Unit) {
        setAdapterData(setAdapterView(context, 0), adapter, retry)
    }

    /**
     * Sets the error view showing [errorMsg] (or "加载失败" when there is none) with a retry hint.
     */
    fun setAdapterErrorData(
        context: Context,
        errorMsg: String?,
        adapter: BaseQuickAdapter<*, *>?,
        retry: () -> Unit
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_error_default, null)
        if (!errorMsg.isNullOrEmpty()) {
            view.tv_error_str.text = errorMsg
        }
        setAdapterData(view, adapter, retry)
    }
}
