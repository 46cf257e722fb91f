/*
 * Runs a three-stage guide overlay: each tap hides the layer that was tapped and shows the next
 * one. The last tap hides the step-three layer and opens the guest gift dialog. Each layer gets
 * its click listener only when the layer before it is tapped.
 */
package com.vallemex.oilproject.ui.home

import android.view.View
import com.vallemex.oilproject.R

internal class GuideStep2ClickListener(val activity: HomeActivity) : View.OnClickListener {
    override fun onClick(v: View?) {

        activity.findViewById<View>(R.id.ll_guide_step2).visibility = View.VISIBLE
        v?.visibility = View.GONE
        activity.findViewById<View>(R.id.ll_guide_step2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity.findViewById<View>(R.id.ll_guide_step3).visibility = View.VISIBLE
                v?.visibility = View.GONE
                activity.findViewById<View>(R.id.ll_guide_step3).setOnClickListener {
                    it.visibility = View.GONE
                    activity.showGuestGiftDialog()
                }
            }
        })
    }
}
