/*
 * Exercises the personal-centre screen logged out and logged in, the feedback form and the
 * show-off card against the test backend held in AppTest's server field. Logged out, each gated
 * row must lead to the login screen while the version row still opens; logged in, each row opens
 * its own screen and the header shows the user and savings. The feedback and show-off tests reach
 * into the backend's private store by reflection, to read the submitted proposals or to lock the
 * store while the screen lays out.
 */
package com.vallemex.oilproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.banner.Banner;
import com.blankj.utilcode.util.SPUtils;
import com.vallemex.oilproject.ui.OilCouponCenterActivity;
import com.vallemex.oilproject.ui.OilStationDetailActivity;
import com.vallemex.oilproject.ui.WebViewActivity;
import com.vallemex.oilproject.ui.account.LoginActivity;
import com.vallemex.oilproject.ui.collect.CollectActivity;
import com.vallemex.oilproject.ui.coupon.CouponListActivity;
import com.vallemex.oilproject.ui.evaluate.EvaluateActivity;
import com.vallemex.oilproject.ui.message.MessageActivity;
import com.vallemex.oilproject.ui.oilcar.CarManagerActivity;
import com.vallemex.oilproject.ui.oilcar.OilWearActivity;
import com.vallemex.oilproject.ui.order.OrderListActivity;
import com.vallemex.oilproject.ui.update.VersionActivity;
import com.vallemex.oilproject.ui.userinfo.FeedbackActivity;
import com.vallemex.oilproject.ui.userinfo.SettingActivity;
import com.vallemex.oilproject.ui.userinfo.ShowOffActivity;
import com.vallemex.oilproject.ui.userinfo.UserInfoActivity;
import com.vallemex.oilproject.ui.vip.VipActivity;
import com.vallemex.oilproject.util.UserInfoUtil;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/** J23 personal centre, J30 feedback, J32 show-off card. */
public class UserCentreTest extends AppTest {

    /**
     * Callers pass the window's decor view, so the lookup covers the whole screen.
     */
    private String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutTheGatedRowsAskForLogin() {
        UserInfoActivity screen = launch(UserInfoActivity.class);
        Banner banner = screen.findViewById(R.id.banner);
        // The banner fills asynchronously; both visibility and an adapter are awaited before the
        // page count of four is checked.
        waitUntil("banner", () -> banner.getVisibility() == View.VISIBLE && banner.getViewPager().getAdapter() != null);
        assertEquals(4, banner.getViewPager().getAdapter().getCount());
        // Logged out, the savings figure must not show; INVISIBLE and GONE both pass.
        assertEquals(View.INVISIBLE == screen.findViewById(R.id.tv_discount_hint3).getVisibility()
                || View.GONE == screen.findViewById(R.id.tv_discount_hint3).getVisibility(), true);
        // Each of these six rows needs a session, so each click must start the login screen.
        for (int id : new int[]{R.id.ll_order, R.id.ll_coupon, R.id.iv_setting, R.id.ll_feedback, R.id.tv_add_oil, R.id.tv_show_off}) {
            screen.findViewById(id).performClick();
            nextStarted(screen, LoginActivity.class);
        }
        // The version row opens its screen even without a login.
        screen.findViewById(R.id.ll_version).performClick();
        nextStarted(screen, VersionActivity.class);
    }

