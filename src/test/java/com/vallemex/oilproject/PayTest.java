/*
 * Walks the fuelling flow under Robolectric: a station's detail, the fuel form, the order
 * confirmation and payment. Along the way it checks gun and grade choice, how coupons and the
 * platform discount are quoted, and how wallet attempts and WeChat's answers move between screens.
 * The static helpers chain together: station launches the detail, fuelForm presses its confirm
 * button, confirm types an amount and waits for a quote, and placeOrder confirms and returns what
 * was started next. They take the running test as a parameter, and loginFresh is also used by the
 * order tests. Location and last-grade values are written to SPUtils before a screen is launched.
 */
package com.vallemex.oilproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.vallemex.oilproject.ui.OilConfirmActivity;
import com.vallemex.oilproject.ui.OilCouponCenterActivity;
import com.vallemex.oilproject.ui.OilStationDetailActivity;
import com.vallemex.oilproject.ui.WebViewActivity;
import com.vallemex.oilproject.ui.account.LoginActivity;
import com.vallemex.oilproject.ui.coupon.AvailableCouponActivity;
import com.vallemex.oilproject.ui.order.OrderConfirmActivity;
import com.vallemex.oilproject.ui.order.OrderPayActivity;
import com.vallemex.oilproject.ui.order.PayOrderSuccessActivity;
import com.vallemex.oilproject.view.CheckView;
import com.vallemex.oilproject.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PayTest extends AppTest {

    /** Logs in and forgets the screens the login started. */
    static void loginFresh(AppTest t, String phone) {
        t.login(phone);
        SPUtils.getInstance().put("longitude", "104.0658"); // where the home map put the user
        SPUtils.getInstance().put("latitude", "30.6502");
        // Each getNextStartedActivity call removes one queued intent. The loop empties the queue,
        // so later nextStarted checks see only screens the test itself opens.
        while (shadowOf(t.app()).getNextStartedActivity() != null) { }
    }

    /** Station {@code id}'s detail as the app opens it, with the location the home map stored. */
    static OilStationDetailActivity station(AppTest t, int id) {
        // The location is written again here, so a station opened without loginFresh, as in the
        // logged-out check, still has one.
        SPUtils.getInstance().put("longitude", "104.0658");
        SPUtils.getInstance().put("latitude", "30.6502");
        Intent in = new Intent(t.app(), OilStationDetailActivity.class).putExtra("stationId", id);
        OilStationDetailActivity detail = t.launch(OilStationDetailActivity.class, in);
        // The detail fetches its station asynchronously, and the helpers below need the loaded
        // bean before pressing confirm.
        t.waitUntil("station detail", () -> detail.getStationBean() != null);
        return detail;
    }

    /** Station 1's fuel form as its detail's confirm button opens it, once its guns have loaded. */
    static OilConfirmActivity fuelForm(AppTest t) {
        OilStationDetailActivity detail = station(t, 1);
        detail.findViewById(R.id.btnOilConfirm).performClick();
        OilConfirmActivity oil = t.launch(OilConfirmActivity.class, t.nextStarted(detail, OilConfirmActivity.class));
        // The wait ends only once a gun has been selected, which needs the guns loaded. It returns
        // the form ready for an amount.
        t.waitUntil("guns", () -> oil.getMSelectGun() != null);
        return oil;
    }

    /** From station 1's detail through OilConfirmActivity with {@code amount} typed: the quoted order confirmation. */
    static OrderConfirmActivity confirm(AppTest t, String amount) {
        SPUtils.getInstance().put("last_oil_name", "0#"); // the grade last chosen on the home screen: gun 7 serves it
        OilConfirmActivity oil = fuelForm(t);
        ((EditText) oil.findViewById(R.id.input_amt)).setText(amount);
        oil.findViewById(R.id.btn_submit).performClick();
        OrderConfirmActivity order = t.launch(OrderConfirmActivity.class, t.nextStarted(oil, OrderConfirmActivity.class));
        // every order here has some discount, so the quote differs from the amount
        t.waitUntil("quote", () -> order.getDiscountBean() != null && order.getReal_pay_amt() != Double.parseDouble(amount));
        return order;
    }

    /** Confirms the order; returns what the confirmation started. */
    static Intent placeOrder(AppTest t, OrderConfirmActivity order) {
        order.findViewById(R.id.tv_confirm_order).performClick();
        // The confirmation finishes itself once the order is placed. Its successor is the success
        // screen when nothing is due and the pay screen otherwise.
        t.waitUntil("order placed", () -> order.isFinishing());
        Intent next = shadowOf(t.app()).getNextStartedActivity();
        // A confirmation that finished without starting a screen fails here rather than later with
        // a null intent.
        assertTrue(next != null);
        return next;
    }

    static boolean checked(Activity a, int id) {
        // Reads the app's own check mark for one discount row; isCheck tells whether that discount
        // is selected.
        return ((CheckView) a.findViewById(id)).isCheck();
    }

    @Test
    public void orderWithNothingLeftToPayGoesStraightToSuccess() throws Exception {
        loginFresh(this, "13800000091");
        // The coupon is claimed on the server before the confirmation opens, so the quote can
        // apply it.
        post("my/drawcoupon", "coupon_id", "5"); // 新人体验券 无门槛减20元, as claimed in the coupon centre
        OrderConfirmActivity order = confirm(this, "20");
        assertEquals("7   号", text(order, R.id.tv_order_confirm_gun_number));
        assertEquals("新人体验券 无门槛减20元", text(order, R.id.tv_coupon_text));
        assertTrue(checked(order, R.id.cv_yhq_discount_selected));
        // The 20-yuan coupon on a 20-yuan amount quotes 0.00, so placing the order must skip the
        // pay screen.
        assertEquals("0.00", text(order, R.id.tv_order_confirm_pay_amt));

        Intent success = placeOrder(this, order);
        assertEquals(PayOrderSuccessActivity.class.getName(), success.getComponent().getClassName());
        PayOrderSuccessActivity done = launch(PayOrderSuccessActivity.class, success);
        waitUntil("paid order", () -> text(done, R.id.tv_order_station).equals("天府大道加油站"));
        // The success screen shows the paid amount as ¥0.0 and the original amount as 20.0元.
        assertEquals("¥0.0", text(done, R.id.tv_pay_amt));
        assertEquals("20.0元", text(done, R.id.tv_order_ori_amt));

        // the pay-success advert opens its link; the order lucky draw (on) opens the signed lucky-draw page
        View advert = done.findViewById(R.id.iv_advert);
        waitUntil("advert", () -> advert.getVisibility() == View.VISIBLE);
        advert.performClick();
        Intent link = nextStarted(done, WebViewActivity.class);
        // The advert link is built from the server_url system property, so the check follows
        // whichever server the run points at.
        assertEquals(System.getProperty("server_url") + "web/advert/paysuccess", link.getStringExtra("url"));
        View draw = done.findViewById(R.id.tv_luck_draw);
        waitUntil("lucky draw", () -> draw.getVisibility() == View.VISIBLE);
        draw.performClick();
        WebViewActivity page = launch(WebViewActivity.class, nextStarted(done, WebViewActivity.class));
        // The WebView is found inside its container. Its last loaded URL must start with the draw
        // page path and a token query; the token's value isn't checked.
        waitUntil("lucky-draw page", () -> String.valueOf(shadowOf(Screens.find(page.findViewById(R.id.webview_container),
                WebView.class)).getLastLoadedUrl()).startsWith(System.getProperty("server_url") + "web/LuckDraw/Prize/orderluckdrawprize?token="));
    }

    @Test
    public void walletPaymentsReachTheirSdksAndLeaveTheOrderUnpaid() throws Exception {
        loginFresh(this, "13800000092");
        OrderConfirmActivity order = confirm(this, "200");
        // With 200 typed, the platform discount is preselected over the VIP card.
        assertTrue(checked(order, R.id.cv_pt_discount_selected)); // 满200减10 beats the VIP card's 9.8折
        assertEquals("单价直降0.35元/升", text(order, R.id.tv_danjia_zhi_discount));
        // The quoted text is kept to compare with the AMOUNT extra, within 0.001, and with the pay
        // screen's ¥ text.
        String due = text(order, R.id.tv_order_confirm_pay_amt);
        Intent toPay = placeOrder(this, order);
        assertEquals(OrderPayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals(Double.parseDouble(due), toPay.getDoubleExtra("AMOUNT", 0), 0.001);
        OrderPayActivity pay = launch(OrderPayActivity.class, toPay);
        assertEquals("¥" + Double.parseDouble(due), text(pay, R.id.tv_order_confirm_pay_amt));

        // A payment the backend could not start comes back failed, without pay parameters.
        try (AutoCloseable failed = answer("security/pay_oil", (real, m, args) -> Map.of("code", 0, "msg", "success",
                "data", "{\"Status\":false,\"PayStatus\":0,\"Message\":\"支付下单失败\"}"))) {
            pay.findViewById(R.id.tv_pay_order).performClick();
            waitUntil("failed answer", () -> toast().contains("支付失败"));
        }
        assertFalse(pay.isFinishing());
        // Clears recorded toasts, so the next wait can't match the failure toast from the stubbed
        // attempt.
        ShadowToast.reset();

        // Alipay (the default): the SDK can't reach the Alipay app here, and its answer is a failure.
        pay.findViewById(R.id.tv_pay_order).performClick();
        waitUntil("alipay answer", () -> toast().contains("支付失败"));
        assertFalse(pay.isFinishing());

        // WeChat Pay needs the WeChat app.
        pay.findViewById(R.id.rl_order_confirm_wechat).performClick();
        pay.findViewById(R.id.tv_pay_order).performClick();
        assertTrue(toast().contains("您还未安装微信客户端"));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering package info under WeChat's package name in Robolectric's package manager is
        // enough for the installed check to pass.
        shadowOf(app().getPackageManager()).installPackage(wechat);
        pay.findViewById(R.id.tv_pay_order).performClick();
        // getThirdPayFlag turns true once the WeChat request has been handed off.
        waitUntil("wechat request", () -> pay.getThirdPayFlag());
        String orderId = toPay.getStringExtra("ORDER_ID");
        // The order id is saved in SPUtils when the request goes out. The success screen opened
        // later from WeChat's answer carries the same id.
        assertEquals(orderId, SPUtils.getInstance().getString("orderId"));
        assertEquals("YOUR_WECHAT_APP_ID", SPUtils.getInstance().getString("appid"));

        // WeChat answers "cancelled", then "paid", as the SDK hands answers to WXPayEntryActivity.
        WXPayEntryActivity entry = wechatAnswer(-2);
        assertTrue(entry.isFinishing());
        assertTrue(toast().contains("支付取消"));
        assertFalse(pay.isFinishing());
        // errCode 0 is success. It closes the pay screen and starts the success screen for this
        // order.
        wechatAnswer(0);
        assertTrue(pay.isFinishing()); // the pay-success broadcast closes the pay screen
        Intent success = shadowOf(app()).getNextStartedActivity();
        assertEquals(PayOrderSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(orderId, success.getStringExtra("orderId"));
    }

    /**
     * WeChat Pay's answer handed to WXPayEntryActivity as the SDK hands it over (IWXAPIEventHandler.onResp).
     * The SDK's own intent decoding can't run here: its checksum class fails the JVM's bytecode verifier.
     */
    private WXPayEntryActivity wechatAnswer(int errCode) {
        // WXPayEntryActivity is launched without the SDK's intent. onResp is called directly and
        // the main looper is idled, so anything it posts runs before the caller checks.
        WXPayEntryActivity entry = launch(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return entry;
    }

    @Test
    public void platformDiscountAndCouponExcludeEachOther() {
        loginFresh(this, "13800000093");
        OrderConfirmActivity order = confirm(this, "200");
        assertTrue(checked(order, R.id.cv_pt_discount_selected));
        assertFalse(checked(order, R.id.cv_yhq_discount_selected));
        String withPlatform = text(order, R.id.tv_order_confirm_pay_amt);

        // Tapping the coupon row opens the picker and flags it as opened from an order
        // confirmation.
        order.findViewById(R.id.v_click_yhq_discount).performClick();
        Intent pick = nextStarted(order, AvailableCouponActivity.class);
        assertTrue(pick.getBooleanExtra("is_form_order_confirm", false));
        AvailableCouponActivity coupons = launch(AvailableCouponActivity.class, pick);
        ViewPager pages = coupons.findViewById(R.id.coupon_vp);
        pages.setCurrentItem(1); // VIP卡
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The VIP list lives in the second pager page. Idling after setCurrentItem lets that
        // fragment build its view before it is read.
        RecyclerView vip = coupons.getFragmentList().get(1).getView().findViewById(R.id.rv_vip);
        row(vip, 0).performClick();
        assertTrue(coupons.isFinishing());
        // The picker's result is handed back by hand. Choosing the VIP card must move the
        // selection from the platform discount to the coupon.
        shadowOf(order).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("荣耀会员卡", text(order, R.id.tv_coupon_text));
        assertEquals("9.8折", text(order, R.id.tvCouponDesc));
        assertTrue(checked(order, R.id.cv_yhq_discount_selected));
        assertFalse(checked(order, R.id.cv_pt_discount_selected));
        // Changing the discount triggers a new quote, so the test waits until the pay amount
        // differs from the platform figure.
        waitUntil("quote with the VIP card", () -> !text(order, R.id.tv_order_confirm_pay_amt).equals(withPlatform));

        // Selecting the platform discount clears the coupon selection, and the quote returns to
        // the platform figure.
        order.findViewById(R.id.v_click_pt_discount).performClick();
        assertTrue(checked(order, R.id.cv_pt_discount_selected));
        assertFalse(checked(order, R.id.cv_yhq_discount_selected));
        waitUntil("quote with the platform discount", () -> text(order, R.id.tv_order_confirm_pay_amt).equals(withPlatform));

        // 暂不使用 in the picker: no coupon, and the platform discount stays
        order.findViewById(R.id.v_click_yhq_discount).performClick();
        pick = nextStarted(order, AvailableCouponActivity.class);
        coupons = launch(AvailableCouponActivity.class, pick);
        coupons.findViewById(R.id.right_icon).performClick();
        shadowOf(order).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // Declining in the picker shows 不使用优惠券 on the coupon row rather than the no-coupons text.
        assertEquals("不使用优惠券", text(order, R.id.tv_coupon_text));
        assertTrue(checked(order, R.id.cv_pt_discount_selected));
        assertFalse(checked(order, R.id.cv_yhq_discount_selected));
        waitUntil("quote with the platform discount", () -> text(order, R.id.tv_order_confirm_pay_amt).equals(withPlatform));
    }

    @Test
    public void withoutCouponsTheCouponCentreIsOffered() {
        loginFresh(this, "13800000094");
        placeOrder(this, confirm(this, "100")); // this unpaid order holds the VIP card
        OrderConfirmActivity order = confirm(this, "100");
        assertEquals("暂无可用优惠券", text(order, R.id.tv_coupon_text));
        order.findViewById(R.id.v_click_yhq_discount).performClick();
        assertNull(shadowOf(app()).peekNextStartedActivity()); // nothing to pick
        // With no coupon to pick, the system discount info link is the way into the coupon centre.
        order.findViewById(R.id.tv_system_discount_info).performClick();
        Intent centre = nextStarted(order, OilCouponCenterActivity.class);

        OilCouponCenterActivity claim = launch(OilCouponCenterActivity.class, centre);
        RecyclerView list = claim.findViewById(R.id.recycler_view);
        // At least five rows are needed, because the fifth one (index 4) is claimed. It is the
        // 20-yuan coupon expected below.
        waitUntil("coupon centre", () -> list.getAdapter().getItemCount() >= 5);
        row(list, 4).findViewById(R.id.btn_get).performClick();
        waitUntil("claimed", () -> toast().contains("领取成功"));
        claim.onBackPressed();
        // The centre's result is handed back by hand. It makes the confirmation reload coupons,
        // offer the new one and select it.
        shadowOf(order).receiveResult(centre, shadowOf(claim).getResultCode(), null);
        waitUntil("coupon offered", () -> text(order, R.id.tv_coupon_text).equals("新人体验券 无门槛减20元"));
        assertTrue(checked(order, R.id.cv_yhq_discount_selected));
    }

    @Test
    public void fuelFormNeedsLoginAndAnAmountWithAtMostTwoDecimals() {
        station(this, 1).findViewById(R.id.btnOilConfirm).performClick();
        // Logged out, the station's confirm button must open login instead of the fuel form.
        nextStarted(new Activity(), LoginActivity.class);

        loginFresh(this, "13800000095");
        OilConfirmActivity oil = fuelForm(this);
        assertEquals("天府大道加油站", text(oil, R.id.tv_station_name));
        // no grade chosen yet: the first grade is preselected, with its price and its first gun
        assertEquals("92#", text(oil, R.id.tv_oil_num));
        assertEquals("¥7.25", text(oil, R.id.tv_price));
        assertEquals("1", text(oil, R.id.tv_oil_gun));
        oil.findViewById(R.id.btn_submit).performClick();
        assertNull(shadowOf(app()).peekNextStartedActivity()); // no amount yet

        // The amt2 preset fills the amount field with 300.
        oil.findViewById(R.id.amt2).performClick();
        assertEquals("300", text(oil, R.id.input_amt));
        EditText amount = oil.findViewById(R.id.input_amt);
        amount.setText("");
        // Typing character by character runs the app's input handling on each append. The third
        // decimal is dropped, so 12.345 ends as 12.34.
        for (char c : "12.345".toCharArray()) amount.getText().append(c);
        assertEquals("12.34", amount.getText().toString());
        oil.findViewById(R.id.btn_submit).performClick();
        Intent next = nextStarted(oil, OrderConfirmActivity.class);
        // The amount reaches the confirmation as the unchanged amt string extra.
        assertEquals("12.34", next.getStringExtra("amt"));
    }

    @Test
    public void fuelFormPreselectsTheLastGradeAndDropsAGunThatDoesNotServeTheNextOne() throws Exception {
        loginFresh(this, "13800000096");
        // Reads station 1 from the test server's in-memory store by reflection.
        Object station1 = ((Map<?, ?>) field(field(server, "store"), "stations")).get(1);
        for (Iterator<?> gun = ((List<?>) field(station1, "guns")).iterator(); gun.hasNext(); ) {
            // Uses the iterator's remove so guns can be dropped from the list while it is being
            // walked.
            if ((int) field(gun.next(), "grade") == 12) gun.remove(); // no gun serves 98# today
        }
        SPUtils.getInstance().put("last_oil_name", "95#");
        OilConfirmActivity oil = fuelForm(this);
        assertEquals("95#", text(oil, R.id.tv_oil_num));
        assertEquals("¥7.76", text(oil, R.id.tv_price));
        assertEquals("市场价¥7.86", text(oil, R.id.tv_mark_price));
        // With 95# stored as the last grade, the form opens on it with its price and market price,
        // and picks gun 3.
        assertEquals("3", text(oil, R.id.tv_oil_gun));

        oil.findViewById(R.id.select_oil_num).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView grades = CarsTest.dialogFragment(oil).getView().findViewById(R.id.recyclerview);
        // Index 1 is 95#, the current grade, and it is drawn in 0xffffAE00.
        assertEquals(0xffffAE00, ((TextView) row(grades, 1).findViewById(R.id.tv_text)).getCurrentTextColor()); // the chosen mark
        row(grades, 2).performClick();
        // Choosing 98# at index 2 updates the grade. Gun 3 doesn't serve 98#, so the gun field
        // falls back to its prompt.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("98#", text(oil, R.id.tv_oil_num));
        assertEquals("请选择", text(oil, R.id.tv_oil_gun));
        ((EditText) oil.findViewById(R.id.input_amt)).setText("100");
        oil.findViewById(R.id.btn_submit).performClick();
        assertNull(shadowOf(app()).peekNextStartedActivity()); // no gun for 98#
    }
}
