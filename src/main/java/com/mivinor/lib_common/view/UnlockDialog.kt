/*
 * Shows an unlock dialog for ad position 21. If AdvHelper returns an ad, it shows that ad's image,
 * or a logo once the ad has expired, and records display and click data in ObjectBox; with no ad
 * it shows a default layout. initAdvInfo runs in onCreate and fills adverBean, showTime,
 * adverStartTime and mShowStatus, which the image click handler and onStop read later. A click on
 * the image stores a click record and sets mShowStatus to 2. onStop then appends a timing entry to
 * the show record for the ad's plan and posts UP_SHOW_CLICK_INFO.
 */
package com.mivinor.lib_common.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.mivinor.lib_common.R
import com.mivinor.lib_common.bean.event.EventCode
import com.mivinor.lib_common.bean.event.EventMessage
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.entity.AdvDownLoadEntity
import com.mivinor.lib_common.entity.AdvInfoClickEntity
import com.mivinor.lib_common.entity.AdvInfoShowEntity
import com.mivinor.lib_common.entity.AdvInfoShowEntity_
import com.mivinor.lib_common.entity.MaterialInfoEntity
import com.mivinor.lib_common.entity.ShowTimeEntity
import com.mivinor.lib_common.helper.AdvHelper
import com.mivinor.lib_common.helper.ObjectBox
import com.mivinor.lib_common.utils.SharedPreferenceUtils
import com.mivinor.lib_common.utils.glide.GlideEngine
import kotlinx.android.synthetic.main.dialog_unlock.*
import org.greenrobot.eventbus.EventBus

class UnlockDialog(private val mContext: Activity) : Dialog(mContext, R.style.CustomDialog) {

    /**
     * Stays null when the dialog is built with the one-argument constructor, so the close icon
     * then only dismisses and an image click only writes its record.
     */
    private var onButtonClickListener: OnButtonClickListener? = null

    constructor(context: Activity, onButtonClickListener: OnButtonClickListener?) : this(context) {
        this.onButtonClickListener = onButtonClickListener
    }

    private var adverBean: AdvDownLoadEntity? = null

