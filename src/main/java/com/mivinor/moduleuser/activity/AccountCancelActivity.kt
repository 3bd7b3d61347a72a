/*
 * Confirms account cancellation. The next button asks the presenter to cancel, and on success this
 * screen opens the follow-up screen and closes itself. Failures reach showNetError, which keeps
 * the base class handling and also shows the message as a toast.
 */
package com.mivinor.moduleuser.activity

import android.widget.Button
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.mivinor.lib_common.arouter.JumpHelper
import com.mivinor.lib_common.base.mvp.BaseMvpActivity
import com.mivinor.moduleuser.R
import com.mivinor.moduleuser.contract.AccountCancelContract
import com.mivinor.moduleuser.presenter.AccountCancelPresenter

class AccountCancelActivity : BaseMvpActivity<AccountCancelPresenter>(), AccountCancelContract.View {

    override fun getPresenter(): AccountCancelPresenter {
        return AccountCancelPresenter.create()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_account_cancel
    }

    override fun init() {

    }

    override fun loadData() {
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            this.finish()
        }
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            mPresenter?.onLogOutAccount()
        }
    }

    override fun logoutSuccess(response: String) {
        JumpHelper.startAccountNextActivity()
        // Finishing here removes this screen from the back stack once cancellation has succeeded.
        finish()
    }

    override fun showNetError(errorMsg: String?) {
        // The base handling runs before the toast, so whatever the base class does for errors
        // still happens.
        super.showNetError(errorMsg)
        ToastUtils.showShort(errorMsg)
    }
}
