package com.mivinor.lib_common.arouter

import com.alibaba.android.arouter.launcher.ARouter
import com.mivinor.lib_common.bean.BuildingLock

/**
 * Opens the app's screens by their ARouterConstant paths through ARouter, with the extras each
 * screen reads. navigation() without a context starts the screen from the application context.
 */
object JumpHelper {

    /**
     * Extras read by the web view screen: the page title and the address to load.
     */
    const val WEB_TITLE = "title"
    const val WEB_URL = "url"

    fun startLoginActivity() {
        ARouter.getInstance().build(ARouterConstant.LoginActivity).navigation()
    }

    fun startMainActivity() {
        ARouter.getInstance().build(ARouterConstant.MainActivity).navigation()
    }

    /**
     * isLauncher true for the advert shown at app start.
     */
    fun startLauncherAdverActivity(isLauncher: Boolean) {
        ARouter.getInstance().build(ARouterConstant.LauncherAdverActivity)
            .withBoolean("isLauncher", isLauncher)
            .navigation()
    }

    fun startMessageDetailsActivity(messageId: Long) {
        ARouter.getInstance().build(ARouterConstant.MessageDetailsActivity)
            .withLong("message_Id", messageId)
            .navigation()
    }

    fun startWebViewActivity(title: String?, url: String) {
        ARouter.getInstance().build(ARouterConstant.WebViewActivity)
            .withString(WEB_TITLE, title)
            .withString(WEB_URL, url)
            .navigation()
    }

    fun startVisitorInfoActivity() {
        ARouter.getInstance().build(ARouterConstant.VisitorInfoActivity).navigation()
    }

    fun startVisitorRecordActivity() {
        ARouter.getInstance().build(ARouterConstant.VisitorRecordActivity).navigation()
    }

    fun startMyKeyActivity() {
        ARouter.getInstance().build(ARouterConstant.MyKeyActivity).navigation()
    }

    fun startAccessControlActivity() {
        ARouter.getInstance().build(ARouterConstant.AccessControlActivity).navigation()
    }

    fun startLadderControlActivity() {
        ARouter.getInstance().build(ARouterConstant.LadderControlActivity).navigation()
    }

    fun startUserFeedBackActivity() {
        ARouter.getInstance().build(ARouterConstant.UserFeedBackActivity).navigation()
    }

    fun startAboutActivity() {
        ARouter.getInstance().build(ARouterConstant.AboutActivity).navigation()
    }

    fun startBuildingActivity() {
        ARouter.getInstance().build(ARouterConstant.BuildingActivity).navigation()
    }

    fun startMessageActivity() {
        ARouter.getInstance().build(ARouterConstant.MessageActivity).navigation()
    }

    fun startAccountNextActivity() {
        ARouter.getInstance().build(ARouterConstant.AccountNextActivity).navigation()
    }

    fun startAccountCancelActivity() {
        ARouter.getInstance().build(ARouterConstant.AccountCancelActivity).navigation()
    }

    /**
     * A null id sends 0, which is also what the device screen reads when the extra is absent.
     */
    fun startDeviceActivity(buildingDeviceId: Long?) {
        ARouter.getInstance().build(ARouterConstant.DeviceActivity)
            .withLong("building_device_id", buildingDeviceId ?: 0L)
            .navigation()
    }

    fun startAddSecretKeyActivity(keyInfo: ArrayList<BuildingLock>?, macAddress: String?, deviceId: Long) {
        ARouter.getInstance().build(ARouterConstant.AddSecretKeyActivity)
            .withParcelableArrayList("keyInfo", keyInfo)
            .withString("macAddress", macAddress)
            .withLong("deviceId", deviceId)
            .navigation()
    }
}
