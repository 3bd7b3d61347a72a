/*
 * Parses the notice list; each entry has an id, type label, time, name, content and a read flag.
 */
package com.mivinor.lib_common.bean

import com.mivinor.lib_common.base.BaseResBean

/**
 * Response of notice/queryBuildingNotice.
 */
class MessageListBean : BaseResBean() {
    var data: List<BuildingNoticeAbstract>? = null

    class BuildingNoticeAbstract {
        var id: Long? = null
        var typeName: String? = null
        var createdTime: String? = null
        var name: String? = null
        var content: String? = null
        /**
         * Defaults to false, unread, when never set.
         */
        var haveRead: Boolean = false
    }
}
