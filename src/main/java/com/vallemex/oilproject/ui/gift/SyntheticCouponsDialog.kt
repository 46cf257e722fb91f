/*
 * Dialog that renders a received card in a GiftCardView next to its fortune text. The thanks and
 * close images both dismiss it. The window wraps its content and is centered. Callers open it
 * through show(bean), which fills both views from that one card.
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
import com.vallemex.oilproject.view.GiftCardView

class SyntheticCouponsDialog(context: Context) : BaseDialog(context) {

    private lateinit var gift_card_view: GiftCardView

    private lateinit var tv_blessing: TextView

    override fun initView(view: View) {
        gift_card_view = view.findViewById(R.id.gift_card_view)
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
        return R.layout.dialog_synthetic_coupons
    }

    /**
     * The card view and the label both read the same bean once the dialog is open. For example, a
     * fortune of 3 gives "3点福气".
     */
    fun show(bean: GiftCardBean) {
        this.show()
        gift_card_view.setData(bean)
        tv_blessing.text = "${bean.fortune}点福气"
    }



}
