/*
 * Mutable Java-serializable holder of ids, a phone, start and end time strings and two status
 * codes.
 */
package com.mivinor.buildmanager.bean

import java.io.Serializable

class AdvInfoClickBean : Serializable{
    //统计所用的属性
    var matId: Long? = null
    var phone: String? = null
    var appPositionId: Long? = null
    var appPlanId: Long? = null
    var buildingId: Long? = null
    var startTime: String? = null
    var endTime: String? = null
    /**
     * Defaults to 0 rather than null, unlike the other nullable fields.
     */
    var openLinkStatus: Int? = 0
    var operatingType: Short = 1

}
