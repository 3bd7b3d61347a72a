package com.mivinor.lib_common.bean.params

import com.mivinor.lib_common.base.BaseParamBean

/**
 * Advert server uploadAppClickStatistic: the stored advert click records (one object per click).
 */
class AdverClickParams : BaseParamBean() {
    var appClickStatisticList: List<Any>? = null
}
