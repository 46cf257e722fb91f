/*
 * Tests the station list, its sort and grade popups, the name search and the favourites list
 * against the test server, reading rows from each list's adapter data and from bound view holders.
 * Positions come either from storePosition, which writes both the user position and the map
 * centre, or from a device fix. addStationCopies clones station 1 at growing latitudes so a list
 * reaches a second page of 10. The search test advances main-looper time to step through the
 * typing delay, and whileRoute swaps a route's answer while a block runs, null giving a failed
 * page whose footer retry is then clicked. Route checks compare the navigation parameters last
 * handed to the map library.
 */
package com.vallemex.oilproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vallemex.oilproject.ui.OilStationActivity;
import com.vallemex.oilproject.ui.OilStationDetailActivity;
import com.vallemex.oilproject.ui.collect.CollectActivity;
import com.vallemex.oilproject.ui.home.HomeActivity;
import com.vallemex.oilproject.ui.home.SearchActivity;
import com.vallemex.oilproject.util.Push.AmapTTSController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;


/** J4 grade and sort on the list, J5 list mode, J6 search, J8 navigation from list and search. */
public class StationListTest extends AppTest {

    /** The stored position the list screens read (at 天府大道加油站, station 1). */
    private static void storePosition() {
        // Both the user position and the map centre sit on station 1, so it is 0m away and first
        // in distance order.
        SPUtils.getInstance().put("longitude", "104.0658");
        SPUtils.getInstance().put("latitude", "30.6502");
        SPUtils.getInstance().put("longitude_center", "104.0658");
        SPUtils.getInstance().put("latitude_center", "30.6502");
    }

    /** Adds copies of seeded station 1 (ids 101…) to the backend so that a list has a second page. */
    @SuppressWarnings("unchecked")
    private void addStationCopies(int count) throws Exception {
        // The store's stations map, keyed by id, reached by reflection.
        Map<Integer, Object> stations = (Map<Integer, Object>) field(field(server, "store"), "stations");
        Object first = stations.get(1);
        for (int k = 1; k <= count; k++) {
            var ctor = first.getClass().getDeclaredConstructor();
            ctor.setAccessible(true);
            Object copy = ctor.newInstance();
            // A shallow copy: each declared field is copied as is, so collections such as a
            // station's activities are shared with station 1.
            for (Field f : first.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                f.set(copy, f.get(first));
            }
            setField(copy, "id", 100 + k);
            setField(copy, "name", "分站" + k);
            // Ids 101 upward and names 分站1 upward, each 0.01 degrees further north, so 分站k sorts
            // after station 1 in order of k.
            setField(copy, "lat", 30.6502 + 0.01 * k);
            stations.put(100 + k, copy);
        }
    }

    private static RecyclerView list(android.app.Activity a) {
        return a.findViewById(R.id.recycler_view);
    }

    private static int rows(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    private static String rowText(RecyclerView rv, int position, int id) {
        // The row must be bound; a position with no view holder makes this throw
        // NullPointerException.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static RecyclerView popupList() {
        RecyclerView rv = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list_pop);
        // Measuring and laying out the popup's list by hand, 480 wide and up to 1200 tall, creates
        // its rows as children so getChildAt can click them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, 1200);
        return rv;
    }

    private void assertRouteTo(double lat, double lon) {
        AmapNaviParams route = AmapNaviPage.getLastParams();
        // Also checks the start's label.
        assertEquals("当前位置", route.getStart().getName());
        assertEquals(new LatLng(30.6502, 104.0658), route.getStart().getCoordinate());
        assertEquals("加油站", route.getEnd().getName());
        assertEquals(new LatLng(lat, lon), route.getEnd().getCoordinate());
    }

    @Test
    public void listModeListsNearestFirstPagesOpensStationAndNavigates() throws Exception {
        storePosition();
        addStationCopies(6); // 12 stations: two pages of 10
        OilStationActivity screen = launch(OilStationActivity.class);
        RecyclerView rv = list(screen);
        waitUntil("first page", () -> rows(rv) == 10);
        assertEquals("天府大道加油站", rowText(rv, 0, R.id.title));
        // Price for station 1 with no grade chosen in this test.
        assertEquals("7.05", rowText(rv, 0, R.id.tv_price));
        assertEquals("0m", rowText(rv, 0, R.id.txDistance));
        assertEquals("满200减15", rowText(rv, 0, R.id.tv_act1));

        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Scrolling to the last row asks for page two, adding the last 2 of 12.
        waitUntil("second page", () -> rows(rv) == 12);

        rv.scrollToPosition(0);
        // Idling after scrolling back binds row 1 again so its view holder exists.
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_oil_nav).performClick();
        assertRouteTo(30.6502 + 0.01, 104.0658); // 分站1, the nearest after station 1

        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = nextStarted(screen, OilStationDetailActivity.class);
        // The row passes its station id and latitude to the detail.
        assertEquals(101, detail.getIntExtra("stationId", 0));
        assertEquals(30.6502 + 0.01, detail.getDoubleExtra("end_lat", 0), 1e-9);

