/*
 * Final screen after cancellation, with no presenter. Both the back arrow and the system back key
 * end every activity AppManager tracks, clear the stored user info and open login. The loading,
 * error and finish hooks are empty, and isShowDialog returns false.
 */
package com.mivinor.moduleuser.activity

import android.widget.ImageView
import com.mivinor.lib_common.arouter.JumpHelper
import com.mivinor.lib_common.base.BaseActivity
import com.mivinor.lib_common.utils.SharedPreferenceUtils
import com.mivinor.lib_common.utils.manager.AppManager
import com.mivinor.moduleuser.R

class AccountNextActivity : BaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_account_next
    }

    override fun initView() {

    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            //销毁所有Activity
            AppManager.getAppManager().finishAllActivity()
            //清除本地缓存，重置SP
            SharedPreferenceUtils.clearInfo()
            JumpHelper.startLoginActivity()
        }
    }

    /**
     * super.onBackPressed is not called, so back never just pops this screen. It runs the same
     * reset as the back arrow and then finishes.
     */
    override fun onBackPressed() {
        AppManager.getAppManager().finishAllActivity()
        //清除本地缓存，重置SP
        SharedPreferenceUtils.clearInfo()
        JumpHelper.startLoginActivity()
        finish()
    }

    override fun finishActivity() {

    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showNetError(errorMsg: String?) {

    }

    override fun isShowDialog(): Boolean {
        return false
    }

}
