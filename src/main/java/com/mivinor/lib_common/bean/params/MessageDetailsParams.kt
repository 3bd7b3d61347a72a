package com.mivinor.lib_common.bean.params

import com.mivinor.lib_common.base.BaseParamBean

/**
 * notice/getBuildingNoticeDetail and notice/readBuildingNotice: id is the notice's id.
 */
class MessageDetailsParams : BaseParamBean() {
    var id: Long? = null
}
