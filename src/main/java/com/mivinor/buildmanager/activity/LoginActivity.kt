/*
 * Runs a phone-number and SMS-code login screen. init builds the agreement clause with two
 * clickable links, and setListener wires the send-code and login buttons; both run checkPhone,
 * which refreshes userPhone, before calling the presenter. The presenter answers through
 * loginSuccess, which checks storage permissions and then calls goMain to save the LoginBean into
 * UserInfoCons and open the main screen. The shared countdown timer locks the send-code button for
 * 60 seconds after a code is requested, and onDestroy cancels it. A back press finishes all
 * activities only when it comes within timeExit of the previous one.
 */
package com.mivinor.buildmanager.activity

import android.Manifest
import android.graphics.Color
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast

import com.mivinor.buildmanager.R
import com.mivinor.buildmanager.bean.LoginBean
import com.mivinor.buildmanager.contract.LoginContract
import com.mivinor.buildmanager.presenter.LoginPresenter
import com.mivinor.lib_common.arouter.JumpHelper
import com.mivinor.lib_common.base.mvp.BaseMvpActivity
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.listener.ForbidClickListener
import com.mivinor.lib_common.utils.DeviceUtils
import com.mivinor.lib_common.utils.LinkMovementClickMethod
import com.mivinor.lib_common.utils.NetWorkUtils
import com.mivinor.lib_common.utils.PermissionUtils
import com.mivinor.lib_common.utils.TimeUtils
import com.mivinor.lib_common.utils.manager.AppManager
import com.mivinor.lib_common.view.LoginTipDialog
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import kotlinx.android.synthetic.main.activity_login_new.*

class LoginActivity : BaseMvpActivity<LoginPresenter>(), LoginContract.View {

    // Rewritten by every checkPhone call from the phone field, then read by both click handlers
    // when they call the presenter.
    var userPhone: String? = null

    // Window in milliseconds, here 2000, within which a second back press leaves the app.
    private val timeExit = 2 * 1000
    // Time of the last back press that showed the exit toast. It starts at 0, so the first press
    // always shows the toast.
    private var mBackPressed: Long = 0

    // Storage permissions that loginSuccess checks before leaving the screen.
    private var readWritePms: Array<String> =
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    override fun getPresenter(): LoginPresenter {
        return LoginPresenter.create()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_login_new
    }

    override fun init() {
        QMUIStatusBarHelper.FlymeSetStatusBarLightMode(window, false)

        val clause = "我已阅读并同意《用户协议》和《隐私协议》"
        var clickSpan: ClickableSpan
        val ss = SpannableStringBuilder(clause)
        val phrases = arrayOf("《用户协议》", "《隐私协议》")
        for (s in phrases) {
            if (TextUtils.isEmpty(s)) {
                return
            }

            // The search is case-sensitive and finds the first match. For example, the first
            // phrase starts at index 7 and ends at 13 (six characters), and the second runs from
            // 14 to 20, the end of the clause.
            val startIndex = clause.indexOf(s, 0, false)
            val endIndex = startIndex + s.length
            // A phrase that is missing from the clause stops span creation for the rest of the
            // phrases.
            if (startIndex == -1 || endIndex == -1) {
                break
            }
            // Each span captures its own phrase s, so the when picks which agreement page
            // JumpHelper opens for that span.
            clickSpan = object : ClickableSpan() {
                override fun onClick(v: View) {
                    when (s) {
                        "《用户协议》" -> {
                            JumpHelper.startWebViewActivity(
                                "用户协议",
                                "http://www.agreements.example/protocal/user.html"
                            )
                        }
                        "《隐私协议》" -> {
                            JumpHelper.startWebViewActivity(
                                "隐私协议",
                                "http://www.agreements.example/protocal/privacy.html"
                            )
                        }
                    }
                }
            }
            ss.setSpan(clickSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            ss.setSpan(
                ForegroundColorSpan(Color.parseColor("#1C4099")),
                startIndex,
                endIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            // ClickableSpan only receives taps with a link movement method. The same builder is
            // assigned on each pass, so after the loop the view shows both spans.
            tv_clause.movementMethod = LinkMovementClickMethod.getInstance()
            tv_clause.text = ss
        }
    }

    override fun loadData() {
    }

    override fun setListener() {

        tv_code.setOnClickListener {
            // checkPhone() must pass before the dialog shows. Confirming it also ticks the agreement
            // box, so a later login is not blocked by the clause check.
            if (checkPhone() && NetWorkUtils.isNetworkToast()) {
                LoginTipDialog(this.context) { dialog, isSure ->
                    if (isSure) {
                        cb_clause.isChecked = true
                        // The countdown starts as soon as the user confirms, before the presenter
                        // reports any result.
                        timerStart()
                        mPresenter?.getCodeFromNet(userPhone)
                    }
                    dialog.dismiss()
                }.show()
            }
        }

        btn_commit.setOnClickListener(object : ForbidClickListener() {
            override fun forbidClick(v: View?) {
                val code = edit_login_code.text.toString()

                // checkPhone() shows its own toast and refreshes userPhone, so it runs before the
                // code and clause checks.
                if (!checkPhone()) {
                    return
                }

                if (TextUtils.isEmpty(code)) {
                    showToast("请输入手机验证码")
                    return
                }

                if (cb_clause.isChecked.not()) {
                    showToast("请勾选同意用户协议、隐私协议后登录")
                    return
                }

                if (NetWorkUtils.isNetworkToast()) {
                    // userPhone was just assigned by checkPhone() from the field's text, so it is
                    // non-null here.
                    mPresenter?.getLoginFromNet(userPhone!!, code)
                }
            }
        })
    }

    // Returns false and shows a toast when the field is empty or DeviceUtils.isMobile rejects it.
    // The empty check comes first, so isMobile only sees non-empty text.
    private fun checkPhone(): Boolean {
        var isOK = true
        userPhone = edit_login_phone.text.toString()
        when {
            TextUtils.isEmpty(userPhone) -> {
                showToast("请输入手机号码")
                isOK = false
            }
            !DeviceUtils.isMobile(userPhone) -> {
                showToast("手机号码不正确，请重新输入")
                isOK = false
            }
            else -> isOK
        }
        return isOK
    }

    // Counts down 60000 ms and ticks every 1000 ms. Each tick shows the remaining time through
    // TimeUtils.formatTime and keeps the button disabled, and onFinish re-enables it for another
    // request.
    private val timer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            tv_code.text = "剩余" + TimeUtils.formatTime(millisUntilFinished) + "秒"
            tv_code.isEnabled = false
        }

        override fun onFinish() {
            tv_code.text = "点击重新获取"
            tv_code.isEnabled = true
        }
    }

