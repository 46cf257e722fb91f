/*
 * Drives the home map screen through its main uses: placing the device or leaving it without a
 * position, waiting for station markers, then checking the station pop-up, the route handed to
 * navigation, login-gated buttons, the fuel-grade popup, the GPS-off fallback, the first-visit
 * guide and the entry buttons. stationIds and marker read the map's on-screen markers and use each
 * marker's title as the station id. The tests see stored position and grade through SPUtils
 * preferences, so those checks follow the screen's own writes. Markers appear asynchronously, so
 * every test waits for them before asserting.
 */
package com.vallemex.oilproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.blankj.utilcode.util.SPUtils;
import com.vallemex.oilproject.entity.StationBean;
import com.vallemex.oilproject.ui.OilStationActivity;
import com.vallemex.oilproject.ui.OilStationDetailActivity;
import com.vallemex.oilproject.ui.account.LoginActivity;
import com.vallemex.oilproject.ui.home.HomeActivity;
import com.vallemex.oilproject.ui.home.SearchActivity;
import com.vallemex.oilproject.ui.message.MessageActivity;
import com.vallemex.oilproject.ui.navigation.NavigationActivity;
import com.vallemex.oilproject.ui.userinfo.UserInfoActivity;
import com.vallemex.oilproject.util.Push.AmapTTSController;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.TreeSet;

/** J3 home map, J4 fuel grade on the map, J8 navigation from a marker. */
public class HomeMapTest extends AppTest {

    /**
     * Keeps only markers whose attached object is a StationBean. The TreeSet sorts and
     * de-duplicates the titles, so toString gives a stable form like [1, 2, 3] to compare. It
     * sorts as strings, so a title "10" would come before "2".
     */
    private static TreeSet<String> stationIds(HomeActivity home) {
        TreeSet<String> ids = new TreeSet<>();
        for (Marker m : home.aMap.getMapScreenMarkers()) if (m.getObject() instanceof StationBean) ids.add(m.getTitle());
        return ids;
    }

    /**
     * Matches on title alone, whether or not the marker is a station. An AssertionError that names
     * the id makes a missing marker fail clearly, where a null return would surface later as a
     * NullPointerException.
     */
    private static Marker marker(HomeActivity home, String stationId) {
        for (Marker m : home.aMap.getMapScreenMarkers()) if (stationId.equals(m.getTitle())) return m;
        throw new AssertionError("no marker for station " + stationId);
    }

