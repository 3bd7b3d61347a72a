package com.mivinor.lib_common.bean.params

import com.mivinor.lib_common.base.BaseParamBean

/**
 * device/bindBuildingDeviceId: binds a scanned device (mac) to a building device.
 */
class BindDeviceParams : BaseParamBean() {
    var buildingDeviceId: String? = null
    var model: String? = null
    var mac: String? = null
    var cipher_id: String? = null
    var protocal_version: String? = null
}
