/*
 * Lists nearby devices reported by a bound BleScanService and binds a selected one to the building
 * device id from the intent. Each resume re-checks permissions and, on success, binds the service.
 * The connection then installs a listener that fills mDevices, using mDevicesMac to tell new
 * devices from repeat sightings. A row click sends the id and separator-free MAC to the presenter,
 * and bindDeviceSuccess posts BIND_DEVICE and closes the screen.
 */
package com.mivinor.moduledevice.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.mivinor.lib_common.base.mvp.BaseMvpActivity
import com.mivinor.lib_common.bean.Device
import com.mivinor.lib_common.bean.event.EventCode
import com.mivinor.lib_common.bean.event.EventMessage
import com.mivinor.lib_common.listener.OnFoundDeviceListener
import com.mivinor.lib_common.lock.BleScanService
import com.mivinor.lib_common.utils.PermissionUtils
import com.mivinor.moduledevice.R
import com.mivinor.moduledevice.adapter.NearbyDeviceAdapter
import com.mivinor.moduledevice.contract.DeviceContract
import com.mivinor.moduledevice.presenter.DevicePresenter
import kotlinx.android.synthetic.main.activity_device.*
import org.greenrobot.eventbus.EventBus

/**
 * 可绑定设备信息
 */
class DeviceActivity : BaseMvpActivity<DevicePresenter>(), DeviceContract.View {

    var mAdapter: NearbyDeviceAdapter? = null
    /**
     * Holds the result of the latest bindService call, so onDestroy unbinds only when a binding
     * was started.
     */
    private var isBind = false
    private var mService: BleScanService? = null
    /**
     * Defaults to 0 when the intent has no "building_device_id"; it is sent to the server as a
     * decimal string.
     */
    private var buildDeviceId: Long = 0

    val mDevicesMac = ArrayList<String>() // 记录已找到的设备Mac
    val mDevices = ArrayList<Device>() // 记录扫描到的升降设备
    override fun getPresenter(): DevicePresenter {
        return DevicePresenter.create()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_device
    }

    override fun init() {
        buildDeviceId = intent.getLongExtra("building_device_id", 0)
        // The adapter holds mDevices itself, so listener changes to that list appear once
        // canNotiviy is called.
        mAdapter = NearbyDeviceAdapter(this, mDevices, buildDeviceId)
        rv_nearbydevice.layoutManager = LinearLayoutManager(context)
        rv_nearbydevice.adapter = mAdapter
        // The list starts empty, so the placeholder is shown until the scan listener reports a
        // device.
        if (mDevices != null && mDevices.size <= 0) {
            rl_no_data.visibility = View.VISIBLE
        }
    }

    override fun loadData() {}
    override fun setListener() {
        iv_back.setOnClickListener { finish() }
        mAdapter?.setItemClick { device ->
            device?.let {
                // The server receives the MAC without separators, e.g. "AA:BB:CC:DD:EE:FF" becomes
                // "AABBCCDDEEFF". A device without a MAC is not sent.
                val buildingDeviceMacAddress = it.mac?.replace(":", "") ?: return@let
                mPresenter.onBindDeviceInfo(
                    buildDeviceId.toString(),
                    buildingDeviceMacAddress
                )
            }

        }
    }

    /**
     * Runs on every resume, so permission checks and startBleService repeat each time the screen
     * comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        PermissionUtils.initDataMyKeyInfo(
            this,
            object : PermissionUtils.PermissionsResultListener {
                override fun onFailure() {}
                override fun onSuccessful() {
                    startBleService()
                }

                override fun onRefuse() {

                }
            })
    }

    /**
     * 开启蓝牙服务
     */
    private fun startBleService() {
        // bindService returns true only when the binding was started.
        isBind = bindService(
            Intent(this, BleScanService::class.java),
            mConn,
            Context.BIND_AUTO_CREATE
        )
    }

    private val mConn = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast throws ClassCastException if the binder is not a
            // BleScanService.LocalBinder.
            mService = (service as BleScanService.LocalBinder).service
            mService?.setOnFoundDeviceListener(object : OnFoundDeviceListener {
                override fun foundDevice(device: Device) {
                    val mac: String? = device.mac
                    // A first sighting appends the device; a known MAC reported again replaces
                    // the entry at the same index. Either way the placeholder and the adapter are
                    // refreshed.
                    if (!mDevicesMac.contains(mac)) {
                        mac?.let { mDevicesMac.add(it) }
                        mDevices.add(device)
                    } else {
                        val index = mDevicesMac.indexOf(mac)
                        mDevices[index] = device
                    }
                    if (mDevices.size > 0) {
                        rl_no_data!!.visibility = View.GONE; mAdapter?.canNotiviy()
                    } else {
                        rl_no_data!!.visibility = View.VISIBLE
                    }
                }
            })
        }

        override fun onServiceDisconnected(componentName: ComponentName?) {
        }
    }

    /**
     * Posts BIND_DEVICE without a payload, then closes the screen so the caller can react to the
     * event.
     */
    override fun bindDeviceSuccess() {
        showToast("绑定成功")
        EventBus.getDefault().post(EventMessage<Any?>(EventCode.BIND_DEVICE))
        finish()
    }

    /**
     * Keeps the base error handling and also shows the message text as a toast.
     */
    override fun showNetError(errorMsg: String) {
        super.showNetError(errorMsg)
        showToast(errorMsg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 103: 开启蓝牙的请求
        if (requestCode == 103) {
            if (resultCode == RESULT_CANCELED) {
                showToast("蓝牙未开启，请检查系统设置")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // unbindService throws IllegalArgumentException for a connection that was never bound, so
        // the flag guards the call.
        if (isBind) {
            unbindService(mConn)
        }
    }
}
