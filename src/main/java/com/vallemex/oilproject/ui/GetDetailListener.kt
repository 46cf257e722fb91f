/*
 * Attaches the success and fail handlers to a station detail request. Each handler reaches the
 * owning activity through this object.
 */
package com.vallemex.oilproject.ui

import com.vallemex.oilproject.entity.StationDetailBean
import com.vallemex.oilproject.network.NetworkListener

class GetDetailListener(val activity: OilStationDetailActivity) : (NetworkListener<StationDetailBean>) -> Unit {

    override fun invoke(receiver: NetworkListener<StationDetailBean>) {
        receiver.success(GetDetailSuccessListener(this))
        receiver.fail(GetDetailFailListener(this))
    }

}
