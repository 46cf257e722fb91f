/*
 * Formats the distance to a station as text in metres or kilometres. If the station already
 * carries a distance, that value is used; if it is zero, the straight-line distance from the saved
 * position is measured with the AMap utility. The StationBean overload only unpacks the bean into
 * the numeric overload.
 */
package com.vallemex.oilproject.util

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.blankj.utilcode.util.SPUtils
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.StationBean
import com.vallemex.oilproject.ui.home.HomeActivity

/**
 * 描述：计算距离的工具
 */
object DistanceUtil {

    /**
     * The saved position; before any location is saved, the app's default position (as on the
     * list and map).
     */
    fun savedPosition(): LatLng = LatLng(
        SPUtils.getInstance().getString(SPConstant.LATITUDE).ifEmpty { HomeActivity.DEFAULT_LATITUDE }.toDouble(),
        SPUtils.getInstance().getString(SPConstant.LONGITUDE).ifEmpty { HomeActivity.DEFAULT_LONGITUDE }.toDouble())

    fun getDistance(stationBean: StationBean): String {
        return getDistance(stationBean.pointdistance, stationBean.latitude, stationBean.longitude)
    }

    /**
     * pointdistance is read as kilometres, and 0.0 means the distance must be computed here
     * instead.
     */
    fun getDistance(pointdistance: Double, latitude: Double, longitude: Double): String {
        val text: String
        if (pointdistance == 0.0) {
            val startPoint = savedPosition()
            val endPoint = LatLng(latitude, longitude)
            val distance = AMapUtils.calculateLineDistance(startPoint, endPoint)
            // calculateLineDistance gives metres, so 850.7 prints "850m" after truncation, and
            // 2345 is divided to 2.345 and formatted by DoubleUtil with 2 decimals.
            text = if (distance < 1000) "${distance.toInt()}m" else "${DoubleUtil.getDoubleFormat(distance.toDouble() / 1000, 2)}km"
        } else {
            // Metres are used only to pick the unit: 0.42 km becomes 420.0 and prints "420m",
            // while 3.5 km passes the original 3.5 on to DoubleUtil.
            val distance = pointdistance * 1000
            text = if (distance < 1000) "${distance.toInt()}m" else "${DoubleUtil.getDoubleFormat(pointdistance, 2)}km"
        }
        return text
    }

}
