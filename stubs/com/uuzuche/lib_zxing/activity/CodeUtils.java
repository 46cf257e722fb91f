// Stand-in for zxing-library 2.2 (com.uuzuche.lib_zxing.activity.CodeUtils), which no registry
// serves. There is no camera here: the flash switch is only remembered.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.LayoutRes;

public class CodeUtils {

    public static final String LAYOUT_ID = "layout_id";

    private static boolean sLightOn;

    private CodeUtils() {
    }

    /** Gives the scanner fragment the layout it shows. */
    public static void setFragmentArgs(CaptureFragment captureFragment, @LayoutRes int layoutId) {
        if (captureFragment == null || layoutId == -1) return;
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }

    /** Switches the flash light on or off. */
    public static void isLightEnable(boolean isEnable) {
        sLightOn = isEnable;
    }

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }
}
