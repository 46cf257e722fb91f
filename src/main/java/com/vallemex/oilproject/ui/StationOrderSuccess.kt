/*
 * Handles one page of station orders. It shows the list, hides both empty panels, appends the page
 * to the activity's order list, refreshes the adapter and advances pageNumber for the next
 * request.
 */
package com.vallemex.oilproject.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.StationOrderBean

internal class StationOrderSuccess(val receiver: StationOrderReceiver) : (List<StationOrderBean>) -> Unit {
    override fun invoke(it: List<StationOrderBean>) {
        receiver.activity.findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.VISIBLE
        receiver.activity.findViewById<LinearLayout>(R.id.container_no_comment).visibility = View.GONE
        receiver.activity.findViewById<LinearLayout>(R.id.container_no_order).visibility = View.GONE

        // If mStationOrder is null, the page is dropped, but the refresh and the page increment
        // below still run.
        receiver.activity.mStationOrder?.addAll(it)
        receiver.activity.mStationOrderAdapter!!.notifyDataSetChanged()
        // Each successful page adds one, so a pageNumber of 1 becomes 2.
        receiver.activity.pageNumber++
        if (receiver.activity.isLoad) {
            receiver.activity.isLoad = false
        }
    }
}
