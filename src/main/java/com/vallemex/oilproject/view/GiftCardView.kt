/*
 * A card view that inflates view_gift_card into itself and fills it from a GiftCardBean. The star
 * count picks the background and icon, and the discount and end-day texts fill the two labels.
 */
package com.vallemex.oilproject.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.GiftCardBean
import kotlinx.android.synthetic.main.view_gift_card.view.*

class GiftCardView : LinearLayout {


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_gift_card, this)
    }

    fun setData(bean: GiftCardBean) {
        // Counts other than 3, 4 or 5 change neither image, so the view keeps whatever it showed
        // before.
        when (bean.star_count) {
            3 -> {
                ll_bg.setBackgroundResource(R.drawable.bg_gift_card3)
                iv_color.setImageResource(R.drawable.ic_99)
            }
            4 -> {
                ll_bg.setBackgroundResource(R.drawable.bg_gift_card4)
                iv_color.setImageResource(R.drawable.ic_98)
            }
            5 -> {
                ll_bg.setBackgroundResource(R.drawable.bg_gift_card5)
                iv_color.setImageResource(R.drawable.ic_97)
            }
        }

        // Null values show as empty text.
        tv_discount.text = bean.discount_value ?: ""
        tv_time.text = bean.valid_end_day ?: ""
    }

}
