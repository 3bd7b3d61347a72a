/*
 * Runs the home screen of a building app: it shows the user's keys, weather, a banner and a grid
 * of life adverts, and it opens locks through a bound service. onResume asks the presenter for
 * keys and buildings. getKeySuccess stores the keys locally, then checks permissions and Bluetooth
 * before binding OpenLockService, whose instance arrives in serviceConnection. getBuildSuccess
 * picks the current building, writes its identity into UserInfoCons and, through chageBuildInfo,
 * requests weather and adverts. Tapping a key builds a LockBean, starts a scan and shows
 * UnlockDialog, and unlock results and advert clicks become ObjectBox records filled from
 * keyOpenStatus, advStartShowTime and the UserInfoCons fields.
 */
package com.mivinor.buildmanager.fragment

import android.Manifest
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mivinor.buildmanager.MainActivity
import com.mivinor.buildmanager.R
import com.mivinor.buildmanager.adapter.HomeLifeAdapter
import com.mivinor.buildmanager.adapter.MainKeyAdapter
import com.mivinor.buildmanager.adapter.WeatherAdapter
import com.mivinor.buildmanager.bean.BannerImage
import com.mivinor.buildmanager.bean.WeatherBean
import com.mivinor.buildmanager.contract.HomeContract
import com.mivinor.buildmanager.presenter.HomePresenter
import com.mivinor.lib_common.MyApplication
import com.mivinor.lib_common.arouter.JumpHelper
import com.mivinor.lib_common.base.BaseResBean
import com.mivinor.lib_common.base.mvp.BaseMvpFragment
import com.mivinor.lib_common.bean.AdvDownLoadBean
import com.mivinor.lib_common.bean.BuildBean
import com.mivinor.lib_common.bean.LaunchAdvBean
import com.mivinor.lib_common.bean.LockBean
import com.mivinor.lib_common.bean.MyKeyBean
import com.mivinor.lib_common.bean.UserUnlockBean
import com.mivinor.lib_common.bean.event.EventCode
import com.mivinor.lib_common.bean.event.EventMessage
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.entity.AdvInfoClickEntity
import com.mivinor.lib_common.entity.KeyInfoEntity
import com.mivinor.lib_common.entity.MaterialInfoEntity
import com.mivinor.lib_common.entity.UserUnlockEntity
import com.mivinor.lib_common.helper.AdvHelper
import com.mivinor.lib_common.helper.KeyOBHelper
import com.mivinor.lib_common.helper.ObjectBox
import com.mivinor.lib_common.listener.OnAdvShowListener
import com.mivinor.lib_common.listener.OnOpenLockListener
import com.mivinor.lib_common.lock.OpenLockService
import com.mivinor.lib_common.utils.AdvShowUtils
import com.mivinor.lib_common.utils.BluetoothUtils
import com.mivinor.lib_common.utils.CommonUtils
import com.mivinor.lib_common.utils.HomeGridItemDecoration
import com.mivinor.lib_common.utils.JPushUtils
import com.mivinor.lib_common.utils.JsonUtil
import com.mivinor.lib_common.utils.LogUtils
import com.mivinor.lib_common.utils.PermissionUtils
import com.mivinor.lib_common.utils.SharedPreferenceUtils
import com.mivinor.lib_common.utils.ThreadUtils
import com.mivinor.lib_common.utils.TimeUtils
import com.mivinor.lib_common.view.UnlockDialog
import com.qmuiteam.qmui.widget.QMUITopBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.stx.xhb.androidx.XBanner
import com.umeng.analytics.MobclickAgent

/**
 * Implements HomeContract.View, so the presenter's answers come back through the get...Success and
 * upPush... callbacks below, and requests go out through mPresenter.
 */
class HomeFragment : BaseMvpFragment<HomePresenter>(),HomeContract.View  {

    private var keyAdapter: MainKeyAdapter? = null
    private var weatherAdapter: WeatherAdapter? = null
    private var lifeAdapter: HomeLifeAdapter? = null
    /**
     * Set by getBuildSuccess only when more than one building is returned, and only then does
     * tapping the title open building selection.
     */
    private var isClickBuild: Boolean = false
    /**
     * Stays null until serviceConnection receives the binder, so a key tapped before the bind
     * completes starts no scan, because of the safe call.
     */
    var mLockService: OpenLockService? = null
    /**
     * Created in initMedia and released and nulled in onDestroy. Between plays it is stopped and
     * prepared again, so that start works on the next unlock.
     */
    var mMediaPlayer:MediaPlayer? = null
    /**
     * Written from the lock callbacks and read by onUplockInfo on success and by upPushError, so a
     * stored record carries the status of the latest attempt.
     */
    var keyOpenStatus: Short = 2 //1-成功,2-失败

