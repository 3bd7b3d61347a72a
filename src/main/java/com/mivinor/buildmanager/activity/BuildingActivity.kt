/*
 * Lets the user search for and pick a building to make the default. Every edit in the search box
 * re-queries the presenter with the current text, and the results fill the list. Clicking a row
 * stores it in selectBean and asks the presenter to change the default building; when that
 * succeeds, the chosen building's fields are copied into the UserInfoCons cache and the screen
 * closes. An empty or failed query hands the adapter to AdapterView's empty or error view, each
 * with a retry that runs the query again.
 */
package com.mivinor.buildmanager.activity

import android.text.Editable
import android.text.TextWatcher

import androidx.recyclerview.widget.LinearLayoutManager

import com.mivinor.buildmanager.R
import com.mivinor.buildmanager.adapter.ChooseBuildAdapter
import com.mivinor.buildmanager.contract.BuildingContract
import com.mivinor.buildmanager.presenter.BuildingPresenter
import com.mivinor.lib_common.base.BaseResBean
import com.mivinor.lib_common.base.mvp.BaseMvpActivity
import com.mivinor.lib_common.bean.BuildBean
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.view.AdapterView
import kotlinx.android.synthetic.main.activity_building.*

class BuildingActivity : BaseMvpActivity<BuildingPresenter>(), BuildingContract.View {

    private var mAdapter: ChooseBuildAdapter? = null
    // Stays null until the first text change, so the first query is sent with null.
    private var searchName: String? = null

    /**
     * 接口获取的所有楼宇集合
     */
    private val allBuildList = mutableListOf<BuildBean.BuildingAbstract>()

    /**
     * 选中小区 切换后更新缓存
     */
    private  var selectBean: BuildBean.BuildingAbstract? = null

    override fun getContentViewId(): Int = R.layout.activity_building

    override fun getPresenter(): BuildingPresenter = BuildingPresenter.create()

    override fun init() {
        rv_all_build.layoutManager = LinearLayoutManager(this)
        mAdapter = ChooseBuildAdapter(R.layout.item_choose_build, mutableListOf())
        rv_all_build.adapter = mAdapter
    }

    override fun loadData() {
        //楼栋列表
        mPresenter?.queryBuildInfo(searchName)
    }

    override fun setListener() {
        // The row data is cast to BuildingAbstract. A row whose buildingId is null still sets
        // selectBean but sends no change request.
        mAdapter?.setOnItemClickListener { adapter, _, i ->
            selectBean = adapter.data[i] as BuildBean.BuildingAbstract
            //切换当前楼栋
            selectBean?.buildingId?.let { mPresenter?.changeDefaultBuilding(it) }
        }
        et_search_build.addTextChangedListener(object : TextWatcher {
            // Runs on every edit, deletions included, so clearing the box queries again with an
            // empty string.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                searchName = s.toString()
                loadData()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    // Clears allBuildList first so that an empty reply does not keep the previous results in it; a
    // non-empty reply is copied in and handed to the adapter.
    override fun getBuildInfoSuccess(info: BuildBean) {
        allBuildList.clear()
        if (info.data.isEmpty()) {
            AdapterView.setAdapterEmptyData(context, mAdapter) {
                loadData()
            }
        } else {
            allBuildList.clear()
            allBuildList.addAll(info.data.toMutableList())
            mAdapter?.setNewData(allBuildList)
        }
    }

    override fun getBuildInfoError(errorMsg: String?) {
        AdapterView.setAdapterErrorData(context, errorMsg, mAdapter) {
            loadData()
        }
    }

    // selectBean holds the row clicked most recently, and that row is what gets cached before the
    // activity finishes.
    override fun getChangeSuccess(info: BaseResBean) {
        //修改缓存
        selectBean?.let { changeCacheInfo(it) }
        finish()
    }

    /**
     * 根据最新接口刷新缓存
     */
    private fun changeCacheInfo(bean: BuildBean.BuildingAbstract) {
        // Overwrites the cached default building, user, permission and licence fields in the
        // UserInfoCons singleton with the chosen building's values.
        val cons = UserInfoCons.instance()
        bean.let {
            cons.sP_service_phone = it.servicePhone
            cons.sP_isBluetoothOpen = it.isBluetoothOpen
            cons.sP_defaultBuildingName = it.name
            cons.sP_defaultBuildingId = it.buildingId
            cons.sP_userName = it.keyUserName
            cons.sP_isDeviceConfig = it.isDeviceConfig
            cons.sP_isPasswordConfig = it.isPasswordConfig
            cons.sP_keyUserType = it.keyUserType
            cons.sP_keyUserTypeName = it.keyUserTypeName
            cons.sP_privilegeType = it.privilegeType
            cons.sP_enterpriseId = it.enterpriseId
            cons.sP_keywords = it.appMenuRightList
            cons.sP_project_license = it.license
            cons.sP_ic_begin_sector = it.icBeginSector

        }
    }
}
