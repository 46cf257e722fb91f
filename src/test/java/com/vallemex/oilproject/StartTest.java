/*
 * Checks how the launcher screen routes according to two stored flags, first run and agreement,
 * which laterStart writes before a launch to make it a later run. A first run shows the four-page
 * guide under the agreement dialog and leaves only from the guide's last-page button. A later,
 * agreed run shows the splash and starts home once 2100 ms of main-looper time pass. Refusing
 * twice finishes the launcher, and agreeing on the second dialog lets the splash route on. The
 * last test saves a user's defaults through the preference screen and shows the next start going
 * to the station list with them applied.
 */
package com.vallemex.oilproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.vallemex.oilproject.application.OMApp;
import com.vallemex.oilproject.ui.OilStationActivity;
import com.vallemex.oilproject.ui.home.HomeActivity;
import com.vallemex.oilproject.ui.navigation.NavigationActivity;
import com.vallemex.oilproject.ui.userinfo.PreferenceSettingActivity;
import com.vallemex.oilproject.util.UserInfoUtil;
import com.vallemex.oilproject.util.sp.SpUtilImprove;
import com.vallemex.oilproject.view.TitleView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** J1: guide, agreement, splash and routing of the launcher screen. */
public class StartTest extends AppTest {

    /**
     * Writes both flags into packageName + "_preferences", the file the launcher reads them from;
     * commit() is synchronous, so the values are there before the launch.
     */
    private void laterStart(boolean agreed) {
        app().getSharedPreferences(app().getPackageName() + "_preferences", 0).edit()
                .putBoolean("is_first_into_this_app", false).putBoolean("agree", agreed).commit();
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs what was posted for that
        // window, which is how the splash delay passes without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String dialogText(Dialog d) {
        return texts(d.getWindow().getDecorView());
    }

    @Test
    public void laterStartShowsSplashThenOpensHome() {
        assertTrue(app() instanceof OMApp);
        laterStart(true);
        NavigationActivity start = launch(NavigationActivity.class);
        assertEquals(View.VISIBLE, start.findViewById(R.id.iv_start).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        // 2100 ms is enough to pass the splash delay, after which home is the launcher's next
        // start.
        idle(2100);
        nextStarted(start, HomeActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void firstRunShowsGuideAndAgreementThenHomeFromLastPage() {
        NavigationActivity start = launch(NavigationActivity.class);
        ViewPager pager = start.findViewById(R.id.view_pager);
        // Four guide pages; with no flags stored, the agreement dialog sits above them.
        assertEquals(4, pager.getAdapter().getCount());
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertTrue(dialogText(agreement).contains("服务协议及隐私政策"));
        agreement.findViewById(R.id.deduct_confirm).performClick();
        assertFalse(agreement.isShowing());
        assertTrue(SpUtilImprove.INSTANCE.getBoolean("agree"));
        // on the first run agreeing does not leave: the guide waits for its buttons
        idle(2500);
        assertNull(shadowOf(start).getNextStartedActivity());
        pager.setCurrentItem(3);
        idle(500);
        assertEquals(View.GONE, start.findViewById(R.id.ll_image).getVisibility());
        pager.findViewById(R.id.btn_begin).performClick();
        nextStarted(start, HomeActivity.class);
        // The default true means a missing key would fail the check, so the begin button must have
        // written false.
        assertFalse(SPUtils.getInstance().getBoolean("is_first_into_this_app", true));
    }

    @Test
    public void refusingTheAgreementTwiceQuits() {
        NavigationActivity start = launch(NavigationActivity.class);
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("暂不使用", ((android.widget.TextView) first.findViewById(R.id.deduct_cancel)).getText().toString());
        first.findViewById(R.id.deduct_cancel).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // The first refusal opens a second, different dialog rather than quitting.
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertTrue(dialogText(second).contains("温馨提示"));
        second.findViewById(R.id.deduct_cancel).performClick();
        assertTrue(start.isFinishing());
        assertFalse(SpUtilImprove.INSTANCE.getBoolean("agree"));
        // The second refusal finishes the launcher with nothing started and agreement left unset.
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void laterStartWithoutAgreementAsksThenGoesOnAfterTheSecondDialogAgrees() {
        laterStart(false);
        NavigationActivity start = launch(NavigationActivity.class);
        // Without agreement the splash timer does not route on its own, even after 2500 ms.
        idle(2500);
        assertNull(shadowOf(start).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.deduct_cancel).performClick();
        // The first cancel brings up the second dialog, whose confirm then agrees; only after that
        // does the splash delay route home.
        ShadowDialog.getLatestDialog().findViewById(R.id.deduct_confirm).performClick();
        assertTrue(SpUtilImprove.INSTANCE.getBoolean("agree"));
        idle(2100);
        nextStarted(start, HomeActivity.class);
    }

    /** J1 + J27: the user's saved defaults (list home, 95#, sort 2) decide where the next start goes. */
    @Test
    public void loggedInUserWithListDefaultStartsOnStationList() {
        String phone = "13800000011";
        login(phone);
        PreferenceSettingActivity prefs = launch(PreferenceSettingActivity.class);
        prefs.findViewById(R.id.tv_page_type_2).performClick();
        prefs.findViewById(R.id.tv_oil_2).performClick();
        prefs.findViewById(R.id.tv_type_2).performClick();
        // The chosen option in a group is disabled while the others stay enabled, which is how the
        // selection shows.
        assertFalse(prefs.findViewById(R.id.tv_page_type_2).isEnabled());
        assertTrue(prefs.findViewById(R.id.tv_page_type_1).isEnabled());
        ((TitleView) prefs.findViewById(R.id.title_view)).getRightView().performClick();
        waitUntil("settings saved", prefs::isFinishing);
        int id = UserInfoUtil.INSTANCE.getUser().getId();
        // The start page is saved under the user's id, not as a global key.
        assertEquals("list", SpUtilImprove.INSTANCE.getUserString(id, "default_map"));

        laterStart(true);
        NavigationActivity start = launch(NavigationActivity.class);
        idle(2100);
        nextStarted(start, OilStationActivity.class);
        // The next start copies the saved grade and sort into the global keys the list reads: 95#
        // as id 11, and sort 2.
        assertEquals("11", SpUtilImprove.INSTANCE.getString("last_oil_id"));
        assertEquals("2", SpUtilImprove.INSTANCE.getString("site_sort_id"));
        // The per-user start page is cleared once used.
        assertEquals("", SpUtilImprove.INSTANCE.getUserString(id, "default_map"));
        // A push registration id for this phone reaches the server later, hence the wait.
        waitUntil("push id registered", () -> server.registrationId(phone) != null);
    }
}
