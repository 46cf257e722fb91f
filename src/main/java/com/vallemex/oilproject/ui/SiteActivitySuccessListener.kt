/*
 * Shows the station's own activities. An empty list hides the ad container. Otherwise the notes
 * are joined into an expandable text view. Tapping the expand row toggles the text, the arrow icon
 * follows the expanded state, and the row is shown only while the text view reports that it can
 * expand.
 */
package com.vallemex.oilproject.ui

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.ActivityBean
import com.vallemex.oilproject.util.gone
import com.vallemex.oilproject.util.visible
import com.vallemex.oilproject.view.ExpandableTextView

internal class SiteActivitySuccessListener(private val listener: SiteActivityReceiver) : (List<ActivityBean>) -> Unit {
    override fun invoke(it: List<ActivityBean>) {

        if (it.isNotEmpty()) {

            listener.activity.findViewById<ConstraintLayout>(R.id.container_ad).visible()

            // For example, notes [a, b, c] become "a;b;c".
            val sb = StringBuilder()
            it.forEachIndexed { i, bean ->
                var note = bean.note
                // every note but the last is followed by a separator
                if (i < it.size - 1) {
                    note += ";"
                }
                sb.append(note)
            }

            // The text view itself is the row's click listener, so a tap anywhere on the row
            // toggles expansion.
            listener.activity.findViewById<ConstraintLayout>(R.id.cl_expand).setOnClickListener(listener.activity.findViewById<ExpandableTextView>(R.id.tv_site_act))

            listener.activity.findViewById<ExpandableTextView>(R.id.tv_site_act).text = sb.toString()

            // These callbacks keep the arrow icon and the expand row's visibility in step with the
            // text view's state.
            listener.activity.findViewById<ExpandableTextView>(R.id.tv_site_act).setOnExpandStateChangeListener(object : ExpandableTextView.OnExpandStateChangeListener {
                override fun onExpandStateChanged(textView: TextView?, isExpanded: Boolean) {
                    if (isExpanded) {
                        listener.activity.findViewById<ImageView>(R.id.iv_expand).setImageResource(R.mipmap.to_select_up)
                    } else {
                        listener.activity.findViewById<ImageView>(R.id.iv_expand).setImageResource(R.mipmap.to_select_down)
                    }
                }

                override fun onCanExpandState(isCanExpand: Boolean) {
                    if (isCanExpand) {
                        listener.activity.findViewById<ConstraintLayout>(R.id.cl_expand).visibility = View.VISIBLE
                    } else {
                        listener.activity.findViewById<ConstraintLayout>(R.id.cl_expand).visibility = View.GONE
                    }
                }
            })
        } else {
            // With no activities, the whole container is removed from the layout.
            listener.activity.findViewById<ConstraintLayout>(R.id.container_ad).gone()
        }
    }
}
