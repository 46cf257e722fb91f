// Stand-in for AndroidAutoSize (me.jessyan.autosize.utils.AutoSizeUtils): unit conversion helpers.
package me.jessyan.autosize.utils;

import android.content.Context;
import android.util.TypedValue;

public class AutoSizeUtils {
    private AutoSizeUtils() {
    }

    /** Millimetres to pixels on the context's display, rounded. */
    public static int mm2px(Context context, float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, value,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
