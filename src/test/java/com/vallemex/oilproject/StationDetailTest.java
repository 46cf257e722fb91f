/*
 * Checks the station detail screen and the favourites list against the test server, whose store
 * object the tests reach by reflection to add reviews, orders and records before a screen asks for
 * them. Each detail launch carries the station id and coordinates as extras, and distances and
 * route starts are measured from the position storePosition writes. The tests cover prices,
 * facilities, activities, paged reviews, the live-order tab, the call dialog and navigation. They
 * also cover favouriting before and after a login and toggling it off, an unknown station, a
 * named-station prompt, and a detail answer stripped of its product list.
 */
package com.vallemex.oilproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vallemex.oilproject.ui.OilConfirmActivity;
import com.vallemex.oilproject.ui.OilStationActivity;
import com.vallemex.oilproject.ui.OilStationDetailActivity;
import com.vallemex.oilproject.ui.account.LoginActivity;
import com.vallemex.oilproject.ui.collect.CollectActivity;
import com.vallemex.oilproject.util.Push.AmapTTSController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;


/** J7 station details, J34 favourites, J8 navigation from details and favourites. */
public class StationDetailTest extends AppTest {

    private static void storePosition() {
        SPUtils.getInstance().put("longitude", "104.0658");
        SPUtils.getInstance().put("latitude", "30.6502");
    }

    /** A backend record (server.Store.&lt;type&gt;) with the given field values. */
    private static Object record(String type, Object... fieldsAndValues) throws Exception {
        // Loads the nested class server.Store$<type> by name; setAccessible lets its no-argument
        // constructor be called whatever its access.
        Constructor<?> ctor = Class.forName("server.Store$" + type).getDeclaredConstructor();
        ctor.setAccessible(true);
        Object r = ctor.newInstance();
        // Arguments come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last name, and a non-String name throws ClassCastException.
        for (int i = 0; i < fieldsAndValues.length; i += 2) setField(r, (String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        return r;
    }

    @SuppressWarnings("unchecked")
    private <T> T storeField(String name) throws Exception {
        // The cast is unchecked: a wrong T fails only where the caller uses the value.
        return (T) field(field(server, "store"), name);
    }

    private static Intent detailIntent(int id, double lat, double lng) {
        // Carries only extras; callers add the component with setClass.
        return new Intent().putExtra("stationId", id).putExtra("end_lat", lat).putExtra("end_lng", lng);
    }

    private static int rows(RecyclerView rv) {
        // Counts the adapter's data, not laid-out rows, so it tracks how many pages have loaded.
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** The texts of every toast shown so far (the app's custom toasts carry tv_msg). */
    private String shownToasts() {
        StringBuilder out = new StringBuilder();
        for (android.widget.Toast t : shadowOf(app()).getShownToasts()) {
            // Toasts without a custom view add nothing, so only the app's own toasts are searched.
            if (t.getView() != null) out.append(texts(t.getView()));
        }
        return out.toString();
    }

    private static void assertRouteTo(double lat, double lon) {
        AmapNaviParams route = AmapNaviPage.getLastParams();
        // The start is always the position storePosition wrote and the end's name is fixed; only
        // the end coordinates differ per call.
        assertEquals(new LatLng(30.6502, 104.0658), route.getStart().getCoordinate());
        assertEquals("加油站", route.getEnd().getName());
        assertEquals(new LatLng(lat, lon), route.getEnd().getCoordinate());
        // Also checks that the last spoken text begins with the navigation announcement.
        assertTrue(AmapTTSController.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getLastText()
                .startsWith("开始导航，从当前位置到加油站"));
    }

    @Test
    public void detailShowsPricesFacilitiesActivitiesPagedReviewsLiveOrdersCallsAndNavigates() throws Exception {
        storePosition();
        // The stored grade name picks which price and grade label the detail shows.
        SPUtils.getInstance().put("last_oil_name", "95#");
        List<Object> appraises = storeField("appraises");
        for (int k = 0; k < 11; k++) {
            // Eleven reviews for station 2, ids 9000 to 9010; the mobile numbers end 0010 to 0020
            // and the contents are numbered 0 to 10.
            appraises.add(record("Appraise", "id", 9000 + k, "siteId", 2, "star", 4, "mobile", "139****00" + (10 + k),
                    "content", "第" + k + "条评价", "time", "2024-06-01 09:00:00"));
        }
        Map<Integer, Object> orders = storeField("orders");
        // One paid order at station 2 whose paid amount, 180.0, is lower than the original 200.0.
        orders.put(9100, record("Order", "id", 9100, "siteId", 2, "status", 1, "payStatus", 1, "mobile", "13700001234",
                "payTime", "2024-06-02 08:00:00", "orgAmt", 200.0, "realPayAmt", 180.0));

        OilStationDetailActivity screen = launch(OilStationDetailActivity.class, detailIntent(2, 30.6285, 104.0712)
                .setClass(app(), OilStationDetailActivity.class));
        waitUntil("detail", () -> text(screen, R.id.tx_station_name).equals("人民南路加油站"));
        assertEquals("95#", text(screen, R.id.oil_type));
        assertEquals("7.71", text(screen, R.id.tx_price));
        // The distance runs from the stored position to the station, in km with two decimals.
        assertEquals("距您约2.47km", text(screen, R.id.tv_distance));
        assertEquals("1单", text(screen, R.id.tv_order_count)); // paid orders, not reviews
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnWc).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btnWash).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btnShop).getVisibility());
        assertEquals("满200减20", text(screen, R.id.tv_oil_act_one));
        waitUntil("site activities", () -> text(screen, R.id.tv_site_act).equals("满200减20"));

        RecyclerView rv = screen.findViewById(R.id.mRecyclerView);
        // Reviews come 10 to a page; station 2 then has 13 in all, so the second page brings 3.
        waitUntil("first review page", () -> rows(rv) == 10);
        assertTrue(texts(rv).contains("第10条评价")); // newest first
        NestedScrollView scroll = screen.findViewById(R.id.mNestedScrollView);
        // Scrolling the outer view to its end, content height minus viewport height, is what asks
        // for the next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        waitUntil("second review page", () -> rows(rv) == 13);

        screen.findViewById(R.id.tap_order).performClick();
        // The order tab reuses the same list, so a single row here is order 9100.
        waitUntil("live orders", () -> rows(rv) == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(rv).contains("137****1234"));
        // The mobile number keeps its first three and last four digits, and the paid amount is
        // shown, not the original one.
        assertTrue(texts(rv).contains("¥180.0"));

        // With CALL_PHONE granted, the confirm goes straight to an ACTION_CALL intent.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.findViewById(R.id.btn_call).performClick();
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("028-85550102", shadowOf(call).getMessage().toString());
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:028-85550102", dial.getDataString());

        screen.findViewById(R.id.btn_go_target).performClick();
        // Navigation goes to the coordinates the intent carried.
        assertRouteTo(30.6285, 104.0712);
    }

