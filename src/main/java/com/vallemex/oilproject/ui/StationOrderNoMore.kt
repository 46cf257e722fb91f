/*
 * Handles the last page of station orders. It clears hasMore and isLoad and ends the adapter's
 * load-more. When no orders were collected at all, it hides the list and shows the no-order panel
 * instead.
 */
package com.vallemex.oilproject.ui

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.vallemex.oilproject.R

internal class StationOrderNoMore(val receiver: StationOrderReceiver) : () -> Unit {

    override fun invoke() {
        receiver.activity.hasMore = false
        if (receiver.activity.isLoad) {
            receiver.activity.isLoad = false
        }
        Log.e("test", "noMore")
        // Unlike the other handlers, this one does not reset the empty-state panels first, so they
        // keep their earlier visibility unless the empty branch below changes them.
        receiver.activity.mStationOrderAdapter!!.loadMoreEnd()
        // With no orders at all, hide the list and show the empty state
        if (receiver.activity.mStationOrder == null || receiver.activity.mStationOrder!!.isEmpty() || receiver.activity.mStationOrder?.size == 0) {
            receiver.activity.findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.GONE
            // While isCommentTap is true, both panels are left as they are and only the list is
            // hidden.
            if (!receiver.activity.isCommentTap) {
                receiver.activity.findViewById<LinearLayout>(R.id.container_no_comment).visibility = View.GONE
                receiver.activity.findViewById<LinearLayout>(R.id.container_no_order).visibility = View.VISIBLE
            }
        }
    }

}
