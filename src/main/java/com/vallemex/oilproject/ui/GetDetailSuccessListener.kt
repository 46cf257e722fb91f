/*
 * Fills the station detail screen from a StationDetailBean. It stores the bean, coordinates and
 * distance on the activity. It sets the images, oil type and price, up to two platform activity
 * labels, the rating, order count, address and facility icons. It then wires the navigation
 * button, which starts AMap driving navigation from the saved or default location to the station.
 * Finally it wires the call button.
 */
package com.vallemex.oilproject.ui

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.AmapPageType
import com.blankj.utilcode.util.SPUtils
import com.idlestar.ratingstar.RatingStarView
import com.vallemex.oilproject.R
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.StationDetailBean
import com.vallemex.oilproject.ui.home.HomeActivity
import com.vallemex.oilproject.util.displayImage
import com.vallemex.oilproject.util.visible
import com.vallemex.oilproject.util.Push.AmapTTSController

internal class GetDetailSuccessListener(private val listener: GetDetailListener) : (StationDetailBean) -> Unit {
    override fun invoke(it: StationDetailBean) {
        listener.activity.stationBean = it

        listener.activity.findViewById<ImageView>(R.id.img_bill_oil).displayImage(it.brand_site_img, R.mipmap.ic_bill_test, R.mipmap.ic_bill_test)
        listener.activity.findViewById<ImageView>(R.id.img_site_logo).displayImage(it.brand_site_icon, R.mipmap.ic_oil_logo, R.mipmap.ic_oil_logo)

        // With no preselected oil name, the first product supplies both the type and the price.
        // For example, products [92#, 95#] show 92# with its price.
        if (TextUtils.isEmpty(listener.activity.mOilName)) {
            // A null or empty product list shows "0#" and leaves the price text unchanged.
            if ((it.product?.size ?: 0) > 0) {
                listener.activity.findViewById<TextView>(R.id.oil_type).text = it.product?.get(0)?.product_type_name
                listener.activity.findViewById<TextView>(R.id.tx_price).text = "" + it.product?.get(0)?.price
            } else {
                listener.activity.findViewById<TextView>(R.id.oil_type).text = "0#"
            }
        } else {
            // With an oil name set, the label shows that name. The price comes from the first
            // product whose trimmed type name starts with the trimmed oil name, so "92" matches
            // "92#". With no match, the price text keeps whatever it held before.
            listener.activity.findViewById<TextView>(R.id.oil_type).text = listener.activity.mOilName
            if (it.product != null && !it.product!!.isEmpty()) {
                for (bean in it.product!!) {
                    if (bean.product_type_name?.trim()?.startsWith(listener.activity.mOilName!!.trim())!!) {
                        listener.activity.findViewById<TextView>(R.id.tx_price).text = "" + bean.price
                        break
                    }
                }
            }
        }

        // Only the first two platform activities are shown. Each label is made visible only when
        // its entry exists, so with one entry the second label keeps its prior visibility.
        if (it.platform_activity != null && !it.platform_activity!!.isEmpty()) {
            if (it.platform_activity?.size!! >= 1) {
                listener.activity.findViewById<TextView>(R.id.tv_oil_act_one).text = it.platform_activity!![0]?.display_text
                listener.activity.findViewById<TextView>(R.id.tv_oil_act_one).visible()
            }
            if (it.platform_activity?.size!! >= 2) {
                listener.activity.findViewById<TextView>(R.id.tv_oil_act_two).text = it.platform_activity!![1]?.display_text
                listener.activity.findViewById<TextView>(R.id.tv_oil_act_two).visible()
            }
        }

        listener.activity.findViewById<TextView>(R.id.tx_station_name).text = it.name
        // These coordinates are read later by the navigation click as the destination.
        listener.activity.mLatitude = it.latitude
        listener.activity.mLongitude = it.longitude
        listener.activity.findViewById<RatingStarView>(R.id.rating_star_view).setRating(it.site_star.toFloat())

        listener.activity.findViewById<TextView>(R.id.tv_order_count).text = "${it.ordercount}单"
        listener.activity.findViewById<TextView>(R.id.tv_address).text = it.address

        // A missing toilet keeps the icon's space (INVISIBLE). A missing car wash or shop removes
        // its icon from the layout (GONE).
        if (it.is_has_wc == 1) {
            listener.activity.findViewById<ImageView>(R.id.btnWc).visibility = View.VISIBLE
        } else {
            listener.activity.findViewById<ImageView>(R.id.btnWc).visibility = View.INVISIBLE
        }
        if (it.is_can_wash_car == 1) {
            listener.activity.findViewById<ImageView>(R.id.btnWash).visibility = View.VISIBLE
        } else {
            listener.activity.findViewById<ImageView>(R.id.btnWash).visibility = View.GONE
        }
        if (it.is_has_shop == 1) {
            listener.activity.findViewById<ImageView>(R.id.btnShop).visibility = View.VISIBLE
        } else {
            listener.activity.findViewById<ImageView>(R.id.btnShop).visibility = View.GONE
        }
        // The collection icon reflects whether is_collection is 1.
        if (it.is_collection == 1) {
            listener.activity.findViewById<ImageView>(R.id.btn_collection).setImageResource(R.mipmap.ic_collection_yes)
        } else {
            listener.activity.findViewById<ImageView>(R.id.btn_collection).setImageResource(R.mipmap.ic_collection_no)
        }

        // pointdistance is in kilometres, and the metre value is truncated. For example, 0.85
        // gives 850 and shows "距您约850m", while 1.2 gives 1200 and shows "距您约1.2km".
        val distance = it.pointdistance.toFloat()
        val meter = (it.pointdistance * 1000).toInt()
        listener.activity.distance = distance

        if (meter >= 1000) {
            listener.activity.findViewById<TextView>(R.id.tv_distance).text = "距您约" + it.pointdistance.toString() + "km"
        } else {
            listener.activity.findViewById<TextView>(R.id.tv_distance).text = "距您约" + meter + "m"
        }

        listener.activity.findViewById<TextView>(R.id.btn_go_target).setOnClickListener {
            // The TTS controller is fetched and initialised on every click, before navigation
            // starts.
            listener.activity.amapTTSController = AmapTTSController.getInstance(listener.activity.applicationContext)
            listener.activity.amapTTSController!!.init()
            if (SPUtils.getInstance().getString(SPConstant.LONGITUDE).isNullOrEmpty()) {
                SPUtils.getInstance().put(SPConstant.LONGITUDE, HomeActivity.DEFAULT_LONGITUDE)
            }
            if (SPUtils.getInstance().getString(SPConstant.LATITUDE).isNullOrEmpty()) {
                SPUtils.getInstance().put(SPConstant.LATITUDE, HomeActivity.DEFAULT_LATITUDE)
            }
            val mStartPoint = LatLng(SPUtils.getInstance().getString(SPConstant.LATITUDE).toDouble(), SPUtils.getInstance().getString(SPConstant.LONGITUDE).toDouble())

            val startPoint = Poi("当前位置", mStartPoint, "")
            val mPoint = LatLng(listener.activity.mLatitude, listener.activity.mLongitude)

            // The destination uses the station coordinates stored earlier. The navigation params
            // pass null for the middle point and request a driving route on the navigation page.
            val point = Poi("加油站", mPoint, "")
//构造导航参数
            val naviParams = AmapNaviParams(startPoint, null, point, AmapNaviType.DRIVER, AmapPageType.NAVI)
//调起高德地图导航
            AmapNaviPage.getInstance().showRouteActivity(listener.activity.applicationContext, naviParams, listener.activity)

        }
        // Dialling is handled by CallButtonListener with the activity.
        listener.activity.findViewById<ImageView>(R.id.btn_call).setOnClickListener(CallButtonListener(listener.activity))
    }
}
