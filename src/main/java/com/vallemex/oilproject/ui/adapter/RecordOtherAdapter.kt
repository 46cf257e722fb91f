/*
 * Binds each RecordLocalBean to an item_oil_wear_other_record row, showing its date, formatted
 * unit price, amount and litres. Each row also gets a button that opens AddOilRecordeActivity with
 * that row's record so it can be edited.
 */
package com.vallemex.oilproject.ui.adapter

import android.content.Context
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.RecordLocalBean
import com.vallemex.oilproject.ui.oilcar.AddOilRecordeActivity
import com.vallemex.oilproject.util.StringUtil

class RecordOtherAdapter(data : List<RecordLocalBean>? , context: Context) : BaseQuickAdapter<RecordLocalBean , BaseViewHolder>(R.layout.item_oil_wear_other_record , data) {

    var context : Context

    init {
        this.context = context
    }
    override fun convert(helper: BaseViewHolder?, item: RecordLocalBean?) {
        // If either the holder or the item is null, nothing is bound, so a recycled view keeps
        // whatever it showed before.
        if (helper != null && item != null) {
            val dateTv = helper.getView<TextView>(R.id.dateTv)
            val price = helper.getView<TextView>(R.id.price)
            val money = helper.getView<TextView>(R.id.money)
            val oilWear = helper.getView<TextView>(R.id.oilWear)
            val btnToRecord = helper.getView<TextView>(R.id.btnToRecord)

            dateTv.text = item.oil_time
            // Price, amount and litres all go through StringUtil.getMoneyFormat before their unit
            // suffix is added.
            price.text = StringUtil.getMoneyFormat(item.price)+"元/L"
            money.text = StringUtil.getMoneyFormat(item.amt)+"元"
            oilWear.text = StringUtil.getMoneyFormat(item.oil_litre)+"L"

            // The listener is replaced on every bind, so a recycled row opens the record it
            // currently shows; it uses the base adapter's mContext, not the context field.
            btnToRecord.setOnClickListener {
                AddOilRecordeActivity.intentToThis(mContext , item)
            }

            btnToRecord.text = "编辑记录"
        }
    }
}
