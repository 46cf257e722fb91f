/*
 * Turns a station-detail network response into navigation. Used as a function over the
 * NetworkListener, it registers a success handler that opens the station detail screen from the
 * listener's activity, passing the returned station's id, latitude and longitude as extras.
 */
package com.vallemex.oilproject.ui.home

import android.content.Intent
import com.vallemex.oilproject.entity.StationDetailBean
import com.vallemex.oilproject.network.NetworkListener
import com.vallemex.oilproject.ui.OilStationDetailActivity

/**
 * 地图油站详情请求回调：成功后打开油站详情页
 */
internal class OilSiteDetailCallback(val listener: OilDetailClickListener) : (NetworkListener<StationDetailBean>) -> Unit {

    override fun invoke(receiver: NetworkListener<StationDetailBean>) {
        // Only a success handler is registered here, so a failed request opens nothing.
        receiver.success {
            val intent = Intent(listener.activity, OilStationDetailActivity::class.java)
            intent.putExtra(OilStationDetailActivity.EXTRA_STATICON_ID, it.id)
            intent.putExtra(OilStationDetailActivity.EXTRA_LAT, it.latitude)
            intent.putExtra(OilStationDetailActivity.EXTRA_LNG, it.longitude)
            listener.activity.startActivity(intent)
        }
    }
}
