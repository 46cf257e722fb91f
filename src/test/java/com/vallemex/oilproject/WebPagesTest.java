/*
 * Covers the in-app web screens: the lucky-draw activity page with its appFunc JavaScript bridge,
 * plain titled pages, and the rich-text page. Each page is inspected through Robolectric's
 * ShadowWebView, reading the last loaded URL, the last evaluated script or the last loaded data.
 * The lucky-draw test calls the bridge methods directly on the object registered as appFunc, which
 * is the activity itself, and checks the share, navigation or script each call causes.
 */
package com.vallemex.oilproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.vallemex.oilproject.network.ApiService;
import com.vallemex.oilproject.network.WebUrlConstant;
import com.vallemex.oilproject.ui.OilStationActivity;
import com.vallemex.oilproject.ui.WebViewActivity;
import com.vallemex.oilproject.ui.gift.GiftActivity;
import com.vallemex.oilproject.ui.message.WebActivity;
import com.vallemex.oilproject.ui.welfare.WelfareExchangeActivity;
import com.vallemex.oilproject.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

public class WebPagesTest extends AppTest {

    /**
     * The WebView sits inside webview_container without its own id lookup here, so Screens.find
     * searches that container for one.
     */
    private static ShadowWebView web(Activity page) {
        return shadowOf(Screens.find(page.findViewById(R.id.webview_container), WebView.class));
    }

    /**
     * isActivity marks the page as an activity page, which is what registers the appFunc bridge.
     */
    private WebViewActivity activityPage(String url) {
        return launch(WebViewActivity.class, new Intent(app(), WebViewActivity.class)
                .putExtra("isActivity", true).putExtra("url", url));
    }

    @Test
    public void luckyDrawPageIsSignedAndItsAppFuncCallsWork() {
        login("13800000051");
        // With an empty url the page builds the lucky-draw address itself, signed with the session
        // token, uuid, timestamp and signature.
        WebViewActivity page = activityPage("");
        waitUntil("signed lucky-draw page", () -> web(page).getLastLoadedUrl() != null
                && web(page).getLastLoadedUrl().startsWith(ApiService.Companion.getWEB_URL() + "LuckDraw/Prize/orderluckdrawprize?token="));
        String url = web(page).getLastLoadedUrl();
        assertTrue(url, url.contains("&uuid=") && url.contains("&ts=") && url.contains("&sign="));
        WebViewActivity appFunc = (WebViewActivity) web(page).getJavascriptInterface("appFunc");
        // The bridge is the activity itself, so its methods can be called straight from the test.
        assertSame(page, appFunc);

        // The previous share is kept so the wait can detect a new one by identity.
        ShareAction before = ShareAction.getLastShare();
        appFunc.sendByWeixin();
        waitUntil("WeChat share", () -> ShareAction.getLastShare() != before);
        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertEquals("一起来领加油礼包", share.getWeb().getTitle());
        // The share link ends with the user id kept in preferences.
        assertTrue(share.getWeb().toUrl().endsWith("/#/sendToFriend/" + com.blankj.utilcode.util.SPUtils.getInstance().getString("user_id")));
        appFunc.sendByAlipay();
        waitUntil("Alipay share", () -> ShareAction.getLastShare() != share);
        assertEquals(SHARE_MEDIA.ALIPAY, ShareAction.getLastShare().getPlatform());

        // setUrl re-signs a page of the app's own H5 host, and ignores any other host
        appFunc.setUrl("http://evil.example.com/steal/");
        // After idling, no script has been evaluated for the foreign host.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(web(page).getLastEvaluatedJavascript());
        appFunc.setUrl(ApiService.Companion.getWEB_URL() + "LuckDraw/Rules/");
        // A URL on the app's H5 host comes back as a replaceLocationUrl script with a token added;
        // the expected text has no slash before the query.
        waitUntil("re-signed url", () -> web(page).getLastEvaluatedJavascript() != null);
        String js = web(page).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("replaceLocationUrl") && js.contains("LuckDraw/Rules?token="));

        appFunc.goWelfare();
        nextStarted(page, WelfareExchangeActivity.class);
        appFunc.goCouponCompose();
        // The gift screen is started for a result; feeding RESULT_OK back makes the page evaluate
        // initCouponData in the web content.
        ShadowActivity.IntentForResult compose = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(GiftActivity.class.getName(), compose.intent.getComponent().getClassName());
        shadowOf(page).receiveResult(compose.intent, Activity.RESULT_OK, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(web(page).getLastEvaluatedJavascript().contains("initCouponData"));
        // Opening the station list also finishes this page.
        appFunc.goOilList(1);
        nextStarted(page, OilStationActivity.class);
        assertTrue(page.isFinishing());
    }

    @Test
    public void plainPagesShowTheirTitleAndHaveNoAppFunc() {
        // No isActivity extra, so this is a plain page.
        Intent about = new Intent(app(), WebViewActivity.class).putExtra("title", "关于我们").putExtra("url", WebUrlConstant.ABOUT_US);
        WebViewActivity page = launch(WebViewActivity.class, about);
        assertEquals("关于我们", ((TextView) page.findViewById(R.id.center_title)).getText().toString());
        assertEquals(WebUrlConstant.ABOUT_US, web(page).getLastLoadedUrl());
        assertNull(web(page).getJavascriptInterface("appFunc"));
        // the agency agreement opens its own page, not the disclaimer
        Utils.INSTANCE.toWebView(page, Utils.INSTANCE.getURL_AGENCY_AGREEMENT(), "代理协议");
        WebViewActivity agency = launch(WebViewActivity.class, nextStarted(page, WebViewActivity.class));
        assertTrue(web(agency).getLastLoadedUrl(), web(agency).getLastLoadedUrl().endsWith("CorePage/Content?code=agency-agreement"));
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // an activity page with its own url gets appFunc as well
        WebViewActivity invite = activityPage(WebUrlConstant.INVITE_FRIENDS + "7");
        assertEquals(WebUrlConstant.INVITE_FRIENDS + "7", web(invite).getLastLoadedUrl());
        assertSame(invite, web(invite).getJavascriptInterface("appFunc"));

        // rich-text pages: a link is loaded, anything else is shown as html
        Intent link = new Intent(app(), WebActivity.class).putExtra("title", "公告").putExtra("content", " " + WebUrlConstant.ABOUT_US);
        WebActivity linkPage = launch(WebActivity.class, link);
        assertEquals(WebUrlConstant.ABOUT_US, shadowOf((WebView) linkPage.findViewById(R.id.web_view)).getLastLoadedUrl());
        Intent html = new Intent(app(), WebActivity.class).putExtra("title", "规则").putExtra("content", "<p>规则正文</p>");
        WebActivity htmlPage = launch(WebActivity.class, html);
        // Non-link content goes through loadDataWithBaseURL and must arrive unchanged.
        ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) htmlPage.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL();
        assertEquals("<p>规则正文</p>", data.data);
        assertEquals("规则", ((TextView) htmlPage.findViewById(R.id.tv_title)).getText().toString());
    }
}
