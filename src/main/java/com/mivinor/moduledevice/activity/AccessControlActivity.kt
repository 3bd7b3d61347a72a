/*
 * Hosts two pages of access devices, bound and unbound, in a view pager linked to a tab layout.
 * init first shows the search box when the user has the right to query gate devices, then builds
 * the pager. The tab titles start at zero and are replaced whenever bindCound or unBindCound
 * receives a count.
 */
package com.mivinor.moduledevice.activity

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.mivinor.lib_common.base.mvp.BaseMvpActivity
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.view.NoScrollViewPager
import com.mivinor.moduledevice.R
import com.mivinor.moduledevice.adapter.TabLayoutPageAdapter
import com.mivinor.moduledevice.contract.AccessControlContract
import com.mivinor.moduledevice.fragment.AccessBindFragment
import com.mivinor.moduledevice.fragment.AccessUnbindFragment
import com.mivinor.moduledevice.presenter.AccessControlPresenter
import kotlinx.android.synthetic.main.activity_access_control.*

class AccessControlActivity : BaseMvpActivity<AccessControlPresenter>(), AccessControlContract.View {

    override fun getContentViewId() = R.layout.activity_access_control

    override fun getPresenter() = AccessControlPresenter.create()

    override fun init() {
        keyword()
        initViewPager()
    }

    // The initial titles are built from these while they are still 0.
    private var bindNum: Int = 0
    private var unBindNum: Int = 0
    fun bindCound(number: Int) {
        bindNum = number
        // Tab 0 is the bound page; bindCound(3) gives "已绑定(3)". If the tab does not exist yet, the
        // ?. skips the update.
        tab_layout.getTabAt(0)?.text = "已绑定($bindNum)"
    }

    fun unBindCound(number: Int) {
        unBindNum = number
        tab_layout.getTabAt(1)?.text = "未绑定($unBindNum)"
    }

    override fun loadData() {}

    override fun setListener() {}

    // Shows the search box only when the user holds the "query" right for gate devices
    private fun keyword(){
        val keywords = UserInfoCons.instance().getSP_right_keywords("gateDevice")
        keywords.forEach {
            if ("query" == it.keywords){
                et_search_build.visibility = View.VISIBLE
                // Stops at the first matching right; otherwise the search box keeps its layout
                // visibility.
                return
            }
        }

    }

    private fun initViewPager() {
        // Clearing first keeps repeated calls from stacking page listeners.
        viewPager.clearOnPageChangeListeners()
        val titles = arrayOf("已绑定$bindNum", "未绑定$unBindNum")
        // A limit of 2 keeps both fragments alive when switching tabs.
        viewPager.setOffscreenPageLimit(titles.size)
        val fragmentList = mutableListOf<Fragment>()
        fragmentList.add(AccessBindFragment.newInstance())
        fragmentList.add(AccessUnbindFragment.newInstance())
        // The fragment order must match the tab indices that bindCound (0) and unBindCound (1)
        // update.
        viewPager.adapter = TabLayoutPageAdapter(supportFragmentManager, fragmentList, titles)
        viewPager.setNoScroll(false)
        // Tab and page selection follow each other.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tab_layout))
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Passing true makes the switch animate as a smooth scroll.
                viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

}
