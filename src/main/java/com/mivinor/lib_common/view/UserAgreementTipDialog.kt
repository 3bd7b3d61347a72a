package com.mivinor.lib_common.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import com.mivinor.lib_common.R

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
        showAgreementTip(R.string.common_tip, R.string.common_agreement_tip_content,
            R.string.common_agreement_tip_exit, R.string.common_agreement_tip_agree, listener)
    }
}
