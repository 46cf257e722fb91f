// Stand-in for Blankj AndroidUtilCode 1.2x (com.blankj.utilcode.util.AppUtils).
package com.blankj.utilcode.util;

public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppPackageName() {
        return Utils.getApp().getPackageName();
    }
}
