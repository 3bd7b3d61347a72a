package com.mivinor.lib_common.bean

import com.mivinor.lib_common.base.BaseResBean

/**
 * Enterprises settled in the current building (queryEnterpriseView).
 */
class EnterpriseInfoBean : BaseResBean() {
    var data: List<IdName>? = null

    class IdName {
        var id: Long? = null
        var name: String? = null
        var isChoose: Boolean = false
    }
}
