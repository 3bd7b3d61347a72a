package com.mivinor.lib_common.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mivinor.lib_common.R
import kotlinx.android.synthetic.main.dialog_tip.*
import com.mivinor.lib_common.arouter.JumpHelper

/**
 * First-start consent to the user agreement and the privacy policy. "同意" calls the listener
 * with true, "不同意" with false; the listener dismisses the dialog. Only the buttons answer it.
 */
class UserAgreementDialog(
    context: Activity,
    private val listener: (Dialog, Boolean) -> Unit
) : Dialog(context, R.style.Base_Dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showAgreementTip(R.string.common_agreement_title, R.string.common_agreement_content,
            R.string.common_agreement_disagree, R.string.common_agreement_agree, listener)
    }
}

/**
 * Fills dialog_tip for an agreement prompt that only its buttons answer: cancel calls the listener
 * with false, confirm with true. The content is shown with setAgreementText.
 */
internal fun Dialog.showAgreementTip(title: Int, content: Int, cancel: Int, confirm: Int, listener: (Dialog, Boolean) -> Unit) {
    setContentView(R.layout.dialog_tip)
    setCancelable(false)
    tv_title.setText(title)
    tv_content.setAgreementText(context.getString(content))
    tv_cancel.setText(cancel)
    tv_cancel.setOnClickListener { listener(this, false) }
    tv_confirm.setText(confirm)
    tv_confirm.setOnClickListener { listener(this, true) }
}

/**
 * Shows [text] with each 《用户协议》 and 《隐私协议》 in the main colour, opening that agreement's
 * page when tapped (the same pages as the login screen's clause).
 */
internal fun TextView.setAgreementText(text: String) {
    val builder = SpannableStringBuilder(text)
    val agreements = arrayOf(
        Triple("《用户协议》", R.string.common_user_agreement, "http://www.agreements.example/protocal/user.html"),
        Triple("《隐私协议》", R.string.common_privacy_agreement, "http://www.agreements.example/protocal/privacy.html")
    )
    val color = ContextCompat.getColor(context, R.color.c_main)
    for ((phrase, title, url) in agreements) {
        var start = text.indexOf(phrase)
        while (start >= 0) {
            val end = start + phrase.length
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    JumpHelper.startWebViewActivity(widget.context.getString(title), url)
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = text.indexOf(phrase, end)
        }
    }
    movementMethod = LinkMovementMethod.getInstance()
    setText(builder)
}
