/*
 * Shows a paged, searchable list of lift devices inside LadderControlActivity, and lets the user
 * either reset a device over Bluetooth or open its detail screen. Queries go out through the
 * presenter's queryDevice and refreshQueryDevice. Their results come back through
 * getDeviceSuccess, refreshDeviceSuccess and loadDeviceSuccess, which rewrite or append the shared
 * unBindData list behind the adapter. The page counter is shared by refresh, load-more, search
 * typing and incoming events, and every one of them except load-more resets it to 0. DeviceService
 * is bound in initMvpData and unbound in onDestroyView, and the reset scan uses whatever binder
 * has arrived by then.
 */
package com.mivinor.moduledevice.fragment

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ThreadUtils
import com.mivinor.lib_common.arouter.JumpHelper
import com.mivinor.lib_common.base.BaseResBean
import com.mivinor.lib_common.base.mvp.BaseMvpFragment
import com.mivinor.lib_common.bean.BuildingDevice
import com.mivinor.lib_common.bean.DeviceListBean
import com.mivinor.lib_common.bean.event.EventCode
import com.mivinor.lib_common.bean.event.EventMessage
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.listener.OnOpenLockListener
import com.mivinor.lib_common.lock.BluetoothLeTool
import com.mivinor.lib_common.lock.BluetoothSettingData
import com.mivinor.lib_common.lock.DeviceService
import com.mivinor.lib_common.utils.LogUtils
import com.mivinor.lib_common.utils.PermissionUtils
import com.mivinor.lib_common.view.AdapterView
import com.mivinor.lib_common.view.BleTipDialog
import com.mivinor.moduledevice.R
import com.mivinor.moduledevice.activity.LadderControlActivity
import com.mivinor.moduledevice.adapter.LadderDeviceUnbindAdapter
import com.mivinor.moduledevice.contract.LadderUnbindContract
import com.mivinor.moduledevice.presenter.LadderUnbindPresneter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus

class LadderUnbindFragment : BaseMvpFragment<LadderUnbindPresneter>(), LadderUnbindContract.View {

   /**
    * Zero-based page index sent to queryDevice; load-more increments it and every other trigger
    * resets it to 0.
    */
   private var page = 0
   /**
    * Search text taken from the activity's search box; it stays null until the user types and is
    * sent with every query.
    */
   private var queryName: String? = null
   /**
    * Host activity, set by the cast in initMvpData; it receives the device total through
    * unBindCound.
    */
   private var activity: LadderControlActivity? = null
   private var unBindAdapter: LadderDeviceUnbindAdapter? = null
   /**
    * Backing list handed to the adapter once; the success callbacks change it in place and then
    * notify the adapter, so it must stay the same instance.
    */
   private val unBindData: MutableList<BuildingDevice> = ArrayList()
   /**
    * Assigned only in onServiceConnected, so it is null until the service connects, and it is
    * passed to startBleScan as it stands.
    */
   var mBleService: DeviceService? = null

   override fun getLayoutId(): Int {
      return R.layout.fragment_unbind
   }

   override fun getPresenter(): LadderUnbindPresneter? {
      return LadderUnbindPresneter.create()
   }

   override fun initMvpData(savedInstanceState: Bundle?) {
      // The fragment must be hosted by LadderControlActivity; the cast throws otherwise.
      activity = act as LadderControlActivity
      requireView().findViewById<RecyclerView>(R.id.rv_unbind)
         .setLayoutManager(LinearLayoutManager(context))
      unBindAdapter = LadderDeviceUnbindAdapter(R.layout.item_ladder_unbind_device, unBindData,false,false)
      requireView().findViewById<RecyclerView>(R.id.rv_unbind).setAdapter(unBindAdapter)
      // Runs after the adapter is created because it calls setPermissions on it; run earlier, the
      // null-checked call would do nothing.
      setKeywords()
      val intent = Intent(act, DeviceService::class.java)
      // BIND_AUTO_CREATE creates the service if needed; the connection arrives asynchronously, so
      // a reset tapped right away may see mBleService still null.
      act.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
   }

