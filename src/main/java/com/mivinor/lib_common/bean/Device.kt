package com.mivinor.lib_common.bean

/**
 * A Bluetooth device found by BleScanService's scan.
 */
class Device {
    var name: String? = null
    var mac: String? = null
    var rssi: Int = 0
}
