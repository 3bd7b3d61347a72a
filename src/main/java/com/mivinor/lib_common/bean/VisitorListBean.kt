package com.mivinor.lib_common.bean

import com.mivinor.lib_common.base.BaseResBean

/**
 * Response of appUser/queryBuildingVisitorUser: one page of visitor records.
 */
class VisitorListBean : BaseResBean() {
    var totalCount: Int = 0
    var buildingVisitorUserList: List<BuildingVisitorUser>? = null

    class BuildingVisitorUser {
        var createdTime: String? = null
        var enterPassword: String? = null
    }
}
