/*
 * Wraps an AlertDialog that shows a layout chosen by a subclass. The first show() creates the
 * dialog, inflates getLayoutId() into its window, sizes and places it with getWidth(), getHeight()
 * and getGravity(), then passes the view to initView(). Later calls reuse that dialog, so the
 * other members act only after show() has run.
 */
package com.vallemex.oilproject.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.vallemex.oilproject.R

abstract class BaseDialog(val mContext: Context) {

    private var mDialog: AlertDialog? = null

    open fun show(isCancle: Boolean = true) {
        mDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        } ?: let {
            // isCancle takes effect only here; later show() calls reuse the dialog and ignore it.
            mDialog = AlertDialog.Builder(mContext)
                    .setCancelable(isCancle)
                    .create()
            mDialog!!.show()
            mDialog!!.window?.let {
                it.setBackgroundDrawableResource(R.drawable.shape_transparent)
                val inflate = it.layoutInflater.inflate(getLayoutId(), null)
                // Set after show(), once AlertDialog has built its own content, so the inflated
                // layout replaces it.
                it.setContentView(inflate)
                it.setLayout(getWidth(), getHeight())
                it.setGravity(getGravity())
                // Lets text fields in the layout bring up the soft keyboard.
                it.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                initView(inflate)
            }
        }
    }

    open fun getWidth() = ViewGroup.LayoutParams.MATCH_PARENT


    open fun getHeight() = WindowManager.LayoutParams.WRAP_CONTENT

    open fun getGravity() = Gravity.BOTTOM

    open fun dismiss() {
        mDialog?.dismiss()
    }

    /**
     * Null, not false, before the first show().
     */
    fun isShowing() = mDialog?.isShowing

    fun setOnDismissListener(listener: (DialogInterface) -> Unit) {
        mDialog?.setOnDismissListener {
            listener(it)
        }
    }

    /**
     * Like setOnDismissListener, this has no effect until show() has created the dialog.
     */
    fun setOnCancelListener(listener: () -> Unit) {
        mDialog?.setOnCancelListener { listener() }
    }

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)
}
