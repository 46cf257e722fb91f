/*
 * Fills coupon rows and hands claim clicks to an outside listener. Each bind picks the amount
 * shown by discount type, colours the status area and labels the button by whether the coupon is
 * enabled, and writes the validity either as a day count or as a date range. The listener is read
 * only when the button is clicked, so setting it after rows are bound still takes effect.
 */
package com.vallemex.oilproject.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.CouponBean
import com.vallemex.oilproject.util.displayImage
import com.vallemex.oilproject.util.gone
import com.vallemex.oilproject.util.visible

class CouponAdapter(data: List<CouponBean>?) : BaseQuickAdapter<CouponBean, BaseViewHolder>(R.layout.item_coupon_for_centent_layout, data) {

    fun setOnGetCouponListener(listener: OnGetCouponListener) {
        this.mOnGetCouponListener = listener
    }

    var mOnGetCouponListener: OnGetCouponListener? = null

    override fun convert(helper: BaseViewHolder?, item: CouponBean) {
        val couponImg: ImageView? = helper?.getView(R.id.img_coupon_center)

        couponImg?.displayImage(item.coupon_logo!!, R.mipmap.ic_zongyi, R.mipmap.ic_zongyi)
        // Type 2 shows the discount unit with discount_value; any other type shows the plain unit
        // with face_value.
        if (item.discount_type == 2) {
            helper?.getView<TextView>(R.id.tv_type_unit_discount)?.visible()
            helper?.getView<TextView>(R.id.tv_type_unit)?.gone()
            helper?.getView<TextView>(R.id.tv_title)?.text = getInteger(item.discount_value)
        } else {
            helper?.getView<TextView>(R.id.tv_type_unit)?.visible()
            helper?.getView<TextView>(R.id.tv_type_unit_discount)?.gone()
            helper?.getView<TextView>(R.id.tv_title)?.text = getInteger(item.face_value)
        }
        helper?.setText(R.id.tv_use_way, item.use_way)
        helper?.setText(R.id.use_way, item.display_text)
        if (item.is_enabled) {
            helper?.getView<View>(R.id.status_bg)?.setBackgroundResource(R.drawable.shape_bg_yellow_right2)
            helper?.getView<TextView>(R.id.btn_get)?.text = "点击领取"
        } else {
            helper?.getView<View>(R.id.status_bg)?.setBackgroundResource(R.drawable.shape_bg_blue_right2)
            helper?.getView<TextView>(R.id.btn_get)?.text = "已领取"
        }

        helper?.getView<TextView>(R.id.tv_use_way)?.text = item.use_way
        // A positive valid_days wins. Otherwise each end of the range drops a trailing midnight
        // time part and swaps dashes for dots, and a null end becomes empty so the separator still
        // shows.
        if (item.valid_days > 0) {
            helper?.setText(R.id.tv_time, "领取后有效期为" + item.valid_days + "天")
        } else {
            helper?.setText(R.id.tv_time, (item.valid_start_time?.replace(" 00:00:00", "")
                    ?.replace("-", ".") ?: "") + " ~ " + (item.valid_end_time?.replace(" 00:00:00", "")
                    ?.replace("-", ".") ?: ""))
        }
        helper?.getView<TextView>(R.id.btn_get)?.setOnClickListener { if (mOnGetCouponListener != null) mOnGetCouponListener!!.onGet(item) }
    }

    // Shows whole numbers without a fractional part
    protected fun getInteger(value: Double): String {
        // Truncates toward zero and compares back: 5.0 gives 5 and prints "5", while 8.5 gives 8,
        // fails the check and prints "8.5".
        val whole = value.toInt()
        return if (value == whole.toDouble()) whole.toString() else value.toString()
    }

    interface OnGetCouponListener {
        fun onGet(data: CouponBean)
    }
}
