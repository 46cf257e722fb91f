/*
 * Shows one type of user message as a paged list, with pull-to-refresh and load-more. pageNum
 * holds the last page requested, and getData increments it before each request. A reset to 0, on
 * resume or on refresh, therefore fetches page 1, which clears mData before appending. The request
 * callbacks set the adapter footer and the empty views. A tap opens a web page for type 1 only and
 * marks an unread item as read on the server.
 */
package com.vallemex.oilproject.ui.message

import android.support.v7.widget.LinearLayoutManager

import com.blankj.utilcode.util.StringUtils
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.MessageBean
import com.vallemex.oilproject.network.api.MineModelApi
import com.vallemex.oilproject.util.RecyclerViewEmptyViewUtil
import com.xh.baselibrary.base.BaseViewPagerFragment
import kotlinx.android.synthetic.main.layout_refresh_recycler.*

class MessageFragment : BaseViewPagerFragment() {
    private val mApi = MineModelApi()
    private val mData = ArrayList<MessageBean>()
    // Message category taken from the arguments, defaulting to 1; it sets both the API filter and
    // the click behaviour.
    private var type = 1
    private lateinit var mAdapter: WelfareActivityAdapter
    private var pageNum = 0

    override fun initView() {
        type = arguments?.getInt("type") ?: 1

        mAdapter = WelfareActivityAdapter(mData, type)
        recycler_view.setHasFixedSize(true)
        recycler_view.layoutManager = LinearLayoutManager(activity!!)
        recycler_view.adapter = mAdapter

        mAdapter.setOnItemClickListener { adapter, view, i ->
            val item = mData[i]
            // link_url is used unless it is null or only whitespace; otherwise the content text
            // itself is passed to the web page.
            if (type == 1) {
                WebActivity.intentToThis(activity!!, item.title.toString(),
                    if (StringUtils.isTrimEmpty(item.link_url))
                        item.content.toString()
                    else
                        item.link_url.toString()
                )
            }

            /**
             * 阅读
             */
            if (item.is_read == 0) {
                // The row is updated only in the success callback, so a failed read leaves the
                // unread dot showing.
                readMessage(item.id) {
                    item.is_read = 1
                    mAdapter.notifyItemChanged(i)
                }
            }
        }

        swipe_rl.setOnRefreshListener {
            pageNum = 0
            getData()
        }
        mAdapter.setOnLoadMoreListener({
            getData()
        }, recycler_view)
    }

    override fun onResume() {
        super.onResume()
        // Set to 0 so each resume reloads from page 1, which replaces the list.
        pageNum = 0
        getData()
    }

    // Example: after a refresh pageNum is 0, so the request sends "1" and success replaces mData;
    // the next load-more sends "2" and only appends.
    private fun getData() {
        mApi.message(
            type.toString(),
            (++pageNum).toString(),
            bindToLifecycle()
        ) {
            success {
                if (pageNum == 1) {
                    mData.clear()
                }
                mData.addAll(it)
                mAdapter.loadMoreComplete()
            }
            hasMore {
                mAdapter.setEnableLoadMore(true)
            }
            noMore {
                // The empty view is set only when nothing has been loaded; a non-empty list just
                // shows the end footer.
                if (mData.size == 0) {
                    mAdapter.emptyView = RecyclerViewEmptyViewUtil.getEmptyView(activity!!,"")
                }
                mAdapter.loadMoreEnd()
            }
            fail {
                if (mData.size == 0) {
                    mAdapter.emptyView = RecyclerViewEmptyViewUtil.getNetworkErrorView(activity!!)
                }
                // Steps back to the failed page, so the retry from the footer asks for it again.
                pageNum--
                mAdapter.loadMoreFail()
            }
            complete {
                swipe_rl.isRefreshing = false
                // success changes mData without notifying the adapter, so this full redraw is what
                // shows the new rows.
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 读取消息
     */
    private fun readMessage(id: Int, resultListener: () -> Unit) {
        mApi.readUserMessage(id, {
            success {
                resultListener()
            }
        })
    }

    // Loading is started from onResume rather than lazily.
    override fun lazyLoad() {}

    override fun getLayoutId() = R.layout.layout_refresh_recycler
}
