/*
 * Handles the site activity request by registering a success listener that is built from this
 * receiver, so it can reach the detail activity.
 */
package com.vallemex.oilproject.ui

import com.vallemex.oilproject.entity.ActivityBean
import com.vallemex.oilproject.network.NetworkListener

internal class SiteActivityReceiver(val activity: OilStationDetailActivity) : (NetworkListener<List<ActivityBean>>) -> Unit {

    /**
     * Only the success callback is set here, so the other outcomes get no handler from this class.
     */
    override fun invoke(listener: NetworkListener<List<ActivityBean>>) {
        listener.success(SiteActivitySuccessListener(this))
    }

}
