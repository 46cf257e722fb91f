/*
 * Binds each GiftCardBean to the GiftCardView in an item_gift_card row; GiftCardView.setData does
 * all the display work.
 */
package com.vallemex.oilproject.ui.gift

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.GiftCardBean
import com.vallemex.oilproject.view.GiftCardView

class GiftAdapter(data: List<GiftCardBean>?) :
        BaseQuickAdapter<GiftCardBean, BaseViewHolder>(R.layout.item_gift_card, data) {
    override fun convert(helper: BaseViewHolder, item: GiftCardBean) {
        helper.getView<GiftCardView>(R.id.gift_card_view).setData(item)
    }
}
