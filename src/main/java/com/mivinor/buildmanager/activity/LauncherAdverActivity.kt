/*
 * Shows a full-screen advert for position 20 with a skip countdown, then leaves for the next
 * screen. init loads the advert record and countdown seed. Each onResume restarts the one-second
 * handler ticks and applies the putType and showType rules, which end in showLaunch or an
 * immediate jump. Taps on the countdown label or image stop the ticks and set mShowStatus; an
 * image tap with an http link also stores an AdvInfoClickEntity in ObjectBox. onStop writes a show
 * record and the END_TIME preference that the interval rule reads, but only when isSaveAdvInfo was
 * set by showLaunch.
 */
package com.mivinor.buildmanager.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mivinor.buildmanager.R
import com.mivinor.buildmanager.contract.LauncherAdverContract
import com.mivinor.buildmanager.presenter.LauncherAdverPresenter
import com.mivinor.lib_common.arouter.JumpHelper
import com.mivinor.lib_common.base.mvp.BaseMvpActivity
import com.mivinor.lib_common.bean.event.EventCode
import com.mivinor.lib_common.bean.event.EventMessage
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.entity.AdvDownLoadEntity
import com.mivinor.lib_common.entity.AdvInfoClickEntity
import com.mivinor.lib_common.entity.AdvInfoShowEntity
import com.mivinor.lib_common.entity.MaterialInfoEntity
import com.mivinor.lib_common.entity.ShowTimeEntity
import com.mivinor.lib_common.helper.AdvHelper
import com.mivinor.lib_common.helper.ObjectBox
import com.mivinor.lib_common.utils.DeviceUtils
import com.mivinor.lib_common.utils.FilterUtils
import com.mivinor.lib_common.utils.LogUtils
import com.mivinor.lib_common.utils.SharedPreferenceUtils
import com.mivinor.lib_common.utils.TimeUtils
import com.mivinor.lib_common.utils.glide.GlideCacheUtil
import com.mivinor.lib_common.utils.glide.GlideEngine
import com.mivinor.lib_common.utils.manager.AppManager
import kotlinx.android.synthetic.main.activity_launcher_adver.*
import org.greenrobot.eventbus.EventBus

class LauncherAdverActivity:BaseMvpActivity<LauncherAdverPresenter>(),LauncherAdverContract.View {
    /**
     * Advert record for position 20, loaded once in init; when it is null, initDataLauncher jumps
     * at once.
     */
    private var adverBean: AdvDownLoadEntity? = null
    private var isLauncher: Boolean = false//是否是开机广告
    /**
     * Wall-clock millis when showLaunch last displayed the advert, used as the start of both click
     * and show records.
     */
    private var adverStartTime: Long = 0
    private var adverEndTime:String ?= null
    /**
     * Remaining countdown seconds, seeded from remain; initDataLauncher does not reset it, so a
     * later resume continues from the value left.
     */
    private var time: Int = 0
    /**
     * showLaunch resets this to 0; the last value set before onStop is the one stored in
     * ShowTimeEntity.
     */
    private var mShowStatus: Short = 0 //0 闪屏；1 Home键；2 广告跳转；3 广告跳过
    /**
     * Set only by showLaunch, and only for a non-null, non-zero appPlanId; it gates both the click
     * record and all of onStop's bookkeeping.
     */
    private var isSaveAdvInfo:Boolean = false //是否保存广告统计信息
    private var saveAdvEndTime:Long = 0 //离开和进入广告间隔时保存上次进入广告的结束时间
    companion object {
        //请求标记
        const val WHAT:Int = 100
        /**
         * Preference key holding the time of the last stop in seconds, written in onStop and read
         * by the interval rule.
         */
        const val END_TIME:String = "end_time"
    }
    override fun getPresenter(): LauncherAdverPresenter {
        return LauncherAdverPresenter.create()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_launcher_adver
    }

