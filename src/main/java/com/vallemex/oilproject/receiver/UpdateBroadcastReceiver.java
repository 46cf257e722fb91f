/*
 * Records one analytics event with the key "32" for every broadcast this receiver gets, using the
 * receiving context.
 */
package com.vallemex.oilproject.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

/**
 **描述：监听更新
 */
public class UpdateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MobclickAgent.onEvent(context, "32");
    }

}
