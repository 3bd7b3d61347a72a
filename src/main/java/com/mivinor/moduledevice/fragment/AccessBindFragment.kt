/*
 * Shows the access-control devices already bound to the project as a paged, searchable list, and
 * lets the user unbind a device, add keys to it, or set its clock over Bluetooth. loadData sends
 * the current queryName and page to the presenter. The view callbacks either replace the rows in
 * bindData (getDeviceSuccess, refreshDeviceSuccess) or append to them (loadDeviceSuccess). Each
 * callback also stores the server clock, which the time-sync action later turns into an offset. A
 * DeviceService is bound when the data is set up and unbound in onDestroyView, and mBleService
 * stays null until that binding connects.
 */
package com.mivinor.moduledevice.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ThreadUtils
import com.mivinor.lib_common.arouter.JumpHelper
import com.mivinor.lib_common.base.mvp.BaseMvpFragment
import com.mivinor.lib_common.bean.BuildingDevice
import com.mivinor.lib_common.bean.DeviceListBean
import com.mivinor.lib_common.bean.UnBindDeviceBean
import com.mivinor.lib_common.bean.event.EventCode
import com.mivinor.lib_common.bean.event.EventMessage
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.listener.OnOpenLockListener
import com.mivinor.lib_common.lock.BluetoothLeTool
import com.mivinor.lib_common.lock.BluetoothSettingData
import com.mivinor.lib_common.lock.DeviceService
import com.mivinor.lib_common.utils.PermissionUtils
import com.mivinor.lib_common.view.AdapterView
import com.mivinor.lib_common.view.BleTipDialog
import com.mivinor.moduledevice.R
import com.mivinor.moduledevice.activity.AccessControlActivity
import com.mivinor.moduledevice.adapter.ControlDeviceBindAdapter
import com.mivinor.moduledevice.contract.AccessBindContract
import com.mivinor.moduledevice.presenter.AccessBindPresneter
import kotlinx.android.synthetic.main.fragment_bind.*
import org.greenrobot.eventbus.EventBus

/**
 * @Description:门禁-已绑定页面
 */
class AccessBindFragment : BaseMvpFragment<AccessBindPresneter>(), AccessBindContract.View {
    override fun getLayoutId() = R.layout.fragment_bind
    override fun getPresenter() = AccessBindPresneter.create()
    /**
     * Set in initMvpData by casting the host. Until then it is null, so the search-field hookup
     * and the count updates that use it do nothing.
     */
    private var activity: AccessControlActivity? = null

    /**
     * Zero-based page index. Refresh, search and both handled events reset it to 0, and load-more
     * increments it.
     */
    private var page = 0
    private var queryName: String? = null

    /**
     * The adapter is built over this same list object, so clearing or adding here followed by a
     * notify is how rows change; position lookups in the click listener also index it.
     */
    private val bindData = mutableListOf<BuildingDevice>()
    private var bindAdapter: ControlDeviceBindAdapter? = null

