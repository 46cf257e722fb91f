/*
 * Dialog that shows how much fortune a gift card carries. The thanks image and the close image
 * both dismiss it. The overrides make the window wrap its content and sit centered, in place of
 * BaseDialog's settings.
 */
package com.vallemex.oilproject.ui.gift

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.vallemex.oilproject.R
import com.vallemex.oilproject.entity.GiftCardBean
import com.vallemex.oilproject.view.BaseDialog

class SyntheticBlessingDialog(context: Context) : BaseDialog(context) {

    private lateinit var tv_blessing: TextView

    override fun initView(view: View) {
        tv_blessing = view.findViewById(R.id.tv_blessing)
        view.findViewById<ImageView>(R.id.iv_thanks).setOnClickListener {
            this.dismiss()
        }
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            this.dismiss()
        }
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_synthetic_blessing
    }

    /**
     * Opens the dialog, then writes the label. For example, a fortune of 5 shows as "5点福气".
     */
    fun show(bean: GiftCardBean) {
        this.show()
        tv_blessing.text = "${bean.fortune}点福气"
    }

}
