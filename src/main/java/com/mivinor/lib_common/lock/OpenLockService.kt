/*
 * Turns the phone into a Bluetooth LE peripheral that a lock connects to, and answers the lock's
 * challenge with data built from a LockBean. onBind must run first, because it sets
 * bluetoothManager and mBluetoothAdapter. startScan then renames the adapter from the bean, opens
 * a GATT server, starts advertising and arms a 3050 ms timeout. serverCallback accepts a
 * connection only once the ffe0 service is registered, answers an 18-byte ffe2 write with a reply
 * that sendData notifies on ffe3, and treats an ffe6 write as success. isConnect, lockBean,
 * mListener and the server and advertiser fields are shared by these paths, and stopServer or
 * removeDeviceConnect tears a session down.
 */
package com.mivinor.lib_common.lock

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.BluetoothLeAdvertiser
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import com.mivinor.lib_common.bean.LockBean
import com.mivinor.lib_common.helper.DefinitionHelper
import com.mivinor.lib_common.listener.OnOpenLockListener
import com.mivinor.lib_common.utils.CommonUtils
import com.mivinor.lib_common.utils.LogUtils

import java.util.UUID

class OpenLockService : Service(){
    /**
     * Returned from onBind so a bound client can reach this instance through LocalBinder.service.
     */
    private var mBinder = LocalBinder(this)
    private var lockBean: LockBean?=null
    /**
     * Set only after an accepted connection and reset only in startScan, so a disconnect leaves it
     * true; the timeout and sendData read it.
     */
    private var isConnect = false
    private var mListener: OnOpenLockListener?=null
    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread whichever thread
     * called startScan.
     */
    private val timeoutHandler = Handler(Looper.getMainLooper())
    var bluetoothManager: BluetoothManager?=null
    var mBluetoothAdapter: BluetoothAdapter?=null
    var bluetoothGattServer:BluetoothGattServer?=null
    var bluetoothLeAdvertiser: BluetoothLeAdvertiser?=null
    /**
     * Reports the advertising result; on failure it closes the GATT server, stops advertising and
     * reports an error to the listener.
     */
    var callBack: AdvertiseCallback = object : AdvertiseCallback() {
        override fun onStartSuccess(settingsInEffect: AdvertiseSettings?) {
            super.onStartSuccess(settingsInEffect)
            LogUtils.i("广播成功")
        }

        override fun onStartFailure(errorCode: Int) {
            super.onStartFailure(errorCode)
            LogUtils.i("广播失败--$errorCode")
            stopServer()
            mListener?.onError("广播失败")
        }
    }

     class LocalBinder(val service: OpenLockService) : Binder()

