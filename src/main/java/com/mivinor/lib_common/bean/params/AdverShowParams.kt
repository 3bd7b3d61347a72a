package com.mivinor.lib_common.bean.params

import com.mivinor.lib_common.base.BaseParamBean

/**
 * Advert server uploadAppStatistic: the stored advert show records (one object per advert, with
 * its show times).
 */
class AdverShowParams : BaseParamBean() {
    var appStatisticList: List<Any>? = null
}
