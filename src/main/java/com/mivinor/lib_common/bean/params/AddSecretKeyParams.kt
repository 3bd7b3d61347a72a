package com.mivinor.lib_common.bean.params

import com.mivinor.lib_common.base.BaseParamBean

/**
 * device/reportBurnedDevice: the locks whose keys were written into a device.
 */
class AddSecretKeyParams : BaseParamBean() {
    var burnedDeviceList: MutableList<BurnedDevice>? = null

    class BurnedDevice {
        var lockId: Long = 0
        var deviceId: Long = 0
        var status: Short = 0
    }
}
