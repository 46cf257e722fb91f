/*
 * Singleton that shows and hides one loading dialog on the main thread, with both actions posted
 * 50 ms later through a shared Handler. show cancels every pending post first, so a dismiss queued
 * just before it is dropped. createDialog binds the dialog to the current top activity and
 * rebuilds it when that activity changes. clear only drops the reference, so the next show builds
 * a new dialog.
 */
package com.vallemex.oilproject.network

import android.content.ContextWrapper
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.ActivityUtils
import com.vallemex.oilproject.view.LoadingDialog

class NetworkDialog private constructor() {
    private var mLoadingDialog: LoadingDialog? = null
    /**
     * Bound to the main looper, so show and dismiss can be called from any thread while the dialog
     * work still runs on the UI thread.
     */
    private val mHander = Handler(Looper.getMainLooper())

    private object SingleHolder {
        internal val INSTANCE = NetworkDialog()
    }

    companion object {
        val INSTANCE: NetworkDialog by lazy { SingleHolder.INSTANCE }
    }

    fun show(msg: String) {
        // Example: dismiss at t=0 and show at t=10 ms. The queued dismiss is removed, so the
        // dialog stays up with the new message.
        mHander.removeCallbacksAndMessages(null)
        mHander.postDelayed({
            createDialog()
            mLoadingDialog?.setMessage(msg)
            // When the dialog is already showing, a repeated show only updates its message and
            // does not restart the loading view.
            if (mLoadingDialog?.isShowing == false) {
                mLoadingDialog?.show()
                mLoadingDialog?.loadingView!!.start()
            }
        }, 50)
    }

    fun dismiss() {
        mHander.postDelayed({
            // The loading view is reset before the dialog closes, so the next show starts it
            // fresh.
            if (mLoadingDialog?.isShowing == true) {
                mLoadingDialog?.loadingView!!.reset()
                mLoadingDialog?.dismiss()
            }
        }, 50)
    }

    fun clear() {
        mLoadingDialog = null
    }

    private fun createDialog() {
        // Reuse the existing dialog when it already belongs to the top activity
        if (mLoadingDialog != null && ActivityUtils.getTopActivity() == (mLoadingDialog!!.context as ContextWrapper).baseContext)
            return
        // A dialog that belongs to another activity and is still showing is closed before it is
        // replaced. On API 17 and above this is skipped when its activity is destroyed or
        // finishing.
        if (mLoadingDialog?.isShowing == true) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (mLoadingDialog?.getRootActivity()?.isDestroyed != true && mLoadingDialog?.getRootActivity()?.isFinishing != true) {
                    try {
                        mLoadingDialog?.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                mLoadingDialog?.dismiss()
            }
        }
        mLoadingDialog = LoadingDialog(ActivityUtils.getTopActivity())
    }
}