    override fun init() {
        isLauncher = intent.getBooleanExtra("isLauncher", false)
        // The same position id 20 is written into the click and show records.
        adverBean = AdvHelper.queryPositionAdv(20)
        if(adverBean != null){
            // Without a record, time stays 0, so the first tick would reach the jump branch.
            time = adverBean?.remain!!
        }
    }

    override fun setListener() {
        tv_time?.setOnClickListener {
            if(!isFastClick()){
                // Dropping queued ticks and clearing isSkipAdvClick stops a pending tick from
                // calling jump a second time.
                handler.removeCallbacksAndMessages(null)
                isSkipAdvClick = false
                mShowStatus = 3 //广告跳过
                jump()
            }
        }

        iv_background?.setOnClickListener {
            if(!isFastClick()) {
                if(adverBean != null) {
                    // Material is looked up by the advert's id and may be null, in which case
                    // title and matId go out as null.
                    val materialInfoEntity = ObjectBox.get().boxFor(MaterialInfoEntity::class.java).get(adverBean?.id!!)
                    // Only links containing "http" react; any other tap does nothing and the
                    // countdown keeps running.
                    if(adverBean?.linkUrl != null && adverBean?.linkUrl?.contains("http")!!){
                        handler.removeCallbacksAndMessages(null)
                        isSkipAdvClick = false
                        mShowStatus = 2 //广告跳转
                        //判断打开链接URL方式，是采用默认浏览器还是APP内打开
                        var openLinkStatus = 0 //0成功，1失败
                        // linkOpenType 1 uses the system browser; any other value opens the in-app
                        // web view.
                        if(adverBean?.linkOpenType == 1.toShort()) { //1默认系统浏览器打开
                            //创建intent
                            try {
                                val intent = Intent()
                                //设置intent动作
                                intent.action = Intent.ACTION_VIEW
                                //设置intent data
                                intent.data = Uri.parse(adverBean?.linkUrl)
                                //设置intent flag
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                //开始加载页面
                                startActivity(intent)
                            } catch (e: Exception) {
                                LogUtils.i("xyz测试---" + e.message)
                                // The failure is recorded as openLinkStatus 1, for example when no
                                // activity can handle the URI.
                                openLinkStatus = 1
                            }
                        }else{//2 APP内打开
                            JumpHelper.startWebViewActivity(materialInfoEntity?.title, adverBean?.linkUrl!!)
                        }
                        // The activity is not finished here; when the user returns, onResume
                        // restarts the countdown from the seconds left.
                        if(isSaveAdvInfo) {
                            //保存广告点击信息
                            val advInfoClickEntity = AdvInfoClickEntity()
                            advInfoClickEntity.appPositionId = 20
                            advInfoClickEntity.buildingId = UserInfoCons.instance().sP_defaultBuildingId
                            advInfoClickEntity.appPlanId = adverBean?.appPlanId!!
                            advInfoClickEntity.matId = materialInfoEntity?.matId
                            advInfoClickEntity.startTime = "$adverStartTime"
                            advInfoClickEntity.endTime = "${System.currentTimeMillis()}"
                            advInfoClickEntity.openLinkStatus = openLinkStatus
                            advInfoClickEntity.phone =  UserInfoCons.instance().sP_mobile
                            ObjectBox.get().boxFor(AdvInfoClickEntity::class.java).put(advInfoClickEntity)
                        }
                    }
                }
            }
        }
    }

