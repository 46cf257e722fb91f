/*
 * Sends error logs under one fixed tag and short toasts, dropping null or empty toast text.
 */
package com.vallemex.oilproject.util;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Log and toast shortcuts.
 */
public class Msg {
    private static final String TAG = "Msg";

    public static void e(String msg) {
        // String.valueOf logs null as "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void showToast(String msg) {
        if (msg == null || msg.isEmpty()) return;
        ToastUtils.showShort(msg);
    }
}
