/*
 * Parses one notice's detail: its name, creation time as text, body and image addresses, all
 * nullable.
 */
package com.mivinor.lib_common.bean

import com.mivinor.lib_common.base.BaseResBean

/**
 * Response of notice/getBuildingNoticeDetail.
 */
class MessageDetailsBean : BaseResBean() {
    var data: BuildingNoticeDetail? = null

    class BuildingNoticeDetail {
        var name: String? = null
        var createdTime: String? = null
        var content: String? = null
        var imageUrlList: List<String>? = null
    }
}
