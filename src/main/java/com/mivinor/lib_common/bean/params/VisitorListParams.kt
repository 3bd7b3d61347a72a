package com.mivinor.lib_common.bean.params

import com.mivinor.lib_common.base.BaseParamBean

/**
 * appUser/queryBuildingVisitorUser: one page (startPage from 0, pageSize rows) of visitor records.
 */
class VisitorListParams : BaseParamBean() {
    var startPage: Int = 0
    var pageSize: Int = 0
}
