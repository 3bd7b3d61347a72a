/*
 * Bound service that connects to a Bluetooth LE lock at a given address and runs a fixed command
 * exchange over service ffc0, reporting to an OnOpenLockListener. connectDevice opens the GATT
 * connection, and gattCallback then starts each step from the callback of the step before. The
 * steps are: discover services, read ffc1, reverse and TEA-encrypt the token from that read and
 * write it to ffc2, then, once the ffc2 write succeeds, write a packet built from bleData and the
 * stored token to ffc3. Connection and discovery failures also close the gatt through
 * disconnectDevice, which resets the one-read-per-connection flag.
 */
package com.mivinor.lib_common.lock

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import com.mivinor.lib_common.bean.BleBaseBean
import com.mivinor.lib_common.helper.DefinitionHelper
import com.mivinor.lib_common.listener.OnOpenLockListener
import com.mivinor.lib_common.utils.CommonUtils
import com.mivinor.lib_common.utils.LogUtils

import java.util.UUID

class DeviceService : Service() {

    private var mBluetoothGatt: BluetoothGatt? = null
    private val mBinder = LocalBinder(this)
    var mListener: OnOpenLockListener? = null
    /**
     * Holds the reversed 8-byte token from the last ffc1 read. getEncryptToken sets it, and
     * onCharacteristicWrite later uses it to build the ffc3 packet, so the read must come first.
     */
    var token = ByteArray(8)
    /**
     * Lets onServicesDiscovered start the ffc1 read only once per connection; disconnectDevice
     * sets it back to true.
     */
    private var isFirstSend = true

    @JvmField
    var mBluetoothAdapter: BluetoothAdapter? = null

    class LocalBinder(val service: DeviceService) : Binder()

