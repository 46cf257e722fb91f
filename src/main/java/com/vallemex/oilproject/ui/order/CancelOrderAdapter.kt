/*
 * Fills each cancelled-order row from its OrderBean: order number, creation time, station name,
 * and paid amount with a 元 suffix.
 */
package com.vallemex.oilproject.ui.order

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.OrderBean

/**
 * 已取消项目
 */
class CancelOrderAdapter(list: List<OrderBean>) : BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.list_item_order_cancel, list) {

    override fun convert(helper: BaseViewHolder?, item: OrderBean?) {
        // A null item makes the nullable chain null, and toString on it shows the text "null"; the
        // pay_amt template below prints "null元" the same way.
        helper?.getView<TextView?>(R.id.tv_order_number)?.text = item?.order_id.toString()
        helper?.getView<TextView?>(R.id.tv_order_time)?.text = item?.create_time
        helper?.getView<TextView?>(R.id.tv_order_station_address)?.text = item?.site_name
        helper?.getView<TextView?>(R.id.tv_order_ori_amt)?.text = "${item?.pay_amt}元"
    }
}
