package com.mivinor.lib_common.bean.params

import com.mivinor.lib_common.base.BaseParamBean

/**
 * privilege/captcha: asks for an SMS code for mobile.
 */
class CodeParams : BaseParamBean()
