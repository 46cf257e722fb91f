/*
 * Drives the settings and push-settings screens under Robolectric and checks what they show, what
 * they start and what they save, both in local storage and in the server's user record. The first
 * test goes through the settings rows in turn. It fills the cache with a known file and then
 * clears it, follows the store rating link and each entry row that opens its own screen, and ends
 * with log-out, which opens home and leaves no token or login. The second test toggles one push
 * switch and then the master switch, comparing the local flags with the server record. It then
 * breaks that record's token to see a refused change roll back.
 */
package com.vallemex.oilproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.vallemex.oilproject.ui.WebViewActivity;
import com.vallemex.oilproject.ui.home.HomeActivity;
import com.vallemex.oilproject.ui.userinfo.EditInfoActivity;
import com.vallemex.oilproject.ui.userinfo.PreferenceSettingActivity;
import com.vallemex.oilproject.ui.userinfo.PushSettingActivity;
import com.vallemex.oilproject.ui.userinfo.SettingActivity;
import com.vallemex.oilproject.util.UserInfoUtil;
import com.vallemex.oilproject.util.sp.SpUtilImprove;
import com.vallemex.oilproject.view.CheckView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** J24 settings (cache, rating, agreement, log out) and J26 push preferences. */
public class SettingsTest extends AppTest {

    @Test
    public void settingsClearCacheRateAgreementAndLogOut() throws Exception {
        login("13800000041");
        // 3 * 1024 * 1024 = 3,145,728 bytes must read as 3.00M, so the label counts a megabyte as
        // 1024 * 1024 bytes and shows two decimals.
        Files.write(new File(app().getCacheDir(), "img.cache").toPath(), new byte[3 * 1024 * 1024]);
        SettingActivity screen = launch(SettingActivity.class);
        TextView size = screen.findViewById(R.id.tv_cache_size);
        // The size appears some time after launch, not at once, so the label is waited on.
        waitUntil("cache size", () -> size.getText().toString().equals("3.00M"));
        screen.findViewById(R.id.ll_clean_cache).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The row opens a confirmation first; its positive button does the clearing.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work the clear posted, so the label and directory are updated
        // before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // An empty cache shows 0M with no decimals, unlike the 3.00M form above.
        assertEquals("0M", size.getText().toString());
        assertEquals(0, app().getCacheDir().listFiles().length);

        screen.findViewById(R.id.ll_scoring).performClick();
        // The rating intent is started from the application context, so it is read from the
        // application's queue rather than the activity's.
        Intent market = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app().getPackageName(), market.getDataString());
        screen.findViewById(R.id.ll_agreement).performClick();
        nextStarted(screen, WebViewActivity.class);
        screen.findViewById(R.id.ll_edit).performClick();
        nextStarted(screen, EditInfoActivity.class);
        screen.findViewById(R.id.ll_push).performClick();
        nextStarted(screen, PushSettingActivity.class);
        screen.findViewById(R.id.ll_preference).performClick();
        nextStarted(screen, PreferenceSettingActivity.class);

        screen.findViewById(R.id.tv_logout).performClick();
        Intent home = nextStarted(screen, HomeActivity.class);
        // CLEAR_TOP makes home drop the screens above it in the back stack.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("", SPUtils.getInstance().getString("token"));
        assertFalse(UserInfoUtil.INSTANCE.isLogin());
    }

    @Test
    public void pushSwitchesSaveAllFourAndRevertWhenRefused() throws Exception {
        String phone = "13800000042";
        login(phone);
        PushSettingActivity screen = launch(PushSettingActivity.class);
        CheckView master = screen.findViewById(R.id.cv_switch), activity = screen.findViewById(R.id.cv_activity);
        assertTrue(master.isCheck());
        assertTrue(activity.isCheck());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_switch).getVisibility());

        activity.performClick();
        // u is the server's own user record, read again after each change, so its fields show what
        // was saved.
        Object u = backendUser(phone);
        waitUntil("activity push off", () -> SpUtilImprove.INSTANCE.getInt("accept_msg_push_activity") == 2);
        // Here 1 means on and 2 means off: only the activity flag changed.
        assertEquals(2, field(u, "pushActivity"));
        assertEquals(1, field(u, "pushInfo"));

        master.performClick();
        // Turning the master off hides the block of separate switches and writes 2 to every push
        // field.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_switch).getVisibility());
        waitUntil("all off", () -> SpUtilImprove.INSTANCE.getInt("accept_msg_push") == 2);
        assertEquals(2, field(u, "push"));
        assertEquals(2, field(u, "pushInfo"));
        assertEquals(2, field(u, "pushCouponTime"));
        assertEquals(2, SpUtilImprove.INSTANCE.getInt("accept_msg_push_coupontime"));

        // the server refuses (session gone): the switch goes back to what was saved
        Field token = u.getClass().getDeclaredField("token");
        token.setAccessible(true);
        token.set(u, "expired");
        master.performClick();
        // The switch flips at once on click and is set back only when the refusal arrives.
        assertTrue(master.isCheck());
        waitUntil("reverted", () -> !master.isCheck());
        assertEquals(2, SpUtilImprove.INSTANCE.getInt("accept_msg_push"));
        assertEquals(2, field(u, "push"));
    }
}
