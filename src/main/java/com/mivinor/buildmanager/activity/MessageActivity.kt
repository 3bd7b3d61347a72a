/*
 * Shows the list of building notices. init attaches a MessageAdapter that starts empty, and
 * loadData asks the presenter, which returns through getMessageSuccess to either fill the adapter
 * or show an empty view whose retry reloads. Tapping an item opens its details by id. Because
 * bindEvent returns true, a READ_MESSAGE event, such as the one posted after a message is read,
 * reloads the list.
 */
package com.mivinor.buildmanager.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.mivinor.buildmanager.R
import com.mivinor.buildmanager.adapter.MessageAdapter
import com.mivinor.buildmanager.contract.MessageContract
import com.mivinor.buildmanager.presenter.MessagePresenter
import com.mivinor.lib_common.arouter.JumpHelper
import com.mivinor.lib_common.base.mvp.BaseMvpActivity
import com.mivinor.lib_common.bean.MessageListBean
import com.mivinor.lib_common.bean.event.EventCode
import com.mivinor.lib_common.bean.event.EventMessage
import com.mivinor.lib_common.view.AdapterView

import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseMvpActivity<MessagePresenter>(), MessageContract.View {

    // Null until init creates it, so later uses go through safe calls or a null check.
    private var mAdapter: MessageAdapter? = null

    override fun getPresenter(): MessagePresenter {
        return MessagePresenter.create()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_message
    }

    override fun init() {
        rv_msg.layoutManager = LinearLayoutManager(this.context)
        mAdapter = MessageAdapter(R.layout.recycle_item_message, ArrayList())
        rv_msg.adapter = mAdapter
    }

    override fun loadData() {
        mPresenter.onGetMessageInfo()
    }

    override fun setListener() {
        // Refresh and load-more are both turned off, so the list changes only through loadData.
        srl_refresh.setEnableRefresh(false)
        srl_refresh.setEnableLoadMore(false)

        // The item is cast to BuildingNoticeAbstract, and an item with a null id shows a toast
        // instead of navigating.
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val notice = adapter.data[position] as MessageListBean.BuildingNoticeAbstract
            notice.id?.let {
                JumpHelper.startMessageDetailsActivity(it)
            } ?: showToast("网络错误")
        }
    }

    // Null or empty data shows the empty view. Otherwise setNewData replaces the whole list.
    override fun getMessageSuccess(bean: MessageListBean) {
        when {
            bean.data.isNullOrEmpty() -> {
                setEmptyAdapter()
            }
            else -> {
                when {
                    mAdapter != null -> mAdapter!!.setNewData(bean.data)
                    else -> setEmptyAdapter()
                }
            }
        }
    }

    // The empty layout's retry action calls loadData, which asks the presenter again.
    private fun setEmptyAdapter() {
        val emptyView = AdapterView.setAdapterView(this.context, R.layout.view_empty_notice)
        AdapterView.setAdapterData(emptyView, mAdapter) {
            loadData()
        }
    }

    // Only READ_MESSAGE triggers a reload; other codes get no handling here beyond the base class
    // call.
    override fun onReceiveEvent(event: EventMessage<*>?) {
        super.onReceiveEvent(event)
        when (event?.code) {
            EventCode.READ_MESSAGE -> {
                loadData()
            }
        }
    }

    // Returning true subscribes this screen to the events that onReceiveEvent handles.
    override fun bindEvent(): Boolean {
        return true
    }
}
