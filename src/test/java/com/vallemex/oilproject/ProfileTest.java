/*
 * Covers the profile editing screens under Robolectric: nickname, sex and avatar edits, a phone
 * change gated by an SMS code, real-name ID entry with check-digit validation, and WeChat and
 * Alipay unbinding. Each test logs in with its own numbers. After a change it usually checks that
 * the screen's text, the server's user record read through backendUser and field, and the user
 * cached in UserInfoUtil agree. Bindings are seeded by writing the server record with setField
 * before a screen loads. Child screens' results are either read from their result code or handed
 * back through receiveResult.
 */
package com.vallemex.oilproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.vallemex.oilproject.ui.userinfo.EditInfoActivity;
import com.vallemex.oilproject.ui.userinfo.IdCardChangeActivity;
import com.vallemex.oilproject.ui.userinfo.PhoneChangeActivity;
import com.vallemex.oilproject.ui.userinfo.UnbindWxActivity;
import com.vallemex.oilproject.ui.userinfo.UnbindZfbActivity;
import com.vallemex.oilproject.util.UserInfoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.time.Duration;

/** J25: profile (nickname, sex, avatar), phone change, real-name ID, WeChat / Alipay unbinding. */
public class ProfileTest extends AppTest {

    /**
     * Depth-first search of a view tree that returns the first EditText found, or null if there is
     * none. It reaches the nickname dialog's input through its decor view.
     */
    private static EditText editTextIn(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editTextIn(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void editNicknameSexAndAvatar() throws Exception {
        String phone = "13800000031";
        login(phone);
        EditInfoActivity screen = launch(EditInfoActivity.class);
        assertEquals(phone, text(screen, R.id.tv_phone));
        assertEquals("未认证", text(screen, R.id.tv_id_card));
        assertEquals("未绑定", text(screen, R.id.tv_wx));

        screen.findViewById(R.id.ll_nickname).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        editTextIn(dialog.getWindow().getDecorView()).setText("加油小王");
        // The dialog's positive button sends the new nickname, and the screen's label updates only
        // after the reply.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("nickname saved", () -> text(screen, R.id.tv_nickname).equals("加油小王"));
        assertEquals("加油小王", field(backendUser(phone), "nickname"));

        screen.findViewById(R.id.ll_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_select_male).performClick();
        waitUntil("sex saved", () -> text(screen, R.id.tv_sex).equals("男"));
        // The server stores sex as a number, with male as 1.
        assertEquals(1, field(backendUser(phone), "sex"));
        // The cached user must keep the nickname set earlier after the sex update.
        assertEquals("加油小王", UserInfoUtil.INSTANCE.getUser().getNickname());

        screen.findViewById(R.id.ll_avatar).performClick();
        // The avatar row starts an ACTION_PICK for result. The test answers it with a content URI
        // registered to four bytes, so the upload has data to read.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3, 4}));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // Waits until the cached user has a non-empty head image, then checks that the server
        // holds the same path under /upload/head_.
        waitUntil("avatar uploaded", () -> !UserInfoUtil.INSTANCE.getUser().getHead_image().isEmpty());
        assertEquals(UserInfoUtil.INSTANCE.getUser().getHead_image(), field(backendUser(phone), "headImage"));
        assertTrue(UserInfoUtil.INSTANCE.getUser().getHead_image().contains("/upload/head_"));
    }

    @Test
    public void changePhoneWithSmsCode() throws Exception {
        String phone = "13800000032", taken = "13800000033", next = "13800000034";
        // The taken number is logged in first so it belongs to another account; then the test's
        // own number logs in.
        login(taken);
        login(phone);
        PhoneChangeActivity screen = launch(PhoneChangeActivity.class);
        EditText newPhone = screen.findViewById(R.id.et_phone), code = screen.findViewById(R.id.et_code);
        View submit = screen.findViewById(R.id.tv_unbind);
        assertFalse(submit.isEnabled());

        newPhone.setText(taken); // another account's number: no code is sent
        screen.findViewById(R.id.tv_get_code).performClick();
        waitUntil("refused", () -> toast().contains("验证码发送失败"));
        // No code is recorded for a number that belongs to another account.
        assertNull(server.lastSmsCode(taken));

        newPhone.setText(next);
        screen.findViewById(R.id.tv_get_code).performClick();
        waitUntil("sms code", () -> server.lastSmsCode(next) != null);
        String sent = server.lastSmsCode(next);
        // Enters a code that can't match the sent one: 0000, or 1111 if 0000 was sent.
        code.setText(sent.equals("0000") ? "1111" : "0000");
        submit.performClick();
        // Submit becoming enabled again marks the refusal. The recorded code must be unchanged, so
        // a wrong try doesn't send a new one.
        waitUntil("wrong code refused", submit::isEnabled);
        assertEquals(sent, server.lastSmsCode(next));
        assertFalse(screen.isFinishing());

        code.setText(sent);
        Thread.sleep(2100); // past the 2 s click throttle (RxJava's clock is the wall clock)
        submit.performClick();
        waitUntil("phone changed", screen::isFinishing);
        assertEquals(next, SPUtils.getInstance().getString("mobile"));
        assertEquals(next, UserInfoUtil.INSTANCE.getUser().getMobile());
        assertEquals(next, field(backendUser(next), "mobile"));
        // The token saved locally must match the server record now stored under the new number.
        assertEquals(SPUtils.getInstance().getString("token"), field(backendUser(next), "token"));
    }

    @Test
    public void realNameIdIsCheckedBeforeItIsSent() throws Exception {
        String phone = "13800000035";
        login(phone);
        Intent intent = new Intent(app(), IdCardChangeActivity.class)
                .putExtra(IdCardChangeActivity.EXTRA_USERINFO, UserInfoUtil.INSTANCE.getUser());
        IdCardChangeActivity screen = launch(IdCardChangeActivity.class, intent);
        View submit = screen.findViewById(R.id.tv_unbind);
        ((EditText) screen.findViewById(R.id.et_real_name)).setText("王小明");
        ((CheckBox) screen.findViewById(R.id.cb_check)).setChecked(true);
        ((EditText) screen.findViewById(R.id.et_id_numer)).setText("110105194912310021");
        // This number's last character fails the check-digit test, so submit stays disabled even
        // with the name and box filled.
        assertFalse(submit.isEnabled());
        // Advances the main looper by 3.1 s, past the screen's delay before it checks the number
        // and toasts the check-digit error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(toast().contains("身份证号码校验位错误"));

        ((EditText) screen.findViewById(R.id.et_id_numer)).setText("11010519491231002X");
        assertTrue(submit.isEnabled());
        ((CheckBox) screen.findViewById(R.id.cb_check)).setChecked(false);
        assertFalse(submit.isEnabled());
        ((CheckBox) screen.findViewById(R.id.cb_check)).setChecked(true);
        submit.performClick();
        waitUntil("id saved", screen::isFinishing);
        // Success closes the screen with result code 100, the same code the unbind screens return.
        assertEquals(100, shadowOf(screen).getResultCode());
        assertEquals("11010519491231002X", field(backendUser(phone), "idNumber"));
        assertEquals("王小明", field(backendUser(phone), "name"));
        assertEquals("11010519491231002X", String.valueOf(UserInfoUtil.INSTANCE.getUser().getId_number()));
    }

    @Test
    public void unbindWeChatAndAlipay() throws Exception {
        String phone = "13800000036";
        login(phone);
        // Built through a Robolectric controller rather than launch, so this screen can be torn
        // down explicitly below.
        ActivityController<EditInfoActivity> first = Robolectric.buildActivity(EditInfoActivity.class).setup();
        first.get().findViewById(R.id.ll_wx).performClick();
        // With nothing bound, tapping WeChat only shows a toast and opens no unbind screen.
        assertTrue(toast().contains("未绑定微信"));
        first.pause().stop().destroy(); // its profile refresh must not land after the bindings below

        // backendUser returns the live record. setField changes reach the next profile load, and
        // the unbind calls clear fields that are then read back from u.
        Object u = backendUser(phone);
        setField(u, "wxOpenId", "wx_openid_1");
        setField(u, "wxNickname", "微信小王");
        setField(u, "aliUserId", "2088000000000001");
        setField(u, "aliNick", "支付宝小王");
        EditInfoActivity screen = launch(EditInfoActivity.class);
        waitUntil("bindings shown", () -> text(screen, R.id.tv_wx).equals("微信小王") && text(screen, R.id.tv_zfb).equals("支付宝小王"));

        screen.findViewById(R.id.ll_wx).performClick();
        // The WeChat row opens the unbind screen for result once a binding exists.
        Intent wx = shadowOf(screen).getNextStartedActivityForResult().intent;
        UnbindWxActivity unbindWx = launch(UnbindWxActivity.class, wx);
        assertEquals("微信小王", text(unbindWx, R.id.tv_name));
        unbindWx.findViewById(R.id.tv_unbind).performClick();
        waitUntil("wx unbound", unbindWx::isFinishing);
        assertEquals(100, shadowOf(unbindWx).getResultCode());
        assertNull(field(u, "wxOpenId"));

        screen.findViewById(R.id.ll_zfb).performClick();
        Intent zfb = shadowOf(screen).getNextStartedActivityForResult().intent;
        UnbindZfbActivity unbindZfb = launch(UnbindZfbActivity.class, zfb);
        unbindZfb.findViewById(R.id.tv_unbind).performClick();
        waitUntil("alipay unbound", unbindZfb::isFinishing);
        assertEquals(100, shadowOf(unbindZfb).getResultCode());
        assertNull(field(u, "aliUserId"));

        // A fresh screen reloads the profile and must show both rows as 未绑定.
        EditInfoActivity after = launch(EditInfoActivity.class);
        waitUntil("both shown unbound", () -> text(after, R.id.tv_wx).equals("未绑定") && text(after, R.id.tv_zfb).equals("未绑定"));
    }
}
