/*
 * Walks the welfare features: exchanging fortune for points, the withdrawal screen, the city-based
 * welfare centre and paging of the activity list. Tests set backend state directly (a user's
 * manyfortune field, the store's welfare list, a wrapped handler via answer) and then drive the
 * screens by clicking views and dialogs found through Screens.dialog and clickInDialog. Withdrawal
 * is followed from channel and amount choice through the identity check to Alipay binding, whose
 * SDK answer is injected through the screen's handler, then on to the success screen and the
 * record list. ChongqingGeocoder replaces the platform geocoder for the one test that moves the
 * device there.
 */
package com.vallemex.oilproject;

import static com.vallemex.oilproject.Screens.clickInDialog;
import static com.vallemex.oilproject.Screens.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.vallemex.oilproject.network.WebUrlConstant;
import com.vallemex.oilproject.ui.ATemplate;
import com.vallemex.oilproject.ui.WebViewActivity;
import com.vallemex.oilproject.ui.home.HomeActivity;
import com.vallemex.oilproject.ui.home.WelfareCentreActivity;
import com.vallemex.oilproject.ui.welfare.WelfareExchangeActivity;
import com.vallemex.oilproject.ui.welfare.WelfareRecordActivity;
import com.vallemex.oilproject.ui.welfare.WithdrawActivity;
import com.vallemex.oilproject.ui.welfare.WithdrawSuccessActivity;
import com.vallemex.oilproject.util.UserInfoUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WelfareTest extends AppTest {

    @Test
    public void exchangeFortuneForPointsWithConfirmOrHearNotEnough() throws Exception {
        login("13800000041");
        WelfareExchangeActivity screen = launch(WelfareExchangeActivity.class);
        // The tutorial dialog appears on the first visit only; the relaunch further down checks it
        // stays away.
        assertTrue("first-time tutorial", dialog(R.id.tv_skip) != null);
        clickInDialog(R.id.tv_skip);
        // Gives the work posted after the skip 300 ms of main-looper time before the balances are
        // polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitUntil("balances", () -> text(screen, R.id.tv_good_grain).equals("0") && text(screen, R.id.tv_manyfortunerule).contains("福粒"));

        // With zero fortune, confirming the exchange ends in the not-enough dialog instead of a
        // change.
        screen.findViewById(R.id.tv_cash_granule).performClick();
        clickInDialog(R.id.deduct_confirm);
        waitUntil("not enough", () -> dialog(R.id.tv_message) != null);
        assertTrue(texts(dialog(R.id.tv_message)).contains("福气值不足哦！"));
        clickInDialog(R.id.tv_btn);

        post("My/joinfortuneactivity"); // the gift pack brings 20 fortune
        screen.findViewById(R.id.tv_cash_granule).performClick();
        clickInDialog(R.id.deduct_confirm);
        // The 20 fortune from the gift pack become 2 points: points go from 0 to 2 and fortune
        // from 20 to 0.
        waitUntil("exchanged", () -> text(screen, R.id.tv_good_grain).equals("2"));
        assertEquals("0", text(screen, R.id.tv_blessing));
        assertTrue(toast().contains("兑换成功"));

        screen.findViewById(R.id.tv_cash).performClick();
        // From this screen the first visit passes EXTRA_FIRST_TIXIAN true to the withdrawal
        // screen.
        assertTrue(nextStarted(screen, WithdrawActivity.class).getBooleanExtra(WithdrawActivity.EXTRA_FIRST_TIXIAN, false));
        screen.findViewById(R.id.right_icon).performClick();
        WelfareRecordActivity records = launch(WelfareRecordActivity.class, nextStarted(screen, WelfareRecordActivity.class));
        // Records hold both the gift's +20 and the exchange's -20.
        waitUntil("fortune records", () -> texts(records.findViewById(R.id.vp_exchange)).contains("-20"));
        assertTrue(texts(records.findViewById(R.id.vp_exchange)).contains("+20"));

        WelfareExchangeActivity again = launch(WelfareExchangeActivity.class);
        assertTrue("tutorial once", dialog(R.id.tv_skip) == null);
        again.findViewById(R.id.tv_cash).performClick();
        // The default true means a missing extra would fail here, so the second visit must pass
        // false explicitly.
        assertFalse(nextStarted(again, WithdrawActivity.class).getBooleanExtra(WithdrawActivity.EXTRA_FIRST_TIXIAN, true));
    }

    /**
     * Opens withdrawal with the first-time flag and returns once the balance and the Alipay
     * channel row have both arrived.
     */
    private WithdrawActivity withdraw(boolean first) {
        WithdrawActivity screen = launch(WithdrawActivity.class,
                new Intent(app(), WithdrawActivity.class).putExtra(WithdrawActivity.EXTRA_FIRST_TIXIAN, first));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // the layout shows "0" until the balance arrives; the two answers come in either order
        waitUntil("balance and channel", () -> !text(screen, R.id.tv_withdraw).equals("0")
                && screen.findViewById(R.id.rl_order_confirm_alipay).getVisibility() == View.VISIBLE);
        return screen;
    }

    /**
     * Clicks confirm and polls for the toast, since some refusals come from the backend and arrive
     * later.
     */
    private void confirm(WithdrawActivity screen, String expectedToast) {
        screen.findViewById(R.id.tv_confirm).performClick();
        waitUntil(expectedToast, () -> toast().contains(expectedToast));
    }

    @Test
    public void withdrawalChecksChannelAmountAndIdentity() throws Exception {
        login("13800000042");
        // Gives the backend's record of this user 25 fortune before the screen reads the balance.
        setField(backendUser("13800000042"), "manyfortune", 25.0);
        WithdrawActivity screen = withdraw(true);
        // First-time withdrawal opens with the ID-authorisation agreement dialog.
        assertTrue("ID agreement", texts(dialog(R.id.tv_message)).contains("身份信息授权协议"));
        clickInDialog(R.id.tv_btn);
        assertEquals("25", text(screen, R.id.tv_withdraw));

        ((RadioButton) screen.findViewById(R.id.rb_order_confirm_alipay)).setChecked(false);
        // Unchecking the only channel shown leaves no channel chosen.
        confirm(screen, "请选择提现方式");
        ((RadioButton) screen.findViewById(R.id.rb_order_confirm_alipay)).setChecked(true);
        confirm(screen, "请选择提现金额");
        RecyclerView amounts = screen.findViewById(R.id.rv_withdraw);
        // Rows are amounts: row 2 is 50, more than the balance of 25, and is refused at once.
        row(amounts, 2).performClick(); // 50 > 25
        assertTrue(toast().contains("您的福粒数量不够，无法提现"));
        row(amounts, 1).performClick(); // 20
        confirm(screen, "请先进行身份认证后再申请提现");
        ((EditText) screen.findViewById(R.id.et_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_num)).setText("110105194912310021"); // wrong check digit
        confirm(screen, "请先进行身份认证后再申请提现"); // the agreement is not ticked
        ((CheckBox) screen.findViewById(R.id.cb_check)).setChecked(true);
        // With the agreement ticked the number reaches the server's check, which fails, so no ID
        // number is stored on the local user.
        confirm(screen, "身份认证失败请重试");
        assertEquals(null, UserInfoUtil.INSTANCE.getUser().getId_number());
    }

    @Test
    public void withdrawalBindsAlipayThenSucceedsAndIsRecorded() throws Exception {
        login("13800000043");
        setField(backendUser("13800000043"), "manyfortune", 25.0);
        WithdrawActivity screen = withdraw(false);
        // Not a first visit, so no agreement dialog.
        assertEquals(null, dialog(R.id.tv_message));
        row(screen.findViewById(R.id.rv_withdraw), 1).performClick();
        ((EditText) screen.findViewById(R.id.et_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_num)).setText("11010519491231002X");
        ((CheckBox) screen.findViewById(R.id.cb_check)).setChecked(true);
        screen.findViewById(R.id.tv_confirm).performClick();
        waitUntil("Alipay not bound", () -> dialog(R.id.deduct_confirm) != null);
        assertTrue(texts(dialog(R.id.deduct_confirm)).contains("账号未绑定！"));
        // A valid X check digit passes, and the number is stored on the local user before the bind
        // prompt.
        assertEquals("11010519491231002X", UserInfoUtil.INSTANCE.getUser().getId_number());
        clickInDialog(R.id.deduct_confirm); // "立即绑定": Alipay's AuthTask takes over (no Alipay app here)

        // what the Alipay SDK answers: refused, then authorised with an auth code
        Map<String, String> refused = new HashMap<>();
        refused.put("resultStatus", "6001");
        // A message with what 0 and a result map stands in for the SDK's callback: status 6001
        // brings the failure toast, 9000 with an auth code binds the account.
        screen.getMHandler().sendMessage(message(refused));
        waitUntil("refused", () -> toast().contains("授权失败"));
        Map<String, String> granted = new HashMap<>();
        granted.put("resultStatus", "9000");
        granted.put("result", "success=true&result_code=200&auth_code=AUTH123&user_id=2088");
        screen.getMHandler().sendMessage(message(granted));
        waitUntil("bound", () -> toast().contains("绑定成功"));
        // The local user's ali_bind_status turns to 1 once binding succeeds.
        assertEquals(1, UserInfoUtil.INSTANCE.getUser().getAli_bind_status());

        screen.findViewById(R.id.tv_confirm).performClick();
        waitUntil("withdrawn", screen::isFinishing);
        Intent done = nextStarted(screen, WithdrawSuccessActivity.class);
        assertEquals("3", done.getStringExtra("channel"));
        WithdrawSuccessActivity success = launch(WithdrawSuccessActivity.class, done);
        assertEquals("您已成功提交 20元 提现申请", text(success, R.id.tv_money));
        // Surplus is 25 minus the 20 withdrawn.
        assertEquals("5", text(success, R.id.tv_surplus));

        WelfareRecordActivity records = launch(WelfareRecordActivity.class);
        ((ViewPager) records.findViewById(R.id.vp_exchange)).setCurrentItem(1);
        waitUntil("withdraw record", () -> texts(records.findViewById(R.id.vp_exchange)).contains("20.00"));
        assertTrue(texts(records.findViewById(R.id.vp_exchange)).contains("提现申请提交后1-3个工作日内到账"));
    }

    private static Message message(Map<String, String> result) {
        Message m = new Message();
        m.what = 0;
        m.obj = result;
        return m;
    }

    /** The platform geocoder: every fix lies in Chongqing. */
    @Implements(Geocoder.class)
    public static class ChongqingGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address place = new Address(Locale.CHINA);
            place.setLocality("重庆市");
            place.setAdminArea("重庆市");
            return Collections.singletonList(place);
        }
    }

    @Test
    @Config(shadows = ChongqingGeocoder.class)
    public void welfareCentreListsTheCitysActivitiesAndHomeOpensItForTheDevicesCity() {
        WelfareCentreActivity centre = launch(WelfareCentreActivity.class);
        RecyclerView list = centre.findViewById(R.id.recycler_view);
        // Before any position is placed the centre lists three activities, the ones the test
        // labels 成都市.
        waitUntil("成都市 activities", () -> centre.getMData().size() == 3);
        assertTrue(texts(row(list, 0)).contains("周末加油节"));
        // The third activity is over, so its time-out mark shows; the first is still running.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.tv_time_out).getVisibility()); // over
        assertTrue(row(list, 0).findViewById(R.id.tv_time_out).getVisibility() != View.VISIBLE);
        row(list, 1).performClick();
        // A row opens WELLNESS_CENTERS with its activity id appended, here 2 for the second row.
        assertEquals(WebUrlConstant.WELLNESS_CENTERS + "2", nextStarted(centre, WebViewActivity.class).getStringExtra("url"));

        // home in Chongqing: the fix is geocoded to its city and province, and 福利中心 lists its activities
        placeDevice(29.563, 106.5516);
        HomeActivity home = launch(HomeActivity.class);
        waitUntil("city saved", () -> "重庆市".equals(SPUtils.getInstance().getString("now_city")));
        assertEquals("重庆市", SPUtils.getInstance().getString("province"));
        home.findViewById(R.id.tv_welfare).performClick();
        WelfareCentreActivity chongqing = launch(WelfareCentreActivity.class, nextStarted(home, WelfareCentreActivity.class));
        waitUntil("重庆市 activities", () -> chongqing.getMData().size() == 1);
        assertTrue(texts(row(chongqing.findViewById(R.id.recycler_view), 0)).contains("山城加油节"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void welfareListRetriesAFailedPageWhenTheFooterIsTapped() throws Exception {
        // The store starts with 3 activities; 8 copies make 11, so with 10 per page page 2 holds
        // one row.
        List<Object> welfare = (List<Object>) field(field(server, "store"), "welfare");
        for (int k = 0; k < 8; k++) welfare.add(welfare.get(0)); // 11 成都市 activities: two pages
        boolean[] failed = {false};
        // Wraps home/activitiespage so the first request for page 2 answers code 1 with a busy
        // message; every other call goes to the real handler. Closing restores it.
        try (AutoCloseable flaky = answer("home/activitiespage", (real, m, args) -> {
            // args[0] carries the query map in its field p, read by reflection.
            if (!failed[0] && "2".equals(((Map<String, String>) field(args[0], "p")).get("pagenumber"))) {
                failed[0] = true;
                return Map.of("code", 1, "msg", "网络繁忙");
            }
            return m.invoke(real, args);
        })) {
            ATemplate screen = launch(ATemplate.class);
            RecyclerView list = screen.findViewById(R.id.recycler_view);
            waitUntil("page 1", () -> screen.getMData().size() == 10);
            // Position 10 is the footer, which shows the retry text after the failure.
            waitUntil("page 2 failed", () -> texts(row(list, 10)).contains("加载失败，请点我重试"));
            row(list, 10).performClick();
            // failed[0] is now set, so the retry reaches the real handler and the eleventh item
            // arrives.
            waitUntil("page 2 on retry", () -> row(list, 10) != null && screen.getMData().size() == 11);
        }
    }
}
