/*
 * Serves as the entry screen: it reads a stored flag to decide whether the user must first accept
 * the user agreement, then routes to the launcher advert, login or main screen. The flag defaults
 * to true and is saved as false once the user agrees, so later launches go straight to routing.
 * Declining the agreement opens a second tip dialog, and declining that too closes the activity.
 * The analytics and push SDKs are initialised here only in the two confirm branches, before
 * routing.
 */
package com.mivinor.buildmanager.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent

import androidx.appcompat.app.AppCompatActivity

import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface

import com.mivinor.lib_common.arouter.JumpHelper
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.helper.AdvHelper
import com.mivinor.lib_common.utils.SharedPreferenceLauchUtils
import com.mivinor.lib_common.utils.manager.AppManager
import com.mivinor.lib_common.view.UserAgreementDialog
import com.mivinor.lib_common.view.UserAgreementTipDialog
import com.umeng.commonsdk.UMConfigure

class LaunchActivity : AppCompatActivity() {
    private var isFirst = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getAppManager().addActivity(this)
        isFirst = SharedPreferenceLauchUtils.getBoolean(this, IS_AGREE_USER_PROTOCOL, true)
        if (isFirst) {
            showUserDialog()
        } else {
            jumpActivity()
        }
    }

    private fun showUserDialog() {
        val dialog = UserAgreementDialog(this) { dialog, isConfirm ->
            if (isConfirm) {
                SharedPreferenceLauchUtils.putBoolean(this, IS_AGREE_USER_PROTOCOL, false)
                UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, null)
                JCollectionAuth.setAuth(this,true);
                JPushInterface.setDebugMode(true)
                JPushInterface.init(this)
                jumpActivity()
            } else {
                showTipDialog()
            }
            dialog.dismiss()
        }
        // The search key is consumed and ignored. Any other key event, such as back, finishes the
        // activity and returns false, so the dialog handles the key as well.
        dialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                true
            } else {
                finish()
                false
            }
        }
        dialog.show()
    }

    private fun showTipDialog() {
        val dialog = UserAgreementTipDialog(this) { dialog, isConfirm ->
            if (isConfirm) {
                SharedPreferenceLauchUtils.putBoolean(this, IS_AGREE_USER_PROTOCOL, false)
                JCollectionAuth.setAuth(this,true);
                JPushInterface.setDebugMode(true)
                JPushInterface.init(this)
                UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, null)
                jumpActivity()
            } else {
                finish()
            }
            dialog.dismiss()
        }
        dialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                true
            } else {
                finish()
                false
            }
        }
        dialog.show()
    }
    
    private fun jumpActivity() {
        // With no advert for this position, the user goes to login when no token is saved and to
        // main otherwise, and this screen finishes. With an advert, the advert screen is started
        // with true and this screen is not finished here.
        val launcherAdv = AdvHelper.queryPositionAdv(20L)
        if (launcherAdv == null) {
            if (TextUtils.isEmpty(UserInfoCons.instance().getSP_token())) {
                JumpHelper.startLoginActivity()
            } else {
                JumpHelper.startMainActivity()
            }
            finish()
        } else {
            JumpHelper.startLauncherAdverActivity(true)
        }
    }


    companion object{
        const val IS_AGREE_USER_PROTOCOL = "isAgreeUserProtocol"
    }
}
