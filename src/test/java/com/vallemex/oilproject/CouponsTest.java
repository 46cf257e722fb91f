/*
 * Drives the coupon screens end to end against the test server: claiming in the coupon centre, the
 * tabs and rows of my coupons, sharing, using and expiring a coupon, paging after a failed load,
 * the check mark in the picking list and the membership cards. Each test logs in with its own
 * phone number, and the tests rely on that user holding no coupons yet; for example, myCoupons
 * expects 未使用(1) after a single claim. Where the app gives no way to reach a case, such as an
 * expired coupon or a failing page, the server's store object is changed directly by reflection.
 * Lists fill from network answers after a screen is launched, so checks go through waitUntil.
 */
package com.vallemex.oilproject;

import static com.vallemex.oilproject.Screens.clickInDialog;
import static com.vallemex.oilproject.Screens.dialog;
import static com.vallemex.oilproject.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.vallemex.oilproject.entity.CouponBean;
import com.vallemex.oilproject.network.WebUrlConstant;
import com.vallemex.oilproject.ui.OilCouponCenterActivity;
import com.vallemex.oilproject.ui.WebViewActivity;
import com.vallemex.oilproject.ui.account.LoginActivity;
import com.vallemex.oilproject.ui.coupon.AvailableCouponActivity;
import com.vallemex.oilproject.ui.coupon.CouponFragment;
import com.vallemex.oilproject.ui.coupon.CouponListActivity;
import com.vallemex.oilproject.ui.OilStationDetailActivity;
import com.vallemex.oilproject.ui.userinfo.UserInfoActivity;
import com.vallemex.oilproject.ui.vip.VipActivity;
import com.vallemex.oilproject.util.DesUtil;
import com.vallemex.oilproject.util.UserInfoUtil;

import org.junit.Test;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

public class CouponsTest extends AppTest {

    /**
     * Launches the coupon centre and blocks until its list holds at least five rows, because
     * callers read rows 0 and 3 straight away.
     */
    private OilCouponCenterActivity centre() {
        OilCouponCenterActivity centre = launch(OilCouponCenterActivity.class);
        RecyclerView list = centre.findViewById(R.id.recycler_view);
        waitUntil("coupon centre", () -> list.getAdapter().getItemCount() >= 5);
        return centre;
    }

