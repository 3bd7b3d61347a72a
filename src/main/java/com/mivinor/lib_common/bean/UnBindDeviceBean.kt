package com.mivinor.lib_common.bean

import com.mivinor.lib_common.base.BaseResBean

/**
 * Response of device/unBindBuildingDeviceId; only the envelope (servertime) is read.
 */
class UnBindDeviceBean : BaseResBean()
