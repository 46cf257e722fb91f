/*
 * Hosts an in-app web page inside an AgentWeb container and connects it to native screens. The two
 * intentToThis starters pass a url together with either a title or an isActivity flag. initView
 * reads those extras, builds the AgentWeb with the chrome client, view client and permission
 * interceptor held as fields, and loads either the given url or, when an activity page has no url,
 * a signed lucky-draw url built after a server timestamp call. In activity mode the page reaches
 * native code through the "appFunc" JavaScript object, which can open screens, start sharing, or
 * request a signed url that updateUrl passes back to the page's replaceLocationUrl function.
 * Lifecycle callbacks forward pause, resume and destroy to AgentWeb, and back presses step through
 * the web history before finishing.
 */
package com.vallemex.oilproject.ui

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.PermissionInterceptor
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.constant.SPConstant
import com.vallemex.oilproject.network.ApiService
import com.vallemex.oilproject.network.api.GiftVoucherModelApi
import com.vallemex.oilproject.network.api.WebViewModelApi
import com.vallemex.oilproject.ui.gift.GiftActivity
import com.vallemex.oilproject.ui.welfare.WelfareExchangeActivity
import com.vallemex.oilproject.util.ApiUtil
import com.vallemex.oilproject.util.DesUtil
import com.vallemex.oilproject.util.HmacSHA256Utils
import com.vallemex.oilproject.util.StringUtil
import com.vallemex.oilproject.util.share.DefaultUMShareResultListener
import com.vallemex.oilproject.util.share.ShareUtils
import com.umeng.socialize.bean.SHARE_MEDIA

import java.util.HashMap

import org.json.JSONObject

class WebViewActivity : BaseFragmentActivity() {
    companion object {
        /**
         * goCouponCompose starts GiftActivity with this request code, and onActivityResult matches
         * on it to have the page reload its coupon data.
         */
        const val GIFT_MERGE_REQUEST_CODE = 100
        /**
         * Passes a "title" extra, which initView shows in the header at once, and no "isActivity"
         * extra, so initView takes the plain loading branch.
         */
        fun intentToThis(context: Context, title: String, url: String) {
            context.startActivity(
                Intent(context, WebViewActivity::class.java).putExtra("title", title).putExtra(
                    "url",
                    url
                )
            )
        }

        /**
         * Setting isActivity to true sends initView into the branch that shows the close button,
         * registers appFunc, and builds a signed url when url is empty.
         */
        fun intentToThis(context: Context, isActivity: Boolean, url: String) {
            context.startActivity(
                    Intent(
                            context,
                            WebViewActivity::class.java
                    ).putExtra("isActivity", isActivity).putExtra(
                            "url",
                            url
                    )
            )
        }
    }


    /**
     * Read from the "isActivity" extra in initView and false when that extra is absent; it selects
     * the loading branch.
     */
    var isActivity = false
    /**
     * Stays null until go() returns in initView, or until the timestamp callback runs, so every
     * later use reaches it through ?. calls.
     */
    var mAgentWeb: AgentWeb? = null
    /**
     * Built once in initView; go() is called on it again later to load the final url.
     */
    var mPreAgentWeb: AgentWeb.PreAgentWeb? = null

    lateinit var webApi: WebViewModelApi
    /**
     * Filled from the "url" extra; an empty value in activity mode makes initView load the signed
     * lucky-draw page instead.
     */
    var urls: String? = ""
    var title: String? = ""
    override fun getLayoutId(): Int = R.layout.activity_web


    protected var mWebChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(
            view: WebView,
            title: String?
        ) {
            // A null title becomes an empty string, so the header is cleared instead of being set
            // to null.
            var title = title ?: ""
            super.onReceivedTitle(view, title)
            if (findViewById<TextView>(R.id.center_title) != null && !TextUtils.isEmpty(title)) {
                // Only runs when the header view exists and the title is non-empty; for example, a
                // 15-character title keeps its first 10 characters plus "...", giving 13
                // characters.
                if (title.length > 10) {
                    title = title.substring(0, 10) + "..."
                }
            }
            findViewById<TextView>(R.id.center_title).text = title
        }

