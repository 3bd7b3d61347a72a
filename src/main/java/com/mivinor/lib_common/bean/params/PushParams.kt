package com.mivinor.lib_common.bean.params

import com.mivinor.lib_common.base.BaseParamBean

/**
 * appUser/updateURORAInfo: the JPush registration id of this device.
 */
class PushParams : BaseParamBean() {
    var registrationId: String? = null
}
