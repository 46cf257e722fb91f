// Stand-in for Blankj AndroidUtilCode 1.2x (com.blankj.utilcode.util.SPUtils), over the app's
// default SharedPreferences file (<package>_preferences, as PreferenceManager uses).
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {

    private static SPUtils sInstance;

    private final Context app;
    private final SharedPreferences sp;

    private SPUtils(Context app) {
        this.app = app;
        // This stub uses the default preferences file, while the library's no-argument
        // getInstance() uses a file named spUtils.
        this.sp = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        Context app = Utils.getApp();
        if (sInstance == null || sInstance.app != app) sInstance = new SPUtils(app);
        return sInstance;
    }

    public void put(final String key, final String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(final String key, final boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /** The stored string, or "" when none is stored. */
    public String getString(final String key) {
        return getString(key, "");
    }

    public String getString(final String key, final String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public boolean getBoolean(final String key, final boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }
}
