/*
 * Request body that names, by its id, the building device to unbind.
 */
package com.mivinor.lib_common.bean.params

import com.mivinor.lib_common.base.BaseParamBean

/**
 * device/unBindBuildingDeviceId.
 */
class UnbindDeviceParams : BaseParamBean() {
    var buildingDeviceId: Long? = null
}
