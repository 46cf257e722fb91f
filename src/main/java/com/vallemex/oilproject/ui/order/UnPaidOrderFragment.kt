/*
 * Shows a paged list of orders from `MineModelApi.siteOrderList`, with pull-to-refresh, load-more,
 * opening an order, paying and cancelling. `initData` wires the adapter and listeners, then starts
 * the first load. `getData` pages through the server results into the shared `list` that backs the
 * adapter. Refreshes and a successful return from the detail screen restart at page 1. A cancelled
 * order is removed locally instead of refetched.
 */
package com.vallemex.oilproject.ui.order

import android.app.Activity
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.api.MineModelApi
import com.vallemex.oilproject.network.api.OilSiteModelApi
import com.vallemex.oilproject.ui.BaseFragment
import com.vallemex.oilproject.util.RecyclerViewEmptyViewUtil

class UnPaidOrderFragment : BaseFragment() {
    /**
     * Next page number to request. `getFirstData` resets it to 1, and each successful fetch
     * increments it.
     */
    var page = 1
    lateinit var adapter: UnPaidOrderAdapter
    /**
     * The adapter is built over this list, so changing it and then calling `notifyDataSetChanged`
     * updates the screen. Adapter callback positions index straight into it.
     */
    var list = ArrayList<OrderBean>()


    override fun getLayoutId(): Int = R.layout.fragment_unpaid_order


    override fun initData() {
        adapter = UnPaidOrderAdapter(list)
        view!!.findViewById<RecyclerView>(R.id.rv_order_unpaid).apply {
            layoutManager = LinearLayoutManager(activity)
        }
        view!!.findViewById<RecyclerView>(R.id.rv_order_unpaid).adapter = adapter
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT)
        adapter.setEmptyView(RecyclerViewEmptyViewUtil.getEmptyView(activity!!, ""))
        // Opens the detail screen with the order id as a string. Request code 998 is the one
        // `onActivityResult` checks to trigger a reload.
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(activity, OrderDetailActivity::class.java)
            //传递参数
            intent.putExtra("id", list[position].order_id.toString())
            startActivityForResult(intent, 998)
        }
        // Load-more asks for whatever page `page` currently holds.
        adapter.setOnLoadMoreListener({
            getData()
        }, view!!.findViewById(R.id.rv_order_unpaid))
        adapter.setOnItemChildClickListener { quickAdapter, view, i ->
            when (view.id) {
                // Pay starts the payment screen with the order id, an empty TIME and `pay_amt`,
                // then finishes the host activity.
                R.id.tv_pay_order_now -> {
                    val intent = Intent(activity, OrderPayActivity::class.java)
                    intent.putExtra("ORDER_ID", list[i].order_id.toString())
                    intent.putExtra("TIME", "")
                    intent.putExtra("AMOUNT",list[i].pay_amt)
                    startActivity(intent)
                    activity?.finish()
                }
                R.id.tv_unpaid_order_cancel -> {
                    // Only the dialog's confirm branch calls `cancelOrder`; dismissing it does
                    // nothing.
                    CustomDialog(activity!!, object : CustomDialog.CommonCallback {
                        override fun onDeductConfirm() {
                            OilSiteModelApi().cancelOrder(list[i].order_id, bindToLifecycle(), {
                                success {
                                    val msg: CharSequence = "取消成功"
                                    if (msg.isNotEmpty()) {
                                        ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                                        ToastUtils.showCustomLong(R.layout.view_toast)
                                                .findViewById<TextView>(R.id.tv_msg).text = msg
                                    }
                                    // On success the order is dropped by the index captured at
                                    // click time rather than by reloading the list.
                                    list.removeAt(i)
                                    quickAdapter.notifyDataSetChanged()
                                }
                            })
                        }

                        override fun onDeductCancel() {
                        }
                    }, "提示", "订单取消后将无法恢复，是否确认取消该订单？").show()
                }
            }

        }
        // The first load runs after every listener is attached, and pull-to-refresh reuses the
        // same reset-and-load path.
        getFirstData()
        view!!.findViewById<SwipeRefreshLayout>(R.id.unpaid_order_srl).setOnRefreshListener {
            getFirstData()
        }
    }

    /**
     * Reloads from page 1 only when the detail screen finishes with `RESULT_OK` for request 998.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 998 && resultCode == Activity.RESULT_OK) {
            getFirstData()
        }
    }

    private fun getFirstData() {
        page = 1
        getData()
    }

    private fun getData() {
        MineModelApi().siteOrderList("1", (page).toString(), bindToLifecycle(), {
            success {
                // Clearing on page 1 makes a refresh replace the list rather than append to it.
                // For example, after two pages `page` is 3; a refresh sets it to 1, success clears
                // the list, adds page 1, and leaves `page` at 2.
                if (page == 1) {
                    list.clear()
                }
                page++
                list.addAll(it)
                adapter.notifyDataSetChanged()
                view!!.findViewById<SwipeRefreshLayout>(R.id.unpaid_order_srl).isRefreshing = false
            }
            hasMore {
                adapter.loadMoreComplete()
            }
            noMore {
                // The empty view is set only when nothing has been loaded, so earlier pages stay
                // visible.
                if (list.size == 0) {
                    adapter.setEmptyView(RecyclerViewEmptyViewUtil.getEmptyView(activity!!, ""))
                }
                adapter.loadMoreEnd()
            }
            // Failure leaves `page` unchanged, so the next load-more retries the same page. It
            // stops the refresh spinner and shows the network error view only if the list is
            // empty.
            fail {
                if (list.size == 0) {
                    adapter.setEmptyView(RecyclerViewEmptyViewUtil.getNetworkErrorView(activity!!))
                }
                view!!.findViewById<SwipeRefreshLayout>(R.id.unpaid_order_srl).isRefreshing = false
                adapter.loadMoreFail()
            }
        })
    }


}
