/*
 * Lists the building locks passed in the launching intent and writes a key to a lock over
 * Bluetooth when a row's child view is clicked and permissions are granted. init binds
 * DeviceService, and its connection stores the service in mBleService, which startBleScan hands to
 * BluetoothLeTool as it stands at click time. After a successful write the user confirms in a
 * dialog, and the confirmed entry is queued in keyList and sent through the presenter.
 * onAddKeySuccess then marks the row saved in positionItem and posts a refresh event.
 */
package com.mivinor.moduledevice.activity

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ThreadUtils
import com.mivinor.lib_common.base.mvp.BaseMvpActivity
import com.mivinor.lib_common.bean.BuildingLock
import com.mivinor.lib_common.bean.event.EventCode
import com.mivinor.lib_common.bean.event.EventMessage
import com.mivinor.lib_common.bean.params.AddSecretKeyParams
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.listener.OnOpenLockListener
import com.mivinor.lib_common.lock.BluetoothLeTool
import com.mivinor.lib_common.lock.BluetoothSettingData
import com.mivinor.lib_common.lock.DeviceService
import com.mivinor.lib_common.utils.PermissionUtils
import com.mivinor.lib_common.view.BleTipDialog
import com.mivinor.moduledevice.R
import com.mivinor.moduledevice.adapter.SecretKeyAdapter
import com.mivinor.moduledevice.contract.AddSecretKeyContract
import com.mivinor.moduledevice.presenter.AddSecretKeyPresenter
import kotlinx.android.synthetic.main.activity_add_secret_key.*
import org.greenrobot.eventbus.EventBus

class AddSecretKeyActivity : BaseMvpActivity<AddSecretKeyPresenter>(), AddSecretKeyContract.View {
    /**
     * Index of the row whose write was last confirmed; onAddKeySuccess reads it to pick the
     * adapter row to update.
     */
    private var positionItem = 0
    /**
     * Stays -1 when the intent carries no "deviceId" extra, and that value is then copied into
     * every BurnedDevice sent.
     */
    private var mDeviceId: Long = -1
    /**
     * Entries waiting to be sent by the presenter; in this class they are cleared only in
     * onAddKeySuccess, so each call sends the whole list built up since the last success.
     */
    private val keyList: MutableList<AddSecretKeyParams.BurnedDevice> = ArrayList()
    private var mAdapter: SecretKeyAdapter? = null
    /**
     * Null until onServiceConnected runs; onServiceDisconnected leaves the old reference in place.
     */
    private var mBleService: DeviceService? = null
    var macAddress: String? = null
    override fun getContentViewId(): Int {
        return R.layout.activity_add_secret_key
    }

    override fun getPresenter(): AddSecretKeyPresenter {
        return AddSecretKeyPresenter.create()
    }

    override fun init() {
        macAddress = intent.getStringExtra("macAddress")
        mDeviceId = intent.getLongExtra("deviceId", -1)
        // May be null when the extra is absent; it is passed to the adapter as is.
        val keyInfo = intent.getParcelableArrayListExtra<BuildingLock>("keyInfo")
        rv_key.layoutManager = LinearLayoutManager(context)
        mAdapter = SecretKeyAdapter(R.layout.item_secret_key, keyInfo)
        rv_key.adapter = mAdapter
        startDeviceService()
    }

    override fun loadData() {}
    override fun setListener() {
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val buildingLock = adapter.data[position] as BuildingLock
            PermissionUtils.initDataMyKeyInfo(this, object :
                PermissionUtils.PermissionsResultListener {
                override fun onFailure() {}
                override fun onSuccessful() {
                    // When the lock has no ctlAddress, let yields null and startBleScan is still
                    // called with null settings.
                    val bluetoothSettingData = buildingLock.ctlAddress?.let {
                        BluetoothSettingData(
                            BluetoothLeTool.SETTING_ADD,
                            UserInfoCons.instance().sP_project_license,
                            macAddress,
                            BluetoothLeTool.timeDif_key100,
                            buildingLock.license,
                            it.toByte(),
                            UserInfoCons.instance().sP_ic_begin_sector.toByte()
                        )
                    }
                    // The row position is saved into positionItem only after the user confirms.
                    startBleScan(bluetoothSettingData, buildingLock, position)
                }

                override fun onRefuse() {}
            })
        }
    }

    /**
     * 发起蓝牙扫描
     */
    fun startBleScan(bluetoothSettingData: BluetoothSettingData?, buildingLock: BuildingLock, position: Int) {
        // The loading indicator is hidden by either scan callback or by the delayed check at the
        // end of this method, whichever comes first.
        showLoading()
        BluetoothLeTool.startBleScan(
            mBleService,
            bluetoothSettingData,
            object : OnOpenLockListener {
                override fun onSuccess() {
                    // Scan callbacks switch to the UI thread before touching the loading view or
                    // showing a dialog.
                    ThreadUtils.runOnUiThread {
                        hideLoading()
                        // The entry is built before the dialog so the confirm branch can queue it
                        // without reading buildingLock again.
                        val bean = AddSecretKeyParams.BurnedDevice()
                        bean.lockId = buildingLock.id
                        bean.deviceId = mDeviceId
                        bean.status = 2
                        val bleTipDialog = BleTipDialog(context) { dialog, isWrite ->
                            if (isWrite) {
                                positionItem = position
                                keyList.add(bean)
                                mPresenter.onAddSecretKey(keyList)
                            }
                            dialog.dismiss()
                        }
                        bleTipDialog.setContentText("密钥是否添加成功")
                        bleTipDialog.show()
                    }
                }

                override fun onError(msg: String) {
                    ThreadUtils.runOnUiThread {
                        hideLoading()
                        showToast("密钥添加失败")
                    }
                }
            })
        // Five seconds after the scan starts, the loading indicator is hidden unless
        // isShowDialog() returns true, so the screen is released even when neither callback
        // arrives.
        Handler(Looper.getMainLooper()).postDelayed({ if (!isShowDialog()) hideLoading() }, 5000)
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            // The cast throws ClassCastException if the binder is not a DeviceService.LocalBinder.
            mBleService = (iBinder as DeviceService.LocalBinder).service
        }

        override fun onServiceDisconnected(componentName: ComponentName) {}
    }

    fun startDeviceService() {
        val gattServiceIntent = Intent(context, DeviceService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running; the binding is released in
        // onDestroy.
        bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE)
    }

    override fun onAddKeySuccess() {
        keyList.clear()
        // Updates the row saved when the user confirmed, then redraws only that item.
        mAdapter!!.data[positionItem].status = 2
        mAdapter!!.notifyItemChanged(positionItem)
        // The event carries no payload; subscribers only learn that the device list should be
        // reloaded.
        EventBus.getDefault().post(EventMessage<Any?>(EventCode.REFRESH_DEVICE, null))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The connection is unbound after the base teardown has run.
        unbindService(serviceConnection)
    }
}