        // Left empty because the progress bar comes from AgentWeb's default indicator set up in
        // initView.
        override fun onProgressChanged(
            view: WebView,
            newProgress: Int
        ) {
        }


    }
    /**
     * @param url 新的链接
     */
    fun updateUrl(url: String) {
        // Runs on the UI thread because it is reached from setUrl, a JavaScript bridge method that
        // Android calls off the main thread, and the WebView may only be touched on the main
        // thread.
        runOnUiThread {
            val currentUrl = mAgentWeb?.webCreator?.webView?.url
            // Both the new url and the page currently shown must share WEB_URL's scheme and host;
            // otherwise the page is left untouched.
            if (!isAppWebUrl(url) || !isAppWebUrl(currentUrl)) {
                return@runOnUiThread
            }
            // Hands the signed url to the page's replaceLocationUrl JavaScript function, which
            // then decides how to navigate.
            mAgentWeb?.jsAccessEntrace?.quickCallJs(
                    "replaceLocationUrl",
                    url
            )
            LogUtils.e("1更新网页地址！！！！")
        }
    }

    /**
     * Compares only scheme and host, case-insensitively, against ApiService.WEB_URL; path, query
     * and port are ignored. A url with no host, such as "about:blank", always returns false.
     */
    private fun isAppWebUrl(url: String?): Boolean {
        if (url == null) return false
        val target = Uri.parse(url)
        val base = Uri.parse(ApiService.WEB_URL)
        return target.host != null &&
                target.scheme.equals(base.scheme, true) &&
                target.host.equals(base.host, true)
    }
    protected var mWebViewClient: WebViewClient = object : WebViewClient() {
        // Records each page's start time, keyed by url, so onPageFinished can look it up.
        private val timer = HashMap<String, Long>()

        override fun onPageStarted(
            view: WebView,
            url: String,
            favicon: Bitmap?
        ) {
            timer[url] = System.currentTimeMillis()

        }

        override fun onPageFinished(
            view: WebView,
            url: String
        ) {
            super.onPageFinished(view, url)
            val overTime = timer[url]
            if (overTime != null) {
                val time = System.currentTimeMillis() - overTime
                overTime
            }
            // Reads the title again after loading finishes and applies the same 10-character
            // truncation as onReceivedTitle, so the header ends up showing the page's final title.
            var webtitle = view.title
            if (findViewById<TextView>(R.id.center_title) != null && !TextUtils.isEmpty(webtitle)) {
                if (webtitle != null) {
                    if (webtitle.length > 10) {
                        webtitle = webtitle.substring(0, 10) + "..."
                    }
                }
            }
            findViewById<TextView>(R.id.center_title).text = webtitle
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            super.onReceivedError(view, request, error)
        }

        // Sends the request-based overload to the string overload, so both API levels follow one
        // rule.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            return shouldOverrideUrlLoading(
                view,
                "" + request.url
            )
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String
        ): Boolean {
            // Intent urls naming com.youku.phone are consumed by returning true, so the WebView
            // neither loads nor launches them; every other url returns false and loads in the
            // WebView.
            if (url.startsWith("intent://") && url.contains("com.youku.phone")) {
                //处理优酷视频
                return true
            }
            return false
        }

        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest
        ): WebResourceResponse? {
            return super.shouldInterceptRequest(view, request)
        }
    }

    /**
     * Returns false for every url and permission request, so this interceptor never intercepts
     * anything.
     */
    protected var mPermissionInterceptor: PermissionInterceptor =
        PermissionInterceptor { url, permissions, action ->
            false
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The header back arrow goes through onBackPressed, so it steps back through web history
        // before closing.
        findViewById<ImageView>(R.id.left_back).setOnClickListener { onBackPressed() }
    }

    override fun onPause() {
        // Pauses the web view before the activity's own pause runs.
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down the web view after the activity's own destroy has run.
        mAgentWeb?.webLifeCycle?.onDestroy()
    }
    /**
     * Goes back one page while the WebView has history; if the current url is the empty string it
     * finishes instead, and with no history it finishes.
     */
    override fun onBackPressed() {
        if (mAgentWeb?.getWebCreator()
                ?.getWebView()?.canGoBack() == true && mAgentWeb?.getWebCreator()
                ?.getWebView()?.canGoBack() != false
        ) {
            if (mAgentWeb?.getWebCreator()?.webView?.url == "") {
                finish()
                return
            }
            mAgentWeb?.getWebCreator()?.webView?.goBack()
        } else {
            finish()
        }
    }

    /**
     * Reads the extras first, because urls, title and isActivity decide what the AgentWeb builder
     * below loads.
     */
    override fun initView() {
        findViewById<TextView>(R.id.center_title).text = ""

        webApi = WebViewModelApi()
        intent?.let { intent ->
            intent.extras?.let { extras ->
                if (intent.extras!!.containsKey("url")) {
                    urls = intent.getStringExtra("url")
                }
                if (intent.extras!!.containsKey("title")) {
                    title = intent.getStringExtra("title")
                    findViewById<TextView>(R.id.center_title).text = title
                }
                // When "isActivity" is present, url is read again and the flag is taken from the
                // extra.
                if (intent.extras!!.containsKey("isActivity")) {
                    if (intent.extras!!.containsKey("url")) {
                        urls = intent.getStringExtra("url")
                    }
                    isActivity = intent.getBooleanExtra("isActivity", false)
                }
                // An "ic_setting" extra shows the right-hand button labelled 设置; its click
                // listener does nothing.
                if (intent.extras!!.containsKey("ic_setting")) {
                    findViewById<Button>(R.id.right_icon).visibility = View.VISIBLE
                    findViewById<Button>(R.id.right_icon).text = "设置"
                    findViewById<Button>(R.id.right_icon).setOnClickListener { view: View? -> }
                }
            }
        }

        // AgentWeb setup: the container view as parent, the field clients and interceptor, strict
        // security checks, a custom error page, a DISALLOW policy for opening other pages, and
        // interception of unknown urls.
        mPreAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(
                        findViewById<FrameLayout>(R.id.webview_container)!!,
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                ) //传入AgentWeb 的父控件。
                .useDefaultIndicator(-1, 3) //设置 进度条的颜色与大小，-1 为默认颜色，3 为进度条高度 单位 dp。
                .setWebViewClient(mWebViewClient)
                //设置 WebViewClient ， 与 WebViewClient 一样 。
                .setWebChromeClient(mWebChromeClient)
                .setPermissionInterceptor(mPermissionInterceptor)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .interceptUnkownUrl()
                .createAgentWeb() //创建AgentWeb。

                .ready() //设置 WebSettings。
        // go(urls) is called here to reach the WebView settings; the settings below are applied
        // after this load has started.
        val settings = mPreAgentWeb?.go(
                urls
        )?.webCreator?.webView?.settings

        settings?.useWideViewPort = true
        settings?.loadWithOverviewMode = true
        settings?.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.NARROW_COLUMNS

        // JavaScript must be on for appFunc calls and for updateUrl's replaceLocationUrl call to
        // work.
        settings?.javaScriptEnabled = true
        if (isActivity) {
            findViewById<ImageView>(R.id.left_close).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.left_close).setOnClickListener { finish() }
            // A non-empty url is loaded directly, and appFunc is registered on the resulting
            // AgentWeb.
            if (urls != "") {
                mAgentWeb = mPreAgentWeb?.go(
                        urls
                )
                mAgentWeb?.jsInterfaceHolder?.addJavaObject("appFunc", this)
            } else {
                // With no url, the server timestamp is fetched first; the request is tied to the
                // activity lifecycle through bindToLifecycle, and everything after it runs in the
                // success callback.
                webApi.generateTimestamp(
                        bindToLifecycle(), {
                    success { ts ->
                        val arrayMap = HashMap<String, String>()
                        val jsonObject = JSONObject()
                        // The server timestamp and the stored UUID are packed into JSON and
                        // DES-CBC encrypted with a constant key; the encrypted text becomes the
                        // uuid parameter.
                        jsonObject.put("ts", ts)
                        jsonObject.put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                        val uuid = DesUtil.encrypt_CBC(
                                jsonObject.toString(),
                                "<DESKEY>"
                        )

                        // ts, uuid and token are sorted by key and digested with HMAC-SHA256, and
                        // the MD5 of that digest becomes sign. The ts sent in the query is this
                        // same getNowTimeDetail value, so the query matches what was signed.
                        arrayMap["ts"] = ApiUtil.getNowTimeDetail()
                        arrayMap["uuid"] = uuid
                        arrayMap["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
                        val sortMapByKey = ApiUtil.sortMapByKey(arrayMap)
                        val digest = HmacSHA256Utils.digest(
                                applicationContext, sortMapByKey
                        )

                        // Query values are added in the order token, uuid, ts, sign, each passed
                        // through StringUtil.encode.
                        val urlss =
                            "?" + "token=" + StringUtil.encode(
                                    SPUtils.getInstance()
                                        .getString(SPConstant.TOKEN)
                            ) + "&uuid=" + StringUtil.encode(
                                    uuid
                            ) + "&ts=" + StringUtil.encode(
                                    arrayMap["ts"]
                            ) + "&sign=" + StringUtil.encode(
                                    ApiUtil.getMD5(
                                            digest
                                    )
                            )
                        val s: String = ApiService.WEB_URL + "LuckDraw/Prize/orderluckdrawprize" + urlss
                        mAgentWeb = mPreAgentWeb?.go(s)
                        if (mAgentWeb != null) {
                            // appFunc is registered only after the signed page has started
                            // loading, and only if go() returned an AgentWeb.
                            mAgentWeb?.jsInterfaceHolder?.addJavaObject("appFunc", this@WebViewActivity)
                        }
                    }
                }, "加载中")
            }
        } else {
            LogUtils.e("2更新网页地址！！！！$urls")

            mAgentWeb = mPreAgentWeb?.go(
                urls
            )
            // With an "isEditableText" extra, urls is shown as HTML body text inside the page, and
            // title is used as the base URL.
            if (intent.extras!!.containsKey("isEditableText")) {
                mAgentWeb?.webCreator?.webView?.loadDataWithBaseURL(
                    title,
                    "<html><body>$urls</body></html>", "text/html", "utf-8", null
                )
            }
        }
    }

    fun getWebParams(url: String) {
        //验证签名相关
        webApi.generateTimestamp(
                bindToLifecycle(), {
            success { ts ->
                val arrayMap = HashMap<String, String>()
                val jsonObject = JSONObject()
                jsonObject.put("ts", ts)
                jsonObject.put("uuid", SPUtils.getInstance().getString(SPConstant.UUID))
                val uuid = DesUtil.encrypt_CBC(
                        jsonObject.toString(),
                        "<DESKEY>"
                )

                arrayMap["ts"] = ApiUtil.getNowTimeDetail()
                arrayMap["uuid"] = uuid
                arrayMap["token"] = SPUtils.getInstance().getString(SPConstant.TOKEN)
                val sortMapByKey = ApiUtil.sortMapByKey(arrayMap)
                val digest = HmacSHA256Utils.digest(
                        applicationContext, sortMapByKey
                )
                if (url.contains("?")) {
                    val urlss =
                        url + "&token=" + StringUtil.encode(
                                SPUtils.getInstance()
                                    .getString(SPConstant.TOKEN)
                        ) + "&uuid=" + StringUtil.encode(
                                uuid
                        ) + "&ts=" + StringUtil.encode(
                                arrayMap["ts"]
                        ) + "&sign=" + StringUtil.encode(
                                ApiUtil.getMD5(
                                        digest
                                )
                        )
                    updateUrl(urlss)
                } else {
                    val urlss =
                        url + "?" + "token=" + StringUtil.encode(
                                SPUtils.getInstance()
                                    .getString(SPConstant.TOKEN)
                        ) + "&uuid=" + StringUtil.encode(
                                uuid
                        ) + "&ts=" + StringUtil.encode(
                                arrayMap["ts"]

                        ) + "&sign=" + StringUtil.encode(
                                ApiUtil.getMD5(
                                        digest
                                )
                        )

                    updateUrl(urlss)
                }
            }
        }, "加载中")
    }

    @JavascriptInterface
    fun setUrl(url: String) {
        // 去掉末尾的斜杠后再拼接签名参数
        if (!isAppWebUrl(url)) {
            return
        }
        if (url.endsWith("/")) {
            getWebParams(url.substring(0, url.length - 1))
        } else {
            getWebParams(url)
        }


    }


    /**
     * The value argument is not used; this activity finishes after starting OilStationActivity, so
     * back does not return to this page.
     */
    @JavascriptInterface
    fun goOilList(value: Int) {
        startActivity(
                Intent().setClass(
                        this,
                        OilStationActivity::class.java
                )
        )
        finish()
    }

    /**
     * 微信分享
     */
    @JavascriptInterface
    fun sendByWeixin() {
        // Share details are fetched from the server on every call and then passed to ShareUtils
        // for WeChat.
        val api = GiftVoucherModelApi()
        api.my_sharelink(
                this.bindToLifecycle(), {
            success { shareBean ->
                val share_title: String = shareBean.share_title
                val share_desc: String = shareBean.share_desc
                val share_imgurl: String = shareBean.share_imgurl
                val share_url: String = shareBean.share_url
                ShareUtils.share(
                        SHARE_MEDIA.WEIXIN,
                        this@WebViewActivity,
                        share_title,
                        share_desc,
                        share_imgurl,
                        share_url,
                        DefaultUMShareResultListener()
                )
            }
        })
    }

    /**
     * 支付宝分享
     */
    @JavascriptInterface
    fun sendByAlipay() {
        // Same flow as sendByWeixin, differing only in the share target.
        val api = GiftVoucherModelApi()
        api.my_sharelink(
                this.bindToLifecycle(), {
            success { shareBean ->
                val share_title: String = shareBean.share_title
                val share_desc: String = shareBean.share_desc
                val share_imgurl: String = shareBean.share_imgurl
                val share_url: String = shareBean.share_url
                ShareUtils.share(
                        SHARE_MEDIA.ALIPAY,
                        this@WebViewActivity,
                        share_title,
                        share_desc,
                        share_imgurl,
                        share_url,
                        DefaultUMShareResultListener()
                )
            }
        })
    }

    @JavascriptInterface
    fun goWelfare() {
        //页面跳转
        startActivity(Intent(this, WelfareExchangeActivity::class.java))
    }

    /**
     * Opened for a result so that onActivityResult can refresh the page's coupon data when
     * GiftActivity returns.
     */
    @JavascriptInterface
    fun goCouponCompose() {
        //页面跳转
        startActivityForResult(Intent(this, GiftActivity::class.java), GIFT_MERGE_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            GIFT_MERGE_REQUEST_CODE -> {
                // resultCode is not checked, so the page's initCouponData runs whenever
                // GiftActivity returns, including after a cancel.
                mAgentWeb!!.getJsAccessEntrace().quickCallJs("initCouponData")
            }
            else -> {
            }
        }
    }


}
