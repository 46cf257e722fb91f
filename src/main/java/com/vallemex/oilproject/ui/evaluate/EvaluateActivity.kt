/*
 * Lists the user's own comments page by page. pageNum and mData are shared by the first load, the
 * load-more footer and pull-to-refresh. getData raises pageNum before each request, page 1
 * replaces the rows and later pages append. The adapter holds the same mData list, so changing
 * mData and calling notifyDataSetChanged updates the screen. The hasMore, noMore and fail
 * callbacks drive the adapter's footer state and the empty view.
 */
package com.vallemex.oilproject.ui.evaluate

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.entity.CommentBean
import com.vallemex.oilproject.network.api.MineModelApi
import com.vallemex.oilproject.util.RecyclerViewEmptyViewUtil

/**
 * 我的评价
 */
class EvaluateActivity : BaseFragmentActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_evaluate
    }

    lateinit var adapter: EvaluateAdapter

    /**
     * Holds the last page requested; 0 means none yet, so the first getData asks for page 1.
     */
    var pageNum = 0
    /**
     * Passed to the adapter as its list and only changed in place, never reassigned.
     */
    var mData: MutableList<CommentBean> = mutableListOf()

    override fun initView() {
        findViewById<TextView>(R.id.center_title).text = "我的评论"
        findViewById<ImageView>(R.id.left_back).setOnClickListener { finish() }
        adapter = EvaluateAdapter(mData)
        findViewById<RecyclerView>(R.id.rv_evaluate).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_evaluate).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.rv_evaluate).adapter = adapter
        getData()
        adapter.setOnLoadMoreListener({
            getData()
        }, findViewById(R.id.rv_evaluate))
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            // Resetting to 0 makes the next request page 1, whose success clears the old rows.
            pageNum = 0
            getData()
        }
    }

    private fun getData() {
        // E.g. after pages 1 and 2, a load-more asks for page 3.
        pageNum++
        MineModelApi().myEvaluateList(pageNum.toString()
                , bindToLifecycle()) {
            success {
                // Page 1 is a fresh load or refresh, so stale rows are dropped before adding.
                if (pageNum == 1) {
                    mData.clear()
                }
                mData.addAll(it)
                adapter.notifyDataSetChanged()
                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
            }
            // More pages exist, so the footer goes back to waiting for the next scroll.
            hasMore {
                adapter.loadMoreComplete()
            }
            noMore {
                // The empty view only appears when nothing at all has loaded.
                if (mData.size == 0) adapter.emptyView = RecyclerViewEmptyViewUtil.getEmptyView(this@EvaluateActivity, "暂未评论任何油站")
                adapter.loadMoreEnd()
            }
            fail {
                if (mData.size == 0) adapter.emptyView = RecyclerViewEmptyViewUtil.getEmptyView(this@EvaluateActivity, "暂未评论任何油站")
                // Steps back to the failed page, so the retry from the footer asks for it again.
                pageNum--
                adapter.loadMoreFail()
                // Stops the pull-to-refresh spinner on failure too, as success does.
                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
            }
        }
    }
}
