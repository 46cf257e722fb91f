/*
 * Shows the user's VIP cards in a vertical list and opens a card's detail page in a web view when
 * one is tapped. initView sets up the title, the back button and the list, then getData fetches
 * the cards through MineModelApi. Each successful reply replaces both mData and the adapter's data
 * and ends load-more, so the list is loaded as a single page. The click handler reads mData by
 * position, which matches the adapter's rows only because getData updates both together.
 */
package com.vallemex.oilproject.ui.vip

import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.entity.VipCard
import com.vallemex.oilproject.network.WebUrlConstant
import com.vallemex.oilproject.network.api.MineModelApi
import com.vallemex.oilproject.ui.WebViewActivity
import com.vallemex.oilproject.util.RecyclerViewEmptyViewUtil
import com.vallemex.oilproject.util.decoration.SpaceItemDecoration

class VipActivity : BaseFragmentActivity() {
    lateinit var adapter:VipAdapter
    var mData: List<VipCard> = mutableListOf<VipCard>()
    private var selectId = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_vip
    }

    override fun initView() {
        findViewById<TextView>(R.id.center_title).text =  "VIP卡"
        findViewById<ImageView>(R.id.left_back)
                .setOnClickListener {
                    finish()

                }

        adapter = VipAdapter(mData)
        adapter.setOnItemClickListener { adapter, view, position ->
            WebViewActivity.intentToThis(this@VipActivity,true,
                WebUrlConstant.VIP_CARD_DETAIL+mData[position].coupon_to_user_id
            )
        }
        findViewById<RecyclerView>(R.id.rv_vip).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_vip).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.rv_vip).addItemDecoration(SpaceItemDecoration(this, 20))
        findViewById<RecyclerView>(R.id.rv_vip).adapter = adapter
        // Shown while the adapter holds no cards, for example when the reply is an empty list.
        adapter.emptyView = RecyclerViewEmptyViewUtil.getEmptyView(this, "暂无VIP卡", R.mipmap.no_data_vip)

        getData()
        adapter.setOnLoadMoreListener ( { getData() }, findViewById<RecyclerView>(R.id.rv_vip))

    }

    private fun getData(){
        MineModelApi().honorCardList(bindToLifecycle(), {
            success {
                // Assigned together with setNewData so that mData[position] in the click handler
                // refers to the same list the adapter shows.
                mData = it
                adapter.setNewData(it)
                adapter.loadMoreEnd()
            }
        })
    }

}
