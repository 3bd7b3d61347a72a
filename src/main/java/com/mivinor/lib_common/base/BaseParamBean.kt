package com.mivinor.lib_common.base

/**
 * Request params of the main server. Every *Params bean extends it; GsonParamUtils.beanToMd5
 * turns the bean (these fields plus the subclass's own) into the encrypted jiami_data value.
 */
open class BaseParamBean {
    var mobile: String? = null
    var token: String? = null
    var buildingId: Long? = null
}
