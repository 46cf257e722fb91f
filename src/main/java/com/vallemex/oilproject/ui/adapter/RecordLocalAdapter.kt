/*
 * Binds local fuel records into rows showing station name, time, price per litre, amount, litres
 * and fuel product name, with two buttons per row. One opens AddLocalRecordActivity with the whole
 * record, and the other opens OrderDetailActivity with the order id. Both start activities from
 * the base adapter's mContext, not from the context field passed in.
 */
package com.vallemex.oilproject.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.RecordLocalBean
import com.vallemex.oilproject.ui.oilcar.AddLocalRecordActivity
import com.vallemex.oilproject.ui.order.OrderDetailActivity
import com.vallemex.oilproject.util.StringUtil

class RecordLocalAdapter(data:List<RecordLocalBean>?, context: Context) : BaseQuickAdapter<RecordLocalBean, BaseViewHolder>(R.layout.item_oil_wear_record,data) {
    var context: Context

    override fun convert(helper: BaseViewHolder?, item: RecordLocalBean?) {
        // Returns with the row untouched when either argument is null, so a recycled row keeps its
        // previous contents.
        if (helper == null || item == null) return
        val txAddr = helper.getView<TextView>(R.id.txRecodeAddress)
        val txTime = helper.getView<TextView>(R.id.txRecordTime)
        val txOilPrice = helper.getView<TextView>(R.id.txOilPrice)
        val txAmountMoney = helper.getView<TextView>(R.id.txAmountMoney)
        val txOilLitree = helper.getView<TextView>(R.id.txOilLitree)
        val btnToRecord = helper.getView<TextView>(R.id.btnToRecord)
        val toOrder_detail = helper.getView<TextView>(R.id.toOrder_detail)
        val txOilName = helper.getView<TextView>(R.id.txOilName)
        helper.getView<View>(R.id.line)
        txAddr.text = item.site_name
        txTime.text = item.oil_time
        // Price, amount and litres all go through StringUtil.getMoneyFormat before their unit
        // suffix is appended.
        txOilPrice.text = StringUtil.getMoneyFormat(item.price) + "元/L"
        txAmountMoney.text = StringUtil.getMoneyFormat(item.amt) + "元"
        txOilLitree.text = StringUtil.getMoneyFormat(item.oil_litre) + "L"
        txOilName.text = "油号：" + item.product_type_name
        // The label follows edited, and the same flag is inverted into isEditCar below, so an
        // unedited record opens with isEditCar true.
        if (item.edited) btnToRecord.text = "编辑记录" else btnToRecord.text = "进行记录"

        btnToRecord.setOnClickListener { v: View? ->
            val recorIntent = Intent(
                            mContext,
                            AddLocalRecordActivity::class.java
                    )
            recorIntent.putExtra("data",item)
            recorIntent.putExtra("isEdit", true)
            recorIntent.putExtra("isEditCar", !item.edited)

            mContext.startActivity(recorIntent)
        }

        toOrder_detail.setOnClickListener { v: View? ->
            val recorIntent = Intent(
                            mContext,
                            OrderDetailActivity::class.java
                    )
            // order_id is sent as a String, so the receiving screen must read the id extra as a
            // String rather than as a number.
            recorIntent.putExtra("id",item.order_id.toString())
            recorIntent.putExtra("isEdit", true)
            recorIntent.putExtra("isEditCar", !item.edited)
            mContext.startActivity(recorIntent)
        }
    }

    init {
        this.context = context
    }
}
