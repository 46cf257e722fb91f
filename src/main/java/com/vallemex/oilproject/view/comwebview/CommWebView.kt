/*
 * Wraps a single WebView created in code, with JavaScript and DOM storage on. setCurWebUrl()
 * stores the URL and returns the view for chaining, but the page is loaded only when refresh() is
 * called. onDestroy() stops, detaches and destroys the WebView and clears the field, after which
 * refresh() does nothing.
 */
package com.vallemex.oilproject.view.comwebview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

/**
 * A frame holding one WebView: setCurWebUrl() chooses the page, refresh() (re)loads it, and
 * onDestroy() releases the WebView.
 */
class CommWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    var webView: WebView? = null
        private set
    var curWebUrl: String? = null
        private set

    init {
        webView = createWebView(context)
        addView(webView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun createWebView(context: Context): WebView {
        val web = WebView(context)
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        // Links open inside this view rather than in a browser.
        web.webViewClient = WebViewClient()
        return web
    }

    fun setCurWebUrl(url: String?): CommWebView {
        curWebUrl = url
        return this
    }

    fun refresh() {
        val url = curWebUrl
        // A null or empty URL loads nothing, so refresh() before setCurWebUrl() has no effect.
        if (!url.isNullOrEmpty()) webView?.loadUrl(url)
    }

    fun onDestroy() {
        webView?.let {
            it.stopLoading()
            removeView(it)
            it.destroy()
        }
        webView = null
    }
}
