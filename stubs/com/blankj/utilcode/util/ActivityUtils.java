// Stand-in for Blankj AndroidUtilCode 1.2x (com.blankj.utilcode.util.ActivityUtils).
package com.blankj.utilcode.util;

import android.app.Activity;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** The activity most recently created, started or resumed that is still alive, or null. */
    public static Activity getTopActivity() {
        Utils.getApp();
        for (int i = Utils.ACTIVITY_LIST.size() - 1; i >= 0; i--) {
            Activity activity = Utils.ACTIVITY_LIST.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) return activity;
        }
        return Utils.ACTIVITY_LIST.isEmpty() ? null : Utils.ACTIVITY_LIST.getLast();
    }
}
