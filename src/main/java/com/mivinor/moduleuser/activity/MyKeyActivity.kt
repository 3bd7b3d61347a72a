/*
 * Lists the user's keys, using the KeyOBHelper cache as the list's data source. On resume, when
 * online, the presenter fetches the keys and getKeySuccess replaces the cache before redrawing
 * through initMyKeyList. Tapping a child view of an item records that key's device id and asks the
 * presenter for its details, which getSingleKeySuccess shows in a password dialog. The rl_limit
 * banner explains why keys may not work. initMyKeyList's checks set it, and Bluetooth state events
 * toggle it later.
 */
package com.mivinor.moduleuser.activity

import android.bluetooth.BluetoothManager
import android.view.View
import android.widget.RelativeLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivinor.lib_common.base.mvp.BaseMvpActivity
import com.mivinor.lib_common.bean.KeyPasswordBean
import com.mivinor.lib_common.bean.MyKeyBean
import com.mivinor.lib_common.bean.event.EventCode
import com.mivinor.lib_common.bean.event.EventMessage
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.helper.KeyOBHelper
import com.mivinor.lib_common.utils.NetWorkUtils
import com.mivinor.lib_common.utils.PermissionUtils
import com.mivinor.lib_common.utils.SpacesItemDecoration
import com.mivinor.lib_common.view.AdapterView
import com.mivinor.lib_common.view.GetPasswordDialog
import com.mivinor.moduleuser.R
import com.mivinor.moduleuser.adapter.MyKeyAdapter
import com.mivinor.moduleuser.contract.MyKeyContract
import com.mivinor.moduleuser.presenter.MyKeyPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

open class MyKeyActivity : BaseMvpActivity<MyKeyPresenter>(), MyKeyContract.View {

    /**
     * Built in init. Until then, setListener's child-click registration through mAdapter?. does
     * nothing.
     */
    private var mAdapter: MyKeyAdapter? = null
    /**
     * Device id of the last tapped key, passed straight on to the presenter's detail request.
     */
    private var lekaideviceid: String? = null
    override fun getPresenter(): MyKeyPresenter {
        return MyKeyPresenter.create()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_key
    }

    override fun init() {
        //展示key的列表
        findViewById<RecyclerView>(R.id.rv_mykey).run {
            addItemDecoration(SpacesItemDecoration(this@MyKeyActivity.resources.getDimension(R.dimen.dimens_10_dp).toInt()))
            layoutManager = LinearLayoutManager(this@MyKeyActivity)
            mAdapter = MyKeyAdapter(R.layout.recycle_item_key, mutableListOf())
            adapter = mAdapter
        }
    }