        screen.findViewById(R.id.tv_map_mode).performClick();
        nextStarted(screen, HomeActivity.class);
        // Map mode opens home and closes the list.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sortAndGradePopupsReorderAndFilterTheList() throws Exception {
        login("13800000051");
        placeDevice(30.6502, 104.0658); // no stored position yet: the GPS fix is at station 1
        OilStationActivity screen = launch(OilStationActivity.class);
        RecyclerView rv = list(screen);
        // Six stations on the first load.
        waitUntil("stations", () -> rows(rv) == 6);
        assertEquals("104.0658", SPUtils.getInstance().getString("longitude")); // the fix is stored
        assertEquals("天府大道加油站", rowText(rv, 0, R.id.title));

        screen.findViewById(R.id.ll_select_sort).performClick();
        RecyclerView sorts = popupList();
        assertEquals("价格最低", ((TextView) sorts.getChildAt(0).findViewById(R.id.tv_item)).getText().toString().trim());
        sorts.getChildAt(0).performClick();
        // The price sort is stored as sort id 2.
        assertEquals("2", SPUtils.getInstance().getString("site_sort_id"));
        assertEquals("价格最低", ((TextView) screen.findViewById(R.id.tv_sort_name)).getText().toString());
        waitUntil("cheapest first", () -> rowText(rv, 0, R.id.title).equals("金牛大道加油站"));
        assertEquals("6.75", rowText(rv, 0, R.id.tv_price));

