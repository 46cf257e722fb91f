/*
 * Shows either a web page or an HTML snippet in a WebView under a title bar. Callers start it
 * through intentToThis with a title and the content. initView reads both extras and uses loadUrl
 * when the trimmed content starts with an http or https scheme; otherwise it renders the content
 * as inline HTML. Back first walks the WebView history before leaving, and the WebView is
 * destroyed together with the activity.
 */
package com.vallemex.oilproject.ui.message

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity

/**
 * 富文本/链接展示页：链接直接加载，其它内容按 html 文本显示
 */
class WebActivity : BaseFragmentActivity() {

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_CONTENT = "content"

        /**
         * urlOrHtml is passed on unchanged; the choice between URL and HTML is made in initView.
         */
        fun intentToThis(context: Context, title: String, urlOrHtml: String) {
            val intent = Intent(context, WebActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_CONTENT, urlOrHtml)
            // A receiver or application context has no task of its own.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_web_rich

    override fun initView() {
        findViewById<TextView>(R.id.tv_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(EXTRA_TITLE) ?: ""
        val content = intent.getStringExtra(EXTRA_CONTENT) ?: ""
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an outside browser.
        webView.webViewClient = WebViewClient()
        if (content.trim().startsWith("http://") || content.trim().startsWith("https://")) {
            webView.loadUrl(content.trim())
        } else {
            // The untrimmed content is rendered as UTF-8 HTML with null base and history URLs.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
        }
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.web_view)
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        findViewById<WebView>(R.id.web_view)?.destroy()
        super.onDestroy()
    }
}
