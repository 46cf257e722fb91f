// Stand-in for Blankj AndroidUtilCode 1.2x (com.blankj.utilcode.util.LogUtils).
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    /** Logs the contents at error level, tagged with the calling class's simple name. */
    public static void e(final Object... contents) {
        // This stub always logs the bare message, unlike LogUtils, which obeys its log switch and
        // adds a bordered thread and caller head.
        Log.e(callerTag(), message(contents));
    }

    private static String message(Object... contents) {
        if (contents == null) return "null";
        if (contents.length == 1) return String.valueOf(contents[0]);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            sb.append("args[").append(i).append("] = ").append(contents[i]).append('\n');
        }
        return sb.toString();
    }

    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement element : stack) {
            String cls = element.getClassName();
            if (!cls.equals(LogUtils.class.getName())) {
                String simple = cls.substring(cls.lastIndexOf('.') + 1);
                int inner = simple.indexOf('$');
                return inner > 0 ? simple.substring(0, inner) : simple;
            }
        }
        return "LogUtils";
    }
}