    override fun onBind(intent: Intent): IBinder {
        /**
         * Called when a client binds, so the adapter fields stay null until then and later calls
         * that use them through ?. do nothing.
         */
        bluetoothManager = (getSystemService(BLUETOOTH_SERVICE)) as BluetoothManager
        mBluetoothAdapter = bluetoothManager!!.adapter
        if (mBluetoothAdapter!!.isDiscovering) {
            // Asks the system to make the device discoverable for 300 seconds;
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
            // context.
            val enabler = Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE)
            enabler.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300)
            enabler.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(enabler)
        }
        if (!mBluetoothAdapter!!.isEnabled) {
            // enable() only starts turning the radio on and returns before it is on.
            mBluetoothAdapter!!.enable()
        }
        return mBinder
    }

    /**
     * Starts one unlock session for bean; the outcome arrives later through listener.onSuccess or
     * listener.onError.
     */
    fun startScan(bean: LockBean, listener: OnOpenLockListener) {
        // The previous session's server and advertising are closed and its timeout cancelled
        // first, because each call opens a new GATT server.
        stopServer()
        // Passing null removes every pending runnable on this handler, which drops a timeout left
        // from an earlier session.
        timeoutHandler.removeCallbacksAndMessages(null)
        isConnect = false
        this.lockBean = bean
        this.mListener = listener
        // For example, project_lincense "12" and lincense "34" give the adapter name "41234S".
        mBluetoothAdapter?.setName("4" + bean.project_lincense + bean.lincense + "S")
        openGattService()
        bluetoothLeAdvertiser = mBluetoothAdapter?.bluetoothLeAdvertiser
        // Settings, advertise data and scan response come from GattCallBack; the result is
        // delivered to callBack.
        bluetoothLeAdvertiser?.startAdvertising(GattCallBack.advSetting, GattCallBack.advertiseData, GattCallBack.scanResponseData, callBack)
        // If no connection has been accepted within 3050 ms, the session is torn down and reported
        // as an error; after an accepted connection this check does nothing.
        timeoutHandler.postDelayed({
            if (!isConnect) {
                stopServer()
                mListener?.onError("三秒内没有设备链接")
            }
        }, 3050)
    }

    val serverCallback: BluetoothGattServerCallback = object : BluetoothGattServerCallback() {
        override fun onConnectionStateChange(device: BluetoothDevice?, status: Int, newState: Int) {
            super.onConnectionStateChange(device, status, newState)
            // Only a successful connect is handled here; a disconnect is just logged and changes
            // no state.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                // Adding a service completes asynchronously, so a lock that connects before the
                // ffe0 service is registered is dropped and the error is reported.
                if (bluetoothGattServer?.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")) == null) {
                    LogUtils.i("连接成功--但是没add服务--" + device?.address)
                    removeDeviceConnect(device)
                    mListener?.onError( "服务未添加，开锁失败")

                    return
                }
                // Set before anything else can fail, so from here on the 3050 ms timeout no longer
                // ends the session.
                isConnect = true
                bluetoothGattServer?.connect(device, false)
                LogUtils.i("连接成功--")
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogUtils.i("断开连接--status--$status--newState--$newState")
            }
        }

        override fun onServiceAdded(status: Int, service: BluetoothGattService) {
            super.onServiceAdded(status, service)
        }

        override fun onCharacteristicReadRequest(device: BluetoothDevice?, requestId: Int, offset: Int, characteristic: BluetoothGattCharacteristic) {
            super.onCharacteristicReadRequest(device, requestId, offset, characteristic)
            // Kotlin's run here is the scope function on an unstarted Thread object, so the block
            // executes on the callback thread and no new thread starts.
            Thread().run {
                // Answers with the characteristic's current value at the requested offset.
                bluetoothGattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, characteristic.value)
            }
        }

        /**
         * 处理设备写入：E2 收到18字节随机数后回传第二步数据，E6 表示开锁完成
         */
        override fun onCharacteristicWriteRequest(device: BluetoothDevice, requestId: Int, characteristic: BluetoothGattCharacteristic, preparedWrite: Boolean, responseNeeded: Boolean, offset: Int, requestBytes: ByteArray?) {
            super.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite, responseNeeded, offset, requestBytes)
            // Only an 18-byte write to ffe2 starts the second step; writes of other sizes fall
            // through to the log branch and get no response.
            if (characteristic.uuid.toString() == "0000ffe2-0000-1000-8000-00805f9b34fb" && requestBytes != null && requestBytes.size == 18) {
                try {
                    Thread.currentThread()
                    // Blocks the binder callback thread for 20 ms before responding.
                    Thread.sleep(20)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                Thread().run {
                    // The response echoes the written bytes back to the lock.
                    bluetoothGattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, requestBytes)
                }

                val step2Random = ByteArray(8)
                // Bytes 8 to 15 are the ones used; bytes 0 to 7 and 16 to 17 are ignored.
                System.arraycopy(requestBytes, 8, step2Random, 0, 8)
                val step2RandomInvert = ByteArray(8)
                // Reverses the order: if bytes 8 to 15 are 1,2,3,4,5,6,7,8, step2RandomInvert
                // becomes 8,7,6,5,4,3,2,1.
                for (i in 0..7) {
                    step2RandomInvert[i] = step2Random[8 - i - 1]
                }
                // The !! operators throw NullPointerException inside the callback if startScan
                // never set a bean or its timeDif, type or id is null.
                val valueStep2Original = CommonUtils.getData(lockBean?.project_lincense, lockBean?.floor, lockBean?.lincense, lockBean?.timeDif!!, lockBean?.type!!, lockBean?.id!!)
                val valueStep2Encrypt = CommonUtils.getEncryptValue(step2RandomInvert, valueStep2Original)
                // The same reversed bytes feed both this Tea encryption with the bluetooth token
                // key and the CommonUtils encryption above; getCharacteristicValue2 then combines
                // the two results.
                val valueStep2TeaEncrypt = Tea().encrypt(step2RandomInvert, 0, DefinitionHelper.TEA_KEY_BLUETOOTH_TOKEN, 32)
                val valueStep2 = CommonUtils.getCharacteristicValue2(valueStep2TeaEncrypt, valueStep2Encrypt)
                // 第二步数据给到设备
                val service2 = bluetoothGattServer?.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"))
                val characteristicE3 = service2?.getCharacteristic(UUID.fromString("0000ffe3-0000-1000-8000-00805f9b34fb"))
                // If ffe3 is missing, nothing is sent and the listener is not told.
                if (characteristicE3 != null) sendData(valueStep2, characteristicE3, device)
            } else if (characteristic.uuid.toString() == "0000ffe6-0000-1000-8000-00805f9b34fb") {
                LogUtils.i("收到E6信息,手机主动断开连接")
                // Any ffe6 write, whatever its content, closes the session and counts as success,
                // without a write response.
                removeDeviceConnect(device)
                mListener?.onSuccess()
            } else {
                LogUtils.i("收到信息--" + characteristic.uuid)
            }
        }

        /**
         * 描述设置回调
         */
        override fun onDescriptorWriteRequest(device: BluetoothDevice, requestId: Int, descriptor: BluetoothGattDescriptor, preparedWrite: Boolean, responseNeeded: Boolean, offset: Int, value: ByteArray) {
            super.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value)
            Thread().run {
                // Every descriptor write is acknowledged with success and its own value echoed
                // back.
                bluetoothGattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value)
            }
        }

        /**
         * 描述读取回调
         */
        override fun onDescriptorReadRequest(device: BluetoothDevice, requestId: Int, offset: Int, descriptor: BluetoothGattDescriptor) {
            super.onDescriptorReadRequest(device, requestId, offset, descriptor)
            LogUtils.i("描述读取回调")
            Thread().run {
                // Descriptor reads are answered with success and a null value.
                bluetoothGattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, null)
            }
        }

        override fun onNotificationSent(device: BluetoothDevice, status: Int) {
            super.onNotificationSent(device, status)
        }

        override fun onMtuChanged(device: BluetoothDevice, mtu: Int) {
            super.onMtuChanged(device, mtu)
        }

        override fun onExecuteWrite(device: BluetoothDevice, requestId: Int, execute: Boolean) {
            super.onExecuteWrite(device, requestId, execute)
        }
    }

    private fun openGattService() {
        // Each call opens a new server; addService only queues registration, so its true result is
        // logged, not relied on.
        bluetoothGattServer = bluetoothManager?.openGattServer(this, serverCallback)
        val addResult = bluetoothGattServer?.addService(GattCallBack.createService())
        LogUtils.i("添加服务--$addResult")
    }

    fun sendData(valueStep2: ByteArray, characteristicE3: BluetoothGattCharacteristic, device: BluetoothDevice) {
        // Payloads over 20 bytes are sent in chunks on a background thread; up to 20 bytes go out
        // in one notification on the calling thread.
        if (valueStep2.size > 20) {
            val dataS: ArrayList<Byte?> = ArrayList()
            Thread {
                // 按20字节分包发送，每包最多尝试3次
                for (k in valueStep2.indices) {
                    dataS.add(valueStep2[k])
                    // Flushes every 20 bytes and at the last byte, so a 45-byte payload goes out
                    // as packets of 20, 20 and 5.
                    if (dataS.size == 20 || k == valueStep2.size - 1) {
                        val bytes = ByteArray(dataS.size)
                        for (i in bytes.indices) {
                            bytes[i] = dataS[i]!!
                        }
                        characteristicE3.value = bytes
                        // Up to three tries per packet; only a false result counts as failure, and
                        // after the third one the error is reported but the next packets are still
                        // sent.
                        for (attempt in 0..2) {
                            val sendResult = bluetoothGattServer?.notifyCharacteristicChanged(device, characteristicE3, false)
                            if (sendResult==false) {
                                if (attempt == 2) {
                                    mListener?.onError( "3次数据包发送错误，开锁失败")
                                }
                            } else {
                                break
                            }
                        }
                        dataS.clear()
                        try {
                            Thread.currentThread()
                            // Keeps a 20 ms gap between packets.
                            Thread.sleep(20)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                        if (k == valueStep2.size - 1) {
                            LogUtils.i("E3数据发送完成")
                            try {
                                Thread.currentThread()
                                // After the last packet the thread waits 500 ms and then drops the
                                // connection itself if one was accepted, which also closes the
                                // server.
                                Thread.sleep(500)
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }
                            if (isConnect) {
                                removeDeviceConnect(device)
                            }
                        }
                    }
                }
            }.start()
        } else {
           LogUtils.i("连接成功--" + 555555555)
            // As in the callbacks, run executes inline here, so the single notification is sent on
            // the caller's thread.
            Thread().run {
                characteristicE3.value = valueStep2
                val sendResult = bluetoothGattServer?.notifyCharacteristicChanged(device, characteristicE3, false)
                if (sendResult==false) {
                    mListener?.onError( "数据包发送错误，开锁失败")
                }
            }
        }
    }


    /**
     * Cancels the link to device, then closes the server and stops advertising; the closed server
     * stays assigned to bluetoothGattServer.
     */
    private fun removeDeviceConnect(device: BluetoothDevice?) {
        LogUtils.i("dev测试---2222")
        bluetoothGattServer?.cancelConnection(device)
        bluetoothGattServer?.close()
        bluetoothLeAdvertiser?.stopAdvertising(callBack)
        bluetoothLeAdvertiser =null
    }



    /**
     * Same teardown without cancelling a device, used before each session, after an advertising
     * failure and on timeout.
     */
    private fun stopServer() {
        LogUtils.i("dev测试---1111")
        bluetoothGattServer?.close()
        bluetoothLeAdvertiser?.stopAdvertising(callBack)
        bluetoothLeAdvertiser = null
    }

}