    @Test
    public void claimInCouponCentreShowsThereAndInMyCoupons() {
        login("13800000021");
        OilCouponCenterActivity centre = centre();
        RecyclerView list = centre.findViewById(R.id.recycler_view);
        // Row 3 is the one-per-car coupon, and checking its label first ties the RESULT_OK at the
        // end to claiming that kind.
        assertTrue(texts(row(list, 3)).contains("每车限领一张"));
        row(list, 3).findViewById(R.id.btn_get).performClick();
        waitUntil("claimed", () -> texts(row(list, 3)).contains("已领取"));
        assertTrue(toast().contains("领取成功"));
        // Row 0 still offers its claim button, so the claim changed only the tapped row.
        assertTrue(texts(row(list, 0)).contains("点击领取"));
        // the right button opens my coupons, where the claimed one is counted
        centre.findViewById(R.id.tx_right).performClick();
        // launch gets the intent the centre really started, so my coupons opens with whatever
        // extras the centre passed.
        CouponListActivity mine = launch(CouponListActivity.class, nextStarted(centre, CouponListActivity.class));
        waitUntil("counts", () -> texts(mine.getWindow().getDecorView()).contains("未使用(1)"));
        // a claimed "one per car" coupon (type 3) makes the centre answer RESULT_OK
        centre.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(centre).getResultCode());
    }

    @Test
    public void claimingTwiceIsRefusedAndOtherTypesReturnNoResult() {
        login("13800000022");
        OilCouponCenterActivity centre = centre();
        RecyclerView list = centre.findViewById(R.id.recycler_view);
        // Row 0 is not the one-per-car coupon. A second tap on it must bring the server's refusal
        // toast, not silence.
        row(list, 0).findViewById(R.id.btn_get).performClick();
        waitUntil("claimed", () -> texts(row(list, 0)).contains("已领取"));
        row(list, 0).findViewById(R.id.btn_get).performClick();
        waitUntil("refusal", () -> toast().contains("您已领取过该优惠券"));
        centre.findViewById(R.id.btn_back).performClick();
        assertTrue(centre.isFinishing());
        // Leaving after claiming only this kind of coupon gives RESULT_CANCELED, unlike the
        // RESULT_OK in the first test.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(centre).getResultCode());
    }

    /**
     * Shared setup for the my-coupons tests: it logs in, claims row 0 of the centre and opens my
     * coupons once the unused tab counts exactly one, leaving the used and expired tabs empty.
     */
    private CouponListActivity myCoupons(String phone) {
        login(phone);
        OilCouponCenterActivity centre = centre();
        RecyclerView centreList = centre.findViewById(R.id.recycler_view);
        row(centreList, 0).findViewById(R.id.btn_get).performClick();
        waitUntil("claimed", () -> texts(row(centreList, 0)).contains("已领取"));
        CouponListActivity mine = launch(CouponListActivity.class);
        waitUntil("tabs", () -> texts(mine.getWindow().getDecorView()).contains("未使用(1)"));
        return mine;
    }

    /**
     * Tab 0 holds unused coupons and tab 2 expired ones, in the ViewPager's order. The fragment
     * must already have its view, because getView() is read directly.
     */
    private static RecyclerView tabList(CouponListActivity mine, int tab) {
        return mine.getFragmentList().get(tab).getView().findViewById(R.id.rv_coupon_list);
    }

    @Test
    public void myCouponsTabsDetailShareCancelAndUse() throws Exception {
        CouponListActivity mine = myCoupons("13800000023");
        String tabs = texts(mine.findViewById(R.id.order_tab_layout));
        assertTrue(tabs, tabs.contains("已使用(0)") && tabs.contains("已过期(0)"));
        RecyclerView list = tabList(mine, 0);
        CouponFragment unused = (CouponFragment) mine.getFragmentList().get(0);
        // The fragment fills its data from its own request, so the test waits for it before taking
        // the coupon whose ids build the expected URL.
        waitUntil("unused coupon", () -> unused.getMData().size() == 1);
        CouponBean coupon = unused.getMData().get(0);

        // the expired tab shows the amount missed
        ((ViewPager) mine.findViewById(R.id.order_vp)).setCurrentItem(2);
        // Page 2 of the pager is the expired tab, whose note speaks of the amount missed.
        assertTrue(texts(mine.findViewById(R.id.tv_coupon_note)).contains("错过的优惠券金额"));

        // detail page
        row(list, 0).performClick();
        Intent detail = nextStarted(mine, WebViewActivity.class);
        // The expected URL fills the COUPON_DETAIL format with 1, then coupon_to_user_id, then
        // coupon_id, in that order.
        assertEquals(String.format(WebUrlConstant.COUPON_DETAIL, 1, coupon.getCoupon_to_user_id(), coupon.getCoupon_id()),
                detail.getStringExtra("url"));
        assertTrue(detail.getBooleanExtra("isActivity", false));

        // share to a WeChat friend: the coupon shows as shared and can't be used
        tap(list, 0, R.id.tv_share_coupon);
        waitUntil("share dialog", () -> dialog(R.id.tv_share_wechat) != null);
        clickInDialog(R.id.tv_share_wechat);
        waitUntil("shared", () -> texts(row(list, 0)).contains(mine.getString(R.string.cancel_share)));
        // The last share action records the platform and the link, and the link must lead to the
        // receiveCoupon route of the web page.
        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertTrue(share.getWeb().toUrl(), share.getWeb().toUrl().contains("/#/receiveCoupon/"));
        // While the coupon is shared, tapping use only shows a toast that points to cancel share
        // as the way back.
        tap(list, 0, R.id.tv_use_coupon);
        waitUntil("not usable", () -> toast().contains("再次点击「取消分享」即可恢复使用"));

        // tapping share again cancels the share
        tap(list, 0, R.id.tv_share_coupon);
        waitUntil("unshared", () -> texts(row(list, 0)).contains(mine.getString(R.string.share_to_friend)));

        // use: with a stored position the nearest station opens
        SPUtils.getInstance().put("longitude", "104.066");
        SPUtils.getInstance().put("latitude", "30.651");
        // Clearing the record of started activities makes the wait below see only the start caused
        // by this tap, not the earlier detail page.
        Screens.forgetStarted();
        tap(list, 0, R.id.tv_use_coupon);
        waitUntil("station", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent station = nextStarted(mine, OilStationDetailActivity.class);
        assertEquals("天府大道加油站", station.getStringExtra("name"));

        // once its end has passed the coupon counts under 已过期
        for (Object c : ((Map<?, ?>) field(field(server, "store"), "userCoupons")).values()) setField(c, "end", "2000-01-01 00:00:00");
        CouponListActivity later = launch(CouponListActivity.class);
        waitUntil("expired count", () -> texts(later.findViewById(R.id.order_tab_layout)).contains("已过期(1)"));
    }

    @Test
    public void failedLoadMoreIsAskedForAgainOnRetry() throws Exception {
        // After setup there is one normal coupon. The loop below clones it field by field under
        // ids 90001 to 90010, giving 11 unused coupons: one more than the first page of 10 awaited
        // below.
        myCoupons("13800000025");
        // ten more copies of the claimed coupon: two pages
        Object store = field(server, "store"), claimed = null;
        // Mutations hold the store's monitor, so they cannot interleave with other code that
        // synchronizes on the same object while it reads the map.
        synchronized (store) {
            @SuppressWarnings("unchecked") Map<Object, Object> coupons = (Map<Object, Object>) field(store, "userCoupons");
            for (Object c : coupons.values()) if ("normal".equals(field(c, "kind"))) claimed = c;
            // The no-argument constructor is made accessible because it need not be public. All
            // declared fields are then copied, so each copy equals the claimed coupon except for
            // its id.
            Constructor<?> make = claimed.getClass().getDeclaredConstructor();
            make.setAccessible(true);
            for (int i = 1; i <= 10; i++) {
                Object copy = make.newInstance();
                for (Field f : claimed.getClass().getDeclaredFields()) {
                    f.setAccessible(true);
                    f.set(copy, f.get(claimed));
                }
                setField(copy, "id", 90000 + i);
                coupons.put(90000 + i, copy);
            }
        }
        CouponListActivity mine = launch(CouponListActivity.class);
        waitUntil("tabs", () -> texts(mine.getWindow().getDecorView()).contains("未使用(11)"));
        CouponFragment unused = (CouponFragment) mine.getFragmentList().get(0);
        RecyclerView list = tabList(mine, 0);
        // The first page has 10 rows, so position 10 of the list is the load-more footer used
        // below.
        waitUntil("first page", () -> unused.getMData().size() == 10);
        // the server fails while the next page loads, then recovers and the user taps retry
        Object tpl = field(claimed, "tpl");
        // Setting tpl to null on the original coupon makes the next page request fail. The first
        // page is already shown, so only load more is hit.
        synchronized (store) { setField(claimed, "tpl", null); }
        waitUntil("load more fails", () -> texts(row(list, 10)).contains("加载失败"));
        // tpl is restored before the footer is tapped, so the retry asks for the same page again
        // and brings the list to 11 coupons.
        synchronized (store) { setField(claimed, "tpl", tpl); }
        row(list, 10).performClick();
        waitUntil("second page", () -> row(list, 10) != null && unused.getMData().size() == 11);
    }

    @Test
    public void pickingListShowsTheCheckOnlyOnTheChosenCoupon() {
        // Twenty coupons are built locally and handed over as the order confirmation would pass
        // them, with couponId 1 marking the chosen one.
        ArrayList<CouponBean> beans = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            beans.add(new CouponBean("券" + i, 1, 5.0, 0.0, 0.0, i, null, null, 7, true, 0.0, false,
                    null, null, null, i, 0, 0, 1, null, 0, 0));
        }
        Intent intent = new Intent(app(), AvailableCouponActivity.class).putParcelableArrayListExtra("bean", beans)
                .putParcelableArrayListExtra("vip", new ArrayList<>()).putParcelableArrayListExtra("gift", new ArrayList<>())
                .putExtra("is_form_order_confirm", true).putExtra("couponId", 1);
        AvailableCouponActivity pick = launch(AvailableCouponActivity.class, intent);
        RecyclerView list = pick.getFragmentList().get(0).getView().findViewById(R.id.rv_available_coupon);
        // a short list scrolled to its end: the checked first row's view is reused for later coupons
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // A 600-pixel-high viewport holds only a few rows, so scrolling rebinds the early row
        // views to later coupons. A check mark left over from row 0 would then show on another
        // position.
        list.layout(0, 0, 1080, 600);
        assertTrue(((ImageView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_coupon_select)).getDrawable() != null);
        // Scrolls 40 pixels at a time until the list can go no further, capped at 1000 steps.
        // After each step, every attached row other than position 0 must have no drawable in its
        // select image.
        for (int step = 0; step < 1000 && list.canScrollVertically(1); step++) {
            list.scrollBy(0, 40);
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                int position = list.getChildAdapterPosition(child);
                if (position != 0) assertNull("coupon " + position + " shows no check",
                        ((ImageView) child.findViewById(R.id.img_coupon_select)).getDrawable());
            }
        }
        // Position 19 being attached proves the scroll reached the last of the twenty coupons.
        assertTrue(list.findViewHolderForAdapterPosition(19) != null);
    }

    @Test
    public void vipCardsOpenDetailAndMembershipPageNeedsLogin() throws Exception {
        // While logged out, the member entry opens login instead of the membership page.
        UserInfoActivity me = launch(UserInfoActivity.class);
        me.findViewById(R.id.ll_member).performClick();
        nextStarted(me, LoginActivity.class);

        login("13800000024");
        VipActivity vip = launch(VipActivity.class);
        RecyclerView list = vip.findViewById(R.id.rv_vip);
        waitUntil("honor card", () -> vip.getMData().size() == 1);
        row(list, 0).performClick();
        Intent card = nextStarted(vip, WebViewActivity.class);
        // The card detail URL is VIP_CARD_DETAIL followed directly by the card's
        // coupon_to_user_id.
        assertEquals(WebUrlConstant.VIP_CARD_DETAIL + vip.getMData().get(0).getCoupon_to_user_id(), card.getStringExtra("url"));

        me = launch(UserInfoActivity.class);
        me.findViewById(R.id.ll_member).performClick();
        String url = nextStarted(me, WebViewActivity.class).getStringExtra("url");
        String id = String.valueOf(UserInfoUtil.INSTANCE.getUser().getId());
        // Once logged in, the membership URL must end with the user id passed through
        // DesUtil.encrypt_CBC and URL-encoded as UTF-8. The next assertion checks that the plain
        // id does not appear after the route.
        assertTrue(url, url.endsWith("#/MyVip2/" + URLEncoder.encode(DesUtil.encrypt_CBC(id, "YOUR_DES_KEY_HERE"), "UTF-8")));
        assertFalse(url.contains("#/MyVip2/" + id));
    }
}
