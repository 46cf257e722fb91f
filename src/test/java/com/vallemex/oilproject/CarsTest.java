/*
 * Drives the car screens in Robolectric against a live backend, checking both what the screens
 * show and what the server's my/mycarlist answer holds. Each test logs in with its own phone
 * number, seeds cars straight through my/savecar where it needs them, and then clicks through
 * CarManagerActivity and AddNewCarActivity. When one screen starts another, the next screen is
 * launched with the exact Intent the first one started. The helpers at the end locate the latest
 * popup menu, the added DialogFragment and picker rows, and they idle the main looper after each
 * click so that posted work runs before the next step.
 */
package com.vallemex.oilproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonParser;
import com.vallemex.oilproject.database.DbManager;
import com.vallemex.oilproject.ui.oilcar.AddNewCarActivity;
import com.vallemex.oilproject.ui.oilcar.CarManagerActivity;
import com.vallemex.oilproject.util.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * login, launch, waitUntil, text, texts, post, row, toast, nextStarted and app are not declared
 * here or statically imported, so they come from AppTest or its ancestors.
 */
public class CarsTest extends AppTest {

    @Test
    public void addCarFromDictionaryThenListIt() {
        login("13800000001");
        CarManagerActivity manager = launch(CarManagerActivity.class);
        View empty = manager.findViewById(R.id.noDtaView);
        // The list must first settle into its empty state, so the later count of exactly one row
        // can only come from the car saved in this test.
        waitUntil("empty car list", () -> empty.getVisibility() == View.VISIBLE);
        manager.findViewById(R.id.tv_add_car).performClick();
        // Launching with the Intent the manager started keeps any extras it put there, such as the
        // ones the editor reads when it is opened for editing.
        AddNewCarActivity add = launch(AddNewCarActivity.class, nextStarted(manager, AddNewCarActivity.class));
        // Fourteen cached forms and four brands fix the dictionary that pickCar indexes into:
        // indices 0, 0, 1 give the first brand, its first series and that series' second form,
        // which is the string asserted next.
        waitUntil("car dictionary cached", () -> DbManager.getDaoInstant().getCarFromTypeDao().count() == 14);
        assertEquals(4, DbManager.getDaoInstant().getCarBrandDao().count());

        pickCar(add, 0, 0, 1);
        assertEquals("大众 朗逸 2021款 1.4T 自动豪华版", text(add, R.id.tx_car_info));
        // The plate is typed in lower case as "a12345" and is later listed as "川A12345", so the
        // saved name is the chosen prefix followed by the upper-cased plate.
        pickFromDialog(add, R.id.btn_select_from, "川");
        ((EditText) add.findViewById(R.id.car_license_plate)).setText("a12345");
        ((EditText) add.findViewById(R.id.inputCarCapacity)).setText("55");
        add.findViewById(R.id.btn_save_car).performClick();
        // Finishing the add screen is the only sign the test waits for that the save succeeded.
        waitUntil("car saved", add::isFinishing);

        // A new manager instance is launched so that the list is loaded again rather than read
        // from the first screen.
        CarManagerActivity again = launch(CarManagerActivity.class);
        RecyclerView list = again.findViewById(R.id.mRecyclerView);
        waitUntil("car listed", () -> list.getChildCount() == 1);
        String row = texts(list.getChildAt(0));
        assertTrue(row, row.contains("川A12345") && row.contains("朗逸") && row.contains("默认"));
    }

