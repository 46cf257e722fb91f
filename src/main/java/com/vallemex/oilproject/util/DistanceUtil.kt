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

    fun getDistance(stationBean: StationBean): String {
        return getDistance(stationBean.pointdistance, stationBean.latitude, stationBean.longitude)
    }

    fun getDistance(pointdistance: Double, latitude: Double, longitude: Double): String {
        val text: String
        if (pointdistance == 0.0) {
            // Before any location is saved, the app's default position (as on the list and map) is used.
            val startLat = SPUtils.getInstance().getString(SPConstant.LATITUDE).toDoubleOrNull() ?: HomeActivity.DEFAULT_LATITUDE.toDouble()
            val startLng = SPUtils.getInstance().getString(SPConstant.LONGITUDE).toDoubleOrNull() ?: HomeActivity.DEFAULT_LONGITUDE.toDouble()
            val startPoint = LatLng(startLat, startLng)
            val endPoint = LatLng(latitude, longitude)
            val distance = AMapUtils.calculateLineDistance(startPoint, endPoint)
            text = if (distance < 1000) "${distance.toInt()}m" else "${DoubleUtil.getDoubleFormat(distance.toDouble() / 1000, 2)}km"
        } else {
            val distance = pointdistance * 1000
            text = if (distance < 1000) "${distance.toInt()}m" else "${DoubleUtil.getDoubleFormat(pointdistance, 2)}km"
        }
        return text
    }

}
