/*
 * An image view used as a checkbox, with three drawables from XML for the unchecked, checked and
 * disabled states. A tap flips the state unless the view is disabled or not clickable, and the
 * listener then gets the new state.
 */
package com.vallemex.oilproject.view

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import com.vallemex.oilproject.R

class CheckView : AppCompatImageView {


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Any image that is missing falls back to the launcher icon.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckView)
        img = typedArray.getResourceId(R.styleable.CheckView_cv_unchecked, R.mipmap.ic_launcher)
        imgCheck = typedArray.getResourceId(R.styleable.CheckView_cv_checked, R.mipmap.ic_launcher)
        imgDisable = typedArray.getResourceId(R.styleable.CheckView_cv_disabled, R.mipmap.ic_launcher)
        typedArray.recycle()
        setImageResource(img)
        setOnClickListener {
            if (!isClickable || !isEnable) {
                return@setOnClickListener
            }
            // The listener is called only from taps; calling setCheck() from code does not notify
            // it.
            setCheck(!isCheck())
            onCheckChangeListener?.invoke(isCheck())

        }
    }

    /**
     * Changing these image ids does not redraw the view; the new image appears on the next
     * setCheck() or setEnable().
     */
    var img = 0

    var imgDisable = 0
    var imgCheck = 0

    private var isCheck = false

    fun isCheck() = isCheck
    /**
     * Sets the checked or unchecked image even while disabled, replacing imgDisable until
     * setEnable(false) runs again.
     */
    fun setCheck(check: Boolean) {
        isCheck = check
        setImageResource(if (check) imgCheck else img)
    }

    private var isEnable = true

    fun isEnable() = isEnable
    fun setEnable(enable: Boolean) {
        isEnable = enable;
        // While disabled the view shows imgDisable whatever the check state and ignores taps;
        // re-enabling restores the checked or unchecked image.
        setImageResource(if (enable) if (isCheck) imgCheck else img else imgDisable)
    }


    private var onCheckChangeListener: ((Boolean) -> Unit)? = null

    fun setOnCheckChangeListener(change: (Boolean) -> Unit) {
        onCheckChangeListener = change
    }
}
