/*
 * Shows the ladder-control devices bound to the project as a paged, searchable list and runs
 * Bluetooth actions on a chosen row: add key, time sync, open, close and unbind. loadData sends
 * the current query and page to the presenter, which answers through getDeviceSuccess,
 * refreshDeviceSuccess or loadDeviceSuccess; the first two replace the rows in bindData and the
 * last appends to them. Each response stores the server time, which the time-sync action later
 * turns into an offset. DeviceService is bound when the view is set up and unbound in
 * onDestroyView, and mBleService stays null until the binding connects.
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
import com.mivinor.lib_common.bean.BuildingLock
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
import com.mivinor.moduledevice.activity.LadderControlActivity
import com.mivinor.moduledevice.adapter.LadderDeviceBindAdapter
import com.mivinor.moduledevice.contract.LadderBindContract
import com.mivinor.moduledevice.presenter.LadderBindPresneter

import kotlinx.android.synthetic.main.fragment_bind.*

import org.greenrobot.eventbus.EventBus

class LadderBindFragment: BaseMvpFragment<LadderBindPresneter>(),LadderBindContract.View {

    /**
     * Zero-based page index sent with each query; it is reset to 0 on refresh, search and device
     * events, and incremented before each load-more.
     */
    private var page = 0
    private var activity : LadderControlActivity? = null
    /**
     * Stays null until the first text change, then holds the search text reused by load-more and
     * refresh.
     */
    private var queryName:String? =null
    private var bindAdapter : LadderDeviceBindAdapter? = null
    /**
     * The same list object is handed to the adapter, so clear or addAll followed by
     * notifyDataSetChanged redraws the rows.
     */
    private val bindData :MutableList<BuildingDevice> = ArrayList()
    /**
     * The initializer skips the setter, so both fields start at the same local time and the offset
     * is 0 until a response arrives.
     */
    private var servertime = System.currentTimeMillis()/1000
        set(value) { field = value; servertimeAt = System.currentTimeMillis()/1000 }
    private var servertimeAt = servertime
    /**
     * Passed to startBleScan as it stands, which is still null if the service has not connected
     * yet.
     */
    private var mBleService: DeviceService? = null

    override fun getLayoutId(): Int = R.layout.fragment_bind

    override fun getPresenter(): LadderBindPresneter  = LadderBindPresneter.create()

    override fun initMvpData(savedInstanceState: Bundle?) {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activity = act as LadderControlActivity
        rv_bind.layoutManager = LinearLayoutManager(context)
        bindAdapter = LadderDeviceBindAdapter(R.layout.item_ladder_bind_device,bindData,false,false)
        rv_bind.adapter = bindAdapter
        // Must run after the adapter exists, because setKeywords hands its flags to bindAdapter.
        setKeywords()
        val intent = Intent(act, DeviceService::class.java)
        // Binding is asynchronous; mBleService is filled later in onServiceConnected.
        act.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun loadData() {
        mPresenter.queryDevice(queryName,page)
    }

    override fun setListener() {
        srl_refresh.setOnRefreshListener {
            page = 0
            mPresenter?.refreshQueryDevice(queryName)
        }
        srl_refresh.setOnLoadMoreListener {
            page ++
            loadData()
        }
        // The search field is looked up in the host activity's layout; if it is absent, no search
        // listener is attached.
        activity?.findViewById<EditText>(R.id.et_search_build)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }


            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every keystroke starts a new query from page 0 with the full current text.
                queryName = s.toString()
                page = 0
                loadData()
            }
        })
        bindAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as BuildingDevice
            when (view.id) {
                // After the permission check passes, it opens the add-key screen with the row's
                // lock list, MAC and id; failure and refusal do nothing.
                R.id.iv_add_device -> PermissionUtils.initDataMyKeyInfo(act,object : PermissionUtils.PermissionsResultListener{
                    override fun onSuccessful() {
                        JumpHelper.startAddSecretKeyActivity(bean.buildingLockList as ArrayList<BuildingLock>?,bean.mac,bean.id) }
                    override fun onFailure() {} override fun onRefuse() {} })
                R.id.tv_unbind -> {
                    // The callback unbinds only on confirm and dismisses the dialog in both cases.
                    val dialog = BleTipDialog(context) { tipDialog, confirm ->
                        if (confirm) {
                            mPresenter.unbindDevice(bean.id)
                        }
                        tipDialog.dismiss()
                    }
                    dialog.setContentText("是否解绑设备")
                    dialog.setConfirmText("解绑")
                    dialog.setCancelText("取消")
                    dialog.show()

                }
                R.id.iv_refresh -> PermissionUtils.initDataMyKeyInfo(act,object : PermissionUtils.PermissionsResultListener{
                    override fun onSuccessful() {
                        // offset between server time and local time when it arrived, in seconds
                        val time: Long = servertime - servertimeAt
                        // If the server reported 1,000 s when the phone clock read 1,003 s, the
                        // offset passed here is -3.
                        val data = BluetoothSettingData(BluetoothLeTool.SETTING_SET_TIME, UserInfoCons.instance().sP_project_license, bean.mac, time, null)
                        startBluetooth(data,"校时")
                    }
                    override fun onFailure() {} override fun onRefuse() {} })
                R.id.tv_open -> {
                    // Open sends the byte 1 and close sends 0 as the ladder setting for that MAC.
                    setLadderOpenClose(bean.mac, 1)
                }
                R.id.tv_close -> {
                    setLadderOpenClose(bean.mac, 0)
                }
            }
        }
    }

    private fun setLadderOpenClose(mac: String, data: Byte) {
        // Ladder commands pass BluetoothLeTool.timeDif_key100 in the time slot, not the server
        // offset used by time sync.
        val bleData = BluetoothSettingData(BluetoothLeTool.SETTING_LADDER, UserInfoCons.instance().sP_project_license, mac, BluetoothLeTool.timeDif_key100, data)
        startBluetooth(bleData,"梯控设置")
    }


    /**
     * The scan listener may report from a background thread, so UI work is moved to the UI thread;
     * the toast is the message plus a success or failure suffix.
     */
    fun startBluetooth(bluetoothSettingData: BluetoothSettingData,message:String) {
        showLoading()
        BluetoothLeTool.startBleScan(mBleService, bluetoothSettingData, object : OnOpenLockListener {
            override fun onSuccess() {
                ThreadUtils.runOnUiThread {
                    hideLoading()
                    showToast("${message}成功")
                }
            }

            override fun onError(msg: String?) { ThreadUtils.runOnUiThread {
                hideLoading()
                showToast("${message}失败")
            }
            }
        })
        // hide the loading indicator after a timeout unless a dialog is showing
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isShowDialog()) {
                hideLoading()
            }
        }, 5000)
    }

    private fun setKeywords() {
        var unbind = false
        var password = false
        // Only the "liftDevice" rights are scanned; a matching "unbind" or "password" keyword
        // turns its flag on, both stay false otherwise, and repeated entries change nothing.
        UserInfoCons.instance().getSP_right_keywords("liftDevice").forEach {
            if ("unbind" == it.keywords) unbind = true
            if ("password" == it.keywords) password = true
        }
        // Arguments go in password, unbind order.
        bindAdapter?.setPermissions(password,unbind)
    }

    override fun getDeviceSuccess(bean: DeviceListBean) {
        servertime = bean.servertime
        // a first page (load, search or reload) opens paging again
        srl_refresh.setNoMoreData(false)
        val deviceData = bean.data
        if (deviceData!=null){
            // Passes the total count to the activity; a null data block passes 0 instead.
            activity?.bindCound(deviceData.totalCount)?:activity?.bindCound(0)
            addAdapterData(bean)
        }else{
            activity?.bindCound(0)
            addAdapterData(bean)
        }
    }

    override fun refreshDeviceSuccess(bean: DeviceListBean) {
        servertime = bean.servertime
        addAdapterData(bean)
        // The refresh indicator is closed only after the rows have been replaced.
        srl_refresh.finishRefresh()
    }

    private fun addAdapterData(bean: DeviceListBean){
        // Rows are cleared before the new list is checked, so a response with no devices leaves no
        // earlier rows behind.
        bindData.clear()
        bean.data?.buildingDeviceList?.takeIf { it.isNotEmpty() }?.let {
            // A non-empty list replaces the rows. A missing or empty one shows the empty view.
            bindData.addAll(it)
            bindAdapter?.notifyDataSetChanged()
        }?: setEmptyView()
    }

    override fun loadDeviceSuccess(bean: DeviceListBean) {
        servertime = bean.servertime
        // A null list changes nothing, not even the load-more state. For example, a page of 7 rows
        // ends paging, while a page of 10 keeps it open.
        bean.data?.buildingDeviceList?.let {
            // every page is appended; a full page of 10 means more data may follow
            bindData.addAll(it)
            bindAdapter?.notifyDataSetChanged()
            if(it.isNotEmpty()&& it.size == 10){
                srl_refresh.finishLoadMore()
            }else{
                srl_refresh.finishLoadMoreWithNoMoreData()
            }
        }
    }

    override fun unBindDeviceSuccess(bean: UnBindDeviceBean) {
        servertime = bean.servertime
        showToast("解绑成功")
        // This fragment also receives REFRESH_DEVICE, so a successful unbind reloads the list from
        // page 0.
        EventBus.getDefault().post(EventMessage<Any>(EventCode.REFRESH_DEVICE, null))
    }

    private fun setEmptyView(){
        val adapterView = AdapterView.setAdapterView(act,0)
        adapterView.findViewById<TextView>(R.id.tv_empty_str).text = "暂无数据"
        // The callback reloads with the current page and query.
        AdapterView.setAdapterData(adapterView,bindAdapter){
            loadData()
        }
    }

    override fun onReceiveEvent(event: EventMessage<*>?) {
        super.onReceiveEvent(event)
        when(event?.code) {
            EventCode.BIND_DEVICE, EventCode.REFRESH_DEVICE -> {
                page = 0
                // Another bind or a device refresh restarts the list from the first page with the
                // current query.
                loadData()
            }
            // event carries the Bluetooth settings to send to the device
            EventCode.BLUE_TOOTH_OPEN -> {
                // The cast throws if the event's data is not a BluetoothSettingData.
                val bluetoothSettingData = event.data as BluetoothSettingData
                // The settings are stored on the service before connecting to the address they
                // carry.
                mBleService?.bleData = bluetoothSettingData
                mBleService?.connectDevice(bluetoothSettingData.address)
            }
            else -> {
            }
        }
    }


    override fun bindEvent(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
        // This matches the bindService call in initMvpData.
        act.unbindService(serviceConnection)
    }


    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The binder is cast to DeviceService.LocalBinder to reach the running service
            // directly.
            mBleService = (service as DeviceService.LocalBinder).service
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }



    companion object {

        @JvmStatic
        fun newInstance() = LadderBindFragment()
    }
}