   override fun loadData() {
      mPresenter.queryDevice(queryName,page)
   }

   override fun setListener() {
      requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh)
         .setOnRefreshListener {
            // page is the zero-based page index; refresh goes back to page 0.
            page = 0
            // Refresh uses its own presenter call, whose result arrives in refreshDeviceSuccess,
            // which also ends the refresh animation.
            mPresenter?.refreshQueryDevice(queryName)
         }
      requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh)
         .setOnLoadMoreListener {
            // The index is raised before loading so that the next page is requested;
            // loadDeviceSuccess appends its items.
            page += 1
            loadData()
         }

      activity?.findViewById<EditText>(R.id.et_search_build)?.addTextChangedListener(object :
         TextWatcher {
         override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

         }

         // Every keystroke sends a new query with the current text, from the first page.
         override fun onTextChanged(content: CharSequence?, start: Int, before: Int, count: Int) {
            queryName = content.toString()
            page = 0
            loadData()
         }

         override fun afterTextChanged(s: Editable?) {

         }

      })

      // Only taps on tv_choose_device are handled; position indexes the adapter's current data.
      unBindAdapter?.setOnItemChildClickListener { adapter, itemView, position ->
         val dataBean = adapter.data.get(position) as BuildingDevice

         when (itemView.id) {
            //有mac时初始化设备，否则查看设备
            R.id.tv_choose_device -> {
               if (!TextUtils.isEmpty(dataBean.mac)) {
                  PermissionUtils.initDataMyKeyInfo(act, object : PermissionUtils.PermissionsResultListener{
                     override fun onSuccessful() {
                        // Builds a delete-all setting command for this device's MAC, using the
                        // stored project license and timeDif_key100.
                        val bluetoothSettingData = BluetoothSettingData(
                           BluetoothLeTool.SETTING_DELETE_ALL,
                           UserInfoCons.instance().sP_project_license,
                           dataBean.mac, BluetoothLeTool.timeDif_key100, null
                        )
                        showLoading()
                        // The callbacks touch views, so each one hops to the UI thread before
                        // showing toasts, hiding the loader or opening the dialog.
                        BluetoothLeTool.startBleScan(mBleService,bluetoothSettingData, object : OnOpenLockListener {
                           override fun onSuccess() {
                              ThreadUtils.runOnUiThread {
                                 showToast("初始化成功")
                                 hideLoading()
                                 val manageDialog =
                                    BleTipDialog(context, object : BleTipDialog.IDialogListener {
                                       override fun itemListener(
                                          dialog: Dialog,
                                          confirm: Boolean
                                       ) {
                                          if (confirm) {
                                             // Only a confirmed dialog asks the presenter to clear
                                             // this device's MAC; clearSuccess then broadcasts a
                                             // refresh.
                                             mPresenter.clearMac(
                                                dataBean.id,
                                                dataBean.mac
                                             )
                                          }
                                          dialog.dismiss()
                                       }
                                    })
                                 manageDialog.setContentText("设备是否初始化成功")
                                 manageDialog.show()

                              }
                           }

                           override fun onError(msg: String?) {
                              ThreadUtils.runOnUiThread {
                                 hideLoading()
                                 showToast("初始化失败")
                              }
                           }
                        })
                        // Hides the loader after 5 seconds unless isShowDialog reports a dialog,
                        // so a scan that never calls back does not leave it showing; the callbacks
                        // may hide it earlier.
                        Handler(Looper.getMainLooper()).postDelayed({
                           if (!isShowDialog()) {
                              hideLoading()
                           }
                        }, 5000)
                     }
                     // If permissions fail or are refused, the tap does nothing.
                     override fun onFailure() {
                     }
                     override fun onRefuse() {
                     }

                  })

               } else {
                  // Without a MAC there is nothing to scan for, so the device's own screen is
                  // opened by its id.
                  JumpHelper.startDeviceActivity(dataBean.id)
               }
            }
         }
      }

   }
   /**
    * Reads the stored rights for "liftDevice" and sets each flag when any entry carries that
    * keyword; duplicates change nothing, and an empty list leaves both flags false.
    */
   private fun setKeywords() {
      var init = false
      var bind = false
      val keywords = UserInfoCons.instance().getSP_right_keywords("liftDevice")
      for (right in keywords) {
         if ("init" == right.keywords) {
            init = true
         }
         if ("bind" == right.keywords) {
            bind = true
         }
      }
      unBindAdapter?.setPermissions(init, bind)

   }
   private val serviceConnection: ServiceConnection = object : ServiceConnection {
      override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
         // The cast requires the binder to be DeviceService.LocalBinder.
         mBleService = (service as DeviceService.LocalBinder).service
      }

      // A disconnect leaves mBleService pointing at the old service.
      override fun onServiceDisconnected(name: ComponentName?) {}
   }

   override fun getDeviceSuccess(bean: DeviceListBean) {
      // a first page (load, search or reload) opens paging again
      requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh).setNoMoreData(false)
      // A missing total is reported to the activity as 0; in both branches the list is replaced by
      // this page.
      if (bean.data?.totalCount != null) {
         activity?.unBindCound(bean.data?.totalCount!!)
         addAdapterData(bean)
      } else {
         activity?.unBindCound(0)
         addAdapterData(bean)
      }

   }

   override fun refreshDeviceSuccess(bean: DeviceListBean) {
      // Refresh results replace the list like a first page, but they neither reset the
      // no-more-data state nor update the count.
      addAdapterData(bean)
      requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishRefresh()
   }

   private fun addAdapterData(bean: DeviceListBean) {
      // A non-empty list replaces the items; a null or empty list clears them and shows the empty view.
      unBindData.clear()
      if (!bean.data?.buildingDeviceList.isNullOrEmpty()) {
         unBindData.addAll(bean.data?.buildingDeviceList!!)
         unBindAdapter?.notifyDataSetChanged()
      } else {
         setEmptyView()
      }
   }

   override fun loadDeviceSuccess(bean: DeviceListBean) {
      if (bean.data?.buildingDeviceList != null) {
         // The items are appended. Exactly 10 items counts as a full page, so more may follow;
         // fewer ends load-more with no more data.
         unBindData.addAll(bean.data?.buildingDeviceList!!)
         unBindAdapter?.notifyDataSetChanged()
         // Example: 10 items ends load-more normally; 7 or 0 items ends it with no more data.
         if (bean.data?.buildingDeviceList!!.isNotEmpty() && bean.data?.buildingDeviceList!!.size == 10) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishLoadMore()
         } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishLoadMoreWithNoMoreData()
         }
      }
   }

   override fun clearSuccess(bean: BaseResBean) {
      LogUtils.i("dev测试--初始化成功")

      // onReceiveEvent below reloads page 0 when it gets this code.
      EventBus.getDefault().post(EventMessage<Any?>(EventCode.REFRESH_DEVICE,null))
   }

   private fun setEmptyView() {
      // Builds the empty view; its retry action reloads with the current page and query.
      val adapterView = AdapterView.setAdapterView(act, 0)
      adapterView.findViewById<TextView>(R.id.tv_empty_str).text = "暂无数据"
      AdapterView.setAdapterData(adapterView, unBindAdapter
      ) { loadData() }
   }

   override fun bindEvent(): Boolean {
      return true
   }

   override fun onDestroyView() {
      super.onDestroyView()
      // Pairs with the bindService call in initMvpData, giving one unbind for each bind made per
      // view.
      act.unbindService(serviceConnection)
   }

   override fun onReceiveEvent(event: EventMessage<*>?) {
      super.onReceiveEvent(event)
      // Both codes do the same thing: restart from page 0 with the current search text through
      // loadData.
      if (event != null && event.code == EventCode.BIND_DEVICE) {
         page = 0
         loadData()
      } else if (event != null && event.code == EventCode.REFRESH_DEVICE) {
         page = 0
         loadData()
      }
   }


   companion object {
      @JvmStatic
      fun newInstance(): LadderUnbindFragment {
         return LadderUnbindFragment()
      }
   }
}
