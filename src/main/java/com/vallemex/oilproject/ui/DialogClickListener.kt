/*
 * Shared dialog click listener; a click on any button does nothing.
 */
package com.vallemex.oilproject.ui

import android.content.DialogInterface

object DialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }

}
