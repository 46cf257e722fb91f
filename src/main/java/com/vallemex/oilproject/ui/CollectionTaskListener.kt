/*
 * Reacts to the network result of a favourite toggle for the station shown in
 * OilStationDetailActivity. On success it records the new is_collection value in stationBean,
 * swaps the favourite icon and shows a toast. The type given at construction picks the branch: 1
 * for added, 2 for removed.
 */
package com.vallemex.oilproject.ui

import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.vallemex.oilproject.R
import com.vallemex.oilproject.network.NetworkListener

/**
 * Handles the result of adding (type 1) or removing (type 2) a station from the favourites.
 */
class CollectionTaskListener(private val activity: OilStationDetailActivity, private val type: Int) : Function1<NetworkListener<String>, Unit> {

    override fun invoke(listener: NetworkListener<String>) {
        listener.success {
            // A type other than 1 or 2 matches neither branch, so success then changes nothing.
            when (type) {
                1 -> {
                    activity.stationBean?.run {
                        is_collection = 1
                    }
                    activity.findViewById<ImageView>(R.id.btn_collection)
                            .setImageResource(R.mipmap.ic_collection_yes)
                    showToast("收藏成功")
                }
                2 -> {
                    activity.stationBean?.run {
                        is_collection = 0
                    }
                    activity.findViewById<ImageView>(R.id.btn_collection)
                            .setImageResource(R.mipmap.ic_collection_no)
                    showToast("取消收藏成功")
                }
            }
        }
        // Failure is left empty, so the icon and is_collection keep their previous state.
        listener.fail {

        }
    }

    private fun showToast(msg: CharSequence) {
        // An empty message shows no toast at all.
        if (msg.isNotEmpty()) {
            // Gravity is set before the custom view_toast layout is shown, and the message is then
            // written into its tv_msg view.
            ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
            ToastUtils.showCustomLong(R.layout.view_toast)
                    .findViewById<TextView>(R.id.tv_msg).text = msg
        }
    }
}
