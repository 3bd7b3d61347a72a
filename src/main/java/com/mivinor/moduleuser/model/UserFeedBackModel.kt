/*
 * Forwards feedback and file uploads to HttpHelper. Feedback params go through
 * GsonParamUtils.beanToMd5, while the upload's form map and file part are passed on as they are.
 */
package com.mivinor.moduleuser.model

import com.mivinor.lib_common.base.BaseParamBean
import com.mivinor.lib_common.bean.params.UserFeedbackParams
import com.mivinor.lib_common.network.HttpHelper
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.GsonParamUtils
import com.mivinor.moduleuser.contract.UserFeedBackContract
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UserFeedBackModel : UserFeedBackContract.Model {
    override fun onCommitFeedback(params: UserFeedbackParams, callBack: StatusCallBack<String>) {
        HttpHelper.get().userFeedback(GsonParamUtils.beanToMd5(params), callBack)

    }

    override fun onCommitFile(
        params: HashMap<String, RequestBody>,
        part: MultipartBody.Part?,
        callBack: StatusCallBack<String>
    ) {
        // There is no beanToMd5 step here: the RequestBody map and the nullable part go to
        // HttpHelper unchanged, so any encoding must already be in them.
        HttpHelper.get().getUpLoadFileResult(params, part, callBack)
    }
}