    /**
     * Stamped when the unlock dialog opens. clickUnlockAdv formats it as the start time of the
     * position-21 click record.
     */
    private var advStartShowTime:Long = 0
    private var advStartClickTime:Long = 0
    var advEndShowTime:Long = 0
    var lockShowStatus = false
    private var mShowStatus:Short=0
    /**
     * Recomputed by getAdverInfoSuccess from the life list. True means the life grid replaces the
     * weather list.
     */
    private var isShowLife = false
    /**
     * Holds bindService's result, so onDestroy unbinds only after a bind that succeeded.
     */
    private var isBind = false

    override fun getPresenter(): HomePresenter {
        return HomePresenter.create()
    }


    /**
     * Runs the view setup in order. Each step looks views up through view!!, so the fragment's
     * view must already exist. The title first shows the stored default building name until
     * setBuildIdentity replaces it. The life section starts hidden and appears only when
     * getAdverInfoSuccess finds life adverts.
     */
    override fun initMvpData(savedInstanceState: Bundle?) {
        topBarLayout = view!!.findViewById<QMUITopBar>(R.id.qmui_topbar)
        view!!.findViewById<TextView>(R.id.tv_title).text = UserInfoCons.instance().sP_defaultBuildingName
        initKeyAdapter()
        //初始化媒体资源
        initMedia()
        initWeatherAdapter()
        initBanner()
        initAdvInfoAdapter()
        view!!.findViewById<RelativeLayout>(R.id.layout_life).visibility = View.GONE
        view!!.findViewById<RecyclerView>(R.id.rv_life).visibility = View.GONE

    }

    /**
     * Lays the keys out in a horizontal row, and PagerSnapHelper makes each fling settle on a
     * single key card. The adapter starts empty and getKeySuccess fills it.
     */
    private fun initKeyAdapter() {
        var layoutManager =
            LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        view!!.findViewById<RecyclerView>(R.id.rv_lock).layoutManager = layoutManager
        keyAdapter = MainKeyAdapter(R.layout.item_open_lock, ArrayList())
        view!!.findViewById<RecyclerView>(R.id.rv_lock).adapter = keyAdapter
        var snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(view!!.findViewById(R.id.rv_lock))

    }

    /**
     * MediaPlayer.create returns an already prepared player, so the first start after an unlock
     * needs no prepare call. It returns null if the sound cannot be loaded, and later uses go
     * through ?. so that a null player only skips the sound.
     */
    private fun initMedia() {
        //初始化开锁提示音
        mMediaPlayer = MediaPlayer.create(context, R.raw.open);
        mMediaPlayer?.setLooping(false) // 不循环播放

    }

    /**
     * Vertical list that starts empty; getWeatherSuccess replaces its rows.
     */
    private fun initWeatherAdapter() {
        view!!.findViewById<RecyclerView>(R.id.rv_weather).layoutManager = LinearLayoutManager(context)
        weatherAdapter = WeatherAdapter(R.layout.recycle_item_weather, ArrayList())
        view!!.findViewById<RecyclerView>(R.id.rv_weather).adapter = weatherAdapter
    }

    /**
     * Banner pages move only when swiped by hand, and swiping past the last page loops. The pages
     * and their image loading are set later, in getAdverInfoSuccess.
     */
    private fun initBanner() {
        //设置广告图片间是否可以手动滑动
        view!!.findViewById<XBanner>(R.id.banner_home).setAllowUserScrollable(true)
        //设置自动播放是否可以
        view!!.findViewById<XBanner>(R.id.banner_home).setAutoPlayAble(false)
        view!!.findViewById<XBanner>(R.id.banner_home).setPointContainerPosition(RelativeLayout.ALIGN_PARENT_BOTTOM)
        view!!.findViewById<XBanner>(R.id.banner_home).setShowIndicatorOnlyOne(false)
        view!!.findViewById<XBanner>(R.id.banner_home).setHandLoop(true)


    }

