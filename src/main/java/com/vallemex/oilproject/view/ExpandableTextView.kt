package com.vallemex.oilproject.view

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

/**
 * A TextView that shows at most COLLAPSED_LINES lines until it is clicked (it is its own click
 * listener, and other views may forward clicks to it). The listener hears whether the text is long
 * enough to collapse and every change of the expanded state.
 */
class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyleAttr), View.OnClickListener {

    interface OnExpandStateChangeListener {
        fun onExpandStateChanged(textView: TextView?, isExpanded: Boolean)

        fun onCanExpandState(isCanExpand: Boolean)
    }

    private var listener: OnExpandStateChangeListener? = null
    private var collapsedLines = COLLAPSED_LINES
    var isExpanded = false
        private set
    var canExpand = false
        private set
    private var relayout = true

    init {
        setOnClickListener(this)
    }

    fun setOnExpandStateChangeListener(l: OnExpandStateChangeListener?) {
        listener = l
        l?.onCanExpandState(canExpand)
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        relayout = true
        super.setText(text, type)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!relayout || visibility == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        relayout = false
        // Measure with every line first to learn whether the text is longer than the collapsed
        // height.
        maxLines = Int.MAX_VALUE
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val can = lineCount > collapsedLines
        if (can != canExpand) {
            canExpand = can
            listener?.onCanExpandState(can)
        }
        if (can && !isExpanded) {
            maxLines = collapsedLines
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onClick(v: View?) {
        if (!canExpand) return
        isExpanded = !isExpanded
        maxLines = if (isExpanded) Int.MAX_VALUE else collapsedLines
        listener?.onExpandStateChanged(this, isExpanded)
    }

    companion object {
        const val COLLAPSED_LINES = 1
    }
}
