/*
 * Shows the result of a just-paid order. initView takes the order id from the intent and wires the
 * close, detail and lottery buttons. It then starts three independent lifecycle-bound requests:
 * the order detail (only with a non-empty id), the pay-success advert, and the activity status
 * that decides whether the lottery entry is shown. Each success callback fills its own views, so
 * the answers may arrive in any order. The order number first shows the raw id and is replaced by
 * the server's order_no once the detail arrives.
 */
package com.vallemex.oilproject.ui.order

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.OrderBean
import com.vallemex.oilproject.entity.AdvertBean
import com.vallemex.oilproject.network.api.HomeModelApi
import com.vallemex.oilproject.network.api.MineModelApi
import com.vallemex.oilproject.network.api.OilSiteModelApi
import com.vallemex.oilproject.ui.WebViewActivity

/**
 * 支付成功页：显示刚支付订单的信息、支付完成的广告位和订单抽奖入口
 */
class PayOrderSuccessActivity : BaseFragmentActivity() {

    companion object {
        const val EXTRA_ORDER_ID = "orderId"
    }

    private var orderId = ""

    override fun getLayoutId(): Int = R.layout.activity_pay_order_success

    override fun initView() {
        // A missing extra becomes "", which skips the detail request below while the rest of the
        // page still loads.
        orderId = intent.getStringExtra(EXTRA_ORDER_ID) ?: ""
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_finish).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_order_detail).setOnClickListener {
            // Opening the detail also closes this page, so going back from the detail does not
            // return here.
            startActivity(Intent(this, OrderDetailActivity::class.java).putExtra("id", orderId))
            finish()
        }
        findViewById<TextView>(R.id.tv_order_number).text = orderId
        findViewById<TextView>(R.id.tv_luck_draw).setOnClickListener {
            WebViewActivity.intentToThis(this, true, "")
        }
        if (orderId.isNotEmpty()) getOrderInfo()
        HomeModelApi().paySuccessAdvert(bindToLifecycle(), {
            it.success { bindAdvert(it) }
        }, "")
        OilSiteModelApi().GetActivityStatus(bindToLifecycle(), {
            // The lottery entry is shown only for the exact status string "1"; any other value
            // hides it. Until the answer arrives, it keeps the visibility from the layout.
            it.success { findViewById<TextView>(R.id.tv_luck_draw).visibility = if (it == "1") View.VISIBLE else View.GONE }
        })
    }

    /**
     * With an empty image address the advert view stays as laid out; a click on an advert with an
     * empty url does nothing.
     */
    private fun bindAdvert(advert: AdvertBean) {
        if (advert.image.isEmpty()) return
        val image = findViewById<ImageView>(R.id.iv_advert)
        image.visibility = View.VISIBLE
        Glide.with(this).load(advert.image).into(image)
        image.setOnClickListener {
            if (advert.url.isNotEmpty()) WebViewActivity.intentToThis(this, false, advert.url)
        }
    }

    private fun getOrderInfo() {
        // A missing or non-numeric stored coordinate falls back to 0.0, e.g. "abc" gives 0.0.
        val longitude = SPUtils.getInstance().getString(SPConstant.LONGITUDE).toDoubleOrNull() ?: 0.0
        val latitude = SPUtils.getInstance().getString(SPConstant.LATITUDE).toDoubleOrNull() ?: 0.0
        MineModelApi().myOrderDetail(orderId, longitude, latitude, bindToLifecycle(), {
            success { bindOrder(it) }
        }, "")
    }

    private fun bindOrder(order: OrderBean) {
        findViewById<TextView>(R.id.tv_pay_amt).text = "¥${order.pay_amt}"
        findViewById<TextView>(R.id.tv_order_station).text = order.site_name ?: ""
        findViewById<TextView>(R.id.tv_order_oil).text =
            "${order.product_type_name ?: ""} ${order.gun_number ?: order.gun_num ?: ""}".trim()
        findViewById<TextView>(R.id.tv_order_ori_amt).text = "${order.org_amt}元"
        findViewById<TextView>(R.id.tv_order_number).text = order.order_no ?: orderId
        // The pay time is preferred; the creation time is the fallback.
        findViewById<TextView>(R.id.tv_order_time).text = order.pay_time ?: order.create_time ?: ""
    }
}