    @Test
    public void loggedInShowsTheUserAndSavingsAndOpensEachRow() {
        // The expected name 用户0021 below ends with the last four digits of this number.
        login("13800000021");
        UserInfoActivity screen = launch(UserInfoActivity.class);
        View root = screen.getWindow().getDecorView();
        // The savings row becomes visible only after the logged-in data arrives; for this fresh
        // user the figure is 0.00.
        waitUntil("savings", () -> screen.findViewById(R.id.tv_discount_hint3).getVisibility() == View.VISIBLE);
        assertEquals("0.00", text(root, R.id.tv_discount_hint3));
        assertEquals("加油汇已为您节省", text(root, R.id.tv_discount_hint1));
        assertEquals("用户0021", text(root, R.id.tv_name));

        // Pairs each row's view id with the activity a click on it must start; the member row
        // opens a web page.
        Object[][] rows = {{R.id.ll_order, OrderListActivity.class}, {R.id.ll_coupon, CouponListActivity.class},
                {R.id.ll_vip, VipActivity.class}, {R.id.ll_car_management, CarManagerActivity.class},
                {R.id.ll_oil_consumption, OilWearActivity.class}, {R.id.ll_collection, CollectActivity.class},
                {R.id.ll_comment, EvaluateActivity.class}, {R.id.ll_feedback, FeedbackActivity.class},
                {R.id.iv_setting, SettingActivity.class}, {R.id.iv_message, MessageActivity.class},
                {R.id.tv_show_off, ShowOffActivity.class}, {R.id.ll_member, WebViewActivity.class}};
        for (Object[] row : rows) {
            screen.findViewById((Integer) row[0]).performClick();
            nextStarted(screen, (Class) row[1]);
        }
        screen.findViewById(R.id.ll_invite_friends).performClick();
        // toUri(0) flattens the intent with its extras, so the user id is found wherever the
        // invite link carries it.
        String invite = nextStarted(screen, WebViewActivity.class).toUri(0);
        assertTrue(invite, invite.contains(String.valueOf(UserInfoUtil.INSTANCE.getUser().getId())));

        Banner banner = screen.findViewById(R.id.banner);
        waitUntil("banner", () -> banner.getViewPager().getAdapter() != null);
        // The first banner page is the coupon-centre entry.
        banner.getViewPager().getChildAt(0).performClick(); // 领券中心
        nextStarted(screen, OilCouponCenterActivity.class);

        // 去加油: the nearest station to the stored position
        SPUtils.getInstance().put("longitude", "104.0660");
        // Coordinates are stored as strings in preferences; from this point the nearest station in
        // the test data has id 1.
        SPUtils.getInstance().put("latitude", "30.6500");
        screen.findViewById(R.id.tv_add_oil).performClick();
        android.content.Intent[] detail = new android.content.Intent[1];
        // The one-element array lets the lambda hand the found intent out; started returns null
        // until the detail screen has been started, which waits on the station lookup.
        waitUntil("nearest station", () -> (detail[0] = LoginTest.started(screen, OilStationDetailActivity.class)) != null);
        assertEquals(1, detail[0].getIntExtra("stationId", 0));
    }

    @Test
    public void feedbackNeedsTextThenReachesTheServer() throws Exception {
        login("13800000022");
        FeedbackActivity screen = launch(FeedbackActivity.class);
        // Empty content is refused on the spot, so the toast is read without waiting and the
        // backend's proposals list stays empty.
        screen.findViewById(R.id.btn_submit).performClick();
        assertTrue(toast().contains("请输入反馈内容"));
        // field reads a private field by reflection: first the backend's store, then its proposals
        // list.
        assertTrue(((List<?>) field(field(server, "store"), "proposals")).isEmpty());
        ((EditText) screen.findViewById(R.id.et_content)).setText("希望增加更多油站");
        screen.findViewById(R.id.btn_submit).performClick();
        // The screen finishes only after the server accepts the feedback.
        waitUntil("sent", screen::isFinishing);
        // A stored proposal ends with a colon followed by the text, so only that suffix is
        // matched.
        assertTrue(((List<?>) field(field(server, "store"), "proposals")).get(0).toString().endsWith(":希望增加更多油站"));
        assertTrue(toast().contains("提交成功"));
    }

    @Test
    public void showOffCardShowsSavingsAndQrAndSavesTheImage() throws Exception {
        login("13800000023");
        ShowOffActivity screen;
        // the QR is drawn at the laid-out size: hold the backend's answer until the first frame is laid out
        Field s = server.getClass().getDeclaredField("store");
        s.setAccessible(true);
        // Any backend code that synchronizes on the same store blocks until the launch and 100 ms
        // of main-looper time have run, so the first layout happens before the data arrives.
        synchronized (s.get(server)) {
            screen = launch(ShowOffActivity.class);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // The card formats savings with one decimal, 0.0, unlike the 0.00 on the personal centre.
        assertEquals("0.0", text(screen.getWindow().getDecorView(), R.id.tv_money));
        ImageView qr = screen.findViewById(R.id.iv_qr_code);
        waitUntil("qr code", () -> qr.getDrawable() != null);
        // Saving writes the card to jiayouhui.png under external storage and confirms with a
        // toast.
        screen.findViewById(R.id.tv_save).performClick();
        assertTrue(toast().contains("已保存图片到图库"));
        File saved = new File(Environment.getExternalStorageDirectory(), "jiayouhui.png");
        assertTrue(saved.length() > 0);
        // The QR drawable is still set after the save.
        assertNotNull(qr.getDrawable());
    }
}
