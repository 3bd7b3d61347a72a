/*
 * Shows the devices that are not yet bound, pages through them with the presenter and filters them
 * by the host activity's search box. Query results replace or extend one shared row list, and the
 * host receives the total count. For a device with a mac, a Bluetooth delete-all setting is sent
 * through the bound DeviceService, and after the user confirms, the presenter clears the mac.
 * clearSuccess then posts REFRESH_DEVICE, which onReceiveEvent handles here by reloading from page
 * 0. The service is bound while the view is set up and unbound in onDestroyView.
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
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.mivinor.lib_common.arouter.JumpHelper
import com.mivinor.lib_common.base.BaseResBean
import com.mivinor.lib_common.base.mvp.BaseMvpFragment
import com.mivinor.lib_common.bean.BuildingDevice
import com.mivinor.lib_common.bean.DeviceListBean
import com.mivinor.lib_common.bean.event.EventCode
import com.mivinor.lib_common.bean.event.EventMessage
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.listener.OnOpenLockListener
import com.mivinor.lib_common.lock.BluetoothLeTool
import com.mivinor.lib_common.lock.BluetoothSettingData
import com.mivinor.lib_common.lock.DeviceService
import com.mivinor.lib_common.utils.LogUtils
import com.mivinor.lib_common.utils.PermissionUtils
import com.mivinor.lib_common.view.AdapterView
import com.mivinor.lib_common.view.BleTipDialog
import com.mivinor.moduledevice.R
import com.mivinor.moduledevice.activity.AccessControlActivity
import com.mivinor.moduledevice.adapter.ControlDeviceUnbindAdapter
import com.mivinor.moduledevice.contract.AccessUnbindContract
import com.mivinor.moduledevice.presenter.AccessUnbindPresneter
import com.blankj.utilcode.util.ThreadUtils

import kotlinx.android.synthetic.main.fragment_unbind.*

import org.greenrobot.eventbus.EventBus

class AccessUnbindFragment : BaseMvpFragment<AccessUnbindPresneter>(), AccessUnbindContract.View {
    /**
     * Backing list handed to the adapter; it is changed in place and followed by
     * notifyDataSetChanged, never swapped for a new list.
     */
    private val unBindData = ArrayList<BuildingDevice>()
    private var unBindAdapter: ControlDeviceUnbindAdapter? = null
    private var queryName: String? = null
    /**
     * Zero-based page sent with each query; search, events and refresh reset it to 0, load-more
     * increments it.
     */
    private var page: Int = 0
    private var activity: AccessControlActivity? = null
    /**
     * Stays null until onServiceConnected runs, so a scan started before the connection receives
     * null.
     */
    var mBleService: DeviceService? = null //蓝牙服务
    companion object {
        @JvmStatic
        fun newInstance(): AccessUnbindFragment {
            return AccessUnbindFragment()
        }
    }

    override fun getLayoutId(): Int {
       return R.layout.fragment_unbind
    }

    override fun getPresenter(): AccessUnbindPresneter {
       return AccessUnbindPresneter.create()
    }

    override fun initMvpData(savedInstanceState: Bundle?) {
        // The host must be AccessControlActivity or this cast throws; the reference is reused for
        // the search box and for unBindCound.
        activity = act as AccessControlActivity
        rv_unbind.layoutManager = LinearLayoutManager(context)
        unBindAdapter = ControlDeviceUnbindAdapter(
                R.layout.item_control_unbind_device,
                unBindData,
                false,
                false
        )
        rv_unbind.adapter = unBindAdapter
        // Runs after the adapter exists, because setKeywords hands its flags to unBindAdapter and
        // does nothing while it is null.
        setKeywords()
        val bindIntent = Intent(act, DeviceService::class.java)
        act.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun loadData() {
        mIsFirstVisible = true
        mPresenter.queryDevice(queryName, page)
    }

    override fun setListener() {
        /*刷新&加载更多*/
        srl_refresh.setOnRefreshListener {
            // A refresh goes back to page 0, so the next load-more asks for page 1.
            page = 0
            mPresenter?.refreshQueryDevice(queryName)

        }
        srl_refresh.setOnLoadMoreListener {
            // Increments before loadData so the query asks for the next page; for example, after
            // page 0 this requests page 1.
            page++
            loadData()
        }

        /*关键字过滤*/
        activity?.findViewById<EditText>(R.id.et_search_build)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Each text change stores the new filter and queries again from the first page.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                queryName = s.toString()
                page = 0
                loadData()
            }

        })

        /*子控件点击事件*/
        unBindAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val buildingDevice = adapter.data[position] as BuildingDevice
            when (view.id) {
                R.id.tv_choose_device -> {
                    if (!TextUtils.isEmpty(buildingDevice.mac)) {
                        PermissionUtils.initDataMyKeyInfo(act, object : PermissionUtils.PermissionsResultListener {
                            override fun onSuccessful() {
                                // Builds a delete-all setting for this row's mac using the stored
                                // project license and the timeDif_key100 value.
                                val lockData = BluetoothSettingData(
                                        BluetoothLeTool.SETTING_DELETE_ALL,
                                        UserInfoCons.instance().sP_project_license,
                                        buildingDevice.mac,
                                        BluetoothLeTool.timeDif_key100,
                                        null
                                )
                                showLoading()
                                // Callbacks wrap their UI work in runOnUiThread, so they work
                                // whichever thread the scan reports on.
                                BluetoothLeTool.startBleScan(mBleService, lockData, object : OnOpenLockListener {
                                    override fun onSuccess() {
                                        ThreadUtils.runOnUiThread {
                                            hideLoading()
                                            val dialog = BleTipDialog(context) { tip, confirm ->
                                                if (confirm) {
                                                    // The mac is cleared on the server only if the user
                                                    // confirms the dialog; cancelling just dismisses it.
                                                    mPresenter.clearMac(buildingDevice.id, buildingDevice.mac)
                                                }
                                                tip.dismiss()
                                            }
                                            dialog.setContentText("设备是否初始化成功")
                                            dialog.show()
                                        }
                                    }

                                    override fun onError(error: String?) {
                                        ThreadUtils.runOnUiThread {
                                            hideLoading()
                                            showToast("初始化失败")
                                        }
                                    }

                                })
                                // Fallback after 5000 ms hides the spinner even if neither
                                // callback has fired, unless isShowDialog() reports true.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    if (!isShowDialog()) {
                                        hideLoading()
                                    }
                                }, 5000)
                            }

                            // A failed or refused permission request leaves the row as it was,
                            // with no scan and no spinner.
                            override fun onFailure() {}
                            override fun onRefuse() {}

                        })
                    } else {
                        // Rows without a mac skip Bluetooth and open the device screen for this
                        // id.
                        JumpHelper.startDeviceActivity(buildingDevice.id)
                    }
                }
            }

        }
    }
    /**
     * Only records the service from the LocalBinder; a disconnect leaves mBleService holding its
     * last value.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            mBleService = (service as DeviceService.LocalBinder).service //获取服务
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }
    /*设置权限*/
    private fun setKeywords() {
        // Both flags start false and become true if any "gateDevice" keyword entry equals "init"
        // or "bind"; duplicates change nothing.
        var init = false
        var bind = false
        UserInfoCons.instance().getSP_right_keywords("gateDevice").forEach {
            if ("init" == it.keywords) {
                init = true
            }
            if ("bind" == it.keywords) {
                bind = true
            }
        }
        unBindAdapter?.setPermissions(init, bind)
    }

    /*未绑定设备一级列表*/
    override fun getDeviceSuccess(bean: DeviceListBean) {
        // a first page (load, search or reload) opens paging again
        srl_refresh.setNoMoreData(false)
        // A null data block reports a count of 0 and still goes through addAdapterData, which then
        // shows the empty view.
        if (bean.data != null) {
            activity?.unBindCound(bean.data?.totalCount ?: 0)
            addAdapterData(bean)
        } else {
            activity?.unBindCound(0)
            addAdapterData(bean)
        }
    }

    /*下拉刷新数据*/
    override fun refreshDeviceSuccess(bean: DeviceListBean) {
        // A pull-to-refresh replaces the rows but leaves the host's count and the no-more-data
        // state as they were.
        addAdapterData(bean)
        srl_refresh.finishRefresh()
    }

    /*刷新&单纯添加设值*/
    private fun addAdapterData(bean: DeviceListBean) {
        // The list is cleared before checking the result, so a failed or empty result never leaves
        // old rows on screen.
        unBindData.clear()
        bean.data?.buildingDeviceList?.takeIf { it.isNotEmpty() }?.apply {
            // A null or empty list shows the empty view. Any other list replaces all rows.
            unBindData.addAll(this)
            unBindAdapter?.notifyDataSetChanged()
        } ?: kotlin.run {
            setEmptyView()
        }
    }


    /*加载更多*/
    override fun loadDeviceSuccess(bean: DeviceListBean) {
        // A null data block or null list appends nothing and leaves the load-more state unchanged.
        bean.data?.apply {
            buildingDeviceList?.apply {
                // Every page is appended. Only a full page of exactly 10 rows keeps load-more
                // open. A shorter or empty page ends paging with "no more data".
                unBindData.addAll(this)
                unBindAdapter?.notifyDataSetChanged()
                if (isNotEmpty() && size == 10) {
                    srl_refresh.finishLoadMore()
                } else {
                    srl_refresh.finishLoadMoreWithNoMoreData()

                }
            }
        }
    }

    /**
     * The posted REFRESH_DEVICE event is handled in onReceiveEvent, which reloads the list from
     * page 0.
     */
    override fun clearSuccess(bean: BaseResBean) {
        LogUtils.i("dev测试--初始化成功")
        //发送初始化成功通知
        EventBus.getDefault().post(EventMessage(EventCode.REFRESH_DEVICE, null))
    }

    private fun setEmptyView() {
        // The retry callback calls loadData with the current page and queryName.
        val empty = AdapterView.setAdapterView(act, 0)
        empty.findViewById<TextView>(R.id.tv_empty_str).text = "暂无数据"
        AdapterView.setAdapterData(empty, unBindAdapter) { loadData() }
    }

    override fun onReceiveEvent(event: EventMessage<*>?) {
        super.onReceiveEvent(event)
        // Both event codes reset to page 0 and reload with the current search text, so a bind or
        // an initialization elsewhere refreshes this list.
        if (event?.code == EventCode.BIND_DEVICE) {
            page = 0
            loadData()
        } else if (event?.code == EventCode.REFRESH_DEVICE) {//初始化成功 刷新页面
            page = 0
            loadData()
        }
    }

    override fun bindEvent(): Boolean {
       return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the bindService call in initMvpData, so every view setup binds once and every
        // view teardown unbinds once.
        act.unbindService(serviceConnection)
    }
}
