/*
 * Fills each item_station_order_layout row from a StationOrderBean with the pay time, payer
 * mobile, paid amount and reduced amount.
 */
package com.vallemex.oilproject.ui.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.StationOrderBean

class StationOrderAdapter(data : List<StationOrderBean>? , context: Context) : BaseQuickAdapter<StationOrderBean , BaseViewHolder>(R.layout.item_station_order_layout , data){

    var context : Context

    init {
        this.context = context
    }
    override fun convert(helper: BaseViewHolder?, item: StationOrderBean?) {
        var userIcon = helper?.getView<ImageView>(R.id.userIcon)

        // Views are reached through safe calls, so a null holder skips binding and a null item
        // leaves these two fields blank.
        helper?.getView<TextView>(R.id.tx_create_time)?.setText(item?.pay_time)

        helper?.getView<TextView>(R.id.txUser)?.setText(item?.pay_mobile)

        // Both amounts are appended raw after the currency sign, without passing through a
        // formatting helper.
        helper?.getView<TextView>(R.id.pay_amt)?.setText("¥"+item?.pay_amt)

        helper?.getView<TextView>(R.id.tx_money)?.setText("¥"+item?.reduce_amt)
    }
}
