/*
 * Shows a paged, pull-to-refresh list of orders fetched with type "3" through siteOrderList.
 * initData wires the adapter over the shared list, and getData appends each page to that list. The
 * page field names the next page to ask for. getFirstData rewinds it so the next success replaces
 * the rows. The success, hasMore, noMore and fail callbacks drive the adapter's load-more state
 * and its empty or network-error view.
 */
package com.vallemex.oilproject.ui.order

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.api.MineModelApi
import com.vallemex.oilproject.ui.BaseFragment
import com.vallemex.oilproject.util.RecyclerViewEmptyViewUtil
import kotlinx.android.synthetic.main.fragment_complete_order.*

/**
 *  已取消
 */
class CancelOrderFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_complete_order

    // Handed to the adapter and read by index in the click listener, so it must match the rows
    // shown.
    var list: ArrayList<OrderBean> = ArrayList()
    lateinit var adapter: CancelOrderAdapter
    // Starts at 1 and advances only on a successful load.
    var page: Int = 1


    override fun initData() {
        adapter = CancelOrderAdapter(list)
        rv_order_complete.layoutManager = LinearLayoutManager(activity)
        rv_order_complete.adapter = adapter
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT)

        // Shown before the first request returns, when the list is still empty.
        adapter.setEmptyView(RecyclerViewEmptyViewUtil.getEmptyView(activity!!, ""))
        adapter.setOnItemClickListener { _, _, i ->
            val intent = Intent(activity, OrderDetailActivity::class.java)
            // Position i indexes list directly, and the order id is passed as a string under the
            // key "id".
            intent.putExtra("id", list[i].order_id.toString())
            startActivity(intent)
        }

        // Reuses the current page, which the last success already advanced.
        adapter.setOnLoadMoreListener({ getData() }, rv_order_complete)

        getFirstData()
        // A refresh rewinds to page 1 and clears the rows only once new data arrives.
        order_srl.setOnRefreshListener { getFirstData() }
    }

    private fun getFirstData() {
        page = 1; getData()
    }

    private fun getData() {
        MineModelApi().siteOrderList("3", page.toString(), bindToLifecycle(),
            listener = { success { orderList ->
                if (page == 1) list.clear()
                // The page == 1 check runs before this increment, so only the first page clears.
                // For example, after a refresh, page 1 clears the list and page becomes 2.
                page += 1
                list.addAll(orderList)
                adapter.notifyDataSetChanged()
                order_srl.isRefreshing = false
            }

                hasMore {
                    adapter.loadMoreComplete()
                }

                noMore {
                    // The empty view replaces nothing already loaded; existing rows stay and
                    // loading just ends.
                    if (list.size == 0)
                        adapter.setEmptyView(RecyclerViewEmptyViewUtil.getEmptyView(activity!!, ""))
                    adapter.loadMoreEnd()
                }

                fail {
                    // With rows already loaded, a failure keeps them and only marks load-more as
                    // failed.
                    if (list.size == 0)
                        adapter.setEmptyView(RecyclerViewEmptyViewUtil.getNetworkErrorView(activity!!))
                    order_srl.isRefreshing = false
                    adapter.loadMoreFail()
                }

            })
    }
}
