/*
 * Hosts an AddressSelector in a dialog docked to the bottom edge at full width, and forwards
 * listener and style setters to the selector it creates. The selector's close button dismisses the
 * dialog through closeAction, after the close listener has run.
 */
package com.vallemex.oilproject.view.carselect

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window

/**
 * Shows an AddressSelector at the bottom of the screen, full width.
 */
class BottomDialog(context: Context) : Dialog(context) {

    val selector = AddressSelector(context)

    init {
        // The title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(selector.getView())
        selector.closeAction = { dismiss() }
        // A transparent background and zero decor padding let the selector reach the screen edges,
        // and MATCH_PARENT width replaces the dialog's default width.
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.decorView.setPadding(0, 0, 0, 0)
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun setOnAddressSelectedListener(listener: OnAddressSelectedListener?) {
        selector.setOnAddressSelectedListener(listener)
    }

    fun setDialogDismisListener(listener: AddressSelector.OnDialogCloseListener?) {
        selector.setOnDialogCloseListener(listener)
    }

    fun setSelectorAreaPositionListener(listener: AddressSelector.onSelectorAreaPositionListener?) {
        selector.setSelectorAreaPositionListener(listener)
    }

    fun setTextSize(size: Float) {
        selector.setTextSize(size)
    }

    fun setIndicatorBackgroundColor(colorRes: Int) {
        selector.setIndicatorBackgroundColor(colorRes)
    }

    fun setTextSelectedColor(colorRes: Int) {
        selector.setTextSelectedColor(colorRes)
    }

    fun setTextUnSelectedColor(colorRes: Int) {
        selector.setTextUnSelectedColor(colorRes)
    }
}
