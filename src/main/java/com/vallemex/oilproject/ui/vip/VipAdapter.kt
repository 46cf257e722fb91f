/*
 * Binds each VipCard to a list_item_vip row: Glide loads the card's background image, and the
 * selected mark appears only for checked cards.
 */
package com.vallemex.oilproject.ui.vip

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.VipCard

class VipAdapter(list: List<VipCard>) : BaseQuickAdapter<VipCard, BaseViewHolder>(R.layout.list_item_vip, list) {
    override fun convert(helper: BaseViewHolder, item: VipCard) {

        val imageView = helper.getView<ImageView>(R.id.img_vip_card)
        Glide.with(mContext)
                .load(item.background)
                .into(imageView)
        val imgVipSelect = helper.getView<ImageView>(R.id.iv_vip_selected)
        // Both branches set visibility because rows are reused; without the else branch, a
        // recycled row could keep the mark from an earlier checked card.
        if (item.is_checked) {
            imgVipSelect.visibility = View.VISIBLE
        } else {
            imgVipSelect.visibility = View.GONE
        }
    }
}