    @Test
    public void mapShowsStationsAroundDeviceAndTappedStationOpensDetailAndNavigation() {
        placeDevice(30.6285, 104.0712); // at 人民南路加油站 (2)
        HomeActivity home = launch(HomeActivity.class);
        // Markers come in after launch, so the test polls until the first non-empty set before
        // reading them.
        waitUntil("station markers", () -> !stationIds(home).isEmpty());
        // The stored longitude string equals the placed device's, which shows the screen used that
        // position rather than its default.
        assertEquals("104.0712", SPUtils.getInstance().getString("longitude"));
        assertEquals("[1, 2, 3]", stationIds(home).toString()); // 4, 5, 6 lie outside the map span
        assertTrue(ShadowDialog.getShownDialogs().isEmpty()); // no update offered: the server's version is this one

        // Tapping station 3's marker must be handled, and it fills the station pop-up from that
        // station's name and price.
        assertTrue(home.aMap.performMarkerClick(marker(home, "3")));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_station_pop).getVisibility());
        assertEquals("春熙路加油站", text(home, R.id.tv_station_name));
        assertEquals("¥6.85", text(home, R.id.tv_station_price));

        // The navigate button records its route with AmapNaviPage. The start is the device
        // position, named 当前位置, and the end is station 3's coordinates.
        home.findViewById(R.id.tv_station_navi).performClick();
        AmapNaviParams route = AmapNaviPage.getLastParams();
        assertEquals("当前位置", route.getStart().getName());
        assertEquals(new LatLng(30.6285, 104.0712), route.getStart().getCoordinate());
        assertEquals("加油站", route.getEnd().getName());
        assertEquals(new LatLng(30.6575, 104.0815), route.getEnd().getCoordinate());
        // The spoken prompt embeds the straight-line distance in whole metres. The test computes
        // it the same way, rounding AMapUtils' distance between the route's two points, instead of
        // hard-coding a number.
        int metres = Math.round(AMapUtils.calculateLineDistance(route.getStart().getCoordinate(), route.getEnd().getCoordinate()));
        assertEquals("开始导航，从当前位置到加油站，直线距离约" + metres + "米", AmapTTSController.getInstance(app()).getLastText());

        // details need a login first
        home.findViewById(R.id.tv_station_detail).performClick();
        // Without a login, both the detail button and the message icon open LoginActivity instead
        // of their own targets.
        nextStarted(home, LoginActivity.class);
        home.findViewById(R.id.iv_message).performClick();
        nextStarted(home, LoginActivity.class);

        // Signs in as this number; the loop below then empties the application's started-activity
        // queue so the next check sees only what the detail click starts.
        login("13800000021");
        while (shadowOf(app()).getNextStartedActivity() != null) { } // the screens login itself opens
        home.findViewById(R.id.tv_station_detail).performClick();
        // The detail screen may start after the click returns, so the test polls until an activity
        // is queued before taking it.
        waitUntil("detail opened", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent detail = nextStarted(home, OilStationDetailActivity.class);
        // The detail intent carries station 3's id as an int and its latitude as end_lat, the same
        // point the route ended at.
        assertEquals(3, detail.getIntExtra("stationId", 0));
        assertEquals(30.6575, detail.getDoubleExtra("end_lat", 0), 1e-9);
        home.findViewById(R.id.iv_message).performClick();
        nextStarted(home, MessageActivity.class);

        // A tap on empty map, away from any marker, hides the pop-up again.
        home.aMap.performMapClick(new LatLng(30.6, 104.0));
        assertEquals(View.GONE, home.findViewById(R.id.ll_station_pop).getVisibility());
    }

    @Test
    public void fuelGradePopupChangesStoredGradeAndStationsShown() {
        placeDevice(30.6285, 104.0712);
        HomeActivity home = launch(HomeActivity.class);
        waitUntil("station markers", () -> stationIds(home).size() == 3);
        // Before any choice is made, the screen stores the grade it shows, id 10 named 92#.
        assertEquals("10", SPUtils.getInstance().getString("last_oil_id")); // the grade shown is stored
        assertEquals("92#", SPUtils.getInstance().getString("last_oil_name"));

        home.findViewById(R.id.ll_select_oil).performClick();
        // The grade list lives in a popup window, not in the activity layout, so it is reached
        // through the application's latest popup.
        RecyclerView grades = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.list_pop);
        // The list is measured and laid out by hand at 480 wide, up to 1200 high, so its rows get
        // view holders. Without this, findViewHolderForAdapterPosition would have nothing to
        // return.
        grades.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        grades.layout(0, 0, 480, 1200);
        // Six grades are offered; adapter position 4 is V-Power 95#.
        assertEquals(6, grades.getAdapter().getItemCount());
        grades.findViewHolderForAdapterPosition(4).itemView.performClick(); // V-Power 95#

        // Picking a grade stores both its id and its name and relabels the selector.
        assertEquals("13", SPUtils.getInstance().getString("last_oil_id"));
        assertEquals("V-Power 95#", SPUtils.getInstance().getString("last_oil_name"));
        assertEquals("V-Power 95#", text(home, R.id.tv_select_oil));
        // only brand-3 stations sell V-Power; of them only 春熙路 (3) is in the map span
        waitUntil("V-Power stations", () -> stationIds(home).toString().equals("[3]"));
    }

    @Test
    public void gpsOffFallsBackToDefaultPosition() {
        // With no position at all, the screen shows an alert that mentions GPS.
        placeDevice(null, null);
        HomeActivity home = launch(HomeActivity.class);
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(gps).getMessage().toString().contains("GPS"));
        // Declining the GPS prompt with the negative button makes the screen use
        // HomeActivity.DEFAULT_LONGITUDE, which it stores as the longitude.
        gps.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil("station markers", () -> !stationIds(home).isEmpty());
        assertEquals(HomeActivity.DEFAULT_LONGITUDE, SPUtils.getInstance().getString("longitude"));
        // Around the default position a different set of five stations is in span, which tells the
        // fallback apart from the device position.
        assertEquals("[1, 2, 3, 4, 5]", stationIds(home).toString());
    }

    @Test
    public void firstVisitGuideEndsInNewcomerGiftThatAsksForLogin() {
        // Set before launching; with it, the home screen opens on step 1 of the first-visit guide.
        NavigationActivity.Companion.setFromLaunch(true);
        placeDevice(30.6285, 104.0712);
        HomeActivity home = launch(HomeActivity.class);
        View step1 = home.findViewById(R.id.ll_guide_step1);
        assertEquals(View.VISIBLE, step1.getVisibility());
        // Each guide step is dismissed by tapping it, in order. After step 3 the guide is gone,
        // and the newcomer gift is the latest dialog.
        step1.performClick();
        home.findViewById(R.id.ll_guide_step2).performClick();
        home.findViewById(R.id.ll_guide_step3).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.ll_guide_step3).getVisibility());

        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing());
        gift.findViewById(R.id.iv_collect).performClick();
        // Collecting the gift without a login starts LoginActivity for a result, with request code
        // 100 and where set to HomeActivity so the login knows which screen asked.
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(100, login.requestCode);
        assertEquals("HomeActivity", login.intent.getStringExtra("where"));

        // the guide is shown once only
        HomeActivity again = launch(HomeActivity.class);
        // A second launch finds step 1 hidden, so the shown state outlives the first activity.
        assertEquals(View.GONE, again.findViewById(R.id.ll_guide_step1).getVisibility());
    }

    @Test
    public void entriesOpenSearchUserCentreAndListMode() {
        placeDevice(30.6285, 104.0712);
        HomeActivity home = launch(HomeActivity.class);
        home.findViewById(R.id.iv_search).performClick();
        nextStarted(home, SearchActivity.class);
        home.findViewById(R.id.iv_user).performClick();
        nextStarted(home, UserInfoActivity.class);

        // List mode switches screens: it starts OilStationActivity and finishes the home screen.
        home.findViewById(R.id.tv_list_mode).performClick();
        nextStarted(home, OilStationActivity.class);
        assertTrue(home.isFinishing());
    }
}
