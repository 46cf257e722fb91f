/*
 * A centred two-button dialog built on BaseDialog. It shows a title and a message whose links can
 * be tapped, and its confirm and cancel buttons each run their own callback and then dismiss the
 * dialog. The nested Builder supplies the defaults, including the dialog_two_button_hint layout
 * and the button labels, and build() passes everything to the constructor.
 */
package com.vallemex.oilproject.view

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.vallemex.oilproject.R
import kotlinx.android.synthetic.main.dialog_two_button_hint.view.*

class HintTwoButtonDialog(
        context: Context,
        private val title: String,
        private val message: SpannableString,
        private var cancelName: String,
        private val btnName: String,
        private val onCancelListener: () -> Unit,
        private val onBtnClickListener: () -> Unit,
        private val layout: Int,
        private val messageGravity: Int = Gravity.CENTER
) : BaseDialog(context) {

    // A custom layout must still hold views with the ids waring_title, waring_note, deduct_confirm
    // and deduct_cancel.
    override fun getLayoutId() = layout

    override fun initView(view: View) {
        view.waring_title.text = title
        view.waring_note.text = message
        view.waring_note.gravity = messageGravity
        // Without LinkMovementMethod, ClickableSpan ranges in the message would not respond to
        // taps.
        view.waring_note.movementMethod = LinkMovementMethod.getInstance()

        view.deduct_confirm.text = btnName
        view.deduct_confirm.setOnClickListener {
            onBtnClickListener()
            dismiss()
        }

        view.deduct_cancel.text = cancelName
        view.deduct_cancel.setOnClickListener {
            // This callback runs only from the cancel button; unlike in HintDialog, cancelling the
            // dialog with the back key or an outside tap is not routed to it.
            onCancelListener()
            dismiss()
        }

    }

    // Same sizing as HintDialog: the screen width minus 230 pixels, so a 720-pixel screen gives
    // 490.
    override fun getWidth() = ScreenUtils.getScreenWidth() - 230

    override fun getGravity() = Gravity.CENTER

    class Builder(
    ) {
        private var title: String? = null
        private var message: SpannableString? = null
        /**
         * Default labels used when setCancelName or setBtnName is not called.
         */
        private var cancelName = "取消"
        private var btnName = "确认"
        private var onCancelListener = {}
        private var onBtnClickListener = {}


        //内容居中,默认Gravity.CENTER
        private var messageGravity = Gravity.CENTER

        //可自定义样式布局
        private var layout = R.layout.dialog_two_button_hint

        fun setContext(context: Context): Builder {
            this.context = context
            return this
        }

        private var context: Context? = null


        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setMessage(message: SpannableString): Builder {
            this.message = message
            return this
        }

        fun setCancelName(cancelName: String): Builder {
            this.cancelName = cancelName
            return this
        }

        fun setBtnName(btnName: String): Builder {
            this.btnName = btnName
            return this
        }

        fun setOnCancelListener(onCancelListener: () -> Unit): Builder {
            this.onCancelListener = onCancelListener
            return this
        }

        fun setOnBtnClickListener(onBtnClickListener: () -> Unit): Builder {
            this.onBtnClickListener = onBtnClickListener
            return this
        }

        fun setMessageGravity(gravity: Int): Builder {
            this.messageGravity = gravity
            return this
        }

        fun setLayout(layout: Int): Builder {
            this.layout = layout
            return this
        }

        /**
         * The constructor has no default layout, so the Builder's layout field is the usual source
         * of one; context, title and message must be set first or the !! throws.
         */
        fun build(): HintTwoButtonDialog {
            return HintTwoButtonDialog(context!!, title!!, message!!, cancelName, btnName, onCancelListener, onBtnClickListener, layout, messageGravity)
        }

    }
}
