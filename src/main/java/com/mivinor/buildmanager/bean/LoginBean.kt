/*
 * Holds login response fields on top of BaseResBean; it is open so other classes can extend it,
 * and every property is mutable.
 */
package com.mivinor.buildmanager.bean

import com.mivinor.lib_common.base.BaseResBean

open class LoginBean : BaseResBean() {
    var status: Short? = null  //用户状态
    var statusName: String? = null  //用户状态名称
    /**
     * userId and keyUserType are non-null Ints that default to 0.
     */
    var userId: Int = 0
    var userName: String? = null  //用户名
    var token: String? = null  //TOKEN
    var accid: String? = null  //网易云信用户账号
    var appToken: String? = null  //网易云信用来生成sig的字段
    var keyUserType: Int = 0
    var keyUserTypeName: String? = null
    var privilegeType: Short? = null
    var badge: String? = null
    var avatar: String? = null //头像
    var expire_time: Long = 0
    var isPasswordConfig: Boolean = false //是否配置账户密码
    var isDeviceConfig: Boolean = false//是否配置设备
    var defaultBuildingId: Long? = null //默认楼栋id
    var defaultBuildingName: String? = null //默认楼栋名字
    var mobile: String? = null  //绑定手机号码
    /**
     * Defaults to true, while the other two Boolean flags default to false.
     */
    var isBluetoothOpen:Boolean = true  //蓝牙是否打开
}
