/*
 * Receives the update dialog's cancel notice and does nothing with it, so cancelling has no
 * further effect.
 */
package com.vallemex.oilproject.ui.home

import com.vector.update_app.UpdateAppBean
import com.vector.update_app.listener.IUpdateDialogFragmentListener

class UpdateDialogCancelListener : IUpdateDialogFragmentListener {
    override fun onUpdateNotifyDialogCancel(updateApp: UpdateAppBean?) {
    }
}