    /**
     * Set to 0 when an ad with a nonzero appPlanId is displayed and to 2 after an image click;
     * otherwise it stays null, and onStop copies it into the timing entry as is.
     */
    private var mShowStatus: Short? = null
    /**
     * Both timestamps are set only on the nonzero appPlanId path; otherwise they stay null and are
     * stored as null.
     */
    private var showTime: String? = null
    private var adverStartTime: String? = null
    private var validTime: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_unlock)
        setCanceledOnTouchOutside(false)
        // Must run before the click handlers and onStop, because they depend on the adverBean it
        // loads.
        initAdvInfo()
        iv_close.setOnClickListener {
            onButtonClickListener?.onClick(this, false)
            // Dismissing stops the dialog, so onStop writes the show record after the listener has
            // been told false.
            dismiss()
        }

        iv_image.setOnClickListener {
            // Overrides the 0 from initAdvInfo, so the later onStop records this display as
            // clicked.
            mShowStatus = 2

            adverBean?.let {
                // Looked up by the ad entity's id; it may be null, which leaves matId null in the
                // record.
                val materialBean =
                    ObjectBox.get().boxFor(MaterialInfoEntity::class.java).get(it.id)
                var advInfoClickBean = AdvInfoClickEntity()
                advInfoClickBean.appPositionId = 21

                advInfoClickBean.buildingId = UserInfoCons.instance().sP_defaultBuildingId
                advInfoClickBean.appPlanId = it.appPlanId
                advInfoClickBean.matId = materialBean?.matId
                advInfoClickBean.phone = UserInfoCons.instance().sP_mobile
                advInfoClickBean.startTime = adverStartTime
                // Paired with adverStartTime, this gives the time from display to click; a click
                // 4000 ms after display gives strings whose values differ by 4000.
                advInfoClickBean.endTime = System.currentTimeMillis().toString()
                advInfoClickBean.openLinkStatus = 0
                // Every click stores a new record; repeated clicks are not merged.
                ObjectBox.get().boxFor(AdvInfoClickEntity::class.java).put(advInfoClickBean)

            }


            // The dialog stays open here, so closing it is left to the listener.
            onButtonClickListener?.onClick(this, true)
        }
    }

    private fun initAdvInfo() {
        var advBigImgUrl: String? = null
        adverBean = AdvHelper.queryPositionAdv(21L)
        adverBean?.let { advBean ->
            iv_image.visibility = View.VISIBLE
            layout_defult.visibility = View.GONE
            // A URL saved in preferences wins; the material's matUrl is used only when that value
            // is null or empty.
            advBigImgUrl = SharedPreferenceUtils.getStringData("UNLOCK_ADV_URL")
            val materialBigBean =
                ObjectBox.get().boxFor(MaterialInfoEntity::class.java).get(advBean.id)
            if (TextUtils.isEmpty(advBigImgUrl)) {
                advBigImgUrl = materialBigBean?.matUrl
            }
            if (advBean.appPlanId != 0L) {
                val endTime = advBean.endDate
                val time = System.currentTimeMillis() / 1000
                val advServerTime = SharedPreferenceUtils.getLongData("servertime")
                //判断过期时间跟服务器时间
                if (endTime == null || endTime < time || endTime < advServerTime) {
                    validTime = false
                    // An expired ad still gets a show record in onStop, since adverBean stays set.
                    GlideEngine.loadImageNoMemery(
                        mContext,
                        R.mipmap.icon_about_logo,
                        iv_image,
                        null
                    )
                } else {
                    validTime = true
                    GlideEngine.loadViewOpenLockImage(mContext, advBigImgUrl, iv_image)
                }
                // Milliseconds, as the end time written in onStop and adverStartTime.
                showTime = System.currentTimeMillis().toString()
                adverStartTime = System.currentTimeMillis().toString()
                mShowStatus = 0
            } else {
                // With appPlanId 0, no timestamps or status are set, so onStop stores nulls.
                GlideEngine.loadViewOpenLockBackground(mContext, advBigImgUrl)
            }
        }
            ?: run {
                // With no ad, onStop writes nothing but still posts the event.
                iv_image.visibility = View.GONE
                layout_defult.visibility = View.VISIBLE
                //底图背景
                iv_image.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
                GlideEngine.loadInsideImage(context, iv_image, R.mipmap.icon_about_logo)

            }
    }


    override fun onStop() {
        super.onStop()
        adverBean?.let { bean ->
            var advInfoShowBean: AdvInfoShowEntity?
            val materialBean =
                ObjectBox.get().boxFor(MaterialInfoEntity::class.java).get(bean.id)
            val endTime = System.currentTimeMillis().toString()

            val shangshabanShowTimeBean = ShowTimeEntity()
            shangshabanShowTimeBean.startTime = showTime
            shangshabanShowTimeBean.endTime = endTime
            shangshabanShowTimeBean.showStatus = mShowStatus

            // Reuses one show record per appPlanId, taking the first match; use closes the query.
            advInfoShowBean = ObjectBox.get().boxFor(AdvInfoShowEntity::class.java).query()
                .equal(AdvInfoShowEntity_.appPlanId, bean.appPlanId).build().use { it.findFirst() }

            if (advInfoShowBean == null) {
                advInfoShowBean = AdvInfoShowEntity()
                advInfoShowBean?.appPositionId = 21
                advInfoShowBean?.buildingId = UserInfoCons.instance().sP_defaultBuildingId.toLong()
                advInfoShowBean?.appPlanId = bean.appPlanId
                advInfoShowBean?.matId = materialBean?.matId
                advInfoShowBean?.phone = UserInfoCons.instance().sP_mobile
            }
            // If times is null, this entry is silently dropped, but the record is still saved.
            advInfoShowBean?.times?.add(shangshabanShowTimeBean)
            ObjectBox.get().boxFor(AdvInfoShowEntity::class.java).put(advInfoShowBean)


        }


        // Posted on every stop, even when no ad was loaded.
        EventBus.getDefault().post(EventMessage<Any>(EventCode.UP_SHOW_CLICK_INFO))
    }

    interface OnButtonClickListener {
        fun onClick(dialog: Dialog, confirm: Boolean)
    }


}