    override fun initMvpData(savedInstanceState: Bundle?) {
        // Throws a ClassCastException if the fragment is hosted by any other activity.
        activity = act as AccessControlActivity
        rv_bind.layoutManager = LinearLayoutManager(context)
        bindAdapter = ControlDeviceBindAdapter(R.layout.item_control_bind_device, bindData, false, false)
        rv_bind.adapter = bindAdapter
        setKeywords()
        //绑定蓝牙service
        val intent = Intent(act, DeviceService::class.java)
        // Binding is asynchronous, so a time sync started before onServiceConnected passes a null
        // mBleService to startBleScan.
        act.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Reads the permission keywords stored for "gateDevice". Either flag turns true if its keyword
     * appears at least once, stays false when the list is empty, and duplicates change nothing.
     */
    private fun setKeywords() {
        var password = false
        var unBind = false
        val keywordsList = UserInfoCons.instance().getSP_right_keywords("gateDevice")
        for (keywords in keywordsList) {
            if ("unbind" == keywords.keywords) {
                unBind = true
            }
            if ("password" == keywords.keywords) {//添加密钥
                password = true
            }
        }
        bindAdapter?.setPermissions(password, unBind)
    }

    override fun loadData() {
        // Which callback handles the result decides whether rows are replaced or appended.
        mPresenter.queryDevice(queryName, page)
    }

    override fun setListener() {
        srl_refresh.setOnRefreshListener {
            page = 0
            mPresenter?.refreshQueryDevice(queryName)
        }
        srl_refresh.setOnLoadMoreListener {
            // Raised before the request, so loadData asks for the page after the last one loaded.
            page++
            loadData()
        }
        // The search field lives in the host activity's layout; if it is not found, no search
        // listener is attached.
        activity?.findViewById<EditText>(R.id.et_search_build)?.addTextChangedListener(object : TextWatcher {
            // Every edit starts a new query from the first page, so typing a word sends one
            // request per keystroke.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                queryName = s.toString()
                page = 0
                loadData()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // adapter.data is bindData, so position maps straight to the tapped device.
        bindAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as BuildingDevice
            when (view.id) {
                R.id.tv_unbind -> {
                    // The callback dismisses the dialog whether or not the user confirmed; only a
                    // confirm sends the unbind request.
                    val dialog = BleTipDialog(context) { bleTipDialog, confirm ->
                        if (confirm) {
                            mPresenter.unbindDevice(bean.id)
                        }
                        bleTipDialog.dismiss()
                    }
                    dialog.setContentText("是否解绑设备")
                    dialog.setConfirmText("解绑")
                    dialog.setCancelText("取消")
                    dialog.show()
                }

                R.id.iv_add_device -> {
                    // The key page opens only after the permission check succeeds. It receives the
                    // device's lock list, MAC and id, and a failure or refusal does nothing.
                    PermissionUtils.initDataMyKeyInfo(
                        act,
                        object : PermissionUtils.PermissionsResultListener {
                            override fun onSuccessful() {
                                JumpHelper.startAddSecretKeyActivity(
                                    bean.buildingLockList, bean.mac,
                                    bean.id
                                )
                            }

                            override fun onFailure() {
                            }

                            override fun onRefuse() {
                            }
                        })

                }

                R.id.iv_refresh -> {
                    PermissionUtils.initDataMyKeyInfo(
                        act,
                        object : PermissionUtils.PermissionsResultListener {
                            override fun onSuccessful() {
                                // offset between server time and local time when it arrived, in seconds
                                val time = servertime - servertimeAt
                                // With servertime 1,000,100 received at a local clock of 1,000,000
                                // seconds, the offset passed here is 100.
                                val data = BluetoothSettingData(
                                    BluetoothLeTool.SETTING_SET_TIME,
                                    UserInfoCons.instance().sP_project_license,
                                    bean.mac, time, null
                                )
                                // The message is used as the prefix of the success or failure
                                // toast.
                                startBluetooth(data, "校时")
                            }

                            override fun onFailure() {
                            }

                            override fun onRefuse() {
                            }
                        })

                }
            }
        }

    }

    /**
     * Epoch seconds. It starts at the local clock, so the sync offset is 0 until a server response
     * arrives, and every response overwrites it and notes the local second in servertimeAt.
     */
    var servertime = System.currentTimeMillis() / 1000
        set(value) { field = value; servertimeAt = System.currentTimeMillis() / 1000 }
    /**
     * Starts equal to servertime, so the offset is 0 before any response.
     */
    private var servertimeAt = servertime

    /**
     * Shows loading and starts a BLE scan carrying the setting for the given MAC. The result
     * callbacks switch to the UI thread before hiding loading and showing a toast such as "校时成功"
     * or "校时失败".
     */
    fun startBluetooth(bluetoothSettingData: BluetoothSettingData, message: String) {
        showLoading()
        BluetoothLeTool.startBleScan(mBleService,
            bluetoothSettingData,
            object :
                OnOpenLockListener {
                override fun onSuccess() {
                    ThreadUtils.runOnUiThread {
                        hideLoading()
                        showToast("${message}成功")
                    }
                }

                override fun onError(msg: String?) {
                    ThreadUtils.runOnUiThread {
                        hideLoading()
                        showToast("${message}失败")
                    }
                }
            })
        // hide the loading view after 5 seconds unless a dialog is showing
        Handler(Looper.getMainLooper()).postDelayed({
            // If the scan is still running after 5 seconds, loading is hidden anyway, but the
            // result toast can still appear later.
            if (!isShowDialog()) {
                hideLoading()
            }
        }, 5000)
    }

    /**
     * Stores the server clock, reports the total count to the host and replaces all rows.
     */
    override fun getDeviceSuccess(bean: DeviceListBean) {
        servertime = bean.servertime
        // a first page (load, search or reload) opens paging again
        srl_refresh.setNoMoreData(false)
        // With data present and totalCount 23, the host gets 23; with null data it gets 0. Both
        // branches then replace the rows.
        if (bean.data != null && activity != null) {
            activity?.bindCound(bean.data!!.totalCount)
            addAdapterData(bean)
        } else {
            activity?.bindCound(0)
            addAdapterData(bean)
        }
    }

    /**
     * Replaces the rows and stops the pull-to-refresh animation. Unlike getDeviceSuccess, it does
     * not update the host count or call setNoMoreData(false).
     */
    override fun refreshDeviceSuccess(bean: DeviceListBean) {
        servertime = bean.servertime
        addAdapterData(bean)
        srl_refresh.finishRefresh()
    }

    /**
     * A null or empty list clears the rows and shows the empty view. Any other list replaces every
     * row.
     */
    private fun addAdapterData(bean: DeviceListBean) {
        // Null when either data or its device list is null; such a response takes the empty-view
        // branch.
        val list = bean.data?.buildingDeviceList
        bindData.clear()
        if (!list.isNullOrEmpty()) {
            bindData.addAll(list)
            bindAdapter?.notifyDataSetChanged()
        } else {
            setEmptyView()
        }
    }

    /**
     * If data or its device list is null, neither the rows nor the load-more state are touched.
     */
    override fun loadDeviceSuccess(bean: DeviceListBean) {
        servertime = bean.servertime
        if (bean.data != null) {
            bean.data?.buildingDeviceList?.let {
                // The batch is appended. Only a batch of exactly 10 items counts as a full page
                // with paging left open. Any other size, including an empty list, ends further
                // loading.
                bindData.addAll(it)
                bindAdapter?.notifyDataSetChanged()
                if (it.isNullOrEmpty() || it.size != 10) {
                    srl_refresh.finishLoadMoreWithNoMoreData()
                } else {
                    srl_refresh.finishLoadMore()
                }
            }
        }
    }

    /**
     * Posts REFRESH_DEVICE. This fragment receives it too through onReceiveEvent, which reloads
     * page 0 so the unbound device disappears.
     */
    override fun unBindDeviceSuccess(bean: UnBindDeviceBean) {
        servertime = bean.servertime
        showToast("解绑成功")
        EventBus.getDefault().post(EventMessage<Any>(EventCode.REFRESH_DEVICE, null))
    }

    private fun setEmptyView() {
        // The empty view's retry action calls loadData with the current query and page.
        val emptyView = AdapterView.setAdapterView(act, 0)
        emptyView.findViewById<TextView>(R.id.tv_empty_str).text = "暂无数据"
        AdapterView.setAdapterData(emptyView, bindAdapter) {
            loadData()
        }
    }

    override fun onReceiveEvent(event: EventMessage<*>?) {
        super.onReceiveEvent(event)
        // Both codes restart from page 0 with the current search text kept.
        when (event?.code) {
            EventCode.BIND_DEVICE -> {
                page = 0
                loadData()
            }
            EventCode.REFRESH_DEVICE -> {
                page = 0
                loadData()
            }
        }
    }

    override fun bindEvent(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the bindService call in initMvpData.
        act.unbindService(serviceConnection)
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            AccessBindFragment()
    }

    /**
     * Set only in onServiceConnected; onServiceDisconnected leaves the old reference in place.
     */
    private var mBleService: DeviceService? = null
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Assumes the binder is DeviceService's LocalBinder; any other binder type throws
            // here.
            mBleService = (service as DeviceService.LocalBinder).service
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }
}
