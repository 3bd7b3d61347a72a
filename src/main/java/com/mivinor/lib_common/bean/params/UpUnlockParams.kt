package com.mivinor.lib_common.bean.params

import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.bean.UserUnlockBean

/**
 * appKey/reportKeyData: the unlock records to report (one, or the stored failed ones).
 */
class UpUnlockParams : BaseParamBean() {
    var unlockList: MutableList<UserUnlockBean>? = null
}
