/*
 * Renders fuel station rows with distance, activity tags, rating, price, name and address, and
 * starts in-app driving navigation when a row's navigation view is tapped. The tap handler reads
 * the saved location from SPUtils preferences, writes default coordinates there first if either
 * value is missing, and opens the AMap route page from that position to the station. The TTS
 * controller is fetched and initialised on each tap and kept in the adapter's field.
 */
package com.vallemex.oilproject.ui.adapter

import android.view.View
import android.widget.TextView

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.AmapPageType
import com.amap.api.navi.INaviInfoCallback
import com.amap.api.navi.model.AMapNaviLocation
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.idlestar.ratingstar.RatingStarView
import com.vallemex.oilproject.R
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.StationBean
import com.vallemex.oilproject.ui.home.HomeActivity
import com.vallemex.oilproject.util.Push.AmapTTSController

class OilListAdapter(data: List<StationBean>?) : BaseQuickAdapter<StationBean, BaseViewHolder>(R.layout.item_oil_station_layout, data) {
    private var amapTTSController: AmapTTSController? = null
    override fun convert(helper: BaseViewHolder, item: StationBean) {
        // pointdistance is treated as kilometres: 0.85 becomes 850 and shows "850m", while 1.2
        // becomes 1200 and shows the raw "1.2km". The Int cast truncates, so 0.9996 shows "999m".
        val distance: Int = (item.pointdistance * 1000).toInt()
        var distanceText = ""
        if (distance >= 1000) {
            distanceText = item.pointdistance.toString() + "km"
        } else {
            distanceText = distance.toString() + "m"
        }
        // A null or empty list hides both tags, one entry fills only the first tag, and two or
        // more entries fill both with the first two.
        if (item.platform_activity == null) {
            helper.getView<TextView>(R.id.tv_act1).visibility = View.GONE
            helper.getView<TextView>(R.id.tv_act2).visibility = View.GONE
        } else {
            if (item.platform_activity!!.size <= 0) {
                helper.getView<TextView>(R.id.tv_act1).visibility = View.GONE
                helper.getView<TextView>(R.id.tv_act2).visibility = View.GONE
            }
            if (item.platform_activity!!.size == 1) {
                helper.getView<TextView>(R.id.tv_act1).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.tv_act1).text = item.platform_activity!![0].display_text
                helper.getView<TextView>(R.id.tv_act2).visibility = View.GONE
            }
            if (item.platform_activity!!.size >= 2) {
                helper.getView<TextView>(R.id.tv_act1).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.tv_act1).text = item.platform_activity!![0].display_text
                helper.getView<TextView>(R.id.tv_act2).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.tv_act2).text = item.platform_activity!![1].display_text
            }
        }
        helper.getView<RatingStarView>(R.id.ratingStarView).setRating(item.site_star.toFloat())
        helper.setText(R.id.tv_price, item.price)
        helper.setText(R.id.title, item.name).setText(R.id.tv_loc, item.address).setText(R.id.txDistance, distanceText)
        helper.getView<TextView>(R.id.tv_oil_nav).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                amapTTSController = AmapTTSController.getInstance(mContext)!!
                amapTTSController!!.init()
                // Fall back to a default position when none has been saved
                if (SPUtils.getInstance().getString(SPConstant.LONGITUDE).isNullOrEmpty()) {
                    SPUtils.getInstance().put(SPConstant.LONGITUDE, HomeActivity.DEFAULT_LONGITUDE)
                }
                if (SPUtils.getInstance().getString(SPConstant.LATITUDE).isNullOrEmpty()) {
                    SPUtils.getInstance().put(SPConstant.LATITUDE, HomeActivity.DEFAULT_LATITUDE)
                }
                val startLatLng = LatLng(SPUtils.getInstance().getString(SPConstant.LATITUDE).toDouble(), SPUtils.getInstance().getString(SPConstant.LONGITUDE).toDouble())
                val startPoi = Poi("当前位置", startLatLng, "")
                // The destination uses the latitude and longitude of the item captured when this
                // row was bound.
                val endLatLng = LatLng(item.latitude, item.longitude)
                val endPoi = Poi("加油站", endLatLng, "")
                // The route page gets no waypoint (the null middle argument), uses driving mode
                // and opens straight into the navigation page. Every callback in the handler below
                // is empty, so navigation events are not passed back to the list.
                AmapNaviPage.getInstance().showRouteActivity(
                        mContext,
                        AmapNaviParams(startPoi, null, endPoi, AmapNaviType.DRIVER, AmapPageType.NAVI),
                        object : INaviInfoCallback {
                            override fun onInitNaviFailure() {}
                            override fun onGetNavigationText(s: String?) {}
                            override fun onLocationChange(location: AMapNaviLocation?) {}
                            override fun onArriveDestination(arrived: Boolean) {}
                            override fun onStartNavi(type: Int) {}
                            override fun onCalculateRouteSuccess(ints: IntArray?) {}
                            override fun onCalculateRouteFailure(errorCode: Int) {}

                            override fun onStopSpeaking() {
                            }

                        }
                )
            }
        })
    }

}
