/*
 * Static configuration for running the device as a BLE peripheral: advertising settings and two
 * advertising payloads, plus a builder for the GATT service it would host. The scan response
 * carries the same ffe0 UUID that createService uses for its primary service. The three payload
 * objects live in the companion object and are built once, when the class is first used, while
 * createService returns a new service on every call.
 */
package com.mivinor.lib_common.lock

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.os.ParcelUuid

import java.util.UUID

@Suppress("DEPRECATION")
class GattCallBack {
    companion object {

        /**
         * Being connectable lets centrals open a GATT connection after seeing the advertisement.
         * Low-latency mode and high TX power favor fast discovery over battery life.
         */
        var advSetting: AdvertiseSettings = AdvertiseSettings.Builder()
            .setConnectable(true)   //设置可连接
            .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
            .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
            .build()
        /**
         * The main packet carries only the device name and TX power. The ffe0 UUID travels in
         * scanResponseData, which scanners receive only when they send a scan request during an
         * active scan.
         */
        val advertiseData: AdvertiseData = AdvertiseData.Builder()
            .setIncludeDeviceName(true)
            .setIncludeTxPowerLevel(true)
            .build()
        //搞服务数据
        val scanResponseData: AdvertiseData = AdvertiseData.Builder()
            .addServiceUuid(ParcelUuid(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")))
            .build()
        /**
         * Builds a new primary service on each call with characteristics ffe1 to ffe7. Each one's
         * property matches its permission: ffe1, ffe5 and ffe7 are read-only, ffe2, ffe4 and ffe6
         * are write-only, and ffe3 is notify.
         */
        fun createService(): BluetoothGattService{
            val service = BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY)
            var char1 = BluetoothGattCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ)
            service.addCharacteristic(char1)
            var char2 = BluetoothGattCharacteristic(UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE)
            service.addCharacteristic(char2)
            // ffe3 is notify-only. A client turns notifications on by writing the 0x2902 Client
            // Characteristic Configuration descriptor added below, which is why that descriptor
            // has write permission.
            var char3 = BluetoothGattCharacteristic(UUID.fromString("0000ffe3-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ
                        or BluetoothGattCharacteristic.PERMISSION_WRITE)
            var description1 = BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE)
            char3.addDescriptor(description1)
            service.addCharacteristic(char3)
            // Like ffe2 and ffe6, this characteristic accepts only writes and has no descriptor.
            var char4 = BluetoothGattCharacteristic(UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE)
            service.addCharacteristic(char4)
            var char5 = BluetoothGattCharacteristic(UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ)
            service.addCharacteristic(char5)
            var char6 = BluetoothGattCharacteristic(UUID.fromString("0000ffe6-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE)
            service.addCharacteristic(char6)
            var char7 = BluetoothGattCharacteristic(UUID.fromString("0000ffe7-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ)
            service.addCharacteristic(char7)
            return service
        }
    }
}
