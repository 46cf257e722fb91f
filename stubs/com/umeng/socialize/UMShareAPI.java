// Stand-in for Umeng share SDK (com.umeng.socialize) com.umeng.socialize.UMShareAPI: the share/login
// service's lifecycle entry point. The stand-in keeps no state across activities.
package com.umeng.socialize;

import android.content.Context;
import android.os.Bundle;

public class UMShareAPI {
    private static UMShareAPI instance;
    private Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /** Drops the shared instance (and the activity it may hold). */
    public void release() {
        synchronized (UMShareAPI.class) {
            if (instance == this) {
                instance = null;
            }
        }
        context = null;
    }

    /** A share in flight is not resumable in the stand-in, so nothing is saved. */
    public void onSaveInstanceState(Bundle outState) {
    }
}
