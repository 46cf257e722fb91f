/*
 * Forwards named analytics events to Umeng's MobclickAgent while the global isPush switch is on;
 * with it off, events are dropped.
 */
package com.vallemex.oilproject.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class EventUtil {
    static public boolean isPush=true;
    static public void onEvent(Context context, String s)
    {
        if(isPush)
        {
            MobclickAgent.onEvent(context,s);
        }
    }
}
