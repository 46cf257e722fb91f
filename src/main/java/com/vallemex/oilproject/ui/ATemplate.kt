/*
 * Shows a paged, pull-to-refresh list of welfare-centre items for the city stored in SPUtils, with
 * 成都市 as the default. initView sets up the list and its listeners, then makes the first request.
 * The first load, swipe refresh and load-more all go through getData. pageNum and mData are shared
 * between these paths: page 1 replaces mData and later pages append to it. After every request the
 * refresh spinner stops and the list is redrawn.
 */
package com.vallemex.oilproject.ui

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.WelfareCentreBean
import com.vallemex.oilproject.network.api.HomeModelApi
import com.vallemex.oilproject.ui.home.WelfareCentreAdapter
import com.vallemex.oilproject.util.RecyclerViewEmptyViewUtil
import kotlinx.android.synthetic.main.activity_welfare_centre.*

class ATemplate : BaseFragmentActivity() {
    override fun getLayoutId(): Int
        = R.layout.activity_welfare_centre

    private lateinit var mAdapter: WelfareCentreAdapter
    val mData = mutableListOf<WelfareCentreBean>()
    private lateinit var mApi: HomeModelApi
    // Last requested page; starting at 0 makes the first getData ask for page 1, and swipe refresh
    // resets it to 0.
    var pageNum = 0



    override fun initView() {
        mAdapter = WelfareCentreAdapter(mData)
        recycler_view.setHasFixedSize(true)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mAdapter
        mApi = HomeModelApi()
        mAdapter.setOnItemChildClickListener { _, _, _ ->

        }
        swipe_rl.setOnRefreshListener {
            pageNum = 0
            getData()
        }
        mAdapter.setOnLoadMoreListener({
            getData()
        }, recycler_view)
        getData()
    }

    private fun getData() {

        // Incremented before the request, so the request always carries the page being fetched.
        pageNum++
        var city = SPUtils.getInstance().getString(SPConstant.NOWCITY, "成都市")
        mApi.activitiespage(city, "", pageNum.toString(), this.bindToLifecycle(), {
            success {
                // Page 1 means a first load or a refresh: refresh sets 0, the increment makes 1,
                // and old items are dropped.
                if (pageNum == 1) mData.clear()
                mData.addAll(it)
                mAdapter.loadMoreComplete()
            }
            hasMore {
                mAdapter.setEnableLoadMore(true)
            }
            // With no further pages, the empty view appears only if nothing was loaded.
            noMore() {
                if (mData.size == 0) mAdapter.setEmptyView(RecyclerViewEmptyViewUtil.getEmptyView(this@ATemplate, ""))
                mAdapter.loadMoreEnd()
            }
            fail() {
                // The empty or error view shows only when nothing is loaded; a failed later page
                // keeps the current items and is asked for again on retry.
                pageNum--
                if (mData.size == 0) mAdapter.setEmptyView(RecyclerViewEmptyViewUtil.getNetworkErrorView(this@ATemplate))
                mAdapter.loadMoreFail()
            }
            complete() {
                swipe_rl.isRefreshing = false
                mAdapter.notifyDataSetChanged()
            }
        })
    }

}
