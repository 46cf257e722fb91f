// Stand-in for Blankj AndroidUtilCode 1.2x (com.blankj.utilcode.util.ActivityUtils).
package com.blankj.utilcode.util;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.Map;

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
        if (!Utils.ACTIVITY_LIST.isEmpty()) return Utils.ACTIVITY_LIST.getLast();
        return topActivityOfActivityThread();
    }

    /** Activities started before Utils.init: the resumed one among the ActivityThread's records. */
    private static Activity topActivityOfActivityThread() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(activityThread);
            if (activities == null) return null;
            Activity fallback = null;
            for (Object record : activities.values()) {
                Class<?> recordClass = record.getClass();
                Field activityField = recordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                Field pausedField = recordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) return activity;
                // When every record is paused, this stub returns the last activity it read, where
                // AndroidUtilCode returns null.
                fallback = activity;
            }
            return fallback;
        } catch (Exception e) {
            return null;
        }
    }
}
