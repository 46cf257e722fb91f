/*
 * Small helpers for reading EditText text, checking for blank strings, showing a toast with a
 * custom layout and toggling view visibility. The JvmName fixes the class name that Java callers
 * use.
 */
@file:JvmName("ExtendedFunctionKt")
package com.vallemex.oilproject.util

import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.vallemex.oilproject.R

/*获取EditText的文本*/
fun EditText.text(): String {
    return text.toString()
}

/*判断String是不是空或者全是空格*/
fun String.isEmptyForMy(): Boolean {
    // An empty string returns here; a whitespace-only one such as "  " is caught by the trim
    // check.
    if (isEmpty()) return true
    return StringUtils.isTrimEmpty(this)
}

fun String.showToast() {
    // An empty message shows nothing, but a whitespace-only message still shows a toast.
    if (this.isNotEmpty()) {
        // The gravity and offsets are set on the shared ToastUtils before each custom toast is
        // shown.
        ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
        ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg)
            .setText(this)
    }
}

//显示view
fun View.show() {
    visibility = View.VISIBLE
}

//隐藏view
fun View.hide() {
    visibility = View.GONE
}
