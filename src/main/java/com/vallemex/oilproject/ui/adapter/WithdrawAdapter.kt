/*
 * Shows withdrawal options as selectable rows, where selectItem marks the chosen option. Setting
 * selectItem redraws the list, and convert then styles each row as selected or unselected before
 * writing its amount and cost.
 */
package com.vallemex.oilproject.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.Withdraw

class WithdrawAdapter(data: MutableList<Withdraw>) :
    BaseQuickAdapter<Withdraw, BaseViewHolder>(R.layout.list_item_withdraw_option, data) {

    /**
     * The setter redraws every row, so the old choice loses its highlight and the new one gains
     * it; assigning null clears the highlight.
     */
    var selectItem: Withdraw? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Withdraw?) {
        // Matching uses equals, so any item equal to selectItem is highlighted, even if it is a
        // different instance.
        if (selectItem == item) {
            // Both branches set the background and both text colours, so a recycled row never
            // keeps a stale style.
            helper.itemView.setBackgroundResource(R.drawable.shape_bg_yellow_yellow_hollow_5dp)
            helper.getView<TextView>(R.id.tv_withdraw_amt).setTextColor(Color.parseColor("#FFFAB132"))
            helper.getView<TextView>(R.id.tv_withdraw_desc).setTextColor(Color.parseColor("#FFFAB132"))
        } else {
            helper.itemView.setBackgroundResource(R.drawable.shape_bg_white_gray_hollow_5dp)
            helper.getView<TextView>(R.id.tv_withdraw_amt).setTextColor(Color.parseColor("#FF414352"))
            helper.getView<TextView>(R.id.tv_withdraw_desc).setTextColor(Color.parseColor("#FF8D8D97"))
        }
        helper.setText(R.id.tv_withdraw_amt, "${item?.amt}元")
        helper.setText(R.id.tv_withdraw_desc, "消耗 福粒x${item?.use}")
    }
}
