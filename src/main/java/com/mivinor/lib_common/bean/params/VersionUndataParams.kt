package com.mivinor.lib_common.bean.params

import com.mivinor.lib_common.base.BaseParamBean

/**
 * common/version: the installed app's version, checked against the newest one.
 */
class VersionUndataParams : BaseParamBean() {
    var versionCode: String? = null
    var platform: String? = null
}
