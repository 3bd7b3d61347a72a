/*
 * Callback through which BleScanService hands over each matching scan result as a Device.
 */
package com.mivinor.lib_common.listener

import com.mivinor.lib_common.bean.Device

interface OnFoundDeviceListener {
    fun foundDevice(device: Device)
}