    override fun loadData() {
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        mAdapter?.setOnItemChildClickListener { _, _, position ->
            //获取点击的key的id，去获取这个id的详情
            val keyinfo = mAdapter?.data?.get(position)
            lekaideviceid = keyinfo?.deviceId
            mPresenter?.onSingleKeyInfo(lekaideviceid)
        }
        //下拉刷新
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).run {
            setEnableRefresh(true)
            setEnableLoadMore(false)
            setOnRefreshListener {
                // Pulling down re-fetches the whole key list from the presenter.
                mPresenter?.onMyKeyInfo()
                //结束下拉刷新
                it.finishRefresh(2000)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Offline, the cached list is drawn only when storage access is granted and a key is
        // cached; otherwise the list keeps its current content.
        if (NetWorkUtils.isNetworkAvailable()) {
            mPresenter?.onMyKeyInfo()
        } else {
            //没网时展示本地缓存的钥匙
            if (PermissionUtils.isStorageLimit(context) && KeyOBHelper.getKeyInfoList().size >= 1) {
                initMyKeyList(false)
            }
        }
    }

    //根据蓝牙和权限状态展示提示，并刷新钥匙列表
    private fun initMyKeyList(isNetWork: Boolean) {
        // Hidden first, so only a failing check below shows it again. With all checks passing, it
        // stays hidden.
        findViewById<RelativeLayout>(R.id.rl_limit).visibility = View.GONE
        val bluetoothOpen = UserInfoCons.instance().sP_isBluetoothOpen
        if (bluetoothOpen) {
            // Checks run in the order location, storage, Bluetooth permission, so only the first
            // missing one is shown. For example, with location and storage both denied, only the
            // location tip appears.
            when {
                !PermissionUtils.isLocationLimit(context) -> {
                    findViewById<TextView>(R.id.tv_card_tips).text = "位置权限未授权，请检查系统设置"
                    findViewById<RelativeLayout>(R.id.rl_limit).visibility = View.VISIBLE
                }
                !PermissionUtils.isStorageLimit(context) -> {
                    findViewById<TextView>(R.id.tv_card_tips).text = "读写权限未授权，请检查系统设置"
                    findViewById<RelativeLayout>(R.id.rl_limit).visibility = View.VISIBLE
                }
                !PermissionUtils.isBluetoothLimit(context) -> {
                    findViewById<TextView>(R.id.tv_card_tips).text = "蓝牙权限未授权，请检查系统设置"
                    findViewById<RelativeLayout>(R.id.rl_limit).visibility = View.VISIBLE
                }
                else -> {
                    // canUseBluetooth sets its own tip when Bluetooth is off. With no adapter it
                    // only shows a toast, which leaves the banner hidden.
                    if (canUseBluetooth()) {
                        findViewById<RelativeLayout>(R.id.rl_limit).visibility = View.GONE
                    }
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_card_tips).text = "此手机不支持蓝牙"
            findViewById<RelativeLayout>(R.id.rl_limit).visibility = View.VISIBLE
        }
        // The list is filled from the cache whether or not the banner is showing. An empty cache
        // installs an empty view whose action re-requests the key list.
        if (KeyOBHelper.getKeyInfoList().isNotEmpty())
            mAdapter?.setNewData(KeyOBHelper.getKeyInfoList())
        else {
            //列表为空时展示空布局
            val emptyView = AdapterView.setAdapterView(context, R.layout.view_empty_key)
            AdapterView.setAdapterData(
                emptyView,
                mAdapter
            ) { mPresenter?.onMyKeyInfo() }
        }
    }

    private fun canUseBluetooth(): Boolean {
        //检查设备是否支持并已开启蓝牙
        val bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        if (bluetoothAdapter == null) {
            showToast("您的手机不支持蓝牙功能")
            return false
        } else {
            val enabled = bluetoothAdapter.isEnabled
            if (!enabled) {
                findViewById<TextView>(R.id.tv_card_tips).text = "蓝牙未开启，请检查系统设置"
                findViewById<RelativeLayout>(R.id.rl_limit).visibility = View.VISIBLE
                return false
            } else {
                return true
            }
        }
    }

    // Registers with EventBus so that onReceiveEvent gets the 10002 Bluetooth state event.
    override fun bindEvent(): Boolean {
        return true
    }

    //接收EventBus通知
    override fun onReceiveEvent(event: EventMessage<*>) {
        if (event.code == EventCode.BLUE_TOOTH_STATE) {
            // The event payload is cast to Int. A value of 1 shows the Bluetooth-off tip, and any
            // other value hides the banner, even when a permission tip was showing.
            val state = event.data as Int
            if (state == 1) {
                findViewById<TextView>(R.id.tv_card_tips).text = "蓝牙未开启，请检查系统设置"
                findViewById<RelativeLayout>(R.id.rl_limit).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.rl_limit).visibility = View.GONE
            }
        }
    }

    override fun getKeySuccess(myKeyBean: MyKeyBean) {
        // The cache is replaced before redrawing because initMyKeyList reads the list from
        // KeyOBHelper, not from the response.
        KeyOBHelper.replaceKeyInfo(myKeyBean.data)
        initMyKeyList(true)
    }

    override fun getSingleKeySuccess(bean: KeyPasswordBean) {
        // The dialog shows the data field of the detail response as the key's password.
        val dialog = GetPasswordDialog(context)
        dialog.setPassword(bean.data)
        dialog.show()
    }
}
