// Stand-in for AppUpdate 3.x (com.vector.update_app.listener.IUpdateDialogFragmentListener).
package com.vector.update_app.listener;

import com.vector.update_app.UpdateAppBean;

public interface IUpdateDialogFragmentListener {
    /** The user closed the update notice without updating. */
    void onUpdateNotifyDialogCancel(UpdateAppBean updateApp);
}
