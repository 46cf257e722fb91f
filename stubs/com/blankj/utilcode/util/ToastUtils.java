// Stand-in for Blankj AndroidUtilCode 1.2x (com.blankj.utilcode.util.ToastUtils): static gravity,
// text toasts and custom-view toasts whose inflated view is returned to the caller.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public final class ToastUtils {

    private static Toast sToast;
    private static int sGravity = -1;
    private static int sXOffset = -1;
    private static int sYOffset = -1;

    private ToastUtils() {
    }

    /** Position used by every toast shown afterwards. */
    public static void setGravity(final int gravity, final int xOffset, final int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    public static void showShort(final CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(final CharSequence text) {
        showText(text, Toast.LENGTH_LONG);
    }

    /**
     * Inflates the layout and shows it as a long toast's view. The view is returned at once, so
     * the caller can fill it before the toast appears.
     */
    public static View showCustomLong(@LayoutRes final int layoutId) {
        final View view = LayoutInflater.from(Utils.getApp()).inflate(layoutId, null);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                cancel();
                sToast = new Toast(Utils.getApp());
                sToast.setView(view);
                sToast.setDuration(Toast.LENGTH_LONG);
                applyGravity();
                sToast.show();
            }
        });
        return view;
    }

    private static void showText(final CharSequence text, final int duration) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                cancel();
                sToast = Toast.makeText(Utils.getApp(), text == null ? "null" : text, duration);
                applyGravity();
                sToast.show();
            }
        });
    }

    private static void applyGravity() {
        if (sGravity != -1 || sXOffset != -1 || sYOffset != -1) {
            sToast.setGravity(sGravity, sXOffset, sYOffset);
        }
    }

    private static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
