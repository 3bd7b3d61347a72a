package com.mivinor.lib_common.bean.params

import com.mivinor.lib_common.base.BaseParamBean

/**
 * privilege/auth: logs mobile in with the SMS code.
 */
class LoginParams : BaseParamBean() {
    var code: String? = null
}
