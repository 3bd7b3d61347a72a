/*
 * Carries the version check reply: the newest versionCode, hasNew, an updateLevel and a link.
 */
package com.mivinor.lib_common.bean

import com.mivinor.lib_common.base.BaseResBean

/**
 * Response of common/version.
 */
class VersionUpdateBean : BaseResBean() {
    var versionCode: String = ""
    //0 已是最新版本，1 有新版本
    var hasNew: Int = 0
    var updateLevel: Int = 0
    var link: String? = null
}