    /**
     * Two-column grid spaced by dimens_16_dp, filled with position-11 materials by
     * getAdverInfoSuccess.
     */
    private fun initAdvInfoAdapter() {
        view!!.findViewById<RecyclerView>(R.id.rv_life).layoutManager = GridLayoutManager(context, 2)
        lifeAdapter = HomeLifeAdapter(R.layout.recycle_item_life, ArrayList())
        view!!.findViewById<RecyclerView>(R.id.rv_life).addItemDecoration(
            HomeGridItemDecoration(resources.getDimension(R.dimen.dimens_16_dp)
                .toInt())
        )
        view!!.findViewById<RecyclerView>(R.id.rv_life).adapter = lifeAdapter
    }

    /**
     * Reloads keys and buildings every time the fragment resumes. Weather and adverts follow from
     * getBuildSuccess, through setBuildIdentity and chageBuildInfo.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.onKeyInfo()
        mPresenter.onGetBuildInfo()
    }

    /**
     * Called only from setBuildIdentity, so weather and adverts load for the building just written
     * into UserInfoCons.
     */
    private fun chageBuildInfo() {
        mPresenter.onGetWeatherInfo()
        mPresenter.onGetLaunchAdv()
    }

    /**
     * Wires the view listeners. The item listeners attach only if keyAdapter and lifeAdapter
     * already exist, since those calls go through ?.
     */
    override fun setListener() {
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_refresh).setEnableLoadMore(false)
        // Pull-to-refresh reloads keys, buildings and adverts. The indicator closes after 2000 ms,
        // not when the answers arrive.
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_refresh).setOnRefreshListener {
            mPresenter.onKeyInfo()
            mPresenter.onGetBuildInfo()
            mPresenter.onGetLaunchAdv()
            view!!.findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishRefresh(2000)
        }
        view!!.findViewById<TextView>(R.id.tv_title).setOnClickListener {
            if (isClickBuild) {
                JumpHelper.startBuildingActivity()
            }
        }
        view!!.findViewById<ConstraintLayout>(R.id.layout_message).setOnClickListener {
            JumpHelper.startMessageActivity()
        }
        view!!.findViewById<RelativeLayout>(R.id.layout_key).setOnClickListener {
            JumpHelper.startMyKeyActivity()
        }
        view!!.findViewById<RelativeLayout>(R.id.layout_visitor).setOnClickListener {
            JumpHelper.startVisitorInfoActivity()
        }

        // Dials at once when CALL_PHONE is granted. Otherwise it asks for the permission and dials
        // on success, doing nothing on failure or refusal.
        view!!.findViewById<RelativeLayout>(R.id.layout_phone).setOnClickListener {
            if(PermissionUtils.checkPermissions(context, phonePermission)){
                callPhone()
            }else{
                PermissionUtils.requestPermission(act, phonePermission, object : PermissionUtils.PermissionsResultListener {
                    override fun onSuccessful() {
                       callPhone()
                    }

                    override fun onFailure() {
                    }

                    override fun onRefuse() {
                    }


                })
            }
        }
        // Switches MainActivity to its fragment at index 1. The cast throws if the host is any
        // other activity.
        view!!.findViewById<RelativeLayout>(R.id.layout_service).setOnClickListener {
           (activity as MainActivity).changeFragment(1)

        }


        // A key tap first passes PermissionUtils.initDataMyKeyInfo. On success it builds a
        // LockBean from the tapped KeyInfoEntity, starts a scan on the bound service and shows
        // UnlockDialog straight away, so the dialog is up while the scan is still running.
        keyAdapter?.setOnItemClickListener { adapter, view, position ->
            PermissionUtils.initDataMyKeyInfo(act, object : PermissionUtils.PermissionsResultListener {
                override fun onSuccessful() {
                    LogUtils.i("dev--点击开锁")
                    var entity: KeyInfoEntity = adapter.data[position] as KeyInfoEntity
                   val lockBean = createLockBean(entity)
                    mLockService?.startScan(lockBean, object : OnOpenLockListener{
                        override fun onSuccess() {
                            // The status is set before switching to the UI thread, where the
                            // upload then sends status 1 with the key's id.
                            keyOpenStatus = 1
                            com.blankj.utilcode.util.ThreadUtils.runOnUiThread {
                                showToast("开锁成功")
                                mMediaPlayer?.start()
                                lockShowStatus = true
                                mPresenter.onUplockInfo(keyOpenStatus,entity.id)
                            }
                            //延迟停止播放
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed(Runnable {
                                mMediaPlayer?.stop();
                                mMediaPlayer?.prepare()
                            }, 500)
                        }

                        // Failure sets status 2 and shows a toast, but unlike success it sends no
                        // upload from here.
                        override fun onError(msg: String) {
                            keyOpenStatus = 2
                            com.blankj.utilcode.util.ThreadUtils.runOnUiThread {
                                lockShowStatus = false
                                showToast("开锁失败")
                            }
                        }
                    })
                     // The time is stamped as the dialog opens, while the scan is still in
                     // progress.
                     advStartShowTime = System.currentTimeMillis()
                    UnlockDialog(act, object : UnlockDialog.OnButtonClickListener {
                        override fun onClick(dialog: Dialog, confirm: Boolean) {
                            // Confirm only records the click time. The other button records the
                            // end time and opens the unlock advert through clickUnlockAdv. Either
                            // way the dialog is then dismissed.
                            if(confirm){
                                advStartClickTime = System.currentTimeMillis()
                            }else{
                                advEndShowTime = System.currentTimeMillis()
                                clickUnlockAdv()
                            }
                            dialog.dismiss()
                        }
                    }).show()
                }

                override fun onFailure() {
                }

                override fun onRefuse() {
                }
            })

        }

        // Only links containing "http" are opened and recorded. The record uses position 20 and
        // the buildingId and phone from UserInfoCons, and it sets no startTime.
        lifeAdapter?.setOnItemClickListener { adapter, view, position ->
            val advBean = adapter.data[position] as AdvDownLoadBean
            val materialInfo:AdvDownLoadBean.ImageBean? = advBean.materialInfo

            var url = advBean.linkUrl
            if(!url.isNullOrEmpty() && url.contains("http")){
                //友盟统计
                MobclickAgent.onEvent(context,"HomeInfoClick")
                mShowStatus=2
                //埋点上传的数据
                // A link that no app could open is stored as status 1 in the click record below.
                val openLinkStatus = openAdvLink(url, advBean.linkOpenType, materialInfo?.title)
                var entity = AdvInfoClickEntity()
                entity.appPositionId = 20L /**  根据广告位置处理*/
                entity.buildingId = UserInfoCons.instance().sP_defaultBuildingId
                entity.appPlanId =  advBean.appPlanId
                entity.matId =  materialInfo?.matId
                entity.endTime =""+System.currentTimeMillis()
                entity.openLinkStatus = openLinkStatus
                entity.phone = UserInfoCons.instance().sP_mobile
                // The record is only stored in the local ObjectBox here. Nothing in this method
                // sends it anywhere.
                ObjectBox.get().boxFor(AdvInfoClickEntity::class.java).put(entity)

            }
        }
        //广告项点击事件
        view!!.findViewById<XBanner>(R.id.banner_home).setOnItemClickListener { banner, model, view, position ->
            LogUtils.i("dev测试---"+model)
            // As for the life adverts, only "http" links open.
            val bannerImage = model as BannerImage
            val url = bannerImage.linkUrl
            if (!url.isNullOrEmpty() && url.contains("http")) {
                openAdvLink(url, bannerImage.linkOpenType, bannerImage.title)
            }
        }
    }

    /**
     * Opens an advert link: in the system browser, in its own task, for linkOpenType 1 (a failure,
     * such as no app for the URL, is caught and logged), otherwise in the in-app web page. Returns
     * the click record's openLinkStatus: 0 opened, 1 failed.
     */
    private fun openAdvLink(url: String, linkOpenType: Short, title: String?): Int {
        // linkOpenType is a Short, so the literal 1 is converted before comparing. Any other
        // value, 0 included, takes the in-app branch.
        if(linkOpenType==1.toShort()){
            //打开系统浏览器
            try {
                var intent =  Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent);
            }catch (e:Exception){
                LogUtils.i("dev测试---"+e.message)
                return 1
            }

        }else{
           //打开内部浏览器
            JumpHelper.startWebViewActivity(title, url)
        }
        // Reached both for the in-app page and for a browser launch that did not throw.
        return 0
    }

    /**
     * Uses ACTION_CALL with the service number that setBuildIdentity stored, which places the call
     * directly and needs the CALL_PHONE permission the phone button checks first. A null number
     * shows a toast instead.
     */
    fun callPhone(){
        val phone = UserInfoCons.instance().sP_service_phone
        if(phone!=null){
            val uri = Uri.parse("tel:$phone");
            val intent = Intent(Intent.ACTION_CALL,uri);
            startActivity(intent);
        }else{
            showToast("空号码，请联系管理员")
        }


    }
    /**
     * Maps a stored key onto the LockBean that the scan uses: the lock id and key type are copied,
     * the floor becomes text and timeDif is fixed at 0.
     */
    fun createLockBean(keyInfo:KeyInfoEntity):LockBean{
        // The key's license goes through CommonUtils.decimalToHex. The project license is the one
        // setBuildIdentity stored for the current building.
        var buildIdString = CommonUtils.decimalToHex(keyInfo.license)
        var lockBean:LockBean = LockBean();
        lockBean.project_lincense =
            UserInfoCons.instance().sP_project_license
        lockBean.lincense = buildIdString
        lockBean.floor = keyInfo.floor.toString()
        lockBean.timeDif = 0
        lockBean.id = keyInfo.lockId
        lockBean.type = keyInfo.keyType
        return lockBean
    }

    /**
     * 开锁成功点击广告后进行埋点
     */
    fun clickUnlockAdv(){
        // Works only when AdvHelper holds a stored advert for position 21. Its material record is
        // fetched from ObjectBox under that advert's id.
        var entity = AdvHelper.queryPositionAdv(21)
        if(entity!=null){
            val materialInfo=  ObjectBox.get().boxFor(MaterialInfoEntity::class.java).get(entity.id)
            var url = entity.linkUrl
            if(!url.isNullOrEmpty() && url.contains("http")){
                //埋点上传的数据
                val openLinkStatus = openAdvLink(url, entity.linkOpenType, materialInfo.title)
                var clickEntity = AdvInfoClickEntity()
                clickEntity.appPositionId = 21L /**  根据广告位置处理*/
                clickEntity.buildingId = UserInfoCons.instance().sP_defaultBuildingId
                clickEntity.appPlanId =  entity.appPlanId
                clickEntity.matId =  materialInfo.matId!!
                // Unlike the life record, this one has a startTime: advStartShowTime from when the
                // dialog opened, formatted by TimeUtils. endTime is the raw millisecond count as
                // text.
                clickEntity.startTime =TimeUtils.millisecondToSixDate(advStartShowTime)
                clickEntity.endTime =""+System.currentTimeMillis()
                clickEntity.openLinkStatus = openLinkStatus
                clickEntity.phone = UserInfoCons.instance().sP_mobile
                ObjectBox.get().boxFor(AdvInfoClickEntity::class.java).put(clickEntity)
            }
        }

    }

    /**
     * The adapter shows whatever the server sent. The local copy is replaced, or emptied when data
     * is null, before the permission and Bluetooth checks decide whether to bind the lock service.
     */
    override fun getKeySuccess(myKeyBean: MyKeyBean) {
        keyAdapter?.setNewData(myKeyBean.data)
        val data = myKeyBean.data
        if(data!=null) {
            //数据保存到本地
            KeyOBHelper.replaceKeyInfo(data)
        }else{
            KeyOBHelper.keyRemoveAll()
        }
        initDataMyKeyInfo()
    }

    /**
     * With more than one building, a down arrow is drawn right of the title and isClickBuild
     * enables the picker. The server's defaultBuildingId selects the building, and when none
     * matches the first is used: ids [5, 8] with default 3 picks 5. An empty list changes only the
     * arrow.
     */
    override fun getBuildSuccess(bean: BuildBean) {
        isClickBuild = bean.data.size > 1
        if (bean.data.size > 1) {
            val drawableRight: Drawable? = ContextCompat.getDrawable(context, R.mipmap.icon_main_down)
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // intrinsic size.
            drawableRight?.setBounds(0, 0, drawableRight.intrinsicWidth, drawableRight.intrinsicHeight)
            view!!.findViewById<TextView>(R.id.tv_title).setCompoundDrawables(null, null, drawableRight, null)
        } else {
            view!!.findViewById<TextView>(R.id.tv_title).setCompoundDrawables(null, null, null, null)

        }
        var isCache = false
        if (bean.data.isNotEmpty()) {
            for (building in bean.data) {
                if (bean.defaultBuildingId == building.buildingId) {
                    setBuildIdentity(bean,building)
                    isCache = true
                    break
                }
            }
            if (!isCache) {
                setBuildIdentity(bean,bean.data[0])

            }
        }
    }

    override fun getWeatherSuccess(bean: WeatherBean) {
        weatherAdapter?.setNewData(bean.weatherList)
    }

    /**
     * Keeps the failed upload locally. A UserUnlockEntity with the mac, the current keyOpenStatus
     * and a formatted time is added to the key found by mac, or to a new KeyInfoEntity when none
     * matches. The key is then saved with box.put.
     */
    override fun upPushError(bean: UserUnlockBean) {
      var infoEntity = KeyOBHelper.getOneKeyCondition(bean.mac)
        if(infoEntity==null){
            infoEntity = KeyInfoEntity()
        }
        var box = ObjectBox.get().boxFor(KeyInfoEntity::class.java)
        var unlocks = infoEntity.userUnlockEntity
        var entity = UserUnlockEntity()
        entity.mac = bean.mac
        entity.status = keyOpenStatus
        entity.reportTime = TimeUtils.millisecondToSixDate(System.currentTimeMillis())
        entity.keyId = bean.keyId
        entity.deviceId = bean.deviceId
        unlocks.add(entity)
        box.put(infoEntity)

    }

    /**
     * Parses the advert answer into LaunchAdvBean entries. A null or empty result clears positions
     * 20 and 21 and returns early, leaving the banner, the life grid and the weather visibility as
     * they were.
     */
    override fun getAdverInfoSuccess(response: String?) {
        var array = JsonUtil.getResponseObject(response, LaunchAdvBean::class.java)
        if(array==null||array.size<=0){
            AdvHelper.clearAdv(20)
            AdvHelper.clearAdv(21)
            return
        }
        val lifeList = ArrayList<AdvDownLoadBean>()
        isShowLife = false
        for (advInfo in array) {
            when (advInfo.appPositionId) {
                // Position-11 materials go into lifeList, but only those that AdvShowUtils lets
                // through.
                11L -> {
                    setAdvLifeInfo(advInfo, lifeList)
                }
                // Position 23 fills the home banner. The image loader reads each page's URL from
                // the model it is given.
                23L -> {//首页轮播图
                    val imgList = advInfo.advMatList
                    if (imgList != null) {
                        var bannerImageList =ArrayList<BannerImage>()
                        for (materialInfo in imgList) {
                            var bannerImage = BannerImage()
                            var imageInfo =  materialInfo.materialInfo
                            bannerImage.imageUrl = imageInfo?.matUrl
                            bannerImage.id = materialInfo.id
                            bannerImage.linkUrl = materialInfo.linkUrl
                            bannerImage.linkOpenType = materialInfo.linkOpenType
                            bannerImage.title = imageInfo?.title
                            bannerImageList.add(bannerImage)
                        }
                        // Each answer replaces the banner pages and sets the image loader again.
                        view!!.findViewById<XBanner>(R.id.banner_home)
                            .setBannerData(R.layout.item_task_banner_image,bannerImageList)
                        //加载广告图片
                        view!!.findViewById<XBanner>(R.id.banner_home)
                            .loadImage { banner, model, view, position ->
                                var imageView:ImageView = view.findViewById<ImageView>(R.id.iv_banner_item_image)
                                Glide.with(context)
                                    .load((model as BannerImage).imageUrl)
                                    .into(imageView)
                            }

                    }
                }
            }
            // Every position that has materials, not only 20 and 21, is stored through AdvHelper,
            // and the image of its first material is downloaded in the background.
            advInfo.advMatList?.let {
                if (it.isNotEmpty()) {
                    AdvHelper.replaceAdvInfo(it,advInfo.appPositionId)
                    cacheAdvInfo(it[0].materialInfo,advInfo.appPositionId)
                }
            }

        }
        // A stored position (launcher 20, unlock 21) that the answer leaves out, or sends without
        // materials, is cleared, as an empty answer clears both.
        for (position in arrayOf(20L, 21L)) {
            if (array.none { it.appPositionId == position && !it.advMatList.isNullOrEmpty() }) {
                AdvHelper.clearAdv(position)
            }
        }
        // The life list replaces the weather section only when lifeList has entries. Otherwise
        // weather is shown and life is hidden.
        isShowLife = lifeList.size > 0
        if(isShowLife){
            lifeAdapter?.setNewData(lifeList)
            view!!.findViewById<RelativeLayout>(R.id.laout_weather).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.rv_weather).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.layout_life).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.rv_life).visibility = View.VISIBLE
        }else{
            view!!.findViewById<RelativeLayout>(R.id.laout_weather).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.rv_weather).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.layout_life).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.rv_life).visibility = View.GONE
        }

    }

    /**
     * A material is added only inside the showAdv callback, so only materials that
     * AdvShowUtils.advShowType approves reach the list. A null material list sets isShowLife
     * false, which getAdverInfoSuccess later overwrites from the list size.
     */
    private fun setAdvLifeInfo(advBean: LaunchAdvBean.AdvInfo, advLifeList:  MutableList<AdvDownLoadBean>) {
        val imgList = advBean.advMatList
        if (imgList != null) {
            if (imgList.isNotEmpty()) {
                for (materialInfo in imgList) {
                    AdvShowUtils.advShowType(materialInfo, object : OnAdvShowListener {
                        override fun showAdv() {
                            advLifeList.add(materialInfo)
                        }
                    })
                }
            }

        } else {
            isShowLife = false
        }

    }

    /**
     * 缓存广告
     */
    private fun cacheAdvInfo(materialInfoBean: AdvDownLoadBean.ImageBean?,position:Long) {
        // Runs on a ThreadUtils worker because Glide's submit().get() blocks until the file is
        // downloaded. The path is saved under ADV_URL for position 20 or UNLOCK_ADV_URL for
        // position 21; other positions download without saving a path.
        ThreadUtils.INST.execute {
            var file = Glide.with(MyApplication.get().applicationContext)
                .downloadOnly()
                .load(materialInfoBean?.matUrl)
                .submit()
                .get()
            if (position == 20L) {
                SharedPreferenceUtils.putString("ADV_URL", file.absolutePath)
            } else if (position == 21L) {
                SharedPreferenceUtils.putString("UNLOCK_ADV_URL", file.absolutePath)
            }
        }

    }


    /**
     * Writes the login fields and the chosen building into UserInfoCons, which this fragment later
     * reads: the license in createLockBean, the service phone in callPhone, and the building id
     * and mobile in click records. It then fills the title and notice, shows the key row only when
     * the menu rights include "open", loads weather and adverts, and sets the push alias as id,
     * underscore, name; building 7 named A gives "7_A".
     */
    private fun setBuildIdentity(buildBean:BuildBean,dataBean: BuildBean.BuildingAbstract) {
        UserInfoCons.instance().apply {
            sP_mobile = buildBean.mobile  //手机号
            sP_token = buildBean.token  //登录令牌
            sP_userId = dataBean.keyUserId //用户id
            sP_service_phone = dataBean.servicePhone //客服电话
            sP_userName = dataBean.keyUserName //用户名
            sP_defaultBuildingId = dataBean.buildingId  //默认楼盘id
            sP_defaultBuildingName = dataBean.name  //默认楼盘名称
            sP_isDeviceConfig = dataBean.isDeviceConfig  //钥匙权限设置
            sP_isPasswordConfig = dataBean.isPasswordConfig  //密码权限设置
            sP_keyUserType = dataBean.keyUserType  //用户类型
            sP_keyUserTypeName = dataBean.keyUserTypeName  //用户类型名称
            sP_isBluetoothOpen = dataBean.isBluetoothOpen  //蓝牙是否打开
            sP_privilegeType = dataBean.privilegeType  //权限类型
            sP_enterpriseId = dataBean.enterpriseId  //企业ID
            sP_keywords = dataBean.appMenuRightList
            sP_project_license = dataBean.license //楼盘编号
            sP_ic_begin_sector = dataBean.icBeginSector
        }
        view!!.findViewById<TextView>(R.id.tv_title).text = dataBean.name
        view!!.findViewById<TextView>(R.id.tv_notice_content).text = dataBean.lastBuildingNoticeContent
        var isOpenKey = false
        // The keyword match is exact and case-sensitive, and the loop stops at the first "open".
        for (bean: BuildBean.BuildingAbstract.AppMenuRight in dataBean.appMenuRightList) {
            if ("open" == bean.keywords) {
                isOpenKey = true
                break
            }
        }
        if (isOpenKey) {
            view!!.findViewById<RecyclerView>(R.id.rv_lock).visibility = View.VISIBLE
        } else {
            view!!.findViewById<RecyclerView>(R.id.rv_lock).visibility = View.GONE

        }

        // 切换楼盘接口
        chageBuildInfo()

        // 设置推送别名
        JPushUtils.setTagAndAlias(context, "" + dataBean.buildingId + "_" + dataBean.name)
    }

    /**
     * 初始化钥匙
     */
    private fun initDataMyKeyInfo() {
        // The tip is hidden first, then the checks run in order: location, storage, Bluetooth
        // permission (Android 12 and up only), then Bluetooth availability. The first failed
        // permission shows its message and stops. Unusable Bluetooth stops with no message. Only
        // when every check passes is the service bound.
        view!!.findViewById<TextView>(R.id.tv_card_tips).visibility = View.GONE
        if (!PermissionUtils.isLocationLimit(context)) {
            view!!.findViewById<TextView>(R.id.tv_card_tips).text = "位置权限未打开，请检查系统设置"
            view!!.findViewById<TextView>(R.id.tv_card_tips).visibility = View.VISIBLE
            return
        }else if(!PermissionUtils.isStorageLimit(context)){
            view!!.findViewById<TextView>(R.id.tv_card_tips).text = "读写权限未授权，请检查系统设置"
            view!!.findViewById<TextView>(R.id.tv_card_tips).visibility = View.VISIBLE
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !PermissionUtils.isBluetoothLimit(context)) {
            view!!.findViewById<TextView>(R.id.tv_card_tips).text = "蓝牙权限未授权，请检查系统设置"
            view!!.findViewById<TextView>(R.id.tv_card_tips).visibility = View.VISIBLE
            return
        }
        if (!BluetoothUtils.canUseBluetooth(context)) {
            return
        }
        //启动服务
        startOperationService()

    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. The service instance arrives
     * later in onServiceConnected, not when bindService returns.
     */
    private fun startOperationService(){
        val intent = Intent(act, OpenLockService::class.java)
        //绑定服务
        isBind= act.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }



    /**
     * Casts the binder to OpenLockService.LocalBinder, which only succeeds when the service runs
     * in this process.
     */
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            //获取service的实例
            val binder: OpenLockService.LocalBinder = service as OpenLockService.LocalBinder
            mLockService = binder.service
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    /**
     * A successful open hides the tip. BLUE_TOOTH_STATE with data 1 shows the Bluetooth-off
     * message, and any other value hides the tip, including a permission message set by
     * initDataMyKeyInfo.
     */
    override fun onReceiveEvent(event: EventMessage<*>?) {
        super.onReceiveEvent(event)
        when (event?.code) {
            EventCode.OPEN_KEY_SUCCESS -> {
                view!!.findViewById<TextView>(R.id.tv_card_tips).visibility = View.GONE
            }
            EventCode.BLUE_TOOTH_STATE -> {
                if(event!!.data==1){
                    view!!.findViewById<TextView>(R.id.tv_card_tips).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_card_tips).text = "蓝牙未开启，请检查系统设置"
                }else{
                    view!!.findViewById<TextView>(R.id.tv_card_tips).visibility = View.GONE
                }

            }

        }

    }
    /**
     * Unbinds only when the bind succeeded, and releases the player. Nulling it makes later ?.
     * calls on it, such as the delayed stop, skip it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (act != null&&isBind) {
            act.unbindService(serviceConnection);
            isBind = false
        }
        if(mMediaPlayer!=null){
            mMediaPlayer!!.release()
        }
        mMediaPlayer = null


    }

    private fun pushAdvShowInfo(){

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_new

    }

    override fun loadData() {

    }


    override fun upPushSuccess(bean: BaseResBean) {

    }

    /**
     * Read by the phone button both to check the permission and to request it.
     */
    var phonePermission = arrayOf(Manifest.permission.CALL_PHONE)

    override fun bindEvent(): Boolean {
        return true
    }

}
