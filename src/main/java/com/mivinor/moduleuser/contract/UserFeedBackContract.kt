/*
 * Describes the MVP contract for sending user feedback and uploading a file. The upload goes
 * through onCommitFile as a multipart request and comes back as an UpLoadFileBean.
 * onCommitFeedback sends a type code, the text and a nullable image URL, so feedback can also be
 * sent without any upload.
 */
package com.mivinor.moduleuser.contract

import com.mivinor.lib_common.base.mvp.callback.IBaseModel
import com.mivinor.lib_common.base.mvp.callback.IBasePresenter
import com.mivinor.lib_common.base.mvp.callback.IBaseView
import com.mivinor.lib_common.bean.UpLoadFileBean
import com.mivinor.lib_common.bean.params.UserFeedbackParams
import com.mivinor.lib_common.network.callback.StatusCallBack
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

interface UserFeedBackContract {
    interface View : IBaseView {
        fun commitFeedbackSuccess(response: String)
        fun commitFileSuccess(bean: UpLoadFileBean)
    }

    interface Model : IBaseModel {
        fun onCommitFeedback(params: UserFeedbackParams, callBack: StatusCallBack<String>)
        /**
         * Form fields come as a map of RequestBody and the file as a nullable part, so the
         * signature allows a request with no file part.
         */
        fun onCommitFile(
            params: HashMap<String, RequestBody>,
            part: MultipartBody.Part?,
            callBack: StatusCallBack<String>
        )
    }

    interface Presenter : IBasePresenter {
        /**
         * feedbackType and fileType are Short codes whose meaning is set by the caller.
         */
        fun onCommitFeedback(feedbackType: Short, content: String?, imageUrl: String?)
        fun onCommitFile(fileType: Short, imageFile: File)
    }
}
