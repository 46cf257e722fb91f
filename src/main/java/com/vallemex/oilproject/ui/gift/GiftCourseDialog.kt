/*
 * Full-screen dialog that shows a page in a CommWebView, with a skip button that passes the dialog
 * itself to the caller's callback. A page appears only after loadUrl sets its address and
 * refreshes the view.
 */
package com.vallemex.oilproject.ui.gift

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.vallemex.oilproject.R
import com.vallemex.oilproject.view.comwebview.CommWebView

class GiftCourseDialog constructor(context: Context, themeResId: Int, val url:String, val onSkipListener:GiftCourseDialog.() -> Unit) :
        Dialog(context, themeResId) {
    private var webView:CommWebView? = null
    /**
     * Uses the Red_Dialog theme and runs init, which sets the content view and finds webView;
     * loadUrl needs that done first.
     */
    constructor(context: Context,url:String,onSkipListener:GiftCourseDialog.() -> Unit) : this(context, R.style.Red_Dialog,url,onSkipListener) {
        init()
    }

    private fun init() {
        setContentView(R.layout.dialog_crouse_gift)
        webView =findViewById<CommWebView>(R.id.web_view_crouse)
        val dialogWindow = window!!
        val lp = dialogWindow.attributes
        dialogWindow.setGravity(Gravity.CENTER)
        // Width and height both come from getWidth and getHeight, which return MATCH_PARENT.
        lp.width = getWidth()
        lp.height = getHeight()
        findViewById<TextView>(R.id.tv_skip).setOnClickListener { onSkipListener.invoke(this)}
    }

    fun loadUrl(url: String):GiftCourseDialog{
        webView?.setCurWebUrl(url)
        webView?.refresh()
        return this
    }
    fun getHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun dismiss() {
        // The web view's onDestroy runs before the base dismiss on every dismiss.
        webView?.onDestroy()
        super.dismiss()
    }

}