    /**
     * The adapter is fetched here, so connectDevice does nothing before the service is bound.
     */
    override fun onBind(intent: Intent?): IBinder {
        mBluetoothAdapter =
            (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        return mBinder
    }

    //连接设备
    fun connectDevice(address: String) {
        // getRemoteDevice throws IllegalArgumentException if the address is not a valid MAC
        // string.
        var device = mBluetoothAdapter?.getRemoteDevice(address)
        // The overload that takes TRANSPORT_LE exists from API 23 on and forces an LE link; older
        // versions use the three-argument form.
        mBluetoothGatt = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            device?.connectGatt(this, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
        } else {
            device?.connectGatt(this, false, gattCallback)
        }
        mBluetoothGatt?.connect()
    }

    /**
     * Resets the first-read flag, then disconnects and closes the gatt, so the next connectDevice
     * starts with a new BluetoothGatt. It runs from the gatt callbacks, from the sendData worker
     * thread, from unbindService and from onDestroy.
     */
    private fun disconnectDevice() {
        isFirstSend = true
        mBluetoothGatt?.disconnect()
        mBluetoothGatt?.close()
        mBluetoothGatt = null
    }

    /**
     * Each callback starts the next step of the exchange: connected leads to discovery, discovery
     * to the ffc1 read, the read to the ffc2 write, and the ffc2 write to the ffc3 write.
     */
    var gattCallback = object : BluetoothGattCallback() {

        override fun onConnectionStateChange(
            gatt: BluetoothGatt?,
            status: Int,
            newState: Int
        ) {
            super.onConnectionStateChange(gatt, status, newState)
            // Any other status or state, including a normal disconnect, closes the gatt and drops
            // the reference; a failure status is also reported to the listener.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                // getService can only find ffc0 after discovery has finished, so the read is
                // started from onServicesDiscovered and not here.
                gatt?.discoverServices()
                LogUtils.i("连接成功--${gatt?.device?.address}")
            } else {
                LogUtils.i("dev测试--33333333")
                disconnectDevice()
                if (status != BluetoothGatt.GATT_SUCCESS) mListener?.onError("设备连接失败")
                LogUtils.i("设备连接断开连接")
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            super.onServicesDiscovered(gatt, status)
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A repeated successful discovery in the same connection is ignored until
                // disconnectDevice resets the flag.
                if (isFirstSend) {
                    isFirstSend = false
                    //设备连接成功后，获取设备的gatt
                    mBluetoothGatt = gatt
                    //设备连接成功之后才能读数据
                    Handler(Looper.getMainLooper()).postDelayed({
                        // Runs 30 ms after discovery on the main thread. A false return from
                        // readCharacteristic means the request was not started and is reported as
                        // a connection error; otherwise the value arrives in onCharacteristicRead.
                        var bluetoothGattService =
                            mBluetoothGatt?.getService(UUID.fromString("0000ffc0-0000-1000-8000-00805f9b34fb"))
                        var bluetoothGattCharacteristic =
                            bluetoothGattService?.getCharacteristic(
                                UUID.fromString(
                                    "0000ffc1-0000-1000-8000-00805f9b34fb"
                                )
                            )
                        //app读取蓝牙锁返回的随机数
                        if (mBluetoothGatt?.readCharacteristic(bluetoothGattCharacteristic) == false) {
                            mListener?.onError("设备连接失败")
                        }
                    }, 30)

                }
            } else {
                // A failed discovery closes the gatt before reporting, so a retry must call
                // connectDevice again.
                LogUtils.i("dev测试--11111111")
                disconnectDevice()
                mListener?.onError("设备连接失败")
                LogUtils.i("设备连接结果失败")
            }
        }

        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            super.onCharacteristicRead(gatt, characteristic, status)
            if (status == BluetoothGatt.GATT_SUCCESS) {
                var uuid = characteristic.uuid.toString()
                var bytes = characteristic.value
                // Only an 18-byte value from ffc1 moves the exchange on; any other length or
                // characteristic is ignored and no error is reported.
                if (uuid == "0000ffc1-0000-1000-8000-00805f9b34fb" && bytes.size == 18) {
                    //利用tea算法加密后给蓝牙锁返回应答指令
                    var backToken = ByteArray(8)
                    // Bytes 8 to 15 of the value form the token, so value[8] becomes backToken[0]
                    // and value[15] becomes backToken[7].
                    for (i in 0 until 8) {
                        backToken[i] = bytes[i + 8]
                    }
                    // getEncryptToken stores the reversed token before encrypting it, and
                    // CommonUtils wraps the encrypted bytes into the packet written to ffc2.
                    var valueStep: ByteArray = CommonUtils
                        .getCharacteristicValue(getEncryptToken(backToken))
                    //写服务与特征
                    var bluetoothGattService =
                        gatt.getService(UUID.fromString("0000ffc0-0000-1000-8000-00805f9b34fb"))
                    var bluetoothGattCharacteristic =
                        bluetoothGattService?.getCharacteristic(
                            UUID.fromString(
                                "0000ffc2-0000-1000-8000-00805f9b34fb"
                            )
                        )
                    // If this write succeeds, onCharacteristicWrite for ffc2 sends the second
                    // packet.
                    sendData(
                        valueStep,
                        gatt,
                        bluetoothGattCharacteristic
                    )
                }
            } else {
                // A failed read is reported, but the connection stays open.
                mListener?.onError("设备通讯失败")
            }
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            super.onCharacteristicWrite(gatt, characteristic, status)
            var uuid = characteristic.uuid.toString()
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Only a completed ffc2 write starts the next packet. Writes to ffc3, including
                // each chunk from sendData, end here.
                if (uuid == "0000ffc2-0000-1000-8000-00805f9b34fb") {
                    //发送开关锁数据包
                    try {
                        // Blocks the thread that delivers this callback for 30 ms before the ffc3
                        // packet is built.
                        Thread.sleep(30)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    // bleData must hold a BluetoothSettingData by the time the ffc2 write
                    // succeeds; the cast throws for null or any other type.
                    var settingData = CommonUtils.getSettingData(bleData as BluetoothSettingData)
                    var valueStep: ByteArray = CommonUtils.getCharacteristicValue(token, settingData)
                    //写服务与特征
                    var bluetoothGattService =
                        gatt.getService(UUID.fromString("0000ffc0-0000-1000-8000-00805f9b34fb"))
                    var bluetoothGattCharacteristic =
                        bluetoothGattService?.getCharacteristic(
                            UUID.fromString(
                                "0000ffc3-0000-1000-8000-00805f9b34fb"
                            )
                        )
                    sendData(
                        valueStep,
                        gatt,
                        bluetoothGattCharacteristic
                    )
                }
            } else {
                // A failed write is reported, but the connection stays open.
                mListener?.onError("设备通讯失败")
            }
        }

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic
        ) {
            super.onCharacteristicChanged(gatt, characteristic)
            // Notifications are only logged and do not affect the exchange.
            LogUtils.i("dev测试1111--${CommonUtils.dataToStr(characteristic.value)}")
        }
    }

    //倒序保存返回的token，再用tea算法加密
    private fun getEncryptToken(backToken: ByteArray): ByteArray {
        // Reverses the bytes, so [b0..b7] becomes [b7..b0]. The result is stored in the token
        // field for the ffc3 packet and also passed to Tea.encrypt. backToken must be no longer
        // than 8 bytes.
        var token = ByteArray(8)
        for (i in backToken.indices) {
            token[i] = backToken[backToken.size - 1 - i]
        }
        this.token = token
        var tea = Tea()
        return tea.encrypt(
            token,
            0,
            DefinitionHelper.TEA_KEY_BLUETOOTH_TOKEN,
            32
        )
    }

    //发送数据
    fun sendData(valueStep: ByteArray, gatt: BluetoothGatt, bluetoothGattCharacteristic: BluetoothGattCharacteristic?) {
        //分批发送，怕数据超过20个时发送失败
        if (valueStep.size > 20) {
            // Payloads over 20 bytes are written in 20-byte chunks on a new thread. For example,
            // 45 bytes go out as 20, 20 and 5 bytes, flushed at indices 19, 39 and 44.
            var list = ArrayList<Byte>()
            Thread {
                for (i in valueStep.indices) {
                    list.add(valueStep[i])
                    // A chunk is flushed when it reaches 20 bytes or when the last byte has been
                    // added.
                    if (list.size == 20 || i == valueStep.size - 1) {
                        var insByte = ByteArray(list.size)
                        for (j in insByte.indices) {
                            insByte[j] = list[j]
                        }
                        //把字节数组放进通道中
                        bluetoothGattCharacteristic?.value = insByte
                        //通过GATT，写入数据到蓝牙设备
                        var written = gatt.writeCharacteristic(bluetoothGattCharacteristic)
                        // A failed write is reported through onError, and the loop still goes on
                        // to the next chunk.
                        if (!written) {
                            mListener?.onError("给设备发送数据包失败")
                        }
                        LogUtils.i("dev测试---$written")
                        list.clear()
                        try {
                            // Chunks are paced by this fixed 20 ms sleep, not by waiting for
                            // onCharacteristicWrite.
                            Thread.sleep(20)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                        // After the last chunk the listener gets onSuccess. The connection is
                        // closed from this worker thread 150 ms later.
                        if (i == valueStep.size - 1) {
                            mListener?.onSuccess()
                            try {
                                Thread.sleep(150)
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }
                            LogUtils.i("dev--C3发送完成，断开连接")
                            disconnectDevice()
                        }
                    }
                }
            }.start()
        } else {
            //直接发送
            bluetoothGattCharacteristic?.value = valueStep
            // A short payload takes one write on the calling thread. This path neither reports
            // onSuccess nor disconnects, so the exchange continues from onCharacteristicWrite.
            var written = gatt.writeCharacteristic(bluetoothGattCharacteristic)
            if (!written) {
                mListener?.onError("给设备发送数据包失败")
            }
            LogUtils.i("dev测试---$written")
        }
    }

    /**
     * Read only in onCharacteristicWrite after the ffc2 write succeeds, so it must be assigned
     * before that point.
     */
    var bleData: BleBaseBean? = null

    //设置监听
    fun setOnOpenLockListener(listener: OnOpenLockListener) {
        this.mListener = listener
    }

    override fun unbindService(conn: ServiceConnection) {
        super.unbindService(conn)
        LogUtils.i("dev测试--555555")
        disconnectDevice()
    }

    /**
     * Destroying the service closes any gatt that is still open.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.i("dev测试--66666666")
        disconnectDevice()
    }

}
