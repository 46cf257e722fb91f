/*
 * Covers login on LoginActivity: phone plus SMS code, the checks on number, code and agreement,
 * the defaults dialog after a first login, and WeChat authorisation with phone binding. typeIn
 * fills a number, requests a code and types the code the test server recorded for it.
 * weChatAuthorises plays WeChat's reply by delivering a SendAuth response to the app's
 * WXEntryActivity. started drains the started-activity queues and picks out one screen. Outcomes
 * are read from SPUtils preferences, UserInfoUtil's current user, the activity result, and
 * EventBus events caught by Events.
 */
package com.vallemex.oilproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.vallemex.oilproject.application.OMApp;
import com.vallemex.oilproject.ui.account.LoginActivity;
import com.vallemex.oilproject.ui.home.HomeActivity;
import com.vallemex.oilproject.ui.userinfo.PreferenceSettingActivity;
import com.vallemex.oilproject.util.UserInfoUtil;
import com.vallemex.oilproject.util.eventbus.CollectLoginMessage;
import com.vallemex.oilproject.util.eventbus.PersonalitySettingMessage;
import com.vallemex.oilproject.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J2: phone + SMS login, its rules, the first-login defaults dialog, WeChat login and binding. */
public class LoginTest extends AppTest {

    /** Catches the events LoginActivity / PreferenceSettingActivity post for the screen that asked. */
    public static class Events {
        /**
         * Each field holds the last event of its kind. It stays null until one is posted, and a
         * test can reset it to null to wait for a fresh one.
         */
        public CollectLoginMessage collect;
        public PersonalitySettingMessage settings;

        @Subscribe
        public void on(CollectLoginMessage m) { collect = m; }

        @Subscribe
        public void on(PersonalitySettingMessage m) { settings = m; }
    }

    /** Pops every activity started so far; returns the one of the given type, or null. */
    static Intent started(Activity from, Class<?> type) {
        return started(from, type.getName());
    }

    /**
     * Reads the activity's own queue first and the application's only when that is empty, so
     * starts from either context are drained. Intents without a component are popped and skipped.
     * When the type starts more than once, the last match wins.
     */
    static Intent started(Activity from, String className) {
        Intent found = null, next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null || (next = shadowOf(from.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(className)) found = next;
        }
        return found;
    }

