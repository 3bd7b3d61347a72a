/*
 * Response payload listing the buildings open to the user, with a default building id, a token and
 * a mobile number. Each BuildingAbstract carries address, status, contact and key-user details
 * plus Bluetooth and configuration flags. It also holds a two-level tree of menu rights, in which
 * each AppMenuRight groups AppRight entries that are identified by id, name and keywords.
 */
package com.mivinor.lib_common.bean

import com.mivinor.lib_common.base.BaseResBean

class BuildBean : BaseResBean() {

    /**
     * Starts as an empty list rather than null, so callers can iterate it without a null check
     * when no buildings are set.
     */
    var data: List<BuildingAbstract> = emptyList()
    var defaultBuildingId: Long? = 0
    var token: String? = null
    var mobile: String? = null

    class BuildingAbstract {
        var name: String? = null
        var license: String? = null
        var buildingId: Long? = 0
        var enterpriseId: Long? = 0
        var address: String? = null
        //1,2,3,4,5,6,'新建状态'
        var buildingStatus: Short? = 0
        var buildingStatusName: String? = null
        var provinceName: String? = null
        var cityName: String? = null
        var districtName: String? = null
        //客服电话
        var servicePhone: String? = null
        var buildingType: Short? = null
        var buildingTypeName: String? = null
        var parkType: Short? = null
        var parkTypeName: String? = null
        var contacts: String? = null
        var contactsPhone: String? = null
        var contactsEmail: String? = null
        var lastBuildingNoticeContent: String? = null
        var lastBuildingNoticeName: String? = null
        var lastBuildingNoticeId: Short? = null
        var isBluetoothOpen: Boolean = true
        /**
         * Mutable and initialised empty, so menus can be appended in place; rightList inside each
         * menu may still be null.
         */
        var appMenuRightList: MutableList<AppMenuRight> = mutableListOf()
        var privilegeType: Short? = 0
        var keyUserId: Int = 0
        var keyUserName: String? = null
        var keyUserType: Int = 0
        var keyUserTypeName: String? = null
        var isDeviceConfig: Boolean = false
        var isPasswordConfig: Boolean = false
        var icBeginSector: Int = 0

        class AppMenuRight {
            var id: Long = 0
            var name: String? = null
            var keywords: String? = null
            var rightList: List<AppRight>? = null

            class AppRight {
                var id: Long = 0
                var name: String? = null
                var keywords: String? = null
            }
        }
    }
}
