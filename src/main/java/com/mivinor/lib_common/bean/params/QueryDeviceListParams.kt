package com.mivinor.lib_common.bean.params

import com.mivinor.lib_common.base.BaseParamBean

/**
 * device/queryBuildingDevice: one page (startPage from 0, pageSize rows) of the building's
 * devices of the types in typeList, bound (bind) or not, filtered by name.
 */
class QueryDeviceListParams : BaseParamBean() {
    var name: String? = null
    var bind: Boolean = false
    var startPage: Int = 0
    var pageSize: Int = 0
    var typeList: MutableList<Short>? = null
}
