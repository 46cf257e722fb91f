/*
 * Ignores the error message and posts the fixed failure toast to the activity's UI thread.
 */
package com.vallemex.oilproject.ui

internal class GetDetailFailListener(private val listener: GetDetailListener) : (String) -> Unit {
    override fun invoke(it: String) {
        listener.activity.runOnUiThread(GetDetailFailToast)
    }
}
