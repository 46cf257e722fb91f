package com.vallemex.oilproject.view

import android.app.Activity
import android.app.AlertDialog

/**
 * Confirm/cancel prompt with a title and a message. "确定" calls onDeductConfirm, "取消" (or
 * backing out) calls onDeductCancel; either closes the dialog.
 */
class ConfirmDeductDialog(
    private val activity: Activity,
    private val callback: DeductCallback?,
    private val title: String,
    private val msg: String
) {
    interface DeductCallback {
        fun onDeductConfirm()

        fun onDeductCancel()
    }

    var dialog: AlertDialog? = null
        private set

    fun show() {
        dialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton("确定") { d, _ ->
                d.dismiss()
                callback?.onDeductConfirm()
            }
            .setNegativeButton("取消") { d, _ ->
                d.dismiss()
                callback?.onDeductCancel()
            }
            .create()
        dialog!!.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
