/*
 * Parses the user-detail response; its data carries only the account status.
 */
package com.mivinor.lib_common.bean

import com.mivinor.lib_common.base.BaseResBean

/**
 * Response of appUser/getUserDetail.
 */
class GetUserDetailBean : BaseResBean() {
    var data: UserDetail? = null

    class UserDetail {
        //用户状态，2、3 时不能直接注销
        var status: Int? = null
    }
}
