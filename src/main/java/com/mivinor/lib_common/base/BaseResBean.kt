package com.mivinor.lib_common.base

/**
 * Response envelope of the main server. The decrypted body is one JSON object holding these fields
 * next to the endpoint's own ones, e.g. {"code":200,"msg":"成功","servertime":1700000000,"data":...};
 * every response bean extends this class and is parsed from that whole object.
 * code 200 is success (see StatusCallBack); servertime is the server clock in epoch seconds.
 */
open class BaseResBean {
    var code: Int = 0
    var msg: String? = null
    var servertime: Long = 0
}
