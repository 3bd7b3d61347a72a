package com.mivinor.lib_common.bean.params

import com.mivinor.lib_common.base.BaseParamBean

/**
 * appKey/getAppKeyPassword for one app key.
 */
class KeyPasswordParams : BaseParamBean() {
    var appDeviceId: String? = null
}
