package com.mivinor.lib_common.bean

import com.mivinor.lib_common.base.BaseResBean

/**
 * Response of common/uploadFile: data is the stored file's path on the server.
 */
class UpLoadFileBean : BaseResBean() {
    var data: String? = null
}