    @Test
    public void favouriteNeedsLoginThenShowsInAndLeavesTheFavouritesList() {
        storePosition();
        Intent toStation3 = detailIntent(3, 30.6575, 104.0815).setClass(app(), OilStationDetailActivity.class);
        // Built with a controller rather than launch, so the test can pause and resume the same
        // screen around the login.
        ActivityController<OilStationDetailActivity> controller = Robolectric.buildActivity(OilStationDetailActivity.class, toStation3).setup();
        OilStationDetailActivity detail = controller.get();
        waitUntil("detail", () -> text(detail, R.id.tx_station_name).equals("春熙路加油站"));
        detail.findViewById(R.id.btn_collection).performClick();
        nextStarted(detail, LoginActivity.class);
        // Favouriting and buying each open the login screen when nobody is logged in.
        detail.findViewById(R.id.btnOilConfirm).performClick(); // buying needs a login too
        nextStarted(detail, LoginActivity.class);

        controller.pause();
        login("13800000034");
        // Drains every activity start queued by the login so later checks see only new starts.
        while (shadowOf(app()).getNextStartedActivity() != null) { } // the screens login itself opens
        // Resuming fetches the station again; a new bean object, compared by reference, shows the
        // reload finished.
        Object before = detail.getStationBean();
        controller.resume(); // back on the detail: it is asked for again, now logged in
        waitUntil("detail reloaded", () -> detail.getStationBean() != before);
        detail.findViewById(R.id.btn_collection).performClick();
        // The success toast may take time to appear, so both its presence and its text are waited
        // on.
        waitUntil("added", () -> ShadowToast.getLatestToast() != null && toast().trim().equals("收藏成功"));

        CollectActivity favourites = launch(CollectActivity.class);
        RecyclerView rv = favourites.findViewById(R.id.rv_collection);
        waitUntil("favourite listed", () -> rows(rv) == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(rv).contains("春熙路加油站"));
        // The favourites row measures its distance from the same stored position.
        assertTrue(texts(rv).contains("距您约1.71km"));
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_oil_nav).performClick();
        assertRouteTo(30.6575, 104.0815);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(3, nextStarted(favourites, OilStationDetailActivity.class).getIntExtra("stationId", 0));

