/*
 * A centred one-button dialog built on BaseDialog. It shows a title, a styled message and a button
 * in dialog_hint or a caller-supplied layout, and the button runs its callback and then dismisses
 * the dialog. The nested Builder gathers the same values and passes them to the constructor in
 * build(), and show() attaches the cancel callback once the dialog exists.
 */
package com.vallemex.oilproject.view

import android.content.Context
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.vallemex.oilproject.R
import kotlinx.android.synthetic.main.dialog_hint.view.*

class HintDialog(
        context: Context,
        private val title: String,
        private val message: SpannableString,
        private val btnName: String,
        private val onBtnClickListener: () -> Unit,
        private val layout: Int = R.layout.dialog_hint,
        private val messageGravity: Int = Gravity.CENTER,
        private val onCancelListener: () -> Unit = {}
) :
        BaseDialog(context) {

    // A custom layout must still hold views with the ids tv_title, tv_message and tv_btn, since
    // initView looks them up.
    override fun getLayoutId() = layout

    override fun initView(view: View) {
        view.tv_title.text = title
        view.tv_message.text = message
        view.tv_message.gravity = messageGravity
        view.tv_btn.text = btnName
        view.tv_btn.setOnClickListener {
            // The callback runs before dismiss(), so it still sees the dialog as showing.
            onBtnClickListener()
            dismiss()
        }
    }


    // Cancelling (back or a tap outside) calls the Builder's cancel listener.
    override fun show(isCancle: Boolean) {
        super.show(isCancle)
        // Set after super.show(), which creates the dialog; each later show() sets the same
        // listener again.
        setOnCancelListener(onCancelListener)
    }

    // Leaves 230 pixels of the screen width unused; on a 1080-pixel-wide screen the dialog is 850
    // pixels wide.
    override fun getWidth() = ScreenUtils.getScreenWidth() - 230

    override fun getGravity() = Gravity.CENTER

    class Builder(
    ) {
        private var title: String? = null
        private var message: SpannableString? = null
        private var btnName = "确认"
        private var onCancelListener = {}
        private var onBtnClickListener = {}


        //内容居中,默认Gravity.CENTER
        private var messageGravity = Gravity.CENTER

        //可自定义样式布局
        private var layout = R.layout.dialog_hint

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
         * Throws if setContext, setTitle or setMessage was never called, since those three have no
         * default.
         */
        fun build(): HintDialog {
            return HintDialog(context!!, title!!, message!!, btnName, onBtnClickListener, layout, messageGravity, onCancelListener)
        }

    }
}
