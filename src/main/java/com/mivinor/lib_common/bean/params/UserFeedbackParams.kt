package com.mivinor.lib_common.bean.params

import com.mivinor.lib_common.base.BaseParamBean

/**
 * appUser/userFeedback: type, text and the uploaded image's server path.
 */
class UserFeedbackParams : BaseParamBean() {
    var type: Short = 0
    var description: String? = null
    var img: String? = null
}
