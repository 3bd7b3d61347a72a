/*
 * Hosts the three-tab main screen: a view pager holds the home, service and mine fragments, and a
 * bottom radio group whose checked button picks the page index keeps in step with it. In this
 * class the presenter from MainPresenter.create() is used only to upload the stored advert show
 * and click records when the matching event arrives.
 */
package com.mivinor.buildmanager

import android.graphics.Typeface
import android.widget.RadioButton

import androidx.fragment.app.Fragment

import com.mivinor.buildmanager.contract.MainContract
import com.mivinor.buildmanager.fragment.HomeFragment
import com.mivinor.buildmanager.fragment.MineFragment
import com.mivinor.buildmanager.fragment.ServiceFragment
import com.mivinor.buildmanager.presenter.MainPresenter
import com.mivinor.lib_common.adapter.FragmentPageAdapter
import com.mivinor.lib_common.base.BaseResBean
import com.mivinor.lib_common.base.mvp.BaseMvpActivity
import com.mivinor.lib_common.bean.event.EventCode
import com.mivinor.lib_common.bean.event.EventMessage
import com.mivinor.lib_common.utils.PermissionUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseMvpActivity<MainPresenter>(), MainContract.View {

    override fun getContentViewId(): Int = R.layout.activity_main

    override fun getPresenter(): MainPresenter = MainPresenter.create()

    // Sets the status bar through the Flyme helper, starts a permission request with the listener
    // below, then builds the pager and selects the first tab.
    override fun init() {
        QMUIStatusBarHelper.FlymeSetStatusBarLightMode(window, false)
        PermissionUtils.initDataMyKeyInfo(this, object :  PermissionUtils.PermissionsResultListener{
            override fun onSuccessful() {

            }

            override fun onFailure() {
            }

            override fun onRefuse() {

            }

        })
        initViewPager()
    }

    // The listener reads checkedRadioButtonId from the group rather than the lambda's checkedId.
    // Each button maps to the index its fragment was added at in initViewPager, e.g. rb_service
    // selects index 1, and any other id leaves the page unchanged.
    override fun setListener() {
        //底部导航点击事件
        radio_group.setOnCheckedChangeListener { group, checkedId ->
            when (group.checkedRadioButtonId) {
                R.id.rb_main -> {
                    view_pager.currentItem = 0
                }
                R.id.rb_service -> {
                    view_pager.currentItem = 1
                }
                R.id.rb_mine -> {
                    view_pager.currentItem = 2
                }
            }
        }
    }

    override fun loadData() {
    }

    private fun initViewPager() {
        view_pager.clearOnPageChangeListeners()
        // The order of this list fixes the page indices that both the radio listener and
        // changeFragment rely on: 0 home, 1 service, 2 mine.
        val list = mutableListOf<Fragment>()
        list.add(HomeFragment())
        list.add(ServiceFragment())
        list.add(MineFragment())
        val adapter = FragmentPageAdapter(supportFragmentManager, list)
        //设置viewPager适配器
        view_pager.adapter = adapter
        view_pager.setNoScroll(false)
        //默认初始化第一个
        radio_group.check(R.id.rb_main)
        // The cast assumes child 0 of the group is a RadioButton and throws otherwise; only this
        // button is made bold here.
        val firstRadioButton = radio_group.getChildAt(0) as RadioButton
        firstRadioButton.setTypeface(Typeface.DEFAULT_BOLD)
        firstRadioButton.isChecked = true
    }

    /**更改当前Fragment
     * @param currentItem
     */
    fun changeFragment(currentItem: Int) {
        // Any value other than 0 or 1 checks rb_mine, but the pager receives currentItem
        // unchanged, so callers pass 0, 1 or 2. When the checked id changes, the radio listener
        // also fires and sets the same page.
        when (currentItem) {
            0 -> {
                radio_group.check(R.id.rb_main)
            }
            1 -> {
                radio_group.check(R.id.rb_service)
            }
            else -> {
                radio_group.check(R.id.rb_mine)
            }
        }
        view_pager.currentItem = currentItem
    }

    override fun bindEvent(): Boolean = true

    // Code 10014 is posted when the unlock advert dialog, or a launcher advert screen that was not
    // the launcher, stops: the stored show and click records are uploaded.
    override fun onReceiveEvent(event: EventMessage<*>?) {
        super.onReceiveEvent(event)
        when (event?.code) {
            EventCode.UP_SHOW_CLICK_INFO -> {
                mPresenter.onShowAdvInfo()
                mPresenter.onClickAdvInfo()
            }
        }
    }

    override fun getAdverInfoSuccess(info: String?) {

    }

    override fun upPushSuccess(bean: BaseResBean) {

    }

    override fun getAdverInfoError() {

    }


}
