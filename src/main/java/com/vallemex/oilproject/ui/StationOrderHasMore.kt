/*
 * Handles a page response that reports more orders remain. It hides the empty-state panels, sets
 * hasMore, clears isLoad, shows the list and completes the adapter's load-more so the next page
 * can be requested.
 */
package com.vallemex.oilproject.ui

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.vallemex.oilproject.R

internal class StationOrderHasMore(val receiver: StationOrderReceiver) : () -> Unit {
    override fun invoke() {
        receiver.activity.findViewById<LinearLayout>(R.id.container_no_comment).visibility = View.GONE
        receiver.activity.findViewById<LinearLayout>(R.id.container_no_order).visibility = View.GONE
        receiver.activity.hasMore = true
        if (receiver.activity.isLoad) {
            receiver.activity.isLoad = false
        }
        receiver.activity.findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.VISIBLE
        // This throws if the adapter has not been created before the response arrives.
        receiver.activity.mStationOrderAdapter!!.loadMoreComplete()
        Log.e("test", "hasMore")
    }
}
