/*
 * Keeps at most one spinner dialog in a static field, tied to its owner activity: showing for
 * another activity first drops the old dialog, and cancelling with an activity acts only if that
 * activity owns it.
 */
package com.vallemex.oilproject.util.update;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one "please wait" dialog shown while the update check runs.
 */
public class CProgressDialogUtils {
    private static ProgressDialog sDialog;

    public static void showProgressDialog(Activity activity) {
        showProgressDialog(activity, "加载中，请稍后...");
    }

    public static void showProgressDialog(Activity activity, CharSequence msg) {
        // A null or finishing activity cannot host a window, so nothing is shown.
        if (activity == null || activity.isFinishing()) return;
        if (sDialog == null || sDialog.getOwnerActivity() != activity) {
            cancelProgressDialog();
            sDialog = new ProgressDialog(activity);
            sDialog.setOwnerActivity(activity);
            sDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            sDialog.setCanceledOnTouchOutside(false);
        }
        sDialog.setMessage(msg);
        // Repeated calls only update the message.
        if (!sDialog.isShowing()) {
            sDialog.show();
        }
    }

    public static void cancelProgressDialog(Activity activity) {
        if (sDialog != null && sDialog.getOwnerActivity() == activity) {
            cancelProgressDialog();
        }
    }

    private static void cancelProgressDialog() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                Activity owner = sDialog.getOwnerActivity();
                // Dismissing is skipped while the owner is finishing, though the field is still
                // cleared below.
                if (owner == null || !owner.isFinishing()) {
                    sDialog.dismiss();
                }
            }
            sDialog = null;
        }
    }

    public static boolean isShowing() {
        return sDialog != null && sDialog.isShowing();
    }
}
