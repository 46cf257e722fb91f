/*
 * Configures an update-check builder and is passed as a function value. It switches the request to
 * POST with the given params, sets the download target to path and attaches a dialog listener that
 * ignores cancel.
 */
package com.vallemex.oilproject.ui.home

import com.vector.update_app.UpdateAppManager

internal class UpdateCheckConfigurator(
        private val params: HashMap<String, Any>,
        private val path: String
) : (UpdateAppManager.Builder) -> Unit {

    override fun invoke(builder: UpdateAppManager.Builder) {
        builder.run {
            setPost(true)
            setParams(params)
            setUpdateDialogFragmentListener(UpdateDialogCancelListener())
            setTargetPath(path)
        }
    }
}
