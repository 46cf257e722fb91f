/*
 * Binds unpaid orders into list rows showing the order number, creation time, station and amount.
 * The pay-now and cancel buttons are registered as child clicks, so whoever owns the adapter
 * handles them through its child-click listener.
 */
package com.vallemex.oilproject.ui.order

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.OrderBean

/**
 * 待支付订单项：立即支付、取消订单
 */
class UnPaidOrderAdapter(list: ArrayList<OrderBean>) : BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.list_item_order_unpaid, list) {

    override fun convert(helper: BaseViewHolder?, item: OrderBean?) {
        // toString is called on the nullable order_id, so a null item shows the text "null".
        helper?.getView<TextView>(R.id.tv_order_number)?.text = item?.order_id.toString()
        helper?.getView<TextView>(R.id.tv_order_time)?.text = item?.create_time
        helper?.getView<TextView>(R.id.tv_order_station_address)?.text = item?.site_name
        // Shows pay_amt with a 元 suffix; a null item shows "null元".
        helper?.getView<TextView>(R.id.tv_order_ori_amt)?.text = "${item?.pay_amt}元"
        helper?.addOnClickListener(R.id.tv_pay_order_now)?.addOnClickListener(R.id.tv_unpaid_order_cancel)
    }
}