    // Called from onDestroy so that no more ticks or finish callbacks update views after the
    // activity is gone.
    private fun timerCancel() {
        timer.cancel()
    }

    private fun timerStart() {
        timer.start()
    }

    // If the permissions are already granted, the user goes straight to goMain. Otherwise all
    // three request outcomes still reach goMain; they differ only in the stored read/write flag,
    // which is true only on onFailure, and in the toast. Each callback proceeds only when
    // isFastClick() returns false.
    override fun loginSuccess(bean: LoginBean) {
        //检查是否有读写权限
        if (PermissionUtils.checkPermissions(this.context, readWritePms)) {
            goMain(bean)
        } else {
            //请求读写权限
            PermissionUtils.requestPermission(this, readWritePms, object : PermissionUtils.PermissionsResultListener {
                override fun onSuccessful() {
                    UserInfoCons.instance().setSP_read_write_pms(false)
                    if (!isFastClick()) {
                        goMain(bean)
                    }
                }

                override fun onRefuse() {
                    UserInfoCons.instance().setSP_read_write_pms(false)
                    if (!isFastClick()) {
                        goMain(bean)
                        showToast("未开启储存权限，请在设置中开启权限")
                    }
                }

                override fun onFailure() {
                    UserInfoCons.instance().setSP_read_write_pms(true)
                    if (!isFastClick()) {
                        goMain(bean)
                        showToast("未开启储存权限，请在设置中开启权限")
                    }
                }
            })
        }
    }

    // The cache is written before the main screen starts, and finish drops this screen so back
    // does not return to it.
    private fun goMain(bean: LoginBean) {
        //保存缓存
        saveCacheInfo(bean)
        JumpHelper.startMainActivity()
        this.finish()
    }

    // Copies the login result into UserInfoCons. status is stored as a string, and leaveId is
    // overwritten with an empty string instead of being taken from the bean.
    private fun saveCacheInfo(bean: LoginBean) {
        UserInfoCons.instance().apply {
            setSP_mobile(bean.mobile)
            setSP_token(bean.token)
            setSP_userId(bean.userId)
            setSP_userName(bean.userName)
            setSP_defaultBuildingId(bean.defaultBuildingId)
            setSP_defaultBuildingName(bean.defaultBuildingName)
            setSP_avatar(bean.avatar)
            setSP_accid(bean.accid)
            setSP_badge(bean.badge)
            setSP_status(bean.status.toString())
            setSP_statusName(bean.statusName)
            setSP_isDeviceConfig(bean.isDeviceConfig)
            setSP_isPasswordConfig(bean.isPasswordConfig)
            setSP_keyUserType(bean.keyUserType)
            setSP_keyUserTypeName(bean.keyUserTypeName)
            setSP_isBluetoothOpen(bean.isBluetoothOpen)
            setSP_leaveId("")
            setSP_privilegeType(bean.privilegeType)
        }
    }

    // Trace: a press at 10000 ms checks 0 + 2000 > 10000, which is false, so it shows the toast
    // and stores 10000. A press at 11500 sees 12000 > 11500 and exits. A press at 12500 instead
    // would show the toast again and reset the stored time.
    override fun onBackPressed() {
        if (mBackPressed + timeExit > System.currentTimeMillis()) {
            super.onBackPressed()
            AppManager.getAppManager().finishAllActivity()
            return
        } else {
            Toast.makeText(this, "再点击一次返回退出程序", Toast.LENGTH_SHORT).show()
        }
        mBackPressed = System.currentTimeMillis()
    }

    override fun onDestroy() {
        super.onDestroy()
        timerCancel()
    }
}
