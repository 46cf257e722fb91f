/*
 * Shows a full-screen, centered dialog offering a gift pack with two actions. The close icon
 * dismisses the dialog and then notifies onCloseListener. The collect icon leaves the dialog open
 * and hands it to onCollectGiftClickListener, so the caller decides when to dismiss it.
 */
package com.vallemex.oilproject.ui.gift

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.vallemex.oilproject.R
import com.vallemex.oilproject.view.BaseDialog

//领取券包弹窗
class CollectGiftDialog(
    context: Context,
    val onCloseListener: () -> Unit,
    val onCollectGiftClickListener: (CollectGiftDialog) -> Unit
) : BaseDialog(context) {


    override fun getLayoutId(): Int {
        return R.layout.dialog_collect_gift
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun initView(view: View) {
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
            onCloseListener()
        }

        view.findViewById<ImageView>(R.id.iv_collect).setOnClickListener {
            // No dismiss happens here; the callback receives this dialog so it can close it
            // itself.
            onCollectGiftClickListener(this@CollectGiftDialog)
        }
    }
}
