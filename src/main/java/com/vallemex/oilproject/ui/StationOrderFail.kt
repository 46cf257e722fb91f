/*
 * Handles a failed station-order page request. It hides both empty-state panels, stops further
 * paging, clears the loading flag and marks the adapter's load-more as failed.
 */
package com.vallemex.oilproject.ui

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.vallemex.oilproject.R

internal class StationOrderFail(val receiver: StationOrderReceiver) : (String) -> Unit {

    override fun invoke(it: String) {
        receiver.activity.findViewById<LinearLayout>(R.id.container_no_comment).visibility = View.GONE
        receiver.activity.findViewById<LinearLayout>(R.id.container_no_order).visibility = View.GONE
        receiver.activity.hasMore = false
        if (receiver.activity.isLoad) {
            receiver.activity.isLoad = false
        }
        Log.e("test", "fail")
        // With a null adapter this call is skipped, while the other handlers use !! and would
        // throw instead.
        receiver.activity.mStationOrderAdapter?.loadMoreFail()
    }

}
