/*
 * Builds a title-less dialog in code: a rounded translucent dark panel holding a spinner and a
 * message line, on a transparent window so only the panel shows. The spinner starts hidden and is
 * shown or hidden by its own start and reset, and the message line appears only when there is
 * text.
 */
package com.vallemex.oilproject.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * The loading overlay NetworkDialog shows during a request: a spinner with an optional message,
 * bound to the activity it was created for.
 */
class LoadingDialog(activity: Activity) : Dialog(activity) {

    val loadingView: LoadingView
    private val messageView: TextView

    init {
        // Must come before setContentView, which would otherwise make the feature request fail.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val density = activity.resources.displayMetrics.density
        val padding = (20 * density).toInt()
        val root = LinearLayout(activity)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER
        root.setPadding(padding, padding, padding, padding)
        root.background = GradientDrawable().apply {
            // #CC000000 is black at about 80% opacity (0xCC = 204 of 255).
            setColor(Color.parseColor("#CC000000"))
            cornerRadius = 8 * density
        }
        loadingView = LoadingView(activity)
        root.addView(loadingView)
        messageView = TextView(activity)
        messageView.setTextColor(Color.WHITE)
        messageView.gravity = Gravity.CENTER
        messageView.setPadding(0, padding / 2, 0, 0)
        messageView.visibility = View.GONE
        root.addView(messageView)
        setContentView(root)
        window?.setBackgroundDrawable(GradientDrawable().apply { setColor(Color.TRANSPARENT) })
        setCanceledOnTouchOutside(false)
    }

    fun setMessage(msg: String?) {
        messageView.text = msg
        // Null or empty text hides the line so the panel holds only the spinner.
        messageView.visibility = if (msg.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun getMessage(): String = messageView.text.toString()

    /**
     * The activity this dialog belongs to (the dialog's context wraps it).
     */
    fun getRootActivity(): Activity? {
        var c: Context? = context
        // Each ContextWrapper is unwrapped through baseContext until an Activity appears; a
        // context that is not a wrapper ends the loop with null.
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    /**
     * The spinner: start() shows it turning, reset() stops and hides it.
     */
    class LoadingView(context: Context) : ProgressBar(context) {
        init {
            isIndeterminate = true
            // INVISIBLE rather than GONE keeps the spinner's space, so the panel size stays the
            // same when start or reset is called.
            visibility = View.INVISIBLE
        }

        fun start() {
            visibility = View.VISIBLE
        }

        fun reset() {
            visibility = View.INVISIBLE
        }
    }
}
