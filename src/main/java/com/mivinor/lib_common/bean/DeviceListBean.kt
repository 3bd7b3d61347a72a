/*
 * Response wrapping one page of building devices together with the total device count.
 */
package com.mivinor.lib_common.bean

import com.mivinor.lib_common.base.BaseResBean

class DeviceListBean : BaseResBean() {

    var data: BuildingDevicePage? = null

    class BuildingDevicePage {
        //设备总量
        var totalCount: Int = 0
        //设备isBlueToothOpened与全局标识相与后，代表是否连接蓝牙
        var buildingDeviceList: List<BuildingDevice>? = null
    }
}
