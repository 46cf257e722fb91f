/*
 * Lists cash withdrawal records, showing the method and amount, the creation time and a status
 * label. The label's background is chosen from the numeric status.
 */
package com.vallemex.oilproject.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.CashWithdrawalBean

class WithdrawRecodeAdapter(data: List<CashWithdrawalBean>) :
    BaseQuickAdapter<CashWithdrawalBean, BaseViewHolder>(R.layout.list_item_withdraw_record, data) {

    override fun convert(helper: BaseViewHolder?, item: CashWithdrawalBean?) {
        // setText returns the holder, so the calls chain; time and status fall back to empty
        // strings when null.
        helper?.setText(R.id.tv_pay_money, "${item?.withdrawals_model}¥${item?.withdrawals_amt}")
            ?.setText(R.id.tv_order_time, item?.create_time ?: "")
            ?.setText(R.id.tv_state, item?.status_text ?: "")
        // Statuses 0, 1 and 2 get yellow, 3 red and 4 gray; any other value or a null item sets no
        // background, so a recycled row keeps its previous one.
        when (item?.status) {
            0, 1 -> {
                helper?.setBackgroundRes(R.id.tv_state, R.drawable.shape_bg_yellow_5dp)
            }
            2 -> {
                helper?.setBackgroundRes(R.id.tv_state, R.drawable.shape_bg_yellow_5dp)
            }
            3 -> {
                helper?.setBackgroundRes(R.id.tv_state, R.drawable.shape_bg_red_5dp)
            }
            4 -> {
                helper?.setBackgroundRes(R.id.tv_state, R.drawable.shape_bg_gray_5dp)
            }
        }

    }
}
