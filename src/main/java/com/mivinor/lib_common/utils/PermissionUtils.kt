/*
 * Checks Android runtime permissions, requests them through RxPermissions and shows dialogs that
 * send the user to the app's settings page. All checks go through
 * ActivityCompat.checkSelfPermission and report granted below Android M. Two framework
 * AlertDialogs are cached in this object's state and cleared from their dismiss listeners, so a
 * second call while one is showing reuses it. initDataMyKeyInfo chains the checks: location first,
 * then Bluetooth on S and up, then BluetoothUtils.canUseBluetooth before it reports success.
 */
package com.mivinor.lib_common.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

object PermissionUtils {
    private val TAG = PermissionUtils::class.java.simpleName

    /**
     * 定位权限
     */
    var locationsPermission = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * 定位权限
     */
    var locationPermission = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * 读写权限
     */
    var readWritePermiss = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     *蓝牙权限
     */
    val bluetoothPermission = arrayOf(
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.BLUETOOTH_ADVERTISE
    )


    /**
     * 是否有读写权限 true 是 false 否
     *
     * @param context
     * @return
     */
    fun isStorageLimit(context: Context): Boolean {
        // Returns true only when both storage permissions are granted.
        return checkPermissions(context, readWritePermiss)
    }

    /**
     * 是否有定位相关权限 true 是 false 否
     *
     * @param context
     * @return
     */
    fun isLocationLimit(context: Context): Boolean {
        // On S and up both location permissions must be granted; below S only fine location is
        // checked.
        val isLimit =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                checkPermissions(context, locationsPermission)
            }else{
                checkPermissions(context, locationPermission)
            }
        return isLimit
    }

    /**
     * 是否有蓝牙权限 true 是 false 否
     *
     * @param context
     * @return
     */
    fun isBluetoothLimit(context: Context): Boolean {
        return checkPermissions(context, bluetoothPermission)
    }

    /**
     * 判断单个权限
     *
     * @param context
     * @param permission
     * @return
     */
    @SuppressLint("CheckResult")
    fun checkPermission(context: Context, permission: String): Boolean {
        // Below M, permissions are granted at install time, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // A missing location permission gets a dialog with only an OK button; any other
                // missing permission gets the dialog with a Settings button. Either way the result
                // is false.
                if (Manifest.permission.ACCESS_COARSE_LOCATION == permission ||
                    Manifest.permission.ACCESS_FINE_LOCATION == permission) {
                    //定位权限单独提示用户手动开启
                    showPermissionSettingDialog(context)
                } else {
                    showPermissionDialog(context)
                }
                return false
            }
        }
        return true
    }

    /**
     * Each dialog is kept only while it is up, so the next call builds it with its own context.
     */
    private var mPermissionDialog: AlertDialog? = null
    private var mPermissionSettingDialog: AlertDialog? = null

    /**
     * 系统强制禁用权限时的对话框
     *
     * @param context
     */
    fun showPermissionDialog(context: Context) {
        if (mPermissionDialog == null) {
            // The Settings click uses the context captured when the dialog was built, and it opens
            // this app's details page in system settings.
            mPermissionDialog = AlertDialog.Builder(context)
                .setMessage("使用该功能，需要开启权限，鉴于您禁用相关权限，请手动设置开启权限")
                .setPositiveButton(
                    "设置"
                ) { _, _ ->
                    cancelPermissionDialog()
                    val packageURI = Uri.parse("package:" + context.packageName)
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                    context.startActivity(intent)
                }
                .setNegativeButton(
                    "取消"
                ) { _, _ -> cancelPermissionDialog() }
                .setOnDismissListener { mPermissionDialog = null }
                .create()
        }
        mPermissionDialog!!.show()
    }

    /**
     * 缺少定位权限时提示用户手动开启的对话框
     *
     * @param context
     */
    private fun showPermissionSettingDialog(context: Context) {
        // Any exception while building or showing the dialog is printed and swallowed, so
        // checkPermission still returns false normally.
        try {
            if (mPermissionSettingDialog == null) {
                mPermissionSettingDialog = AlertDialog.Builder(context)
                    .setMessage("使用该功能，需要开启定位权限，鉴于您禁用相关权限，请手动设置开启权限")
                    .setPositiveButton(
                        "确定"
                    ) { _, _ -> mPermissionSettingDialog!!.cancel() }
                    .setOnDismissListener { mPermissionSettingDialog = null }
                    .create()
            }
            mPermissionSettingDialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 取消权限对话框
     */
    private fun cancelPermissionDialog() {
        // Runs only from the dialog's own buttons, while the field is set; cancelling fires the
        // dismiss listener, which clears the field.
        mPermissionDialog!!.cancel()
    }

    ///////////////////////////RxPermissions权限申请工具类（rxJava形式）///////////////////////////////

    /**
     * 直接判断是否有权限，不弹出任何提示
     * @param context 上下文
     * @param permission 权限
     */
    fun checkPermissionGranted(context: Context?, permission: String): Boolean {
        // Unlike checkPermission, this shows no dialog; context must be non-null on M and up.
        var flag = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0以上系统才可以判断权限
            if (ActivityCompat.checkSelfPermission(context!!, permission) != PackageManager.PERMISSION_GRANTED) { //没有同意打开权限
                flag = false
            }
        }
        return flag
    }

    /**
     * onSuccessful means every requested permission was granted; onRefuse means a denial that can
     * be asked again; onFailure means a denial with "don't ask again".
     */
    interface PermissionsResultListener{
        fun onSuccessful()
        fun onRefuse()
        fun onFailure()
    }
    /**
     * 自定义权限申请，申请结果通过接口回调
     * @param activity 上下文
     * @param permissions 权限
     * @param listener 申请结果回调
     */
    fun requestPermission(activity: FragmentActivity, permissions: Array<String>, listener: PermissionsResultListener
    ) {
        // Counts down once per granted result, so success fires only after all permissions are
        // granted. Example: for two permissions where one is granted and one is denied, the count
        // stops at 1, onSuccessful never fires, and onRefuse or onFailure fires once. Each further
        // denial calls the listener again.
        var needResult = permissions.size
        val rxPermission = RxPermissions(activity)
        rxPermission.requestEach(*permissions)
            .subscribe { permission: Permission ->
                if (permission.granted) {//全部允许后才回调成功
                    --needResult
                    if (needResult <= 0) {
                        listener.onSuccessful()
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {//拒绝，仍可再次申请
                    listener.onRefuse()
                } else { //拒绝且选中不再询问
                    LogUtils.i("dev测试---拒绝该权限,选中『不再询问』")
                    listener.onFailure()
                }
            }
    }
    /**
     * 系统默认权限申请，拒绝且不再询问时提示用户手动开启
     *
     * @param activity 上下文
     * @param permissions 权限数组
     */
    fun requestPermission(activity: FragmentActivity, permissions: Array<String>) {
        // Granted and re-askable denials do nothing here; only a permanent denial leads to the
        // settings dialog.
        val rxPermission = RxPermissions(activity)
        rxPermission.requestEach(*permissions)
            .subscribe { permission: Permission ->
                if (permission.granted) { //全部允许
                } else if (permission.shouldShowRequestPermissionRationale) { //拒绝
                } else { //拒绝且never ask again
                    // If several permissions are denied permanently in one request, the cached
                    // dialog is reused while it is still showing.
                    showPermissionDialog(activity)
                }
            }
    }

    ///////////////////////////////////////////////////////////////////////////////////


    ///////////////////////////普通权限申请工具类///////////////////////////////

    /**
     * 同时判断多个权限是否被授予
     *
     * @param context
     * @param permissionList
     * @return
     */
    fun checkPermissions(context: Context, permissionList: Array<String>): Boolean {
        // Every permission is checked with no early exit; an empty array returns true.
        var flag = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (pm in permissionList) {
                if (ActivityCompat.checkSelfPermission(context, pm) != PackageManager.PERMISSION_GRANTED) {
                    flag = false
                }
            }
        }
        return flag
    }

    ////////////=======================下面为处理权限申请的方案=======================////////////

    /**
     * 需要用到的权限
     * 定位 蓝牙
     *
     */
    fun initDataMyKeyInfo(context: FragmentActivity, listener: PermissionsResultListener) {
        //至少定位权限
        if (!isLocationLimit(context)) {
            // The requests here do not report back through listener, so the caller has to call
            // this method again after the user responds.
            requestPermission(context, locationsPermission)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !isBluetoothLimit(context)) {
            //申请蓝牙权限
            requestPermission(context, bluetoothPermission)
        } else if (BluetoothUtils.canUseBluetooth(context)) {
            // This is the only path that calls the listener, and it needs both permission stages
            // to pass and BluetoothUtils.canUseBluetooth to be true.
            listener.onSuccessful()
        }
    }

    interface PermissionsDialogListener {
        fun onCancle()
    }

    /**
     * onCancle fires only from the cancel button; "去开启" opens the app's settings page without
     * telling the listener.
     */
    fun showPermissDialog(context: Context,title:String,message:String,listener: PermissionsDialogListener){
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton("去开启") { dialog, which ->
            getAppDetailSettingIntent(context)
        }
        builder.setNegativeButton("取消") { dialog, which ->
            dialog.dismiss()
            listener.onCancle()
        }
        builder.show()
    }
    /**
     * Same dialog as the overload above, but cancelling notifies no one.
     */
    fun showPermissDialog(context: Context,title:String,message:String){
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton("去开启") { dialog, which ->
            getAppDetailSettingIntent(context)
        }
        builder.setNegativeButton("取消") { dialog, which ->
            dialog.dismiss()
        }
        builder.show()
    }

    fun showPermissDialog(context: Context){
        // Uses the appcompat AlertDialog builder rather than the framework one, so the context
        // needs an AppCompat theme.
        val builder = androidx.appcompat.app.AlertDialog.Builder(context)
        builder.setTitle("相册读取权限")
        builder.setMessage("读取权限将用于用户反馈功能，禁止权限将无法使用此功能")
        builder.setPositiveButton("去开启") { dialog, which ->
            getAppDetailSettingIntent(context)
        }
        builder.setNegativeButton("取消") { dialog, which ->
            dialog.dismiss()
        }
        builder.show()
    }

    fun getAppDetailSettingIntent(context: Context) {
        val intent = Intent()
        // NEW_TASK lets this work when context is not an Activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // Builds a "package:" URI for this app, so settings opens its details page.
        intent.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(intent)
    }
}
