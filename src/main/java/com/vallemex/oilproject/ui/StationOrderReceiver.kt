/*
 * Connects the four outcomes of a paged station-order request to handler objects. Every handler
 * shares this receiver, and through it the OilStationDetailActivity whose list, adapter and flags
 * it updates.
 */
package com.vallemex.oilproject.ui

import com.vallemex.oilproject.entity.StationOrderBean
import com.vallemex.oilproject.network.NetworkListListener

internal class StationOrderReceiver(val activity: OilStationDetailActivity) : (NetworkListListener<List<StationOrderBean>>) -> Unit {

    override fun invoke(listener: NetworkListListener<List<StationOrderBean>>) {
        listener.success(StationOrderSuccess(this))
        listener.hasMore(StationOrderHasMore(this))
        listener.noMore(StationOrderNoMore(this))
        listener.fail(StationOrderFail(this))
    }

}
