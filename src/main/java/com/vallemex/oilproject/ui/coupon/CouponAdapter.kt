/*
 * Binds CouponBean items to coupon list rows, and the type value chooses each row's look. Type -1
 * is a selection list with a check image, and 0 shows the footer. Any value above 0 greys the row
 * and shows a status stamp. Amounts pass through getInteger, dates lose their midnight time, and
 * the share text follows share_status. Taps on the share and use views reach the adapter's
 * child-click listener.
 */
package com.vallemex.oilproject.ui.coupon

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallemex.oilproject.R
import com.vallemex.oilproject.application.OMApp
import com.vallemex.oilproject.entity.CouponBean
import com.vallemex.oilproject.util.gone
import com.vallemex.oilproject.util.visible

class CouponAdapter(list: List<CouponBean>, type: Int)
    : BaseQuickAdapter<CouponBean, BaseViewHolder>(R.layout.list_item_coupon, list) {
    /**
     * Mutable, so an owner can change the display mode; rows that are already bound keep their
     * look until they are bound again.
     */
    var type = type
    override fun convert(helper: BaseViewHolder, item: CouponBean) {
        val imgSelect = helper.getView<ImageView>(R.id.img_coupon_select)
        val llFooter = helper.getView<LinearLayout>(R.id.ll_coupon_footer)
        val showMoreDetail = helper.getView<ImageView>(R.id.img_coupon_more)
        if (type == -1) {
            llFooter.gone()
            showMoreDetail.gone()
            imgSelect.visible()
            // A checked coupon shows the checked image; an unchecked one shows none, as the layout
            // does, also in a reused row.
            if (item.is_checked) {
                imgSelect.setImageResource(R.drawable.ic_checkbox_checked);
            } else {
                imgSelect.setImageDrawable(null)
            }
        } else {
            showMoreDetail.visible()
            imgSelect.gone()
            if (type == 0) {
                llFooter.visible()
            }
        }
        var logo: String? = item.coupon_logo
        // Above 0 the coupon is shown as no longer usable. Type 2 gets the icon_ygq stamp and any
        // other positive type gets icon_ysy. coupon_logo_used replaces the normal logo, and all
        // listed texts turn grey.
        if (type > 0) {
            val color = ContextCompat.getColor(OMApp.getInstance(), R.color.color_text_gray_c6c6cb)
            logo = item.coupon_logo_used
            helper
                    .setImageResource(R.id.tv_coupon_status, if (type == 2) R.drawable.icon_ygq else R.drawable.icon_ysy)
                    .setTextColor(R.id.tv_type_unit, color)
                    .setTextColor(R.id.tv_coupon_discount_amt, color)
                    .setTextColor(R.id.tv_content, color)
                    .setTextColor(R.id.tv_show_msg, color)
                    .setTextColor(R.id.tv_desc_info, color)
                    .setTextColor(R.id.tv_coupon_desc, color)
                    .setVisible(R.id.tv_coupon_status, true)
        }
        val tvUnit1 = helper.getView<TextView>(R.id.tv_type_unit)
        val tvUnit2 = helper.getView<TextView>(R.id.tv_type_unit_discount)
        val tvDiscount = helper.getView<TextView>(R.id.tv_coupon_discount_amt)
        // discount_type 2 shows discount_value beside the second unit label; every other type
        // shows face_value beside the first.
        if (item.discount_type == 2) {
            tvUnit2.visible()
            tvUnit1.gone()
            tvDiscount.text = getInteger(item.discount_value)
        } else {
            tvUnit2.gone()
            tvUnit1.visible()
            tvDiscount.text = getInteger(item.face_value)
        }
        // Without an end time, the row shows valid_days as a relative expiry. Otherwise both times
        // lose " 00:00:00" and their dashes become dots, and a missing start leaves its side of
        // the "~" empty.
        if (item.valid_end_time == null) {
            helper.setText(R.id.tv_coupon_desc, "${item.valid_days}天后失效")
        } else {
            helper.setText(
                    R.id.tv_coupon_desc,
                    "${item.valid_start_time?.replace(
                        " 00:00:00",
                        ""
                    )?.replace("-", ".") ?: ""} ~ ${
                    item.valid_end_time?.replace(
                            " 00:00:00",
                            ""
                    )?.replace("-", ".") ?: ""}"
            )
        }
        helper.getView<TextView>(R.id.tv_show_msg)?.text = item.use_way
        helper.getView<TextView>(R.id.tv_content)?.text = item.display_text
        // Uses the logo picked above, so rows of positive type load the used image.
        Glide.with(mContext).load(logo).into(helper.getView<ImageView>(R.id.img_coupon))

        // A share_status other than these two leaves both texts as the reused row last had them.
        when (item.share_status) {
            NO_SHARE_STATUS_TYPE -> {
                helper.setText(R.id.tv_share_coupon, OMApp.getInstance().getString(R.string.share_to_friend))
                // The layout's colour, also in a row reused from a shared coupon.
                helper.setTextColor(R.id.tv_use_coupon, Color.parseColor("#FFAE00"))
            }
            SHAREING_STATUS_TYPE -> {
                helper.setText(R.id.tv_share_coupon, OMApp.getInstance().getString(R.string.cancel_share))
                helper.setTextColor(
                        R.id.tv_use_coupon,
                        ContextCompat.getColor(OMApp.getInstance(), R.color.color_text_gray_c6c6cb)
                )
            }
        }

        // Registered on every bind, so both views report clicks whichever mode the row is in.
        helper.addOnClickListener(R.id.tv_share_coupon)
                .addOnClickListener(R.id.tv_use_coupon)
    }

    /**
     * Keeps only whole numbers short: 5.0 gives "5", while 5.5 truncates to 5, compares unequal
     * and prints as "5.5".
     */
    protected fun getInteger(value: Double): String {
        val intValue = value.toInt()
        return if (value == intValue.toDouble()) {
            intValue.toString()
        } else {
            value.toString()
        }
    }

    companion object {
        /**
         * These are the two share_status values that convert handles.
         */
        const val NO_SHARE_STATUS_TYPE = 0;
        const val SHAREING_STATUS_TYPE = 1;
    }

}