    @Test
    public void setDefaultEditAndDeleteCars() throws Exception {
        login("13800000002");
        // The first car seeded is the default one (checked on the next lines); both tanks are
        // saved as 50.
        String first = saveCar("川A11111", 1, 11, 101), second = saveCar("川B22222", 2, 21, 105);
        CarManagerActivity manager = launch(CarManagerActivity.class);
        RecyclerView list = manager.findViewById(R.id.mRecyclerView);
        waitUntil("two cars", () -> list.getChildCount() == 2);
        assertTrue(texts(list.getChildAt(0)).contains("默认"));

        // In the plain manager a tap on a row makes that car the default: its id and name go into
        // SPUtils and the backend marks it with is_selected 1.
        list.getChildAt(1).performClick();
        waitUntil("default switched", () -> second.equals(SPUtils.getInstance().getString("save_car_id")));
        assertEquals("川B22222", SPUtils.getInstance().getString("save_car_name"));
        // (?s) lets the dots run across line breaks, and [^}]* keeps the match inside the same car
        // object, so is_selected must belong to 川B22222.
        assertTrue(post("my/mycarlist").matches("(?s).*\"car_name\":\"川B22222\",[^}]*\"is_selected\":1.*"));
        waitUntil("default mark moved", () -> texts(row(list, 1)).contains("默认") && !texts(row(list, 0)).contains("默认"));

        // long press → 编辑: the editor opens on the car's fields and saves it under the same id
        list.getChildAt(0).performLongClick();
        menu().findViewById(R.id.btnEdit).performClick();
        AddNewCarActivity edit = launch(AddNewCarActivity.class, nextStarted(manager, AddNewCarActivity.class));
        assertEquals("川", text(edit, R.id.from_tx));
        assertEquals("A11111", text(edit, R.id.car_license_plate));
        assertEquals("朗逸 2019款 1.5L 自动舒适版", text(edit, R.id.tx_car_info));
        // saveCar sends a tank of "50", and the editor shows it with two decimals.
        assertEquals("50.00", text(edit, R.id.inputCarCapacity));
        ((EditText) edit.findViewById(R.id.car_license_plate)).setText("A11119");
        edit.findViewById(R.id.btn_save_car).performClick();
        waitUntil("edit saved", edit::isFinishing);
        // Editing does not create a car: the id the editor saved under is the first car's id.
        assertEquals(first, Utils.INSTANCE.getEditId());
        String cars = post("my/mycarlist");
        assertTrue(cars, cars.contains("川A11119") && !cars.contains("川A11111"));

        // long press → 删除 asks first; only 确认 removes the car
        list.getChildAt(1).performLongClick();
        menu().findViewById(R.id.btnDelete).performClick();
        // Idling lets the dialog fragment's transaction run, so dialogFragment can find it.
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel is pressed first to prove that the delete menu alone removes nothing.
        dialogFragment(manager).getView().findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(post("my/mycarlist").contains("川B22222"));
        list.getChildAt(1).performLongClick();
        menu().findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = dialogFragment(manager).getView();
        assertTrue(texts(dialog).contains("确认删除该车辆吗？"));
        dialog.findViewById(R.id.okSure).performClick();
        // Only after okSure does the list drop to one row and the backend stop listing the car.
        waitUntil("car removed", () -> list.getChildCount() == 1);
        assertFalse(post("my/mycarlist").contains("川B22222"));
    }

    @Test
    public void addCarChecksEachFieldAndShowsRefusal() throws Exception {
        login("13800000003");
        saveCar("川A88888", 1, 11, 101);
        // A province saved in SPUtils preselects the matching plate prefix when the add screen
        // opens.
        SPUtils.getInstance().put("province", "四川省");
        AddNewCarActivity add = launch(AddNewCarActivity.class);
        assertEquals("川", text(add, R.id.from_tx));
        pickFromDialog(add, R.id.btn_select_from, "川"); // the prefix already chosen stays chosen
        // Tapping the prefix that is already chosen leaves it chosen rather than clearing it.
        assertTrue(add.getMFromName().stream().anyMatch(m -> m.name.equals("川") && m.isChose));
        waitUntil("car dictionary cached", () -> DbManager.getDaoInstant().getCarFromTypeDao().count() == 14);
        EditText plate = add.findViewById(R.id.car_license_plate), tank = add.findViewById(R.id.inputCarCapacity);
        String badPlate = "车牌号格式不正确，正确格式例如：川Axxxxx";
        // An empty plate, a five-character plate and one that starts with a digit all get the same
        // toast; the typed text is passed as the assertion message so that a failure names the
        // case.
        for (String typed : new String[]{"", "A1234", "1A2345"}) {
            plate.setText(typed);
            add.findViewById(R.id.btn_save_car).performClick();
            assertEquals(typed, badPlate, toast().trim());
        }
        plate.setText("A88888");
        add.findViewById(R.id.btn_save_car).performClick();
        assertEquals("您车辆品牌和车系没有选择", toast().trim());
        pickCar(add, 0, 0, 0);
        // An empty, zero or lone-point tank is refused before any request is sent.
        for (String typed : new String[]{"", "0", "."}) {
            tank.setText(typed);
            add.findViewById(R.id.btn_save_car).performClick();
            assertEquals("油箱容量不能为空", toast().trim());
        }
        // the server refuses a plate the user already has: the screen stays open
        tank.setText("50");
        add.findViewById(R.id.btn_save_car).performClick();
        waitUntil("refusal", () -> toast().contains("保存失败"));
        assertFalse(add.isFinishing());
        // Splitting on "car_name" gives one more piece than there are matches: one car gives two
        // pieces, so the count is 1 and the refused car was not added.
        assertEquals(1, post("my/mycarlist").split("car_name").length - 1);
    }

