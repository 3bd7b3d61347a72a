/*
 * Collects a feedback category, a text description and one picked image, then sends them through
 * the presenter. Picking goes through goAlbum, which requests storage permissions when they are
 * missing and opens a single-image selector; onActivityResult passes the chosen paths to the
 * AddPhotoManage, whose callbacks store the path in imgUrl. On submit with an image, the
 * compressed file is uploaded first, and commitFileSuccess then sends the feedback with the
 * upload's data. Without an image the feedback is sent at once with null. A successful submission
 * shows a toast and closes the screen.
 */
package com.mivinor.moduleuser.activity

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ToastUtils
import com.mivinor.lib_common.base.mvp.BaseMvpActivity
import com.mivinor.lib_common.bean.UpLoadFileBean
import com.mivinor.lib_common.utils.BitmapUtils
import com.mivinor.lib_common.utils.DeviceUtils
import com.mivinor.lib_common.utils.PermissionUtils
import com.mivinor.lib_common.utils.SharedPreferenceUtils
import com.mivinor.lib_common.utils.glide.GlideEngine
import com.mivinor.lib_common.view.addimage.AddPhotoManage
import com.mivinor.lib_common.view.addimage.AddPhotoView
import com.mivinor.lib_common.view.addimage.PhotoEditActionListener
import com.mivinor.moduleuser.R
import com.mivinor.moduleuser.contract.UserFeedBackContract
import com.mivinor.moduleuser.presenter.UserFeedBackPresenter
import java.io.File
import kotlinx.android.synthetic.main.activity_feedback.*
import me.nereo.multi_image_selector.MultiImageSelector

class UserFeedBackActivity : BaseMvpActivity<UserFeedBackPresenter>(),
    UserFeedBackContract.View, PhotoEditActionListener {

    /**
     * Set to 1, 2 or 3 by the radio group in setListener. It stays 1 if the user never changes the
     * selection.
     */
    private var feedbackType : Short = 1
    private var descriptionStr : String ? = null
    private var mAddPhotoManage: AddPhotoManage? = null
    /**
     * Holds the path last passed to loadImage and is cleared by clearImage and deleteImage. When
     * it is non-empty, submitting uploads the image before sending the feedback.
     */
    private var imgUrl : String ? = null
    /**
     * Checked in goAlbum before the image selector opens.
     */
    private var readWritePermiss: Array<String> = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )

    override fun getPresenter(): UserFeedBackPresenter? {
        return UserFeedBackPresenter.create()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_feedback
    }

    override fun loadData() {

    }

    override fun init() {
        //进入页面时隐藏软键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // The manager must get this activity as its listener before init, so that its add, load
        // and delete callbacks reach the methods below.
        val addPhotoView = findViewById<AddPhotoView>(R.id.add_image)
        mAddPhotoManage = addPhotoView.addPhotoManage
        mAddPhotoManage?.setPhotoEditActionListener(this@UserFeedBackActivity)
        mAddPhotoManage?.init()
    }

    override fun onResume() {
        super.onResume()
        //提交按钮底部留出导航栏高度
        val viewBottom = DeviceUtils.getNavigationBarHeight(this)
        // The bottom margin is the navigation bar height plus the 22dp dimension in pixels. For
        // example, a 126px bar plus a 66px dimension gives 192px.
        val rLParams = btn_commit.layoutParams as RelativeLayout.LayoutParams
        rLParams.bottomMargin =
            (viewBottom + resources.getDimension(R.dimen.dimens_22_dp)).toInt()
        btn_commit.layoutParams = rLParams
        // The watcher only warns once the text reaches 100 characters and does not truncate it. A
        // new watcher is registered on every resume.
        edit_description.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length >= 100) {
                    ToastUtils.showShort("描述文字不超过100字")
                }
            }

        })
    }

    override fun setListener() {
        rg_change.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_graduation -> {
                    feedbackType = 1
                }
                R.id.rb_change_phone -> {
                    feedbackType = 2
                }
                R.id.rb_other -> {
                    feedbackType = 3
                }
            }
        }
        btn_commit.setOnClickListener {
            // Kept in a field, but commitFileSuccess reads the edit box again instead of using
            // this value.
            descriptionStr = edit_description.text.toString()
            if (TextUtils.isEmpty(descriptionStr)) {
                ToastUtils.showShort("请填写您的建议和意见")
                return@setOnClickListener
            }
            // With an image, onCommitFeedback is not called here; it runs from commitFileSuccess
            // after the upload returns, so this branch returns early.
            if (!TextUtils.isEmpty(imgUrl)) {
                val imgeFileUrl= BitmapUtils.compressImage(imgUrl)
                imgeFileUrl.let {
                    val imgeFile = File(imgeFileUrl)
                    mPresenter?.onCommitFile(2,imgeFile)
                }
                return@setOnClickListener
            }else{
                mPresenter?.onCommitFeedback(feedbackType,descriptionStr,null)
            }
        }
    }

    /**
     * Every add request from the photo manager goes to the album, whatever the position.
     */
    override fun addImage(manage: AddPhotoManage?, position: Int) {
        goAlbum()
    }

    /**
     * Recording the path here is the only way imgUrl gets set, so the submit branch depends on the
     * photo manager calling loadImage for each added image.
     */
    override fun loadImage(imageUrl: String?, position: Int, iv: ImageView?) {
        imgUrl = imageUrl
        GlideEngine.loadCornerImage(context,iv,imageUrl,8)
    }

    override fun previewImage(position: Int, image: MutableList<String>?) {

    }

    override fun clearImage() {
        imgUrl = null
    }

    override fun deleteImage(position: Int) {
        imgUrl = null
    }

    /**
     * Both branches open the selector in single-pick mode with request code 10005, which
     * onActivityResult matches. If permission is refused, onRefuse does nothing and the user stays
     * on the form.
     */
    private fun goAlbum() {
        if (!PermissionUtils.checkPermissions(context, readWritePermiss)) {
            PermissionUtils.requestPermission(this, readWritePermiss, object : PermissionUtils.PermissionsResultListener {
                override fun onSuccessful() {
                    SharedPreferenceUtils.putBoolean(isShowAdv, false)
                    MultiImageSelector.create().single().showCamera(true).start(context, 10005);
                }

                override fun onFailure() {
                    PermissionUtils.showPermissDialog(context)
                }

                override fun onRefuse() {

                }
            })
        } else {
            SharedPreferenceUtils.putBoolean(isShowAdv, false)
            MultiImageSelector.create().single().showCamera(true).start(context, 10005);
        }

    }

    override fun commitFeedbackSuccess(response: String) {
        ToastUtils.showShort("用户反馈成功")
        finish()
    }

    /**
     * The second step of the image path: the upload result's data goes in as the third argument of
     * the feedback call.
     */
    override fun commitFileSuccess(bean: UpLoadFileBean) {
        mPresenter?.onCommitFeedback(feedbackType,edit_description.text.toString(),bean.data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other code, or a cancelled pick, are ignored. An empty or missing list
        // adds nothing.
        if (resultCode == RESULT_OK && requestCode == 10005) {
            val selectedList = data?.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT)
            if (selectedList != null && selectedList.size > 0) {
                mAddPhotoManage?.addData(selectedList)
            }
        }
    }

    companion object {
        /**
         * Key under which goAlbum stores false before opening the selector.
         */
        const val isShowAdv = "isShowLauncherAdv"
    }
}