    /**
     * 倒计时handler秒数使用
     */
    private var isSkipAdvClick:Boolean = true
    private val handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        // Each tick lowers time by one and ignores msg.what, so the first message (WHAT) and the
        // repeats (0) behave the same. With remain = 5 the label shows "4 跳过" … "1 跳过" and jump()
        // runs about 5 s after start; with remain <= 0 it runs at the first tick.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            time--
            if (time <= 0) { //倒计时为0跳转到下一页
                if (isSkipAdvClick) {
                    // The finish event is posted only when the countdown itself ends, not on a
                    // skip or a link tap.
                    jump()
                    //通知刷新事件
                    EventBus.getDefault().post(EventMessage<Any>(EventCode.LAUNCHER_ADVER_FINISH_MAIN_POP))
                }
            } else { //跳过之后还需要显示
                tv_time.text = "$time 跳过"
            }
            // The loop continues only while isSkipAdvClick is true and time is left; skip and link
            // clicks set it false and clear the queue, which ends the countdown.
            if (isSkipAdvClick && time > 0) { //广告点击事件之后就不发送消息了
                this.sendEmptyMessageDelayed(0, 1000) //0是用来循环body 1000 1秒发一次
            }
        }
    }

    /**
     * Runs on every resume. putType 1 goes straight to the showType rules, and putType 2 does so
     * only inside playHours, otherwise it jumps. Other putType values neither show nor jump, which
     * leaves the already started countdown to end the screen.
     */
    private fun initDataLauncher() {
        //判断开机广告数据
        if(adverBean != null) {
            isSkipAdvClick = true
            // A resume must not add a second tick chain to one still pending.
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessageDelayed(WHAT, 1000) //每隔一秒发生变化
            //设置类型
            val nowSeconds = System.currentTimeMillis() / 1000
            when (adverBean?.putType) {
                1.toShort() ->     //时间段投放
                        advShowType(adverBean!!, nowSeconds)
                2.toShort() -> //时段投放
                    if (TimeUtils.timeInIntPeriod(adverBean?.playHours)) {
                        advShowType(adverBean!!, nowSeconds)
                    } else {
                        jump()
                    }
                else -> {}
            }
        }else{
            jump()
        }
    }

    /**
     * 根据显示类型显示广告数据（闪现，隔几次几小时，隔多久，显示按照控制数控制）
     */
    private fun advShowType(advEntity: AdvDownLoadEntity, nowSeconds: Long) {
        if(isLauncher){ //是否是开机广告
            showLaunch() //显示开机广告
        }else{ //显示哪一类广告
            when (advEntity.showType) {
                1.toShort() -> showLaunch()
                2.toShort() -> {
                    saveAdvEndTime = SharedPreferenceUtils.getLongData(END_TIME) //上次广告结束时间
                    //计算进入后台与进入APP时间间隔
                    val differMinute = TimeUtils.dateDiff(saveAdvEndTime, nowSeconds)
                    // Example: with interval 30, a difference of 45 shows the advert and a
                    // difference of 20 jumps; an interval below 1 never shows it.
                    if (1 <= advEntity.interval && advEntity.interval < differMinute) { //设置的间隔时间小于实际间隔时间显示广告
                        showLaunch()
                    } else {
                        jump()
                    }
                }
                3.toShort() -> if(TimeUtils.timeInTimePeriod(advEntity.timePeriodEntityList)) { //开始时间结束时间段，传入间隔时间
                    showLaunch() //显示开机广告
                } else {
                    jump()
                }
                else -> clearImageJump()
            }
        }
    }

    /**
     * 显示广告
     */
    private fun showLaunch() {
        rl_cover.visibility = View.GONE
        //已保存的开机广告地址
        var imgUrl = SharedPreferenceUtils.getStringData("ADV_URL")
        var materialInfoEntity:MaterialInfoEntity ?= null
        if(adverBean != null) {
            materialInfoEntity = ObjectBox.get().boxFor(MaterialInfoEntity::class.java).get(adverBean?.id!!)
        }
        if(TextUtils.isEmpty(imgUrl)){
            imgUrl = materialInfoEntity?.matUrl
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            /**
             * 判断屏幕和背景填充满方式
             */
            val screenWidth = DeviceUtils.getScreenWidth()
            val screenHeight = DeviceUtils.getScreenHeight()
            // The screen's height-to-width ratio is compared with a 1920x1080 image. A screen
            // taller than that proportion shows the cover first; an equal or wider screen hides
            // it.
            val screenRatio = FilterUtils.divInt(screenHeight, screenWidth,2) //屏幕高宽比
            val imageRatio = FilterUtils.divInt(1920, 1080,2) //图片高宽比
            if(screenRatio > imageRatio){
                rl_cover.visibility = View.VISIBLE
            }else {
                rl_cover.visibility = View.GONE
            }

            GlideEngine.LoadAdverLauncherImage(this, imgUrl, iv_background, object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    return false
                }

                // After a successful load the cover is shown whatever the ratio, and returning
                // false lets Glide put the image into the view as usual.
                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    rl_cover.visibility = View.VISIBLE
                    return false
                }
            })

            rl_yn_adver.visibility = View.VISIBLE
            // WRAP_CONTENT height keeps the image's aspect, so the whole picture stays visible.
            iv_background.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) //让结果图能完全显示
            mShowStatus = 0 //0 闪屏
            // Reset on each display, so a resumed showing starts a new time range.
            adverStartTime = System.currentTimeMillis()
            // An appPlanId that is null or 0 turns off all statistics for this showing.
            isSaveAdvInfo = if (adverBean?.appPlanId != null && adverBean?.appPlanId != 0.toLong()) {
                true
            } else {
                false
            }
        } else {
            jump()
        }
    }

    private fun clearImageJump() {
        GlideCacheUtil.getInstance().clearImageAllCache(context)
        jump()
    }

    override fun onResume() {
        super.onResume()
        initDataLauncher()
    }

    /**
     * Runs whenever the screen is hidden, including behind the browser or after jump finishes it.
     * Each run stores a new AdvInfoShowEntity with one time range and refreshes END_TIME for the
     * interval rule.
     */
    override fun onStop() {
        super.onStop()
        if(isSaveAdvInfo) { //设置了APP_PLAN_ID才去保存
            if(adverBean != null) {
                val materialInfoEntity = ObjectBox.get().boxFor(MaterialInfoEntity::class.java).get(adverBean?.id!!)
                //保存广告展示信息
                SharedPreferenceUtils.putLong(END_TIME, System.currentTimeMillis() / 1000)
                adverEndTime = "${System.currentTimeMillis()}"
                val showTimeEntity = ShowTimeEntity()
                showTimeEntity.startTime = "${adverStartTime}"
                showTimeEntity.endTime = adverEndTime
                showTimeEntity.showStatus = mShowStatus
                val adverInfoShowEntity = AdvInfoShowEntity()
                adverInfoShowEntity.appPositionId = 20
                adverInfoShowEntity.buildingId = UserInfoCons.instance().sP_defaultBuildingId
                adverInfoShowEntity.appPlanId = adverBean?.appPlanId!!
                adverInfoShowEntity.matId = materialInfoEntity?.matId
                adverInfoShowEntity.phone = UserInfoCons.instance().sP_mobile
                // One time range per stop; separate stops create separate records.
                adverInfoShowEntity.times.add(showTimeEntity) //添加一条数据
                ObjectBox.get().boxFor(AdvInfoShowEntity::class.java).put(adverInfoShowEntity)
            }
            // Launcher adverts hand both uploads to the presenter here; other adverts only post an
            // event for another receiver.
            if (isLauncher) {
                mPresenter.onShowAdvInfo(); //服务器广告展示一条
                //上传广告统计信息
                mPresenter.onClickAdvInfo()
            }else{
                EventBus.getDefault().post(EventMessage<Any>(EventCode.UP_SHOW_CLICK_INFO))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears pending ticks so that none runs jump or touches views after destroy.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Only the launcher variant routes onward, to main when a token is stored and to login
     * otherwise. Any other entry simply finishes and returns to the screen below. LaunchActivity
     * is closed in both cases.
     */
    private fun jump() {
        if(isLauncher){
            if (!TextUtils.isEmpty(UserInfoCons.instance().sP_token)) {
                JumpHelper.startMainActivity()
            } else {
                JumpHelper.startLoginActivity()
            }
        }
        finish()
        AppManager.getAppManager().finishActivity(LaunchActivity::class.java)
    }

    override fun loadData() {

    }
}
