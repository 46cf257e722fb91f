/*
 * A single shared click listener whose onClick does nothing.
 */
package com.vallemex.oilproject.ui.home

import android.view.View

internal object StationPopClickListener : View.OnClickListener {
    override fun onClick(view: View) {

    }
}
