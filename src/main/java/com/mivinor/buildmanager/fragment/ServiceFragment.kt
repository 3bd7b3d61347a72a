/*
 * Shows two three-column grids of service tiles and rebuilds them from the user's stored menu
 * rights every time the fragment resumes. initMvpData sets up the layout managers, the spacing and
 * two empty adapters. onResume then calls setInfo, which reads the rights from UserInfoCons and
 * fills one adapter with the key, visitor and hotline tiles and the other with the access and
 * elevator tiles. setListener routes tile clicks to JumpHelper screens or, for the hotline tile,
 * to a direct phone call that needs the CALL_PHONE permission.
 */
package com.mivinor.buildmanager.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivinor.buildmanager.R
import com.mivinor.buildmanager.adapter.ServiceAdapter
import com.mivinor.buildmanager.bean.ServiceBean
import com.mivinor.buildmanager.contract.ServiceContract
import com.mivinor.buildmanager.presenter.ServicePresenter
import com.mivinor.lib_common.arouter.JumpHelper
import com.mivinor.lib_common.base.mvp.BaseMvpFragment
import com.mivinor.lib_common.bean.BuildBean
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.utils.GridItemDecoration
import com.mivinor.lib_common.utils.PermissionUtils
import kotlinx.android.synthetic.main.fragment_service.*

/**
 * 服务
 */
class ServiceFragment : BaseMvpFragment<ServicePresenter>(), ServiceContract.View {

    // Backs rv_life and holds the key, visitor and hotline tiles; it is null until initMvpData
    // runs, and setInfo skips this grid while it is null.
    private var mAdapter: ServiceAdapter? = null
    private var managerAdapter: ServiceAdapter? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_service
    }

    override fun initMvpData(savedInstanceState: Bundle?) {
        setTopBarLayout(qmui_topbar)

        rv_life.layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        // getDimension returns the dimen already converted to pixels as a float, and toInt drops
        // the fraction, e.g. a 14dp dimen at density 1.5 gives 21.0, so the spacing is 21 px.
        rv_life.addItemDecoration(GridItemDecoration(resources.getDimension(R.dimen.dimens_14_dp).toInt()))
        mAdapter = ServiceAdapter(R.layout.recycle_service_item, ArrayList())
        rv_life.adapter = mAdapter

        rv_manager.layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        rv_manager.addItemDecoration(GridItemDecoration(resources.getDimension(R.dimen.dimens_14_dp).toInt()))
        managerAdapter = ServiceAdapter(R.layout.recycle_service_item, ArrayList())
        rv_manager.adapter = managerAdapter
    }

    override fun loadData() {

    }

    override fun onResume() {
        super.onResume()
        // Rebuilding on each resume rather than once in initMvpData picks up rights stored while
        // another screen was in front.
        setInfo()
    }

    override fun getPresenter(): ServicePresenter {
        return ServicePresenter.create()
    }

    override fun setListener() {
        // Clicks dispatch on item.name by exact text; a name that matches no branch falls through
        // and does nothing.
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val item: ServiceBean = adapter.data[position] as ServiceBean
            when (item.name) {
                "访客邀请" -> JumpHelper.startVisitorInfoActivity()
                "服务热线" -> if (PermissionUtils.checkPermissions(context,phonePermission)) {
                    callPhone()
                } else {
                    // Asks for CALL_PHONE; only onSuccessful goes on to the call, while a failure
                    // or a refusal leaves the tap with no effect and no message.
                    PermissionUtils.requestPermission(act,phonePermission,object :PermissionUtils.PermissionsResultListener{
                        override fun onFailure() {}

                        override fun onSuccessful() {callPhone()}

                        override fun onRefuse() {}

                    })
                }
                "我的钥匙" -> JumpHelper.startMyKeyActivity()
            }
        }

        managerAdapter?.setOnItemClickListener { adapter, _, position ->
            val item: ServiceBean = adapter.data[position] as ServiceBean
            when (item.name) {
                "门禁管理" -> JumpHelper.startAccessControlActivity()
                "电梯管理" -> JumpHelper.startLadderControlActivity()
            }
        }
    }

    // Checked before callPhone and requested when missing, because ACTION_CALL places the call
    // directly instead of opening the dialer, and it needs CALL_PHONE.
    var phonePermission = arrayOf<String>(Manifest.permission.CALL_PHONE)

    internal fun callPhone() {
        val sp_service_phone = UserInfoCons.instance().sP_service_phone
        // A null stored number shows a toast instead of calling; any non-null value goes into the
        // tel: URI unchanged.
        if (null != sp_service_phone) {
            val intent =  Intent(Intent.ACTION_CALL)
            intent.data = Uri.parse("tel:$sp_service_phone")
            startActivity(intent)
        } else {
            showToast("空号码，请联系管理员")
        }
    }

    // Scratch flags written only by setInfo, which clears them before each scan, so they reflect
    // only the latest rights list.
    private var isShowKey = false

    private var isShowVisitor = false

    private var isShowService = false

    private var isShowLadder = false

    private var isShowAccess = false

    // Runs on every resume and rebuilds both grids from the stored menu rights. All flags are
    // cleared first, so a right removed since the last resume also hides its tile. An empty or unstored rights
    // list leaves both grids empty.
    private fun setInfo() {
        isShowLadder = false
        isShowAccess = false
        isShowKey = false
        isShowVisitor = false
        isShowService = false
        val right = UserInfoCons.instance().sP_keywords ?: emptyList()
        // Matching is exact and case-sensitive. Unknown keywords are ignored, and a repeated
        // keyword only sets its flag again, so each tile appears at most once.
        for (keyword in right) {
            if ("key" == keyword.keywords) {
                isShowKey = true
            }
            if ("visitor" == keyword.keywords) {
                isShowVisitor = true
            }
            if ("serviceHotline" == keyword.keywords) {
                isShowService = true
            }

            if ("gateDevice" == keyword.keywords) {
                isShowAccess = true
            }
            if ("liftDevice" == keyword.keywords) {
                isShowLadder = true
            }
        }

        // Tile order is fixed here and does not follow the rights list: rights of serviceHotline
        // then key still show key first and hotline second.
        mAdapter?.let {
            val list = mutableListOf<ServiceBean>()
            if (isShowKey) {
                list.add(ServiceBean("我的钥匙", "key", R.mipmap.icon_service_key))
            }
            if (isShowVisitor) {
                list.add(ServiceBean("访客邀请", "Visitor", R.mipmap.icon_service_visitor))
            }
            if (isShowService) {
                list.add(ServiceBean("服务热线", "Service Hotline", R.mipmap.icon_service_phone_big))
            }
            // setNewData replaces the adapter's whole list, which drops the tiles from the
            // previous resume.
            it.setNewData(list)
        }

        managerAdapter?.let {
            val list = mutableListOf<ServiceBean>()
            if (isShowAccess) {
                list.add(ServiceBean("门禁管理", "Access Control", R.mipmap.icon_service_access))
            }
            if (isShowLadder) {
                list.add(ServiceBean("电梯管理", "Elevator Control", R.mipmap.icon_service_ladder))
            }
            it.setNewData(list)
        }
    }

    companion object {

        private var fragment: ServiceFragment? = null

        @JvmStatic
        fun newInstance(): ServiceFragment {
            // Creates the fragment on the first call only; every later call returns that same
            // object held by the companion.
            if (fragment == null) {
                fragment = ServiceFragment()
            }
            return fragment as ServiceFragment

        }
    }
}
