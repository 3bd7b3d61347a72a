package com.mivinor.lib_common.bean.params

import com.mivinor.lib_common.base.BaseParamBean

/**
 * device/clearBuildingDeviceMac: clears the mac assigned to a building device.
 */
class ClearMacParams : BaseParamBean() {
    var buildingDeviceId: Long? = null
    var mac: String? = null
}
