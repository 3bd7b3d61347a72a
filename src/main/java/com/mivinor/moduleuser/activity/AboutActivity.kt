/*
 * Shows the app version and offers logout and account cancellation. Tapping cancel-account asks
 * the presenter for the user's details, and the answer comes back through getUserDetailSuccess,
 * which chooses the next screen from the returned status. Logout goes through a confirmation
 * dialog whose action clears the stored user info first and then opens login.
 */
package com.mivinor.moduleuser.activity

import android.widget.ImageView
import android.widget.TextView
import com.mivinor.lib_common.arouter.JumpHelper
import com.mivinor.lib_common.base.mvp.BaseMvpActivity
import com.mivinor.lib_common.bean.GetUserDetailBean
import com.mivinor.lib_common.helper.DialogHelper
import com.mivinor.lib_common.utils.CommonUtil
import com.mivinor.lib_common.utils.SharedPreferenceUtils
import com.mivinor.moduleuser.R
import com.mivinor.moduleuser.contract.AboutContract
import com.mivinor.moduleuser.presenter.AboutPresenter

class AboutActivity : BaseMvpActivity<AboutPresenter>(), AboutContract.View {

    override fun getPresenter(): AboutPresenter {
        return AboutPresenter.create()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_about
    }

    override fun init() {
        // The label is the version code from CommonUtil prefixed with V, and it is set once when
        // the screen initialises.
        findViewById<TextView>(R.id.tv_version).text = "版本号：V${CommonUtil.getVersionCode(this)}"
    }

    override fun loadData() {
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            this.finish()
        }
        findViewById<TextView>(R.id.rl_cancel_account).setOnClickListener {
            //请求账户的注销状态，决定跳转的页面
            mPresenter?.onUserDetailInfo()
        }
        findViewById<TextView>(R.id.tv_out).setOnClickListener {
            DialogHelper.showAppExitDialog(
                supportFragmentManager,
                {
                    //清除所有和用户密切相关的数据
                    SharedPreferenceUtils.clearInfo()
                    JumpHelper.startLoginActivity()
                }, true)
        }
    }

    override fun getUserDetailSuccess(bean: GetUserDetailBean?) {
        bean?.let {
            it.data?.let { data ->
                when (data.status) {
                    // Status 2 or 3 opens the follow-up screen, and any other status, null
                    // included, opens the cancel screen. A null bean or null data means the tap
                    // has no visible effect.
                    2, 3 -> JumpHelper.startAccountNextActivity()
                    else -> JumpHelper.startAccountCancelActivity()
                }
            }
        }
    }
}
