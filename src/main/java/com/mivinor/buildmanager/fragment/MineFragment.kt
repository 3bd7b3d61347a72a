/*
 * Shows the user's name and masked phone number and opens the agreement pages, feedback, about and
 * a version check. The profile text comes from UserInfoCons whenever the fragment resumes, not
 * from the presenter. The version button calls onVersionUpdate, and its answer arrives in
 * getVersionSuccess, which either shows a toast or hands the link to UpdateManager.
 */
package com.mivinor.buildmanager.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.mivinor.buildmanager.R
import com.mivinor.buildmanager.contract.MineFragmentContract
import com.mivinor.buildmanager.presenter.MineFragmentPresenter
import com.mivinor.lib_common.arouter.JumpHelper
import com.mivinor.lib_common.base.mvp.BaseMvpFragment
import com.mivinor.lib_common.bean.GetUserDetailBean
import com.mivinor.lib_common.bean.VersionUpdateBean
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.utils.manager.UpdateManager
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseMvpFragment<MineFragmentPresenter>(), MineFragmentContract.View {
    private var mVersionCode = ""
    override fun getLayoutId(): Int = R.layout.fragment_mine
    companion object {
        /**
         * Keeps the first instance, so every later newInstance call returns that same fragment.
         */
        private var fragment: MineFragment? = null
        @JvmStatic
        fun newInstance(): MineFragment {
            if (fragment == null) {
                fragment = MineFragment()
            }
            return fragment!!
        }
    }

    override fun initMvpData(savedInstanceState: Bundle?) {
        setTopBarLayout(layout_title)
    }

    override fun loadData() {

    }

    // Reads the stored values on every resume, so the header shows whatever is stored each time
    // the fragment comes back.
    override fun onResume() {
        super.onResume()

        val sp = UserInfoCons.instance()

        tv_user_name.text = sp.getSP_userName()

        val sp_mobile = sp.getSP_mobile()

        // An empty number skips the masking and leaves the phone view as it was.
        if (!TextUtils.isEmpty(sp_mobile)) {
            // Keeps the first three digits and everything from index 7, masking four: 12345678901
            // becomes 123****8901.
            val startMobile = sp_mobile.substring(0, 3)
            val endMobile = sp_mobile.substring(7)

            tv_user_phone.text = "$startMobile****$endMobile"
        }
    }

    override fun setListener() {
        tv_user_agreement.setOnClickListener {
            JumpHelper.startWebViewActivity("用户协议", "http://www.buildapp.example/protocal/user.html")
        }
        tv_private.setOnClickListener {
            JumpHelper.startWebViewActivity("隐私协议", "http://www.buildapp.example/protocal/privacy.html")
        }
        tv_user_back.setOnClickListener {
            JumpHelper.startUserFeedBackActivity()
        }
        tv_about.setOnClickListener {
            JumpHelper.startAboutActivity()
        }
        tv_version_up.setOnClickListener {
            mPresenter.onVersionUpdate()
        }
    }

    override fun getUserInfoSuccess(bean: GetUserDetailBean) {

    }

    override fun getVersionSuccess(bean: VersionUpdateBean) {
        mVersionCode = bean.versionCode
        val updateManager = UpdateManager(context)
        // hasNew 0 only shows a toast, hasNew 1 goes on to updateLevel, and any other value does
        // nothing.
        if (bean.hasNew == 0) {//最新版本
            showToast("当前已是最新版本")
        } else if (bean.hasNew == 1){//有新版本
            // Levels 1 and 3 both pass the link to checkUpdate and differ only in the last flag,
            // false versus true; any other level does nothing.
            when (bean.updateLevel) {
                1 -> {
                    updateManager.checkUpdate("!)!)!", bean.link, false)
                }
                3 -> {
                    updateManager.checkUpdate("!)!)!", bean.link, true)
                }
                else -> {
                    //默认
                }
            }
        }
    }

    override fun getPresenter(): MineFragmentPresenter {
        return MineFragmentPresenter.create()
    }
}
