package com.mivinor.lib_common.bean.params

import com.mivinor.lib_common.base.BaseParamBean

/**
 * appBuilding/queryBuildingList: name filters the buildings (null lists all).
 */
class BuildParams : BaseParamBean() {
    var name: String? = null
}
