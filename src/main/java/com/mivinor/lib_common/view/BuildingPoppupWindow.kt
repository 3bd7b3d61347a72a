/*
 * Shows a popup for picking a place level by level in a building tree, with one tab per level and
 * a list of the current level's items. Tapping an item that has children renames the last tab to
 * that item, adds and selects a new placeholder tab, and lists the children. Tapping an item
 * without children ends the pick and reports it to the listener. roomName keeps the chosen ids and
 * names in pick order, and mTab mirrors the tab texts. The tree arrives through setBuildList after
 * construction, because init builds the views while buildList is still empty.
 */
package com.mivinor.lib_common.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.mivinor.lib_common.R
import com.mivinor.lib_common.adapter.PopupWindowRoomAdapter
import com.mivinor.lib_common.bean.BuildInfoBean
import com.mivinor.lib_common.utils.FilterUtils
import com.mivinor.lib_common.utils.StringDealUtil

class BuildingPoppupWindow(val context: Activity, val title: String) : PopupWindow() {
    private var mAdapter:PopupWindowRoomAdapter? = null
    private var tabPosition = 0
    /**
     * Top level of the tree; the adapter is built on this same list, so setBuildList refills it in
     * place.
     */
    private val buildList: MutableList<BuildInfoBean.BuildingStructure> = ArrayList()
    /**
     * Items of the deepest level opened so far, shown again when tab 2 is selected.
     */
    private var sectionBeans: MutableList<BuildInfoBean.BuildingStructure> = ArrayList()
    /**
     * Chosen path keyed by id in pick order; its last key is the id handed to the listener.
     */
    private var roomName: LinkedHashMap<Long, String> = LinkedHashMap()
    private val mTab: MutableList<String> = ArrayList()
    private var mListener: OnPopupWindowClickListener? = null

    init {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_popup_repair_room, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = FilterUtils.dip2px(context, 393f)
        contentView = view
        setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        isFocusable = true
        isOutsideTouchable = true
        popupWindowView(view)
    }

    private fun popupWindowView(view: View) {
        val title = view.findViewById<TextView>(R.id.tv_title)
        val mTabLayout: TabLayout = view.findViewById(R.id.tab_layout)
        val rvArea: RecyclerView = view.findViewById(R.id.rv_area)
        sectionBeans.clear()
        sectionBeans.addAll(buildList)
        mAdapter = PopupWindowRoomAdapter(R.layout.item_popup_repair,buildList)
        rvArea.layoutManager = LinearLayoutManager(rvArea.context)
        rvArea.adapter = mAdapter
        // A tap while the top tab is current clears roomName, so an earlier path never carries
        // over into a new pick from the top level.
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            if (tabPosition == 0) roomName.clear()
            val data = adapter.data[position] as BuildInfoBean.BuildingStructure
            data.isChoose = true
            val childList = data.childList
            if (childList != null) {
                sectionBeans.clear()
                sectionBeans.addAll(childList)
            }
            // Drop every tab, and every chosen level, after the selected one before adding the new level
            val tab = mTabLayout.selectedTabPosition
            // With three tabs and tab 0 selected, roomName shrinks to no entries and the loop
            // below removes the tabs at indices 2 and 1, leaving one tab to rename.
            while (roomName.size > tab) roomName.remove(roomName.keys.last())
            if (tab < mTabLayout.tabCount - 1) {
                (mTabLayout.tabCount downTo tab + 2).forEach {
                    mTabLayout.removeTabAt(it - 1)
                    mTab.removeAt(it - 1)
                }
            }
            // Item with children: its name replaces the last tab's text, it is stored in roomName,
            // a placeholder tab is added after it and selected, and the list switches to its
            // children.
            if (data.childList != null) {
                mTabLayout.getTabAt(mTabLayout.tabCount - 1)?.text = data.name
                mTabLayout.addTab(mTabLayout.newTab().setText("请选择"))
                mTabLayout.getTabAt(mTabLayout.tabCount - 1)?.select()
                roomName[data.id] = data.name
                mTab[mTab.size - 1] = data.name
                mTab.add("请选择")
                mAdapter?.setNewData(sectionBeans)

            } else {
                // Item without children: the last tab takes its name, and the listener gets the
                // last stored id together with the chosen names joined into one string.
                mTabLayout.getTabAt(mTabLayout.tabCount - 1)?.let {
                    it.text = data.name
                    it.select()
                }
                mTab[mTab.size - 1] = data.name
                // An item with this literal name is not stored, so the reported id stays that of
                // the level above, or null when no level was stored.
                if (data.name != "全部")
                    roomName[data.id] = data.name
                var id: Long? = null
                if (roomName.keys.size > 0)
                    id = roomName.keys.last()
                mListener?.OnClick(id, StringDealUtil.linkeMapToString(roomName))
            }
        }
        // At construction tabPosition is still 0, so the path starts with a single placeholder
        // tab.
        if (tabPosition == 0) {
            roomName.clear()
            mTabLayout.addTab(mTabLayout.newTab().setText("请选择"))
            mTab.add("请选择")
        } else {
            for (strTitle in mTab) {
                mTabLayout.addTab(mTabLayout.newTab().setText(strTitle))
            }
            mTabLayout.getTabAt(mTabLayout.tabCount - 1)?.select()
        }
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tabPosition = tab.position
                // Tab 0 lists the top level and tab 2 the deepest loaded children; selecting any
                // deeper tab leaves the list unchanged.
                when (tabPosition) {
                    0 -> {
                        mAdapter?.setNewData(buildList)
                    }
                    1 -> {
                        // The first building holding the tab's item shows its children; a childless
                        // building met before it shows the chosen item's children.
                        for (data in buildList) {
                            val children = data.childList
                            if (children != null) {
                                if (children.any { it.name == tab.text }) {
                                    mAdapter?.setNewData(children)
                                    break
                                }
                            } else {
                                mAdapter?.setNewData(sectionBeans)
                            }
                        }
                    }
                    2 -> {
                        mAdapter?.setNewData(sectionBeans)
                    }
                    else -> { }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        title.text = this.title
    }

    /**
     * Sets the host activity's window alpha back to 1.0 at the moment the listener is registered.
     */
    override fun setOnDismissListener(onDismissListener: PopupWindow.OnDismissListener) {
        super.setOnDismissListener(onDismissListener)
        val lp = context.window.attributes
        lp.alpha = 1.0f
        context.window.attributes = lp
    }

    /**
     * Each call dims the host activity's window to alpha 0.7 after the popup is updated.
     */
    override fun update() {
        super.update()
        val lp = context.window.attributes
        lp.alpha = 0.7f
        context.window.attributes = lp
    }

    /**
     * Replaces the whole tree and resets the deepest level to the top level; the tabs and the
     * chosen path are left as they are.
     */
    fun setBuildList(listInfo: List<BuildInfoBean.BuildingStructure>){
        buildList.clear()
        buildList.addAll(listInfo)
        sectionBeans.clear()
        sectionBeans.addAll(listInfo)
        mAdapter?.setNewData(buildList)
    }

    fun setOnPoppupWindowClickListener(listener: OnPopupWindowClickListener) {
        mListener = listener
    }

    interface OnPopupWindowClickListener {
        /**
         * roomId is the last stored id or null, and roomName is the string built from the chosen
         * names in order.
         */
        fun OnClick(roomId: Long?, roomName: String?)
    }
}
