package com.mivinor.lib_common

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.alibaba.android.arouter.launcher.ARouter
import com.mivinor.lib_common.base.BaseApplication
import com.mivinor.lib_common.bean.event.EventCode
import com.mivinor.lib_common.bean.event.EventMessage
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.helper.ObjectBox
import com.mivinor.lib_common.network.NetWorkManager
import com.mivinor.lib_common.utils.SharedPreferenceUtils
import org.greenrobot.eventbus.EventBus

/**
 * The manifest's application. It sets up, in the order their readers need them: the session store
 * (UserInfoCons), the app preferences it reads through (SharedPreferenceUtils), the object store
 * (ObjectBox, which opens the signed-in user's store by UserInfoCons), the HTTP client
 * (NetWorkManager) and the router (ARouter).
 */
class MyApplication : BaseApplication() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        UserInfoCons.init(this)
        SharedPreferenceUtils.init(this)
        ObjectBox.init(this)
        NetWorkManager.getInstance().init()
        // Debug mode makes ARouter rebuild its route table from the route classes on every start,
        // instead of reusing the table cached for an unchanged version name and code.
        ARouter.openDebug()
        ARouter.init(this)
        // The key screens learn of Bluetooth being switched off (1) or on (0) through event 10002.
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    BluetoothAdapter.STATE_OFF -> EventBus.getDefault().post(EventMessage(EventCode.BLUE_TOOTH_STATE, 1))
                    BluetoothAdapter.STATE_ON -> EventBus.getDefault().post(EventMessage(EventCode.BLUE_TOOTH_STATE, 0))
                }
            }
        }, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    companion object {
        private lateinit var instance: MyApplication

        /**
         * The running application; set before onCreate runs.
         */
        fun get(): MyApplication {
            return instance
        }
    }
}
