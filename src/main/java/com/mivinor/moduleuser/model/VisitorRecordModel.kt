/*
 * Implements the visitor list Model. The VisitorListParams are converted with
 * GsonParamUtils.beanToMd5 and sent to HttpHelper's queryBuildingVisitorUser, whose String result
 * comes back through the callback.
 */
package com.mivinor.moduleuser.model

import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.bean.params.VisitorListParams
import com.mivinor.lib_common.network.HttpHelper
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.GsonParamUtils
import com.mivinor.moduleuser.contract.VisitorRecordContract

class VisitorRecordModel : VisitorRecordContract.Model {
    override fun getVisitorInfo(params: VisitorListParams, callBack: StatusCallBack<String>) {
        HttpHelper.get().queryBuildingVisitorUser(GsonParamUtils.beanToMd5(params), callBack)
    }
}
