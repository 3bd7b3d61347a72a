/*
 * Shows a paged list of visitor authorization records with pull-to-refresh and load-more. The
 * activity holds pageIndex and visitorList, asks VisitorRecordPresenter for a page along with a
 * mode argument, and handles the result in one of three success callbacks or in showNetError.
 * Initial and refreshed results replace the list through setVisitorInfo, while load-more results
 * are appended and decide whether paging ends. Empty, null and failed results swap in an empty or
 * error view whose retry restarts at page 0.
 */
package com.mivinor.moduleuser.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivinor.lib_common.base.mvp.BaseMvpActivity
import com.mivinor.lib_common.bean.VisitorListBean
import com.mivinor.lib_common.view.AdapterView
import com.mivinor.moduleuser.R
import com.mivinor.moduleuser.adapter.VisitorRecordAdapter
import com.mivinor.moduleuser.contract.VisitorRecordContract
import com.mivinor.moduleuser.presenter.VisitorRecordPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 访客授权记录页
 */
class VisitorRecordActivity : BaseMvpActivity<VisitorRecordPresenter>(), VisitorRecordContract.View {

    /**
     * Zero-based page index: refresh resets it to 0 and load-more increments it before
     * requesting.
     */
    private var pageIndex = 0
    /**
     * Rows on screen; the adapter is built on this list, and every change made here is followed by
     * notifyDataSetChanged.
     */
    private var visitorList = mutableListOf<VisitorListBean.BuildingVisitorUser>()
    private var mAdapter: VisitorRecordAdapter? = null

    override fun getContentViewId(): Int = R.layout.activity_visitor_record

    override fun getPresenter(): VisitorRecordPresenter = VisitorRecordPresenter.create()

    override fun init() {
        findViewById<RecyclerView>(R.id.rv_visitor_record).layoutManager = LinearLayoutManager(context)
        mAdapter = VisitorRecordAdapter(R.layout.recycle_visitor_record, visitorList)
        findViewById<RecyclerView>(R.id.rv_visitor_record).adapter = mAdapter
    }

    override fun loadData() {
        pageIndex = 0
        // The second argument is 0 here, 1 for pull-to-refresh and 2 for load-more, so the three
        // request kinds pass different values.
        mPresenter.getVisitorInfo(pageIndex, 0)
    }

    override fun setListener() {
        findViewById<SmartRefreshLayout>(R.id.srl_refresh).setOnRefreshListener {
            pageIndex = 0
            mPresenter.getVisitorInfo(pageIndex, 1)
        }
        findViewById<SmartRefreshLayout>(R.id.srl_refresh).setOnLoadMoreListener {
            pageIndex++
            mPresenter.getVisitorInfo(pageIndex, 2)
        }
    }

    override fun onGetVisitorSuccess(bean: VisitorListBean) {
        bean.let {
            setVisitorInfo(it)
        }
    }

    override fun onRefreshVisitorSuccess(bean: VisitorListBean) {
        bean.let {
            setVisitorInfo(it)
        }
        // Only the refresh callback ends the header animation, and it reports success.
        findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishRefresh(true)
    }

    /**
     * Appends instead of replacing, so an empty page changes no rows but still runs the totalCount
     * check below.
     */
    override fun onLoadVisitorSuccess(bean: VisitorListBean) {
        bean.buildingVisitorUserList?.let {
            if (it.isNotEmpty()) {
                visitorList.addAll(it)
                mAdapter?.notifyDataSetChanged()
            }

            // Paging ends once the rows shown reach totalCount. For example, with totalCount 25
            // the pages of 10, 10 and 5 end it with the page of 5. A null list also ends paging.
            if (visitorList.size >= bean.totalCount) findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishLoadMoreWithNoMoreData()
            else findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishLoadMore(true)

        } ?: findViewById<SmartRefreshLayout>(R.id.srl_refresh).finishLoadMoreWithNoMoreData()
    }

    /**
     * Replaces the adapter content with an error view whose retry calls loadData, then closes
     * whichever header or footer is open.
     */
    override fun showNetError(errorMsg: String?) {
        // A failed load-more leaves the page it asked for to be asked again.
        if (pageIndex > 0) pageIndex--
        AdapterView.setAdapterErrorData(context, errorMsg, mAdapter) {
            loadData()
        }
        findViewById<SmartRefreshLayout>(R.id.srl_refresh).closeHeaderOrFooter()
    }

    /**
     * A non-empty list replaces the rows; an empty or null list shows the empty-record layout with
     * a retry that reloads page 0.
     */
    private fun setVisitorInfo(bean: VisitorListBean) {
        bean.buildingVisitorUserList?.let {
            if (it.isNotEmpty()) {
                visitorList.clear()
                visitorList.addAll(it)
                mAdapter?.notifyDataSetChanged()
            } else {
                AdapterView.setAdapterData(AdapterView.setAdapterView(context, R.layout.view_empty_record), mAdapter) {
                    loadData()
                }
            }
        } ?: AdapterView.setAdapterData(AdapterView.setAdapterView(context, R.layout.view_empty_record), mAdapter) {
            loadData()
        }
    }
}
