// Stand-in for Umeng analytics (com.umeng.umsdk:analytics). The served jar's bytecode does not pass
// the JVM's verifier, so it cannot run under Robolectric. Analytics is a remote service: this keeps
// the page and event records in memory and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    private static final List<String> events = new ArrayList<>();
    private static final List<String> resumed = new ArrayList<>();

    public static synchronized void onResume(Context context) {
        resumed.add(context.getClass().getSimpleName());
    }

    public static synchronized void onPause(Context context) {
        resumed.remove(context.getClass().getSimpleName());
    }

    public static synchronized void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

}
