/*
 * Starts the app's main screens from any Activity. The map home and the station list can each
 * either replace the caller or open on top of it with an optional "where" source extra. The
 * station detail screen is opened with its id, end coordinates and name as extras.
 */
package com.vallemex.oilproject.util

import android.app.Activity
import android.content.Intent
import com.vallemex.oilproject.ui.OilStationActivity
import com.vallemex.oilproject.ui.OilStationDetailActivity
import com.vallemex.oilproject.ui.home.HomeActivity

/**
 * 路由跳转工具
 */
object RouteUtil {

    /**
     * 跳转地图
     */
    fun goMapActivity(activity: Activity) {
        // Because finish follows startActivity, the caller leaves the back stack and Back from the
        // map does not return to it.
        activity.startActivity(Intent(activity, HomeActivity::class.java))
        activity.finish()
    }

    fun goMapActivityNoFinish(activity: Activity, witchFrormActivity: String?) {
        val intent = Intent(activity, HomeActivity::class.java)
        // The "where" extra is added only for a non-empty source, so a null or "" source sends no
        // extra.
        if (witchFrormActivity?.isNotEmpty() == true) intent.putExtra("where", witchFrormActivity)
        activity.startActivity(intent)
    }

    /**
     * 跳转加油站列表界面
     */
    fun goOilStationActivity(activity: Activity) {
        activity.startActivity(Intent(activity, OilStationActivity::class.java))
        activity.finish()
    }

    fun goOilStationActivityNoFinish(activity: Activity, witchFrormActivity: String?) {
        val intent = Intent(activity, OilStationActivity::class.java)
        if (witchFrormActivity?.isNotEmpty() == true) intent.putExtra("where", witchFrormActivity)
        activity.startActivity(intent)
    }

    /*去往加油站详情*/
    fun gotoOilStationDetailActivity(activity: Activity, id: Int,lng:Double,lat:Double,name:String) {
        // These keys must match what OilStationDetailActivity reads. The parameters come as lng,
        // lat, but each value is stored under its own named key.
        val intent = Intent(activity, OilStationDetailActivity::class.java).apply {
            putExtra("stationId", id)
            putExtra("end_lat",lat)
            putExtra("end_lng",lng)
            putExtra("name",name)
        }
        activity.startActivity(intent)
    }


}
