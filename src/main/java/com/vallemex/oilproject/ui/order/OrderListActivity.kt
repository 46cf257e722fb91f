/*
 * Hosts three order-list fragments in a pager tied to a tab layout, with each tab titled by
 * titleList at the same index as its fragment.
 */
package com.vallemex.oilproject.ui.order

import android.support.v4.app.Fragment
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import kotlinx.android.synthetic.main.activity_order_list.*

class OrderListActivity : BaseFragmentActivity() {
    // The order here must match the order in which the fragments are added in initView.
    var titleList = arrayOf("待支付","已完成","已取消")
    var fragmentList:ArrayList<Fragment> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.activity_order_list
    }

    override fun initView() {
        center_title.text = "我的订单"

        left_back.setOnClickListener { finish() }
        fragmentList.add(UnPaidOrderFragment())
        fragmentList.add(CompleteOrderFragment())
        fragmentList.add(CancelOrderFragment())
        order_tab_layout.setViewPager(order_vp,titleList,this,fragmentList)
        // INDEX picks the starting tab and defaults to 0; values 0 to 2 map to the three fragments
        // added above.
        var index =intent.getIntExtra("INDEX",0)
        order_tab_layout.currentTab=index
    }
    
}