    private void typeIn(LoginActivity screen, String phone, boolean agree) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        // Requesting a code makes the test server record it for this number. The wait lets the
        // code arrive before it is typed in.
        screen.findViewById(R.id.tv_get_code).performClick();
        waitUntil("sms code", () -> server.lastSmsCode(phone) != null);
        ((EditText) screen.findViewById(R.id.et_code)).setText(server.lastSmsCode(phone));
        ((CheckBox) screen.findViewById(R.id.cb_check)).setChecked(agree);
    }

    /** WeChat answers the app's SendAuth request: the intent it sends to the app's WXEntryActivity. */
    private void weChatAuthorises(String code) {
        // Builds a successful auth response carrying the given code, as WeChat would return it.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "wechat_sdk";
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The response travels in the bundle written by toBundle. The two extras name WeChat's
        // package and token key, which the SDK reads when it handles the incoming intent.
        Intent delivered = new Intent(app(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        WXEntryActivity entry = launch(WXEntryActivity.class, delivered);
        // The entry activity finishes as soon as it has passed the response on.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void phoneAndSmsCodeLogIn() {
        LoginActivity screen = login("13800000001");
        assertEquals("13800000001", SPUtils.getInstance().getString("mobile"));
        // A successful login stores a non-empty UUID alongside the mobile number.
        assertFalse(SPUtils.getInstance().getString("UUID").isEmpty());
        assertEquals("13800000001", UserInfoUtil.INSTANCE.getUser().getMobile());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The stored user id is the user's numeric id as a string, and the stored token equals the
        // user's token, so the preference copies match the current user.
        assertEquals(String.valueOf(UserInfoUtil.INSTANCE.getUser().getId()), SPUtils.getInstance().getString("user_id"));
        assertEquals(SPUtils.getInstance().getString("token"), UserInfoUtil.INSTANCE.getUser().getToken());
    }

    @Test
    public void phoneCodeAndAgreementRules() {
        LoginActivity screen = launch(LoginActivity.class);
        View login = screen.findViewById(R.id.btn_login);
        TextView getCode = screen.findViewById(R.id.tv_get_code);
        // Login starts disabled while the fields are empty.
        assertFalse(login.isEnabled());
        ((EditText) screen.findViewById(R.id.et_phone)).setText("2380000000");
        getCode.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_phone_error_hint).getVisibility());

        String phone = "13800000003";
        typeIn(screen, phone, true);
        // A valid number hides the hint with INVISIBLE, not GONE, so the hint keeps its space.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_phone_error_hint).getVisibility());
        // Once a code is sent, the button is disabled and counts down, with a label starting
        // 重新获取(.
        waitUntil("countdown", () -> !getCode.isEnabled() && getCode.getText().toString().startsWith("重新获取("));
        String code = server.lastSmsCode(phone);

        ((EditText) screen.findViewById(R.id.et_code)).setText("123");
        assertTrue(login.isEnabled());
        login.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_code_error_hint).getVisibility());

        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        ((CheckBox) screen.findViewById(R.id.cb_check)).setChecked(false);
        // With the agreement unchecked, login stops at a toast asking for consent.
        login.performClick();
        assertTrue(toast().contains("请同意用户协议"));
        assertEquals(code, server.lastSmsCode(phone)); // nothing was sent

        ((EditText) screen.findViewById(R.id.et_code)).setText(code.equals("0000") ? "1111" : "0000");
        ((CheckBox) screen.findViewById(R.id.cb_check)).setChecked(true);
        login.performClick();
        // The server refuses the wrong code, so no token is stored and the screen stays open.
        waitUntil("refusal", () -> toast().contains("验证码错误"));
        assertEquals("", token());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void firstLoginAsksForDefaultsAndAnswersTheScreenThatAsked() {
        // Events is registered for the whole test and unregistered in finally, so a failure cannot
        // leave it subscribed for later tests.
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            String phone = "13800000004";
            placeDevice(30.6285, 104.0712);
            HomeActivity home = launch(HomeActivity.class);
            // where names the screen that asked for login. It comes back in the
            // CollectLoginMessage and is passed on to the defaults dialog.
            Intent ask = new Intent(app(), LoginActivity.class).putExtra("where", "OilStationDetailActivity");
            LoginActivity screen = launch(LoginActivity.class, ask);
            typeIn(screen, phone, true);
            screen.findViewById(R.id.btn_login).performClick();
            waitUntil("login", screen::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            assertEquals("OilStationDetailActivity", events.collect.getFromWitch());
            assertEquals("map", SPUtils.getInstance().getString("default_map"));

            // A first login starts PreferenceSettingActivity as a dialog (is_dialog true),
            // carrying the same where.
            Intent dialog = started(screen, PreferenceSettingActivity.class);
            assertTrue(dialog.getBooleanExtra("is_dialog", false));
            assertEquals("OilStationDetailActivity", dialog.getStringExtra("where"));
            PreferenceSettingActivity prefs = launch(PreferenceSettingActivity.class, dialog);
            // Page type 2, oil 3 and type 2, then save, give the list view, grade 98# with id 12,
            // and sort id 2.
            prefs.findViewById(R.id.tv_page_type_2).performClick();
            prefs.findViewById(R.id.tv_oil_3).performClick();
            prefs.findViewById(R.id.tv_type_2).performClick();
            prefs.findViewById(R.id.personality_setting_save).performClick();
            waitUntil("defaults saved", prefs::isFinishing);
            // the home screen below takes the chosen grade and sort, which the next start reads
            assertEquals("98#", text(home, R.id.tv_select_oil));
            assertEquals("12", SPUtils.getInstance().getString("last_oil_id"));
            assertEquals("2", SPUtils.getInstance().getString("site_sort_id"));
            // The settings event carries the chosen view and grade plus the screen that asked, so
            // that screen can apply them.
            assertEquals("list", events.settings.getDefaultMap());
            assertEquals("12", events.settings.getDefaultOil());
            assertEquals("OilStationDetailActivity", events.settings.getWitchFormActivity());
            assertEquals("list", SPUtils.getInstance().getString("default_map"));

            // logging in again: no dialog, the server's saved defaults come back
            OMApp.getInstance().logout();
            // default_map is set back to map by hand, so a later list value can only come from the
            // server's saved defaults.
            SPUtils.getInstance().put("default_map", "map");
            // Clearing the last settings event lets the wait below see the one this login posts.
            events.settings = null;
            LoginActivity again = launch(LoginActivity.class, ask);
            typeIn(again, phone, true);
            again.findViewById(R.id.btn_login).performClick();
            waitUntil("second login", () -> again.isFinishing() && events.settings != null);
            assertEquals("list", events.settings.getDefaultMap());
            assertEquals("12", events.settings.getDefaultOil());
            assertEquals("list", SPUtils.getInstance().getString("default_map"));
            // No defaults dialog this time: none of the drained intents names
            // PreferenceSettingActivity, so started returns null.
            assertNull(started(again, PreferenceSettingActivity.class));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void weChatLoginBindsAPhoneThenLogsInDirectly() {
        // Built with a controller instead of launch so the test can later pause, stop and destroy
        // this screen itself.
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity screen = first.get();
        screen.findViewById(R.id.ll_weixin).performClick();
        // With no WeChat package installed, the click only shows a toast.
        assertTrue(toast().contains("您还未安装微信客户端"));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm makes WeChat present. The click then sends an
        // auth request to WeChat's entry activity with scope snsapi_userinfo.
        shadowOf(app().getPackageManager()).installPackage(weChat);
        screen.findViewById(R.id.ll_weixin).performClick();
        Intent toWeChat = started(screen, "com.tencent.mm.plugin.base.stub.WXEntryActivity");
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("_wxapi_sendauth_req_scope"));
        // The first time this code comes back, no phone is bound to it. The screen shows the bind
        // panel with a name ending in wxco, the code's first four characters, and stores no token.
        weChatAuthorises("wxcode2024");
        waitUntil("bind panel", () -> screen.findViewById(R.id.ll_wx_info).getVisibility() == View.VISIBLE);
        assertEquals("微信用户wxco", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_weixin).getVisibility());
        assertEquals("", token());

        String phone = "13800000005";
        // Binding reuses the phone form. Logging in from the bind panel links the WeChat account,
        // so the user reports is_bind_weixin as 1.
        typeIn(screen, phone, true);
        screen.findViewById(R.id.btn_login).performClick();
        waitUntil("bound and logged in", () -> screen.isFinishing() && !token().isEmpty());
        assertEquals(phone, SPUtils.getInstance().getString("mobile"));
        assertEquals(1, UserInfoUtil.INSTANCE.getUser().is_bind_weixin());

        // The first screen is torn down so only the new LoginActivity can handle the second
        // response.
        first.pause().stop().destroy();
        OMApp.getInstance().logout();
        LoginActivity again = launch(LoginActivity.class);
        // The same code now leads to the bound phone, so login finishes without the bind panel,
        // and the user carries a WeChat nickname.
        weChatAuthorises("wxcode2024");
        waitUntil("direct WeChat login", () -> again.isFinishing() && !token().isEmpty());
        assertEquals(phone, SPUtils.getInstance().getString("mobile"));
        assertEquals(View.GONE, again.findViewById(R.id.ll_wx_info).getVisibility());
        assertNotNull(UserInfoUtil.INSTANCE.getUser().getWx_nickname());
    }
}
