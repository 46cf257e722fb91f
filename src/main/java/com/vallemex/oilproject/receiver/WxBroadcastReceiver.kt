/*
 * Forwards the "code" string extra of each received broadcast to the listener given at
 * construction; ACTION holds this receiver's action string.
 */
package com.vallemex.oilproject.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 作用：微信接收广播
 **/
class WxBroadcastReceiver(private val mListener: (String) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        mListener.invoke(intent.getStringExtra("code"))
    }

    companion object {
        const val ACTION = "com.vallemex.WxBroadcastReceiver.action"
    }
}
