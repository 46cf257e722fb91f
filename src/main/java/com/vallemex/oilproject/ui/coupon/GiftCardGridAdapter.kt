/*
 * Binds each GiftCardBean into a grid cell, filling the card view from the bean and showing the
 * check mark only when is_checked is set.
 */
package com.vallemex.oilproject.ui.coupon

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.GiftCardBean
import com.vallemex.oilproject.view.GiftCardView

class GiftCardGridAdapter(list: List<GiftCardBean>, var type:Int) : BaseQuickAdapter<GiftCardBean, BaseViewHolder>(R.layout.list_item_gfitcard_grid, list) {

    override fun convert(helper: BaseViewHolder, item: GiftCardBean) {
        val giftCardView = helper.getView<GiftCardView>(R.id.gift_card_view)
        val ivGiftCheck = helper.getView<View>(R.id.iv_gift_check)

        giftCardView.setData(item)
        if (item.is_checked) {
            ivGiftCheck.visibility = View.VISIBLE
        } else {
            // Hiding must be set explicitly because view holders are reused, so a cell that
            // earlier showed a checked bean would otherwise keep its mark.
            ivGiftCheck.visibility = View.GONE
        }
    }
}
