/*
 * Sends user feedback and uploads images for it. onCommitFile posts an image as a multipart
 * request and hands the parsed UpLoadFileBean to the view. onCommitFeedback sends the feedback
 * type, the text and an image path taken from such an upload. Both methods read mobile and token
 * from UserInfoCons, show the loading indicator before the model call and hide it in onComplete.
 */
package com.mivinor.moduleuser.presenter

import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.lib_common.bean.UpLoadFileBean
import com.mivinor.lib_common.bean.params.UserFeedbackParams
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.lib_common.utils.JsonUtil
import com.mivinor.moduleuser.contract.UserFeedBackContract
import com.mivinor.moduleuser.model.UserFeedBackModel

import java.io.File
import java.util.HashMap

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UserFeedBackPresenter : BasePresenter<UserFeedBackContract.View>(), UserFeedBackContract.Presenter {
    /**
     * A new UserFeedBackModel is built on each access of this getter, so the two requests never
     * share a model instance.
     */
    private val mModel: UserFeedBackContract.Model
        get() = UserFeedBackModel()

    override fun onCommitFeedback(feedbackType: Short, content: String?, imageUrl: String?) {
        mRootView.showLoading()
        val params = UserFeedbackParams()
        val cons = UserInfoCons.instance()
        params.mobile = cons.sP_mobile
        params.token = cons.sP_token
        params.buildingId = cons.sP_defaultBuildingId
        params.type = feedbackType
        params.description=content // 说明
        params.img = imageUrl // 上张图片在dataFile的路径s
        mModel.onCommitFeedback(params, object : StatusCallBack<String>() {
            override fun onComplete() {
                super.onComplete()
                mRootView.hideLoading()
            }

            override fun onSimpleResponse(response: String) {
                mRootView?.commitFeedbackSuccess(response)
            }
        })
    }

    override fun onCommitFile(fileType: Short, imageFile: File) {
        mRootView.showLoading()
        // Each text field goes in as its own text/plain part, so the server reads the fields as
        // form fields beside the file.
        val type = MediaType.parse("text/plain")

        //dataFile: 上传的文件
        //mobile: 手机号
        //token: 校验token
        //client: 用户APP为C
        val mobileBody = RequestBody.create(type, UserInfoCons.instance().sP_mobile)
        val tokenBody = RequestBody.create(type, UserInfoCons.instance().sP_token)
        val clientBody = RequestBody.create(type, "C")
        val fileTypeBody = RequestBody.create(type, fileType.toString())
        // The map keys become the part names of the multipart request. fileType is sent as its
        // decimal string, so a Short of 1 goes out as "1".
        val map = HashMap<String, RequestBody>()
        map["mobile"] = mobileBody
        map["token"] = tokenBody
        map["client"] = clientBody
        map["fileType"] = fileTypeBody
        // The file content becomes the dataFile part, with the file's own name as the filename.
        // OkHttp reads the file only when the body is written, so a missing file fails during the
        // request, not here.
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile)
        val body = MultipartBody.Part.createFormData("dataFile", imageFile.name, requestBody)
        mModel.onCommitFile(map, body, object : StatusCallBack<String>() {
            override fun onComplete() {
                super.onComplete()
                mRootView.hideLoading()
            }

            override fun onSimpleResponse(response: String) {
                val bean: UpLoadFileBean = JsonUtil.getResponseObject(response, UpLoadFileBean::class.java)
                mRootView?.commitFileSuccess(bean)
            }
        })
    }

    companion object {
        fun create(): UserFeedBackPresenter {
            return UserFeedBackPresenter()
        }
    }
}
