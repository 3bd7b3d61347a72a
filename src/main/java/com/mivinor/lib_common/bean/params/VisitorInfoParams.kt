package com.mivinor.lib_common.bean.params

import com.mivinor.lib_common.base.BaseParamBean

/**
 * A visitor password for one key (sent to appKey/getAppKeyPassword).
 */
class VisitorInfoParams : BaseParamBean() {
    var keyId: Long? = null
}
