package com.mivinor.lib_common.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import com.mivinor.lib_common.R
import kotlinx.android.synthetic.main.dialog_tip.*

/**
 * Second prompt after the agreements were declined: "同意并继续" calls the listener with true,
 * "不同意并退出" with false; the listener dismisses the dialog. Only the buttons answer it.
 */
class UserAgreementTipDialog(
    context: Activity,
    private val listener: (Dialog, Boolean) -> Unit
) : Dialog(context, R.style.Base_Dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip)
        setCancelable(false)
        tv_title.setText(R.string.common_tip)
        tv_content.setAgreementText(context.getString(R.string.common_agreement_tip_content))
        tv_cancel.apply {
            setText(R.string.common_agreement_tip_exit)
            setOnClickListener { listener(this@UserAgreementTipDialog, false) }
        }
        tv_confirm.apply {
            setText(R.string.common_agreement_tip_agree)
            setOnClickListener { listener(this@UserAgreementTipDialog, true) }
        }
    }
}
