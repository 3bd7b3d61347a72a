package com.mivinor.lib_common.bean.params

import com.mivinor.lib_common.base.BaseParamBean

/**
 * Advert server queryAdData / queryAdDataList: the advert positions asked for
 * (20 launcher, 21 unlock, 23 home banner, 11 life).
 */
class LaunchAdverParams : BaseParamBean() {
    var appPositionIdList: List<Long>? = null
}
