package com.mivinor.buildmanager.activity

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import com.mivinor.buildmanager.R
import com.mivinor.lib_common.arouter.JumpHelper
import com.mivinor.lib_common.base.BaseActivity
import com.qmuiteam.qmui.widget.QMUITopBar

/**
 * The in-app web page (agreements, advert links): shows the page at the JumpHelper.WEB_URL extra
 * under the JumpHelper.WEB_TITLE extra (which may be absent). Links inside the page open here too;
 * the top bar's back button (iv_back, wired by BaseActivity) closes the screen.
 */
class WebViewActivity : BaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_web_view
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        findViewById<QMUITopBar>(R.id.qmui_topbar).setTitle(intent.getStringExtra(JumpHelper.WEB_TITLE))
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        intent.getStringExtra(JumpHelper.WEB_URL)?.let { webView.loadUrl(it) }
    }

    override fun setListener() {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun isShowDialog(): Boolean {
        return false
    }

    override fun finishActivity() {
        finish()
    }

    override fun showNetError(errorMsg: String?) {
    }
}
