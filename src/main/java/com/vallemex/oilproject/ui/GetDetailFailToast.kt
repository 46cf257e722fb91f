/*
 * Shows a fixed "activity ended" message in a long custom toast placed at the bottom of the screen
 * with a vertical offset of 80.
 */
package com.vallemex.oilproject.ui

import android.view.Gravity
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.vallemex.oilproject.R

internal object GetDetailFailToast : Runnable {

    override fun run() {
        val msg = "抱歉，该油站活动已结束！"

        if (msg.isNotEmpty()) {
            ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
            // The message goes into the tv_msg view of the inflated view_toast layout.
            ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = msg
        }
    }
}
