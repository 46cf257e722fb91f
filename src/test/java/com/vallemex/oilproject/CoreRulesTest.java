/*
 * Checks shared rules through their public entry points, and sets state such as token, user_id and
 * saved location by writing SPUtils keys directly before each call. The signing test recomputes
 * each sign locally as the md5 of HmacSHA256Utils.digest over a key-sorted copy of the fields and
 * compares it with what ApiUtil produced. The settings and login tests show which SPUtils keys
 * SettingManager, SpUtilImprove, UserManager and logout read, write or clear. The remaining tests
 * feed exact inputs to IdNumberUtil, CashierInputFilter, DistanceUtil and CityModelDao and assert
 * the exact strings or lists that come back.
 */
package com.vallemex.oilproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.text.InputFilter;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.vallemex.IdNumberUtil;
import com.vallemex.oilproject.application.OMApp;
import com.vallemex.oilproject.database.CityModelDao;
import com.vallemex.oilproject.database.DbHelper;
import com.vallemex.oilproject.entity.CityBean;
import com.vallemex.oilproject.model.setting.SettingManager;
import com.vallemex.oilproject.model.user.UserManager;
import com.vallemex.oilproject.ui.home.HomeActivity;
import com.vallemex.oilproject.ui.userinfo.PushSettingActivity;
import com.vallemex.oilproject.util.ApiUtil;
import com.vallemex.oilproject.util.CashierInputFilter;
import com.vallemex.oilproject.util.DistanceUtil;
import com.vallemex.oilproject.util.HmacSHA256Utils;
import com.vallemex.oilproject.util.sp.SpUtilImprove;
import com.vallemex.oilproject.view.CheckView;

import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/** Rules under every job: request signing, per-user settings, login state, ID number check, money input, distance, city lookup. */
public class CoreRulesTest extends AppTest {

    /**
     * Signum 1 makes BigInteger read the digest as unsigned, and %032x pads it to 32 hex digits,
     * so a digest starting with a zero byte keeps its leading zeros.
     */
    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    /**
     * Arguments are read as key/value pairs; LinkedHashMap keeps the order they were given, which
     * lets the test show that this order does not change the sign.
     */
    private static Map<String, String> signed(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return ApiUtil.addCommonParams(m);
    }

