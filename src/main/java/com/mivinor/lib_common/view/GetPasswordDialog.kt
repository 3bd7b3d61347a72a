/*
 * Shows a full-width dialog with a transparent background that displays a letter-spaced password
 * and a tip line. The dialog ignores the back key and touches outside it, so the close icon is the
 * only way to dismiss it.
 */
package com.mivinor.lib_common.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import com.mivinor.lib_common.R

class GetPasswordDialog constructor(context: Context) : Dialog(context) {

    private var password: String? =null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_get_password)
        window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.attributes = window?.attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initView()

    }

    private fun initView() {
        findViewById<ShangshabanChangeTextSpaceView>(R.id.sctv_psw).setSpacing(10f)
        // The password is read only here, when the dialog is first created, so setPassword has to
        // be called before the first show.
        findViewById<ShangshabanChangeTextSpaceView>(R.id.sctv_psw).setText(password)
        findViewById<ShangshabanChangeTextSpaceView>(R.id.sctv_tips).setSpacing(3f)
        findViewById<ShangshabanChangeTextSpaceView>(R.id.sctv_tips).setText("密码仅当日有效")
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    fun setPassword(psw:String){
        password = psw
    }
}
