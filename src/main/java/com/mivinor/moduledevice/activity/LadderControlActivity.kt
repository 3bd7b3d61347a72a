/*
 * Hosts a two-tab pager whose first page is LadderBindFragment and whose second is
 * LadderUnbindFragment. The search field is shown only when the stored "liftDevice" rights include
 * a "query" keyword. bindCound and unBindCound write counts into the tab titles, relying on tab 0
 * and tab 1 matching the fragment order set in initViewPager. init runs the rights check first and
 * then builds the pager.
 */
package com.mivinor.moduledevice.activity

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.mivinor.lib_common.base.mvp.BaseMvpActivity
import com.mivinor.lib_common.bean.BuildBean
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.moduledevice.R
import com.mivinor.moduledevice.adapter.TabLayoutPageAdapter
import com.mivinor.moduledevice.contract.LadderControlContract
import com.mivinor.moduledevice.fragment.LadderBindFragment
import com.mivinor.moduledevice.fragment.LadderUnbindFragment
import com.mivinor.moduledevice.presenter.LadderControlPresenter
import kotlinx.android.synthetic.main.activity_ladder_control.*

/**
 * 梯控
 */
class LadderControlActivity : BaseMvpActivity<LadderControlPresenter>(),
    LadderControlContract.View {

    // The last counts written into the tab titles; they are only stored here and never read back.
    private var bindNum = 0
    private var unBindNum = 0
    override fun getContentViewId(): Int {
        return R.layout.activity_ladder_control
    }

    override fun getPresenter(): LadderControlPresenter {
        return LadderControlPresenter.create()
    }

    override fun init() {
        keyword() //权限检测
        initViewPager()
    }

    override fun loadData() {}

    override fun setListener() {}

    // For example, number 3 sets tab 0's title to "已绑定(3)"; nothing happens when that tab does not
    // exist.
    fun bindCound(number: Int) {
        bindNum = number
        tab_layout.getTabAt(0)?.text = "已绑定($bindNum)"
    }


    // For example, number 5 sets tab 1's title to "未绑定(5)".
    fun unBindCound(number: Int) {
        unBindNum = number
        tab_layout.getTabAt(1)?.text = "未绑定($unBindNum)"
    }



    private fun keyword() {
        // The loop stops at the first "query" match; with no match the field keeps its layout
        // visibility.
        val keywords = UserInfoCons.instance().getSP_right_keywords("liftDevice")
        for (key: BuildBean.BuildingAbstract.AppMenuRight.AppRight in keywords) {
            if ("query" == key.keywords) {
                et_search_build.visibility = View.VISIBLE
                break
            }
        }
    }

    /**
     * 更新ViewPager
     */
    private fun initViewPager() {
        // Clearing first stops listeners from piling up if the pager is set up again.
        viewPager.clearOnPageChangeListeners()
        val titleName = arrayOf("已绑定", "未绑定")
        // With two pages, a limit of 2 keeps both fragments alive while the other tab is shown.
        viewPager.offscreenPageLimit = 2
        val fragments: MutableList<Fragment> = ArrayList()
        fragments.add(LadderBindFragment.newInstance())
        fragments.add(LadderUnbindFragment.newInstance())
        viewPager.adapter = TabLayoutPageAdapter(supportFragmentManager, fragments, titleName)
        viewPager.setNoScroll(false)
        // Selecting a tab scrolls the pager with animation, and a swiped page selects its tab.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tab_layout))
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Passing true makes the pager animate to the selected page instead of jumping
                // there.
                viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }
}