        screen.findViewById(R.id.ll_select_oil).performClick();
        popupList().getChildAt(3).performClick(); // 0#
        // 0# is stored as grade id 20.
        assertEquals("20", SPUtils.getInstance().getString("last_oil_id"));
        assertEquals("0#", ((TextView) screen.findViewById(R.id.tv_oil_name)).getText().toString());
        waitUntil("diesel stations", () -> rows(rv) == 3); // odd stations sell no diesel
        Object user = backendUser("13800000051");
        // The grade also reaches the server's user record; field throws checked exceptions, so the
        // lambda wraps them.
        waitUntil("grade kept as the user's", () -> {
            try {
                return Integer.valueOf(20).equals(field(user, "productType"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void searchIsDebouncedPagesAndShowsMatchesOrNoResult() throws Exception {
        storePosition();
        SearchActivity screen = launch(SearchActivity.class);
        RecyclerView rv = list(screen);
        EditText name = screen.findViewById(R.id.et_name);

        name.setText("春");
        // Two edits 300 ms apart send nothing: each edit restarts the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        name.setText("春熙");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, rows(rv)); // still typing: nothing asked yet
        // 250 ms more makes 550 ms since the last edit, which is enough for the search, so the
        // delay lies between 300 and 550 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        waitUntil("match", () -> rows(rv) == 1);
        assertEquals("春熙路加油站", rowText(rv, 0, R.id.tv_title));
        assertEquals("成都市锦江区春熙路东段5号", rowText(rv, 0, R.id.tv_address));
        // Search rows show the bare distance, without the prefix the detail screen adds.
        assertEquals("1.71km", rowText(rv, 0, R.id.tv_distance));

        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_navi).performClick();
        assertRouteTo(30.6575, 104.0815);
        assertTrue(AmapTTSController.getInstance(app()).getLastText().startsWith("开始导航，从当前位置到加油站"));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted(screen, OilStationDetailActivity.class);
        assertEquals(3, detail.getIntExtra("stationId", 0));
        // The search row passes the station's longitude as well as its id.
        assertEquals(104.0815, detail.getDoubleExtra("end_lng", 0), 1e-9);

        // All 11 copies match the name, so the first page holds 10 and one is left.
        addStationCopies(11); // 分站1…11: two pages of matches
        name.setText("分站");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitUntil("first page of matches", () -> rows(rv) == 10);
        // While the route answers null, the next page fails and the footer shows the retry text.
        whileRoute("home/nearbydiscountlist", null, () -> {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            waitUntil("failed page", () -> texts(rv).contains("加载失败，请点我重试"));
        });
        // The footer sits right after the 10 rows; clicking it once the route is restored loads
        // the 11th match.
        rv.findViewHolderForAdapterPosition(10).itemView.performClick(); // retry from the footer
        waitUntil("second page of matches", () -> rows(rv) == 11);

        name.setText("  "); // a blank name clears the list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Checked with no wait: the list is already empty once the delay has passed.
        assertEquals(0, rows(rv));

        name.setText("不存在的油站");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitUntil("no result", () -> texts(rv).contains("无结果"));

        name.setText("春熙");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitUntil("match again", () -> rows(rv) == 1);
        SPUtils.getInstance().put("latitude", ""); // no position saved: the route starts at the default one
        SPUtils.getInstance().put("longitude", "");
        row(rv, 0).findViewById(R.id.iv_navi).performClick();
        // The start falls back to a fixed pair when both stored values are empty.
        assertEquals(new LatLng(30.65667020207998, 104.06576156616211), AmapNaviPage.getLastParams().getStart().getCoordinate());
        // an answer without a page list is no result
        whileRoute("home/nearbydiscountlist", Map.of("code", 0, "msg", "success", "data", Map.of("market_price", 7.35)), () -> {
            name.setText("春熙路");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The list ends empty and shows the no-result view.
            waitUntil("no page list", () -> rows(rv) == 0 && texts(rv).contains("无结果"));
        });
    }

    @Test
    public void favouritesNavigateWithoutPositionShowOwnActivitiesAndRetryAFailedPage() throws Exception {
        login("13800000052");
        addStationCopies(11);
        // The copies share station 1's activities list, so 分站1 gets a new empty list instead of
        // the shared one being cleared.
        setField(((Map<?, ?>) field(field(server, "store"), "stations")).get(101), "activities", new ArrayList<>()); // 分站1 has none
        // Type 1 adds each of stations 1 to 6 as a favourite, one request apiece.
        for (int id = 1; id <= 6; id++) post("oilsite/collectionsite", "site_id", "" + id, "type", "1");
        ActivityController<CollectActivity> controller = Robolectric.buildActivity(CollectActivity.class).setup();
        RecyclerView rv = controller.get().findViewById(R.id.rv_collection);
        waitUntil("favourites", () -> rows(rv) == 6);

        // This test stores no position.
        assertEquals("", SPUtils.getInstance().getString("latitude")); // no position saved: the route starts at the default one
        row(rv, 0).findViewById(R.id.tv_oil_nav).performClick();
        assertEquals(new LatLng(30.65667020207998, 104.06576156616211), AmapNaviPage.getLastParams().getStart().getCoordinate());
        // Favourites are listed newest first, so row 0 is station 6.
        assertEquals(new LatLng(30.7456, 103.9672), AmapNaviPage.getLastParams().getEnd().getCoordinate()); // station 6, the latest

        post("oilsite/collectionsite", "site_id", "101", "type", "1");
        controller.pause().resume(); // back on the list: 分站1 comes first, in a row that showed an activity
        waitUntil("分站1 first", () -> rows(rv) == 7 && controller.get().getMData().get(0).getName().equals("分站1"));
        // No 满200 text: the row is rebound without activities.
        assertFalse(texts(row(rv, 0)).contains("满200"));

        for (int id = 102; id <= 111; id++) post("oilsite/collectionsite", "site_id", "" + id, "type", "1");
        controller.pause().resume(); // 17 favourites: two pages
        // Ten more favourites make 17; the newest, 分站11, leads the first page of 10.
        waitUntil("first page", () -> rows(rv) == 10 && controller.get().getMData().get(0).getName().equals("分站11"));
        whileRoute("my/mycollectionsitelist", null, () -> {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            waitUntil("failed page", () -> texts(rv).contains("加载失败，请点我重试"));
        });
        // The footer follows the 10 loaded rows; its retry brings the remaining 7.
        rv.findViewHolderForAdapterPosition(10).itemView.performClick(); // retry from the footer
        waitUntil("second page", () -> rows(rv) == 17);
    }
}
