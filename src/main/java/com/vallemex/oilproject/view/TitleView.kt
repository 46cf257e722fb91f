/*
 * Builds a title bar in code as a FrameLayout holding three TextViews: a back arrow pinned left,
 * the title centred and a right-hand text button. All three are set up once in init from styled
 * XML attributes. The back arrow finishes whatever Activity hosts the view, found by unwrapping
 * the context. Callers change the title and the right button afterwards through the setters or the
 * exposed views.
 */
package com.vallemex.oilproject.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.vallemex.oilproject.R

/**
 * Title bar: a back arrow on the left (closes the hosting activity), the title in the centre and
 * an optional text button on the right. XML attributes (R.styleable.TitleView): title_text,
 * right_text, right_text_color, show_back.
 */
class TitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    val backView: TextView
    val titleView: TextView
    val rightView: TextView

    init {
        val density = resources.displayMetrics.density
        // 15dp side padding in pixels; at density 2.0 this is 30px.
        val padding = (15 * density).toInt()
        val a = context.obtainStyledAttributes(attrs, R.styleable.TitleView)
        val title = a.getString(R.styleable.TitleView_title_text)
        val right = a.getString(R.styleable.TitleView_right_text)
        val rightColor = a.getColor(R.styleable.TitleView_right_text_color, Color.parseColor("#333333"))
        val showBack = a.getBoolean(R.styleable.TitleView_show_back, true)
        // Every attribute is read before recycle(), since the typed array must not be used
        // afterwards.
        a.recycle()

        backView = TextView(context).apply {
            text = "\u2039"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
            setTextColor(Color.parseColor("#333333"))
            gravity = Gravity.CENTER
            setPadding(padding, 0, padding, 0)
            visibility = if (showBack) View.VISIBLE else View.GONE
            // If no Activity is found in the context chain, the click does nothing.
            setOnClickListener { findActivity()?.finish() }
        }
        addView(backView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START or Gravity.CENTER_VERTICAL))

        titleView = TextView(context).apply {
            text = title
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            setTextColor(Color.parseColor("#333333"))
            gravity = Gravity.CENTER
        }
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))

        rightView = TextView(context).apply {
            text = right
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setTextColor(rightColor)
            gravity = Gravity.CENTER
            setPadding(padding, 0, padding, 0)
            // The right button is hidden when right_text is absent or empty, and no method here
            // shows it later.
            visibility = if (right.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        addView(rightView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setRightTextColor(color: Int) {
        rightView.setTextColor(color)
    }

    fun setOnClickRightListener(listener: View.OnClickListener) {
        rightView.setOnClickListener(listener)
    }

    /**
     * Walks the ContextWrapper chain through baseContext, because a view may hold a wrapper around
     * the Activity rather than the Activity itself. Returns null if the chain ends without one.
     */
    private fun findActivity(): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
