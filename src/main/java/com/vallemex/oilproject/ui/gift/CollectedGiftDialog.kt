/*
 * Shows a full-screen, centered dialog with a gift's totals and buttons for prize exchange, the
 * lucky draw and inviting friends. gift must be set before initView runs, since its fields are
 * read with !!. Every button calls closeDialog before navigating, so onCloseListener fires on each
 * tap. The lucky-draw button builds its signed URL exactly as CollectGiftSuccessDialog does: it
 * sorts the session parameters, digests them, hashes the result with MD5 and appends it after the
 * ID, token and timestamp.
 */
package com.vallemex.oilproject.ui.gift

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.vallemex.oilproject.R
import com.vallemex.oilproject.application.OMApp
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.entity.GiftStateBean
import com.vallemex.oilproject.network.WebUrlConstant
import com.vallemex.oilproject.ui.WebViewActivity
import com.vallemex.oilproject.ui.welfare.WelfareExchangeActivity
import com.vallemex.oilproject.util.ApiUtil
import com.vallemex.oilproject.util.HmacSHA256Utils
import com.vallemex.oilproject.view.BaseDialog
import java.util.HashMap

class CollectedGiftDialog(
    context: Context,
    val onCloseListener: () -> Unit
) : BaseDialog(context) {
    /**
     * Null until the caller assigns it; initView dereferences it with no fallback.
     */
    var gift: GiftStateBean? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_collected_gift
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
        val tv_total_fortune = view.findViewById<TextView>(R.id.tv_total_fortune)
        tv_total_fortune.text = gift?.total_fortune!!.toString()
        val tv_total_luckdraw_count = view.findViewById<TextView>(R.id.tv_total_luckdraw_count)
        // Unlike CollectGiftSuccessDialog, the count appears as a bare number, so 3 is shown as 3
        // rather than x3.
        tv_total_luckdraw_count.text = gift?.total_luckdraw_count!!.toString()

        //关闭
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            closeDialog()
        }

        view.findViewById<TextView>(R.id.tv_jp_bt).setOnClickListener {
            closeDialog()
            mContext.startActivity(Intent(mContext, WelfareExchangeActivity::class.java))
        }

        //去抽奖
        view.findViewById<TextView>(R.id.tv_luck_draw).setOnClickListener {
            closeDialog()
            val map = HashMap<String, String>()
            val ts = ApiUtil.getTimeStamp()
            // The token, uuid and ts entries are added only when a stored token exists; without
            // one, the signature is computed over an empty map.
            if (!SPUtils.getInstance().getString(SPConstant.TOKEN).isNullOrEmpty()) {
                map["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
                map["uuid"] = SPUtils.getInstance().getString(SPConstant.UUID)
                map["ts"] = ts
            }
            val params = ApiUtil.sortMapByKey(map)
            // The same ts value appears both in the signed parameters and in the URL path, so both
            // read the timestamp from this single call.
            val Key = HmacSHA256Utils.digest(OMApp.getInstance()!!, params)
            //跳转抽奖WebView
            WebViewActivity.intentToThis(
                mContext, true,
                WebUrlConstant.LUCKY_DRAW + "/" + SPUtils.getInstance().getString(
                    SPConstant.ID
                ) +
                        "/" + SPUtils.getInstance().getString(SPConstant.TOKEN) +
                        "/" + ts + "/" + ApiUtil.getMD5(Key)
            )
        }

        //邀请好友按钮跳转H5
        view.findViewById<TextView>(R.id.tv_send_friend).setOnClickListener {
            closeDialog()
            // The user ID is appended directly to INVITE_FRIENDS with no slash inserted between
            // them.
            WebViewActivity.intentToThis(
                mContext,
                true,
                WebUrlConstant.INVITE_FRIENDS + SPUtils.getInstance().getString(SPConstant.ID)
            )
        }
    }

    /**
     * Dismisses before notifying, so the owner's callback runs after the dialog has been closed.
     */
    private fun closeDialog() {
        dismiss()
        onCloseListener()
    }
}
