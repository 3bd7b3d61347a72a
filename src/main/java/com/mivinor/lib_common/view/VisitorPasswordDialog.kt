/*
 * Shows the visitor entry and exit passwords in a full-width dialog that cannot be cancelled. The
 * setters must be called before show(), because initView copies the values into the views only
 * once, in onCreate. The close icon only notifies the listener.
 */
package com.mivinor.lib_common.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import com.mivinor.lib_common.R
import kotlinx.android.synthetic.main.dialog_get_visitor_password.*

class VisitorPasswordDialog(context: Context) :
    Dialog(context) {
    private var entryNumber: String? = null
    private var exportNumber: String? = null
    private var mListener: OnVisitorClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_get_visitor_password)
        // A transparent background with match-parent width lets the layout set the dialog's look
        // edge to edge.
        window?.let { dialogWindow ->
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
            val params = window?.attributes
            params?.width = WindowManager.LayoutParams.MATCH_PARENT
            params?.height = WindowManager.LayoutParams.WRAP_CONTENT

            dialogWindow.attributes = params
        }
        setCanceledOnTouchOutside(false)
        // With back and outside taps both blocked, the listener's onClick is the only way out, so
        // the listener must dismiss the dialog.
        setCancelable(false)
        initView()
    }

    private fun initView() {
        sctv_entry_psw.spacing = 10f
        sctv_entry_psw.text = entryNumber
        sctv_export_psw.spacing = 10f
        sctv_export_psw.text = exportNumber
        sctv_tips.spacing = 3f
        sctv_tips.text = "密码仅当日有效"
        iv_close.setOnClickListener {
            mListener?.onClick()
        }
    }

    // A value set after the dialog is created is not shown.
    fun setEntryPsw(psw: String) {
        entryNumber = psw
    }

    fun setExportPsw(psw: String) {
        exportNumber = psw
    }

    fun setOnVisitorClickListener(listener: OnVisitorClickListener) {
        mListener = listener
    }

    interface OnVisitorClickListener {
        fun onClick()
    }
}