    @Test
    public void pickerLongPressEditsACarSavedWithTheUnknownPrefix() throws Exception {
        login("13800000004");
        // The plate is stored with the "未知" prefix, which the editor has to split back out.
        String car = saveCar("未知A12345", 1, 11, 101); // no province matched and none picked
        // the consumption screen's picker: a tap picks the car and closes, a long press only opens the menu
        CarManagerActivity manager = launch(CarManagerActivity.class, new Intent(app(), CarManagerActivity.class).putExtra("isUser", false));
        RecyclerView list = manager.findViewById(R.id.mRecyclerView);
        waitUntil("car listed", () -> list.getChildCount() == 1);
        longPress(row(list, 0));
        menu().findViewById(R.id.btnEdit).performClick();
        AddNewCarActivity edit = launch(AddNewCarActivity.class, nextStarted(manager, AddNewCarActivity.class));
        assertEquals("未知", text(edit, R.id.from_tx));
        assertEquals("A12345", text(edit, R.id.car_license_plate));
        edit.findViewById(R.id.btn_save_car).performClick();
        waitUntil("edit saved", edit::isFinishing);
        assertEquals(car, Utils.INSTANCE.getEditId());
        assertTrue(post("my/mycarlist").contains("\"car_name\":\"未知A12345\""));
        assertFalse(manager.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** A finger held on the view past the long-press timeout, then lifted. */
    static void longPress(View v) {
        // Both events share the down time t; the up event takes the clock after idleFor has moved
        // it forward.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // idleFor moves the looper clock 100 ms past the system long-press timeout, so the pending
        // long-press callback fires before the finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a car for the logged-in user on the backend; returns its id. */
    static String saveCar(String plate, int brand, int series, int form) throws Exception {
        // series_name and form_name are sent empty and the tank is fixed at 50, so only brand,
        // series, form and plate vary between seeded cars.
        String answer = post("my/savecar", "id", "0", "brand_id", "" + brand, "series_id", "" + series, "form_id", "" + form,
                "series_name", "", "form_name", "", "car_name", plate, "tank_capacity", "50");
        assertTrue(answer, answer.contains("\"code\":0"));
        // The new car's id is read from the "data" field of the JSON answer as a string.
        return new JsonParser().parse(answer).getAsJsonObject().get("data").getAsString();
    }

    static View menu() {
        // Returns the content of the most recently shown popup window, which is where the row's
        // edit and delete buttons live.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static DialogFragment dialogFragment(FragmentActivity a) {
        DialogFragment found = null;
        // Keeps the last added DialogFragment in fragment-manager order; null comes back if there
        // is none, and callers then call getView on it directly.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof DialogFragment && f.isAdded()) found = (DialogFragment) f;
        return found;
    }

    /** Taps brand, series and model rows in the car picker dialog. */
    void pickCar(AddNewCarActivity add, int brand, int series, int form) {
        add.findViewById(R.id.select_car).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The same ListView is clicked three times, so after each click its rows change from
        // brands to series to forms; idling after each click lets that reload run.
        ListView rows = find(dialog.getWindow().getDecorView(), ListView.class);
        for (int pos : new int[]{brand, series, form}) {
            // No row view is passed; the position doubles as the item id.
            rows.performItemClick(null, pos, pos);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens a grid picker dialog (plate prefix, fuel grade) with the button and taps the cell. */
    static void pickFromDialog(FragmentActivity a, int button, String cellText) {
        a.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cells = dialogFragment(a).getView().findViewById(R.id.recyclerview);
        for (int i = 0; i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i);
            // Only the cells the RecyclerView has laid out are searched, and their text is trimmed
            // before it is compared.
            if (texts(cell).trim().equals(cellText)) {
                cell.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // On a miss the error lists every cell's text, so the available choices show in the
        // failure.
        throw new AssertionError("no cell " + cellText + " in " + texts(cells));
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first and pre-order: the root itself wins if it matches, then the first match in
        // child order; null when nothing matches.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }
}
