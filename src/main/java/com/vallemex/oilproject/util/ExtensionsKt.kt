/*
 * Shorthand setters for the three View visibility states, plus a helper that inflates a layout for
 * a ViewGroup.
 */
package com.vallemex.oilproject.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun ViewGroup.inflate(layoutRes: Int): View {
    // Passing this as the parent with attachToRoot false keeps the layout's own params and leaves
    // attaching to the caller.
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}
