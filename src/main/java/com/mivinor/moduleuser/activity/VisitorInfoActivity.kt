/*
 * Lists the user's keys and lets them create a visitor password for one. loadData, pull-to-refresh
 * and the empty view's retry all ask the presenter for key info. onGetKeySuccess then reads the
 * list from KeyOBHelper rather than from the bean, and either fills the adapter or shows the empty
 * view. Tapping a child view in a row asks the presenter to create a visitor entry for that key's
 * id, and createSuccess shows the returned password in a dialog.
 */
package com.mivinor.moduleuser.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.mivinor.lib_common.arouter.JumpHelper
import com.mivinor.lib_common.base.mvp.BaseMvpActivity
import com.mivinor.lib_common.bean.KeyPasswordBean
import com.mivinor.lib_common.bean.MyKeyBean
import com.mivinor.lib_common.entity.KeyInfoEntity
import com.mivinor.lib_common.helper.KeyOBHelper
import com.mivinor.lib_common.view.AdapterView
import com.mivinor.lib_common.view.VisitorPasswordDialog
import com.mivinor.moduleuser.R
import com.mivinor.moduleuser.adapter.VisitorInfoAdapter
import com.mivinor.moduleuser.contract.VisitorInfoContract
import com.mivinor.moduleuser.presenter.VisitorInfoPresenter
import kotlinx.android.synthetic.main.activity_visitor_info_new.*

class VisitorInfoActivity : BaseMvpActivity<VisitorInfoPresenter>(), VisitorInfoContract.View {

    // Created empty in init, which must run before setListener registers the child-click listener
    // on it.
    private var mAdapter: VisitorInfoAdapter? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_visitor_info_new
    }

    override fun getPresenter(): VisitorInfoPresenter? {
        return VisitorInfoPresenter.create()
    }

    override fun loadData() {
        mPresenter.onGetKeyInfo()
    }

    override fun init() {
        rv_visitor.layoutManager = LinearLayoutManager(context)
        mAdapter = VisitorInfoAdapter(
            R.layout.recycle_item_visitor,
            ArrayList<KeyInfoEntity>()
        )
        rv_visitor.adapter = mAdapter
    }

    override fun setListener() {
        iv_record.setOnClickListener { view: View? -> JumpHelper.startVisitorRecordActivity() }

        srl_refresh.setEnableRefresh(true)
//设置是否启用上拉加载更多
        srl_refresh.setEnableLoadMore(false)
//设置刷新监听
        srl_refresh.setOnRefreshListener { refreshlayout ->
            mPresenter?.onGetKeyInfo()
            // Ends the refresh indicator after 2000 ms, whether or not the presenter's request has
            // returned.
            srl_refresh.finishRefresh(2000)
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val entity = adapter.data[position] as KeyInfoEntity
            // The row's entity id identifies the key the visitor password is created for.
            mPresenter.onCreateVisitor(entity.id)
        }
    }

    // Sets the window alpha to 0.4 when true and 1 when false. Here it is only called with false,
    // from the dialog's dismiss listener.
    private fun upActivity(show: Boolean) {
        val lp = context.window.attributes
        lp.alpha = if (show) 0.4f else 1f //0.0-1.0
        context.window.attributes = lp
    }

    override fun createSuccess(bean: KeyPasswordBean) {
        val visitorPasswordDialog = VisitorPasswordDialog(context)
        // If data is null, the dialog is still shown, just without a password set.
        bean.data?.let {
            visitorPasswordDialog.setEntryPsw(it)
        }
        visitorPasswordDialog.show()
        visitorPasswordDialog.setOnDismissListener {
            upActivity(false)
        }
        visitorPasswordDialog.setOnVisitorClickListener(object : VisitorPasswordDialog.OnVisitorClickListener {
            override fun onClick() {
                visitorPasswordDialog.dismiss()
            }
        })
    }


    override fun onGetKeySuccess(bean: MyKeyBean) {
        // The bean parameter is not read; the shown list comes from KeyOBHelper.
        if (!KeyOBHelper.getKeyInfoList().isEmpty()) {
            mAdapter?.run {
                setNewData(KeyOBHelper.getKeyInfoList())
            }
        } else {
            //获取没有绑定钥匙
            val emptyview = AdapterView.setAdapterView(context, R.layout.view_empty_key)
            AdapterView.setAdapterData(emptyview, mAdapter) { mPresenter?.onGetKeyInfo() }
        }
    }
}
