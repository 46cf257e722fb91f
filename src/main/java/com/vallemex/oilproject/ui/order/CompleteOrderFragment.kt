/*
 * Shows a paged list of orders fetched through MineModelApi.siteOrderList, with list as the
 * adapter's backing data and page as the next page to request. Pull-to-refresh, the first load and
 * a successful comment all go through getFirstData, which resets page so the next response
 * replaces the rows. Load-more calls getData directly and appends. A row tap opens
 * OrderDetailActivity, and a child-view tap opens CommentActivity for a result.
 */
package com.vallemex.oilproject.ui.order

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.network.api.MineModelApi
import com.vallemex.oilproject.ui.BaseFragment
import com.vallemex.oilproject.ui.evaluate.CommentActivity
import com.vallemex.oilproject.util.RecyclerViewEmptyViewUtil
import kotlinx.android.synthetic.main.fragment_complete_order.*

class CompleteOrderFragment : BaseFragment() {
    lateinit var adapter:CompleteOrderAdapter
    // The adapter holds this same list, so it is changed in place and followed by
    // notifyDataSetChanged rather than reassigned.
    var list = ArrayList<OrderBean>()
    // Advanced after every successful response: after pages 1 and 2 have loaded it holds 3.
    var page = 1
    override fun getLayoutId(): Int {
        return R.layout.fragment_complete_order
    }

    override fun initData() {
        adapter = CompleteOrderAdapter(list)
        rv_order_complete.layoutManager = LinearLayoutManager(activity)
        rv_order_complete.adapter = adapter
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT)
        adapter.setEmptyView(RecyclerViewEmptyViewUtil.getEmptyView(activity!!,""))
        adapter.setOnItemClickListener { adapter, view, position ->
            var intent = Intent(activity, OrderDetailActivity::class.java)
            // The detail screen gets the id as a String, while the comment screen below gets
            // order_id unconverted.
            intent.putExtra("id",list[position].order_id.toString())
            startActivity(intent)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->

            var intent = Intent(activity!!, CommentActivity::class.java)
            intent.putExtra("ORDER_ID",list[position].order_id)
            // 999 must match the requestCode checked in onActivityResult, or the reload after
            // commenting never runs.
            startActivityForResult(intent,999)
        }

        adapter.setOnLoadMoreListener({
            getData()
        },rv_order_complete)
        getFirstData()

        order_srl.setOnRefreshListener {
            getFirstData()

        }

    }

    // Reload the list once a comment has been submitted
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(requestCode ==999 &&resultCode == Activity.RESULT_OK){
            getFirstData()
        }
    }

    private fun getFirstData() {
        page = 1
        getData()
    }

    private fun getData(){

        MineModelApi().siteOrderList("2",page.toString(),bindToLifecycle(),{
            success {
                // When page is 1 this is a fresh load or refresh, so the old rows are dropped
                // before appending.
                if(page==1){
                    list.clear()
                }
                page++
               list.addAll(it)
                adapter.notifyDataSetChanged()
                order_srl.isRefreshing =false
            }
            hasMore {
                adapter.loadMoreComplete()
            }
            noMore {
                // Only when nothing has loaded at all is the empty view set; otherwise the
                // existing rows stay and just the load-more footer ends.
                if(list.size == 0){
                    adapter.setEmptyView(RecyclerViewEmptyViewUtil.getEmptyView(activity!!,""))
                }
                adapter.loadMoreEnd()
            }
            fail {
                // A failure on a later page keeps the loaded rows and lets the footer offer a
                // retry.
                if(list.size == 0){
                    adapter.setEmptyView(RecyclerViewEmptyViewUtil.getNetworkErrorView(activity!!))
                }
                order_srl.isRefreshing =false
                adapter.loadMoreFail()
            }
        })

    }
}
