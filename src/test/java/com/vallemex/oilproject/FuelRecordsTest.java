/*
 * Tests the fuel-consumption screen, the list of fuel-up records and the two forms that add
 * records, against the test server. Cars come from CarsTest.saveCar and records mostly from direct
 * posts (other, paidOrder). A screen is then launched and its tiles, chart points and the data the
 * server saved are compared with figures worked out by hand. Screens held in an ActivityController
 * are paused and resumed to make them fetch again after the server state has changed. The static
 * helpers at the end build request data, chart points and date labels.
 */
package com.vallemex.oilproject;

import static com.vallemex.oilproject.CarsTest.menu;
import static com.vallemex.oilproject.CarsTest.saveCar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.vallemex.oilproject.entity.LineChartBean;
import com.vallemex.oilproject.entity.RecordLocalBean;
import com.vallemex.oilproject.network.ApiService;
import com.vallemex.oilproject.ui.oilcar.AddLocalRecordActivity;
import com.vallemex.oilproject.ui.oilcar.AddNewCarActivity;
import com.vallemex.oilproject.ui.oilcar.AddOilRecordeActivity;
import com.vallemex.oilproject.ui.oilcar.OilRecordeActivity;
import com.vallemex.oilproject.ui.oilcar.CarManagerActivity;
import com.vallemex.oilproject.ui.oilcar.OilWearActivity;
import com.vallemex.oilproject.util.Utils;
import com.vallemex.oilproject.view.SuitLines;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FuelRecordsTest extends AppTest {

    @Test
    public void consumptionTilesAndChartOverPeriods() throws Exception {
        login("13800000011");
        String car = saveCar("川A10001", 1, 11, 101);
        // There are three fill-ups: 100, 40 and 5 days ago, at 10000, 10500 and 11000 km, with 40,
        // 40 and 35 L costing 300, 300 and 262.5 元. Each amount is the litres times the fixed
        // price of 7.5 that other() sends.
        other(car, 100, 10000, 40, 300);
        other(car, 40, 10500, 40, 300);
        other(car, 5, 11000, 35, 262.5);
        OilWearActivity wear = launch(OilWearActivity.class);
        SuitLines chart = wear.findViewById(R.id.suitLines);
        waitUntil("month consumption", () -> chart.getData().size() == 3);
        String tiles = texts(wear.findViewById(R.id.mRecyclerView));
        // Latest 35 L over 500 km gives 7.0, and the average of (40+35) L over 1000 km gives 7.5.
        // Cost 300+300+262.5 gives 862.5, the odometer reads 11000, the counted distance
        // 11000−10000 gives 1000, and the litres add up to 115.
        assertEquals("最近油耗\n7.0\nL/100km\n平均油耗\n7.5\nL/100km\n累计费用\n862.5\n元\n"
                + "表显里程\n11000.0\nkm\n统计里程\n1000.0\nkm\n累计油量\n115.0\nL\n", tiles);
        assertEquals("川A10001", text(wear, R.id.txCarPlate));
        // Only the fill-up 5 days ago falls in the month, so the chart has that point with a zero
        // point at each end.
        assertEquals(points(0, "", 7, day(5), 0, "~"), chart.getData());
        assertEquals("本月平均油耗", text(wear, R.id.txCostAvg));
        assertEquals("7.00L/100KM", text(wear, R.id.txCostAvg_data));

        // The screen fetches on create and again on resume. Waiting for quiet first keeps a late
        // consumption answer from overwriting the spend figures asked for next.
        networkIdle();
        // Spend per day for the month: 262.5 元 over 30 days gives 8.75.
        wear.findViewById(R.id.tap_order).performClick();
        waitUntil("month spend", () -> "8.75元/天".equals(text(wear, R.id.txCostAvg_data)));
        assertEquals(points(0, "", 262.5f, day(5), 0, "~"), chart.getData());

        wear.findViewById(R.id.btnFilter).performClick();
        // Idling the main looper lets the period popup appear before menu() reads its list.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView periods = menu().findViewById(R.id.mRecyclerView);
        assertEquals("最近本月\n最近半年\n最近一年\n", texts(periods));
        periods.getChildAt(2).performClick();
        // Spend per month over a year: 862.5 元 over 12 months is 71.875, shown as 71.88. The chart
        // gets one point per month of each fill-up.
        waitUntil("year spend", () -> "71.88元/月".equals(text(wear, R.id.txCostAvg_data)));
        assertEquals("一年平均油费", text(wear, R.id.txCostAvg));
        assertEquals("最近一年", text(wear, R.id.btnFilter));
        assertEquals(points(0, "", 300, month(100), 300, month(40), 262.5f, month(5), 0, "~"), chart.getData());
    }

    @Test
    public void noCarThenSwitchCar() throws Exception {
        login("13800000012");
        // Built through a controller, so the test can pause and resume this same screen later
        // instead of launching a new one.
        ActivityController<OilWearActivity> screen = Robolectric.buildActivity(OilWearActivity.class).setup();
        OilWearActivity wear = screen.get();
        waitUntil("no car", () -> wear.findViewById(R.id.noCarInfo).getVisibility() == View.VISIBLE);
        wear.findViewById(R.id.tx_right).performClick();
        // With no car, the add-record button only shows a toast, and the empty car card opens the
        // add-car form.
        assertEquals("请先添加车辆信息", toast().trim());
        wear.findViewById(R.id.noCarInfo).performClick();
        nextStarted(wear, AddNewCarActivity.class);

        String first = saveCar("川A20001", 1, 11, 101), second = saveCar("川B20002", 2, 21, 105);
        other(first, 5, 5000, 30, 225);
        // Resuming makes the screen fetch again and pick up the two cars just saved.
        screen.pause().resume();
        waitUntil("first car", () -> "川A20001".equals(text(wear, R.id.txCarPlate)));
        wear.findViewById(R.id.btn_change_car).performClick();
        Intent pick = nextStarted(wear, CarManagerActivity.class);
        // The car picker must be opened with isUser false. Choosing the second row finishes it
        // with that car's id as the result.
        assertFalse(pick.getBooleanExtra("isUser", true));
        CarManagerActivity manager = launch(CarManagerActivity.class, pick);
        RecyclerView cars = manager.findViewById(R.id.mRecyclerView);
        waitUntil("cars", () -> cars.getChildCount() == 2);
        cars.getChildAt(1).performClick();
        waitUntil("picked", manager::isFinishing);
        assertEquals(second, shadowOf(manager).getResultIntent().getSerializableExtra("id").toString());

        screen.pause().resume();
        waitUntil("second car", () -> "川B20002".equals(text(wear, R.id.txCarPlate)));
        // The second car has no records, so the screen shows the empty view, a latest consumption
        // of 0.0 and a chart of just a zero point and the "~" end.
        waitUntil("no records", () -> wear.findViewById(R.id.noDataContainer).getVisibility() == View.VISIBLE);
        assertEquals("暂无油耗记录", text(wear, R.id.txNoData));
        assertTrue(texts(wear.findViewById(R.id.mRecyclerView)).startsWith("最近油耗\n0.0\n"));
        assertEquals(points(0, "", 0, "~"), ((SuitLines) wear.findViewById(R.id.suitLines)).getData());

        // no car flagged as the default: the first car is shown, and its own records are charted
        ((Map<?, ?>) field(field(server, "store"), "defaultCar")).clear();
        screen.pause().resume();
        waitUntil("first car again", () -> "川A20001".equals(text(wear, R.id.txCarPlate)));
        waitUntil("its records", () -> wear.findViewById(R.id.noDataContainer).getVisibility() == View.GONE);

        // every car deleted elsewhere: figures, chart and the shared car list are reset
        post("my/removecar", "car_id", first);
        post("my/removecar", "car_id", second);
        screen.pause().resume();
        waitUntil("figures reset", () -> texts(wear.findViewById(R.id.mRecyclerView)).startsWith("最近油耗\n0\nL/100km\n平均油耗\n0\n"));
        assertEquals(View.VISIBLE, wear.findViewById(R.id.noCarInfo).getVisibility());
        // With no car left, the chart falls back to five points, four labelled "0" and the "~"
        // end, and the shared car list in Utils is emptied.
        assertEquals(points(0, "0", 0, "0", 0, "0", 0, "0", 0, "~"), ((SuitLines) wear.findViewById(R.id.suitLines)).getData());
        assertTrue(Utils.INSTANCE.getMCarList().isEmpty());
    }

    @Test
    public void completeAppOrderRecord() throws Exception {
        login("13800000013");
        String car = saveCar("川A30003", 1, 11, 101), order = paidOrder();
        SPUtils.getInstance().put("latitude", "30.6285");   // at 人民南路加油站, about 2.4 km from the record's station
        SPUtils.getInstance().put("longitude", "104.0712");
        ActivityController<OilRecordeActivity> screen = fromConsumptionScreen();
        OilRecordeActivity records = screen.get();
        RecyclerView list = records.findViewById(R.id.mRecyclerView);
        waitUntil("app record", () -> list.getChildCount() > 0 && texts(list).contains("天府大道加油站"));
        // The first row's distance from the stored position must lie between 2 and 3 km.
        double distance = ((BaseQuickAdapter<RecordLocalBean, ?>) list.getAdapter()).getData().get(0).getPointdistance();
        assertTrue("distance " + distance, distance > 2 && distance < 3);
        waitUntil("car shown", () -> "川A30003".equals(text(records, R.id.txCarPlate)));
        View row = list.getChildAt(0);
        String shown = texts(row);
        // 20 元 at 7.25 元/L works out to 2.76 L (20 / 7.25 = 2.758..., shown with two places).
        assertTrue(shown, shown.contains("油号：92#\n7.25元/L\n20.00元\n2.76L\n订单详情\n进行记录"));

        row.findViewById(R.id.btnToRecord).performClick();
        Intent next = nextStarted(records, AddLocalRecordActivity.class);
        // The record form must be opened with isEditCar true.
        assertTrue(next.getBooleanExtra("isEditCar", false));
        AddLocalRecordActivity add = launch(AddLocalRecordActivity.class, next);
        waitUntil("car card", () -> "川A30003".equals(text(add, R.id.txCarPlate)));
        assertEquals("天府大道加油站", text(add, R.id.tv_station_name));
        assertEquals(order, text(add, R.id.tx_order_no));
        assertEquals("20.0元", text(add, R.id.txOilAmt));
        EditText mileage = add.findViewById(R.id.inputMileage);
        // An empty mileage is refused first and a missing tank state next, so save checks those
        // two in that order.
        mileage.setText("");
        add.findViewById(R.id.tx_right).performClick();
        assertEquals("里程数不能为空", toast().trim());
        mileage.setText("12000");
        add.findViewById(R.id.tx_right).performClick();
        assertEquals("请选择油箱状态", toast().trim());
        // After these three taps only the last state stays selected, which the saved data shows as
        // is_add_full 1 with the other two at 0.
        tankState(add, "油灯亮了");
        tankState(add, "上次忘记");   // excludes the other two
        tankState(add, "加到跳枪");   // and is cleared by them
        add.findViewById(R.id.tx_right).performClick();
        waitUntil("recorded", add::isFinishing);
        assertEquals("记录成功", toast().trim());
        String saved = post("my/oilrecordlist");
        // The saved record must carry this car's id and the typed mileage as 12000.0.
        assertTrue(saved, saved.contains("\"car_id\":" + car + ",") && saved.contains("\"car_mileage\":12000.0,\"is_oil_empty\":0,\"is_add_full\":1,\"is_last_forgot\":0"));

        screen.pause().resume();
        // After resuming, the order row offers to edit its record rather than to record it.
        waitUntil("row marked recorded", () -> texts(list).contains("编辑记录"));
    }

    @Test
    public void addAndEditOtherRecord() throws Exception {
        login("13800000014");
        String a = saveCar("川A40004", 1, 11, 101), b = saveCar("川B40005", 2, 21, 105);
        post("my/setdefaultcar", "car_id", b); // the default car comes first
        ActivityController<OilRecordeActivity> screen = fromConsumptionScreen();
        OilRecordeActivity records = screen.get();
        records.findViewById(R.id.tap_order).performClick();
        // A user with no other records sees the empty view and the add buttons on that tab.
        waitUntil("empty other list", () -> records.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, records.findViewById(R.id.btn_container).getVisibility());
        records.findViewById(R.id.btn_add_other).performClick();
        AddOilRecordeActivity add = launch(AddOilRecordeActivity.class, nextStarted(records, AddOilRecordeActivity.class));
        waitUntil("car card", () -> "川B40005".equals(text(add, R.id.txCarPlate)));

        add.findViewById(R.id.btn_data_time).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The date picker is set to three days ago and the clock to 09:30. The text shown must
        // match the same yyyy-MM-dd HH:mm form.
        Calendar when = daysAgo(3);
        CarsTest.find(picker.getWindow().getDecorView(), DatePicker.class)
                .updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        TimePicker clock = CarsTest.find(picker.getWindow().getDecorView(), TimePicker.class);
        clock.setHour(9);
        clock.setMinute(30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String time = new SimpleDateFormat("yyyy-MM-dd").format(when.getTime()) + " 09:30";
        assertEquals(time, text(add, R.id.data_time));

        // Each press of save reports the first field still missing, and the matching filler runs
        // right after. The two arrays must therefore stay in the same order: price, oil type, tank
        // state, amount, mileage.
        String[] missing = {"单价不能为空", "请选择油号", "请选择油箱状态", "加油金额不能为空", "里程数不能为空"};
        Runnable[] fill = {
                () -> ((EditText) add.findViewById(R.id.et_price)).setText("7.5"),
                () -> CarsTest.pickFromDialog(add, R.id.btn_oil_type, "95#"),
                () -> tankState(add, "加到跳枪"),
                () -> ((EditText) add.findViewById(R.id.et_add_oil_money)).setText("300"),
                () -> ((EditText) add.findViewById(R.id.inputMileage)).setText("8000")};
        for (int i = 0; i < missing.length; i++) {
            add.findViewById(R.id.tx_right).performClick();
            assertEquals(missing[i], toast().trim());
            fill[i].run();
        }
        assertEquals("95#", text(add, R.id.tx_oil_type));
        EditText price = add.findViewById(R.id.et_price);
        price.setText("");
        price.setText("1.");
        // Deleting the 1 leaves a lone "." as the price, and the quantity field must then read
        // 300.00.
        price.getText().delete(0, 1); // a lone decimal point left as the price works out no litres
        assertEquals("300.00", text(add, R.id.et_oil_quantity));
        price.setText("");
        // 300 元 at 7.5 元/L gives 40.00 L.
        price.setText("7.5");
        assertEquals("40.00", text(add, R.id.et_oil_quantity));
        add.findViewById(R.id.tx_right).performClick();
        waitUntil("recorded", add::isFinishing);

        screen.pause().resume();
        RecyclerView list = records.findViewById(R.id.mRecyclerView);
        waitUntil("other record listed", () -> texts(list).contains("编辑记录"));
        // The row must show time, price, amount and litres, each with two decimals, followed by
        // the edit label.
        assertEquals(time + "\n7.50元/L\n300.00元\n40.00L\n编辑记录\n", texts(list.getChildAt(0)));
        post("my/setdefaultcar", "car_id", a); // the record's car is no longer first in the list
        list.getChildAt(0).findViewById(R.id.btnToRecord).performClick();
        AddOilRecordeActivity edit = launch(AddOilRecordeActivity.class, nextStarted(records, AddOilRecordeActivity.class));
        // The edit form must show the record's own car even though another car is now the default.
        waitUntil("the record's car", () -> "川B40005".equals(text(edit, R.id.txCarPlate)));
        assertEquals("保存", text(edit, R.id.tx_right));
        assertEquals("8000.0", text(edit, R.id.inputMileage));
        assertEquals("95#", text(edit, R.id.tx_oil_type));
        ((EditText) edit.findViewById(R.id.inputMileage)).setText("8100");
        edit.findViewById(R.id.tx_right).performClick();
        waitUntil("edited", edit::isFinishing);
        String saved = post("my/otheroilrecordlist", "car_id", b);
        // Counting "oil_time" keys counts records. Exactly one means the edit replaced the record
        // rather than adding a second.
        assertEquals(saved, 1, saved.split("\"oil_time\"").length - 1);
        assertTrue(saved, saved.contains("\"car_mileage\":8100.0,\"is_oil_empty\":0,\"is_add_full\":1"));
        // The second car is made the default again, so the consumption screen below shows the car
        // that owns the record.
        post("my/setdefaultcar", "car_id", b);

        // the saved record feeds the car's figures
        OilWearActivity wear = launch(OilWearActivity.class);
        waitUntil("figures", () -> texts(wear.findViewById(R.id.mRecyclerView)).contains("累计费用\n300.0\n"));
    }

    // ------------------------------------------------------------------ helpers

    /** OilRecordeActivity as the consumption screen's 添加记录 opens it, once that screen shows the car. */
    ActivityController<OilRecordeActivity> fromConsumptionScreen() {
        OilWearActivity wear = launch(OilWearActivity.class);
        // The add-record button is pressed only once the car card is visible, because without a
        // car it shows a toast instead of opening the list.
        waitUntil("car shown", () -> wear.findViewById(R.id.btnCarInfo).getVisibility() == View.VISIBLE);
        wear.findViewById(R.id.tx_right).performClick();
        // The started intent is built into a controller rather than launched, so callers can pause
        // and resume the list to make it reload.
        return Robolectric.buildActivity(OilRecordeActivity.class, nextStarted(wear, OilRecordeActivity.class)).setup();
    }

    /** Waits until no request of the app is in flight (screens fetch twice on start: create and resume). */
    void networkIdle() throws InterruptedException {
        // The dispatcher of the client behind the app's Retrofit instance counts the calls in
        // flight.
        Dispatcher calls = ((OkHttpClient) ApiService.Companion.getInstance().getRetrofit().callFactory()).dispatcher();
        // Needs three checks in a row, 50 ms apart, with nothing running. A busy check sets quiet
        // to −1, and the loop's increment brings it back to 0, so the count starts over.
        for (int quiet = 0; quiet < 3; quiet++) {
            waitUntil("network idle", () -> calls.runningCallsCount() == 0);
            Thread.sleep(50);
            if (calls.runningCallsCount() > 0) quiet = -1;
        }
    }

    /**
     * Clicks the direct child of the tank-state group whose text equals the label exactly. If no
     * child matches, it fails with an AssertionError naming the label.
     */
    static void tankState(android.app.Activity screen, String label) {
        ViewGroup states = screen.findViewById(R.id.btn_oil_status);
        for (int i = 0; i < states.getChildCount(); i++) {
            View v = states.getChildAt(i);
            if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no tank state " + label);
    }

    /** A paid app order (the new-user coupon covers 20 元 at station 1, gun 101); returns its id. */
    static String paidOrder() throws Exception {
        // Draws coupon 5, takes the first numeric coupon_to_user_id from the coupon list, orders
        // 20 元 with it and pays. The test stops here unless payment answers code 0.
        post("my/drawcoupon", "coupon_id", "5");
        String coupon = field(post("my/couponlist"), "coupon_to_user_id");
        String order = field(post("security/order", "site_id", "1", "gun_id", "101", "org_amt", "20", "coupon_id", coupon), "order_id");
        assertTrue(post("security/pay_oil", "order_id", order, "pay_method", "6").contains("\"code\":0"));
        return order;
    }

    /**
     * Returns the digits of the first "key":digits pair in the JSON text. A quoted or non-numeric
     * value fails the assertion, with the whole JSON as its message.
     */
    static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\":(\\d+)").matcher(json);
        assertTrue(json, m.find());
        return m.group(1);
    }

    /**
     * Returns the current time moved back by the given number of days, keeping the time of day.
     */
    static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c;
    }

    /**
     * The label form of points in the month chart. The yyyy-MM form below labels points in the
     * year chart.
     */
    static String day(int daysAgo) {
        return new SimpleDateFormat("MM-dd").format(daysAgo(daysAgo).getTime());
    }

    static String month(int daysAgo) {
        return new SimpleDateFormat("yyyy-MM").format(daysAgo(daysAgo).getTime());
    }

    /** Adds an "other" fuel-up record on the backend. */
    static void other(String car, int daysAgo, double mileage, double litres, double amt) throws Exception {
        // Sends id 0 for a new record, the fixed price 7.5 and is_add_full 1. amt and litres are
        // sent as given, so callers keep them consistent: 35 L needs 262.5.
        String answer = post("my/saveotheroilrecord", "id", "0", "car_id", car,
                "oil_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(daysAgo(daysAgo).getTime()),
                "oil_product_type", "10", "price", "7.5", "amt", "" + amt, "oil_litre", "" + litres,
                "car_mileage", "" + mileage, "is_oil_empty", "0", "is_add_full", "1", "is_last_forgot", "0", "site_name", "");
        assertTrue(answer, answer.contains("\"code\":0"));
    }

    /**
     * Reads the arguments as value-label pairs, so points(0, "", 7, label) gives two points. An
     * odd trailing argument is dropped by the halved length, and a value that is not a Number or a
     * label that is not a String throws ClassCastException.
     */
    static List<LineChartBean> points(Object... valueLabel) {
        LineChartBean[] out = new LineChartBean[valueLabel.length / 2];
        for (int i = 0; i < out.length; i++) out[i] = new LineChartBean(((Number) valueLabel[2 * i]).floatValue(), (String) valueLabel[2 * i + 1]);
        return Arrays.asList(out);
    }
}
