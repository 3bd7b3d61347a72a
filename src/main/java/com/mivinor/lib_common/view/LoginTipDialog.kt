package com.mivinor.lib_common.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.mivinor.lib_common.R
import kotlinx.android.synthetic.main.dialog_tip.*

/**
 * Asks for consent to the agreements before a login code is sent: "同意" calls the listener with
 * true, "不同意" with false; the listener dismisses the dialog.
 */
class LoginTipDialog(
    context: Context,
    private val listener: (Dialog, Boolean) -> Unit
) : Dialog(context, R.style.Base_Dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip)
        setCanceledOnTouchOutside(false)
        tv_title.setText(R.string.common_tip)
        tv_content.setAgreementText(context.getString(R.string.common_login_tip_content))
        tv_cancel.apply {
            setText(R.string.common_agreement_disagree)
            setOnClickListener { listener(this@LoginTipDialog, false) }
        }
        tv_confirm.apply {
            setText(R.string.common_agreement_agree)
            setOnClickListener { listener(this@LoginTipDialog, true) }
        }
    }
}