        // The same button on the still-open detail now removes the favourite.
        detail.findViewById(R.id.btn_collection).performClick();
        waitUntil("removed", () -> toast().trim().equals("取消收藏成功"));
        CollectActivity empty = launch(CollectActivity.class);
        waitUntil("empty favourites", () -> texts(empty.findViewById(R.id.rv_collection)).contains("暂无收藏油站"));
    }

    @Test
    public void unknownStationToastsAndNamedStationAsksToConfirmAndHasNoLiveOrders() {
        storePosition();
        OilStationDetailActivity unknown = launch(OilStationDetailActivity.class,
                detailIntent(99, 0, 0).setClass(app(), OilStationDetailActivity.class));
        // Station 99 is not in the store, so loading fails with this toast.
        waitUntil("fail toast", () -> shownToasts().contains("抱歉，该油站活动已结束！"));

        OilStationDetailActivity named = launch(OilStationDetailActivity.class, detailIntent(1, 30.6502, 104.0658)
                .putExtra("name", "天府大道加油站").setClass(app(), OilStationDetailActivity.class));
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        String shown = texts(prompt.getWindow().getDecorView());
        assertTrue(shown, shown.contains("请与加油站工作人员确认您是否在") && shown.contains("天府大道加油站"));
        RecyclerView reviews = named.findViewById(R.id.mRecyclerView);
        waitUntil("detail and reviews", () -> text(named, R.id.tx_station_name).equals("天府大道加油站")
                && reviews.getAdapter().getItemCount() > 0);
        named.findViewById(R.id.tap_order).performClick(); // no paid orders at station 1 yet
        // Station 1 has no paid order, so the empty view shows and the list hides.
        waitUntil("no live orders", () -> named.findViewById(R.id.container_no_order).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, named.findViewById(R.id.mRecyclerView).getVisibility());
        prompt.findViewById(R.id.deduct_cancel).performClick(); // 选择其它油站
        // Cancelling the prompt opens the station list and closes the detail.
        nextStarted(named, OilStationActivity.class);
        assertTrue(named.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void detailWithoutAProductListShowsTheStationAndItsFuelForm() throws Exception {
        storePosition(); // and no grade chosen yet
        OilStationDetailActivity bare;
        // The hook calls the real handler through m.invoke and removes data.product from its
        // answer; it lasts only for the try block.
        try (AutoCloseable noProducts = answer("home/oilsitedetail", (real, m, args) -> {
            Map<String, Object> answer = (Map<String, Object>) m.invoke(real, args);
            ((Map<String, Object>) answer.get("data")).remove("product");
            return answer;
        })) {
            bare = launch(OilStationDetailActivity.class, detailIntent(2, 30.6285, 104.0712).setClass(app(), OilStationDetailActivity.class));
            waitUntil("detail", () -> bare.getStationBean() != null);
        }
        assertEquals("人民南路加油站", text(bare, R.id.tx_station_name));
        // With no product list and no stored grade, the detail falls back to 0#.
        assertEquals("0#", text(bare, R.id.oil_type));
        // The form gets the station id as a string and the loaded bean as data.
        OilConfirmActivity form = launch(OilConfirmActivity.class, new Intent(app(), OilConfirmActivity.class)
                .putExtra("id", "2").putExtra("data", bare.getStationBean())); // as the detail's confirm button opens it
        assertEquals("人民南路加油站", text(form, R.id.tv_station_name));
    }
}
