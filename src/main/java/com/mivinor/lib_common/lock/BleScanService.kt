/*
 * Bound service that runs a Bluetooth LE scan and reports devices whose advertised service UUID
 * list, as text, contains ffc0. Binding looks up the adapter in onBind. A client holding
 * LocalBinder then calls setOnFoundDeviceListener, which stores the listener and starts the scan.
 * scanCallback turns each matching result into a Device with name, address and RSSI. stopBleScan
 * runs from this service's own unbindService override and from onDestroy.
 */
package com.mivinor.lib_common.lock

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder

import com.mivinor.lib_common.bean.Device
import com.mivinor.lib_common.listener.OnFoundDeviceListener
import com.mivinor.lib_common.utils.LogUtils

class BleScanService : Service() {

    var mBluetoothAdapter: BluetoothAdapter? = null
    private val mBinder = LocalBinder(this)

    var listener: OnFoundDeviceListener? = null

    class LocalBinder(val service: BleScanService) : Binder()

    /**
     * startBleScan and stopBleScan do nothing until this has run, because the adapter stays null
     * before binding.
     */
    override fun onBind(intent: Intent?): IBinder {
        mBluetoothAdapter =
            (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        LogUtils.i("dev测试---$mBluetoothAdapter")
        return mBinder
    }

    fun startBleScan() {
        // stopScan identifies a scan by its callback, so start and stop must both pass this same
        // scanCallback instance.
        mBluetoothAdapter?.bluetoothLeScanner?.startScan(scanCallback)
    }

    fun stopBleScan() {
        mBluetoothAdapter?.bluetoothLeScanner?.stopScan(scanCallback)
    }

    // 通过服务发送扫描到的设备实体
    fun setOnFoundDeviceListener(foundListener: OnFoundDeviceListener) {
        // The listener is stored before scanning starts, so the earliest results can already reach
        // it.
        this.listener = foundListener
        startBleScan()
    }

    override fun unbindService(conn: ServiceConnection) {
        super.unbindService(conn)
        stopBleScan()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopBleScan()
    }

    var scanCallback: ScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            // The UUID list may be null; such results are logged but never reported.
            var serviceUuids = result.scanRecord?.serviceUuids
            LogUtils.i("dev测试--mac地址--$serviceUuids")
            // 只上报包含ffc0服务的设备
            if (serviceUuids != null && serviceUuids.toString().contains("ffc0")) {
                // Results are dropped while no listener is set, and device.name can be null for
                // devices that advertise no name.
                listener?.let {
                    val bean = Device()
                    bean.name = result.device.name
                    bean.mac = result.device.address
                    bean.rssi = result.rssi
                    it.foundDevice(bean)
                }
            }
        }
    }


}
