// Stand-in for Blankj AndroidUtilCode 1.2x (com.blankj.utilcode.util.StringUtils).
package com.blankj.utilcode.util;

public final class StringUtils {

    private StringUtils() {
    }

    /** True for null or a string of length 0. */
    public static boolean isEmpty(final CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** True for null or a string that is empty after trimming. */
    public static boolean isTrimEmpty(final String s) {
        return s == null || s.trim().length() == 0;
    }
}
