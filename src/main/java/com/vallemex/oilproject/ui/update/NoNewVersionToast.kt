/*
 * Shows a short toast when the update check finds nothing newer.
 */
package com.vallemex.oilproject.ui.update

import com.blankj.utilcode.util.ToastUtils

internal object NoNewVersionToast : () -> Unit {
    override fun invoke() {
        ToastUtils.showShort("已经是最新版本")
    }
}
