/*
 * Binds each completed-order row with the same basic fields as the cancelled list, plus a comment
 * entry and a refund-status label. The comment entry shows only when evaluate_status is 0 and
 * refund_status is 0. Only in that case is its click registered with the adapter's child-click
 * handling. Any other refund code hides the entry and shows a matching label, which is blank for
 * unknown codes.
 */
package com.vallemex.oilproject.ui.order

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.util.gone
import com.vallemex.oilproject.util.visible

/**
 * 已完成订单项
 */
class CompleteOrderAdapter(list: List<OrderBean>) : BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.list_item_order_complete, list) {


    override fun convert(helper: BaseViewHolder?, item: OrderBean?) {
        helper?.getView<TextView>(R.id.tv_order_number)?.text = item?.order_id.toString()
        helper?.getView<TextView>(R.id.tv_order_time)?.text = item?.create_time
        helper?.getView<TextView>(R.id.tv_order_station_address)?.text = item?.site_name
        helper?.getView<TextView>(R.id.tv_order_ori_amt)?.text = "${item?.pay_amt}元"


        //未评论时显示评价入口
        if (item?.evaluate_status == 0){
            // Visibility is set on both branches, so recycled rows never keep a stale state.
            helper?.getView<TextView?>(R.id.tv_comment)?.visible()
        }else{
            helper?.getView<TextView?>(R.id.tv_comment)?.gone()
        }

        //退款状态 -1退款撤销 0未退款 1退款成功 2退款处理中 3退款失败 4申请中 5审核通过 6审核不通过
        if(item?.refund_status == 0){
            // Child clicks on tv_comment are registered only for rows with no refund.
            helper?.addOnClickListener(R.id.tv_comment)
            // A recycled row may still show another order's refund status.
            helper?.getView<TextView?>(R.id.tv_order_status)?.text = ""
        }else{
            // A null refund_status becomes 8, which falls to the blank label like any unlisted
            // code; a value of 2, for example, shows 退款处理中.
            val textStatus: String = when (item?.refund_status ?: 8){
                -1 ->"退款撤销"
                1 ->"退款成功"
                2 ->"退款处理中"
                3 ->"退款失败"
                4 ->"申请中"
                5 ->"审核通过"
                6 ->"审核不通过"
                else ->""
            }
            helper?.getView<TextView?>(R.id.tv_order_status)?.text = textStatus
            // Any refund state hides the comment entry, even when evaluate_status is 0.
            helper?.getView<TextView?>(R.id.tv_comment)?.gone()
        }


    }
}
