/*
 * Mutable Java-serializable holder of ids, a phone, a code string and an optional list of show
 * times.
 */
package com.mivinor.buildmanager.bean

import java.io.Serializable

class AdvInfoShowBean : Serializable {
    var statCode: String? = null
    /**
     * Non-null and defaults to 0, unlike thirdPartyId and matId.
     */
    var id: Long = 0
    var thirdPartyId: Long? = null
    var phone: String? = null
    var appPositionId: Long = 0
    var appPlanId: Long = 0
    var matId: Long? = null
    var times: List<ShowTimeBean>?=null
    var buildingId: Long = 0
    var operatingType: Short = 1

}