    @Test
    public void signIsMd5OfTheHmacOverTheKeySortedMap() throws Exception {
        // With an empty token no token, uuid or ts is added, so the result holds only the caller's
        // fields plus sign.
        SPUtils.getInstance().put("token", "");
        Map<String, String> a = signed("site_id", "3", "amount", "100");
        assertEquals(new HashSet<>(Arrays.asList("site_id", "amount", "sign")), a.keySet());
        // TreeMap orders the keys, so amount is digested before site_id whatever order Map.of
        // iterates in.
        TreeMap<String, String> sorted = new TreeMap<>(Map.of("site_id", "3", "amount", "100"));
        assertEquals(md5(HmacSHA256Utils.digest(sorted)), a.get("sign"));
        // insertion order does not matter, any changed field or value does
        assertEquals(a.get("sign"), signed("amount", "100", "site_id", "3").get("sign"));
        assertNotEquals(a.get("sign"), signed("site_id", "4", "amount", "100").get("sign"));
        assertNotEquals(a.get("sign"), signed("site_id", "3", "amount", "100", "type", "1").get("sign"));
        // ...and the order the pairs are signed in is the sorted one
        Map<String, String> unsorted = new LinkedHashMap<>();
        unsorted.put("site_id", "3");
        unsorted.put("amount", "100");
        assertNotEquals(HmacSHA256Utils.digest(unsorted), HmacSHA256Utils.digest(sorted));

        // an empty map signs the empty string; a null map gives a fresh empty map; "" has no md5
        assertNull(ApiUtil.sortMapByKey(new HashMap<>()));
        Map<String, String> empty = ApiUtil.addCommonParams(new HashMap<>());
        assertEquals(Map.of("sign", md5(HmacSHA256Utils.digest(new TreeMap<>()))), empty);
        // A null map comes back empty, without even a sign.
        assertTrue(ApiUtil.addCommonParams(null).isEmpty());
        assertEquals("", ApiUtil.getMD5(""));
        assertEquals(empty.get("sign"), ApiUtil.getDefaultParams().get("sign"));

        // logged in: token, uuid and a "yyyy-MM-dd HH:mm:ss" ts are added and signed too
        SPUtils.getInstance().put("token", "tk-1");
        SPUtils.getInstance().put("UUID", "uu-1");
        Map<String, String> b = signed("site_id", "3");
        assertEquals("tk-1", b.get("token"));
        assertEquals("uu-1", b.get("uuid"));
        assertTrue(b.get("ts"), b.get("ts").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        Map<String, String> unsigned = new HashMap<>(b);
        unsigned.remove("sign");
        // The sign covers the added token, uuid and ts as well as the caller's fields: it is
        // recomputed here from all of them once sign is removed.
        assertEquals(md5(HmacSHA256Utils.digest(new TreeMap<>(unsigned))), b.get("sign"));
        assertEquals(new HashSet<>(Arrays.asList("token", "uuid", "ts", "sign")), ApiUtil.getDefaultParams().keySet());
    }

    @Test
    public void settingsAreKeptPerUserAndPushSwitchesReadBack() {
        SPUtils sp = SPUtils.getInstance();
        // The user_id stored in SPUtils decides which user's store saveDefaultPersonlitySetting
        // writes to.
        sp.put("user_id", "7");
        // The asserts show the order of arguments: default_map "1", default_oil "3",
        // default_site_sort "2", and true to keep them for that user.
        SettingManager.INSTANCE.saveDefaultPersonlitySetting("1", "3", "2", true);
        sp.put("user_id", "8");
        SettingManager.INSTANCE.saveDefaultPersonlitySetting("2", "5", "1", true);
        assertEquals("3", SpUtilImprove.INSTANCE.getUserString(7, "default_oil"));
        assertEquals("1", SpUtilImprove.INSTANCE.getUserString(7, "default_map"));
        assertEquals("5", SpUtilImprove.INSTANCE.getUserString(8, "default_oil"));
        assertEquals("1", SpUtilImprove.INSTANCE.getUserString(8, "default_site_sort"));
        // A user who never saved settings reads back the empty string.
        assertEquals("", SpUtilImprove.INSTANCE.getUserString(9, "default_oil"));
        assertEquals("5", sp.getString("default_oil"));
        // not for the next launch, or no user id: only the current values change
        SettingManager.INSTANCE.saveDefaultPersonlitySetting("1", "9", "1", false);
        sp.put("user_id", "");
        SettingManager.INSTANCE.saveDefaultPersonlitySetting("1", "6", "1", true);
        // Neither the false call nor the call with an empty user_id touched user 8's stored oil;
        // only the current default_oil became 6.
        assertEquals("5", SpUtilImprove.INSTANCE.getUserString(8, "default_oil"));
        assertEquals("6", sp.getString("default_oil"));

        // push switches (1 on, 2 off) saved the way the screen saves them are shown by the screen
        SettingManager.INSTANCE.savePushSetting(1, 2, 1, 2);
        PushSettingActivity screen = launch(PushSettingActivity.class);
        assertTrue(((CheckView) screen.findViewById(R.id.cv_switch)).isCheck());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_switch).getVisibility());
        assertFalse(((CheckView) screen.findViewById(R.id.cv_activity)).isCheck());
        assertTrue(((CheckView) screen.findViewById(R.id.cv_time)).isCheck());   // info
        assertFalse(((CheckView) screen.findViewById(R.id.cv_hint)).isCheck());  // coupon expiry
        SettingManager.INSTANCE.savePushSetting(2, 1, 1, 1);
        screen = launch(PushSettingActivity.class);
        assertFalse(((CheckView) screen.findViewById(R.id.cv_switch)).isCheck());
        // With the master switch off, the group of other switches is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_switch).getVisibility());
        // a disabled switch ignores taps
        CheckView master = screen.findViewById(R.id.cv_switch);
        master.setEnable(false);
        master.performClick();
        assertFalse(master.isCheck());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_switch).getVisibility());
    }

    @Test
    public void loginStateFirstLoginAndLogout() {
        SPUtils sp = SPUtils.getInstance();
        sp.put("token", "");
        // With an empty token the user counts as logged out.
        assertFalse(UserManager.INSTANCE.isLogin());
        sp.put("token", "tk");
        sp.put("user_id", "5");
        sp.put("mobile", "13800000073");
        sp.put("user_name", "u5");
        sp.put("UUID", "uu");
        sp.put("default_oil", "3");
        assertTrue(UserManager.INSTANCE.isLogin());
        assertEquals("3", UserManager.INSTANCE.getLoginUserSetting("default_oil"));

        // isFirstLogin stays true for an id until saveUserId records it, and is kept per id, so 6
        // is still a first login.
        assertTrue(UserManager.INSTANCE.isFirstLogin(5));
        UserManager.INSTANCE.saveUserId(5);
        assertFalse(UserManager.INSTANCE.isFirstLogin(5));
        assertTrue(UserManager.INSTANCE.isFirstLogin(6));

        OMApp.getInstance().logout();
        // Logout clears every key set above, and user_info too, to the empty string.
        for (String key : new String[]{"token", "user_id", "mobile", "user_name", "UUID", "user_info"}) {
            assertEquals(key, "", sp.getString(key));
        }
        assertFalse(UserManager.INSTANCE.isLogin());
        assertEquals("", UserManager.INSTANCE.getLoginUserSetting("default_oil"));
        // The id recorded by saveUserId survives logout, so user 5 is no longer a first login.
        assertFalse(UserManager.INSTANCE.isFirstLogin(5));
        // Logout also starts HomeActivity.
        assertEquals(HomeActivity.class.getName(), org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cityKeepsItsFieldsThroughAParcel() {
        CityBean city = new CityBean();
        city.setId(385);
        city.setProvince_id(23);
        city.setName("成都");
        city.setJp("cd");
        city.setName_en_real("Chengdu");
        Parcel parcel = Parcel.obtain();
        city.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at its end, so it is reset to 0 before reading.
        parcel.setDataPosition(0);
        CityBean back = CityBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Comparing lists checks all five fields in one assertion and shows every value when it
        // fails.
        assertEquals(Arrays.asList(385, 23, "成都", "cd", "Chengdu"),
                Arrays.asList(back.getId(), back.getProvince_id(), back.getName(), back.getJp(), back.getName_en_real()));
    }

    @Test
    public void idNumberCheck() {
        assertEquals("", IdNumberUtil.IdentityCardVerification("11010519491231002X"));
        // A lower-case check letter and surrounding spaces are accepted.
        assertEquals("", IdNumberUtil.IdentityCardVerification(" 11010519491231002x "));
        assertEquals("", IdNumberUtil.IdentityCardVerification("440304200002293012"));   // 29 Feb of a leap year
        assertEquals("身份证号码校验位错误", IdNumberUtil.IdentityCardVerification("110105199003071230"));
        // 30 February is rejected even though each part is in range.
        assertEquals("身份证号码出生日期无效", IdNumberUtil.IdentityCardVerification("110105199002301239"));
        assertEquals("身份证号码出生日期无效", IdNumberUtil.IdentityCardVerification("110105209901011236"));  // future
        // A 15-digit number passes with a valid date; the same number with 0231 instead of 1231
        // fails on the date.
        assertEquals("", IdNumberUtil.IdentityCardVerification("110105491231002"));
        assertEquals("身份证号码出生日期无效", IdNumberUtil.IdentityCardVerification("110105490231002"));
        // In a 15-digit number a letter is refused outright.
        assertEquals("15位身份证号码应都为数字", IdNumberUtil.IdentityCardVerification("11010549123100X"));
        assertEquals("身份证号码前17位应都为数字", IdNumberUtil.IdentityCardVerification("1101051949123A002X"));
        assertEquals("身份证号码长度应该为15位或18位", IdNumberUtil.IdentityCardVerification("1101051949"));
        assertEquals("身份证号码地区编码错误", IdNumberUtil.IdentityCardVerification("010105491231002"));
        // A number made only of spaces counts as empty.
        assertEquals("身份证号码不能为空", IdNumberUtil.IdentityCardVerification("  "));
    }

    @Test
    public void moneyInputDistanceAndCityLookup() {
        // money fields: the keyboard hands over spanned text; a leading or second point, or pasted points, are refused
        EditText money = new EditText(app());
        money.setFilters(new InputFilter[]{new CashierInputFilter()});
        // The filter is given spanned text, as the keyboard gives it; a point typed into an empty
        // field is refused.
        money.getText().insert(0, new SpannableString("."));
        assertEquals("", money.getText().toString());
        money.setText("1.5");
        money.getText().append(new SpannableString("."));
        assertEquals("1.5", money.getText().toString());
        money.setText("1");
        // Two pasted points are refused together, leaving "1" rather than "1.".
        money.getText().append("..");
        assertEquals("1", money.getText().toString());
        // A point together with a digit after "1" is accepted.
        money.getText().append(new SpannableString(".5"));
        assertEquals("1.5", money.getText().toString());
        // typing over the whole amount replaces it
        money.getText().replace(0, money.length(), "8");
        assertEquals("8", money.getText().toString());

        // no location saved yet: the distance is measured from the default position
        SPUtils.getInstance().put("latitude", "");
        SPUtils.getInstance().put("longitude", "");
        // With latitude and longitude empty, the point passed here lies 0m from the default
        // position.
        assertEquals("0m", DistanceUtil.INSTANCE.getDistance(0.0, 30.65667020207998, 104.06576156616211));

        // city lookup: a row it cannot read gives an empty list instead of an error
        CityModelDao cities = new CityModelDao(app());
        CityBean city = new CityBean();
        city.setId(900);
        city.setProvince_id(1);
        city.setName("测试市");
        city.setJp("cs");
        city.setName_en_real("Ceshi");
        cities.insertModelToDb(Collections.singletonList(city));
        // jp is stored as "cs" and read back as "CS", so the lookup upper-cases it; the query "测试"
        // finds "测试市".
        assertEquals("CS", cities.getListFromDb("测试").get(0).getJp());
        SQLiteDatabase db = new DbHelper(app()).getWritableDatabase();
        // This row goes in through raw SQL with a null jp, which the DAO's insert path is never
        // given here.
        db.execSQL("insert into city_info(id,province_id,name,jp,name_en_real) values (?,?,?,?,?)", new Object[]{901, 1, "测试县", null, "CESHIXIAN"});
        db.close();
        // The unreadable row empties the whole result, so even the valid city 900 is not returned.
        assertTrue(cities.getListFromDb("测试").isEmpty());
    }
}
