/*
 * Binds welfare history rows, writing the change amount, the manyfortune value and the exchange
 * time into three text views, with any null field shown as empty text through the chained setText
 * calls.
 */
package com.vallemex.oilproject.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.WelfareBean

class FuliRecodeAdapter(data: List<WelfareBean>) : BaseQuickAdapter<WelfareBean, BaseViewHolder>(R.layout.list_item_fuli_record, data) {
    override fun convert(helper: BaseViewHolder?, item: WelfareBean?) {
        helper?.setText(R.id.txUseFuli, item?.fortune_change ?: "")
                ?.setText(R.id.txManyFortune, item?.manyfortune ?: "")
                ?.setText(R.id.txExchangeTime, item?.exchangetime ?: "")
    }

}
