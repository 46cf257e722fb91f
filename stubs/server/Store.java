// Stand-in for the app's backend: the in-memory state (users, stations, orders, coupons, cars …)
// and the seeded data it starts from (seed.json beside it).
package server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class Store {
    static final int[] GRADES = {10, 11, 12, 20, 13, 14};
    static final String[] GRADE_NAMES = {"92#", "95#", "98#", "0#", "V-Power 95#", "V-Power 98#"};
    static final double CENTER_LAT = 30.66, CENTER_LON = 104.06;
    static final int ORDER_EXPIRE_MINUTES = 15;

    static String gradeName(int id) {
        for (int i = 0; i < GRADES.length; i++) if (GRADES[i] == id) return GRADE_NAMES[i];
        return null;
    }

    // ------------------------------------------------------------------ models
    static final class User {
        int id; String mobile, token, uuid, nickname, name, idNumber, headImage = "", address, plateNumber = "", registerTime;
        int sex;
        String wxOpenId, wxNickname = "", wxHead = "";
        String aliUserId, aliNick = "", aliHead = "";
        String defaultMap = "map"; int defaultOil = 10, defaultSiteSort = 1, hasBeenSet = 0;
        int push = 1, pushActivity = 1, pushInfo = 1, pushCouponTime = 1;
        String registrationId, platform;
        int productType = 10;
        int fortune; double manyfortune; int fortuneStatus = 2; int luckdrawCount;
        LinkedHashSet<Integer> collections = new LinkedHashSet<>();
        LinkedHashSet<Integer> readMessages = new LinkedHashSet<>();
    }
    static final class WxSession { String token, openId, nickname, head; }
    static final class Gun { int id, grade; String number; }
    /** Platform activity at a station: spend at least limit, get amt off. */
    static final class Activity { int id, grade; String title; double limit, amt; }
    static final class Station {
        int id, brand, wc, shop, wash, province, city; String name, address, tel; double lat, lon, star;
        Map<Integer, double[]> prices = new LinkedHashMap<>(); // grade -> {station price, market price, minus per litre}
        List<Gun> guns = new ArrayList<>();
        List<Activity> activities = new ArrayList<>();
    }
    static final class Appraise { int id, siteId, userId, orderId, star; String mobile, content, time, head = ""; }
    static final class CouponTpl {
        int id, type, discountType, grade, validDays, stock; String name, useWay, display; double face, discount, limit, maxDiscount;
    }
    /** A coupon a user holds: kind normal (coupon centre), vip (honor card) or gift (merge card). */
    static final class UserCoupon {
        int id, userId, star, lockedOrder, shareStatus; String kind, name, start, end, shareCode, code;
        CouponTpl tpl; double discountValue; boolean used; String usedTime;
    }
    static final class Order {
        int id, userId, siteId, gunId, grade, couponId, activityId, status, payStatus, payMethod, evaluated;
        String orderNo, createTime, expireTime, payTime, cancelTime, mobile;
        double price, marketPrice, litres, orgAmt, platformReduce, activityAmt, couponAmt, payAmt, realPayAmt;
    }
    static final class Car {
        int id, userId, brandId, seriesId, formId; String carName, seriesName, formName, createTime; double tank;
    }
    static final class OilRecord {
        int id, userId, carId, orderId, siteId, gunId, grade, isOilEmpty, isAddFull, isLastForgot; boolean other;
        String oilTime, siteName, createTime; double amt, litres, price, mileage;
    }
    static final class Message { int id, type, userId; String title, summary, content, link, time; }
    static final class Withdrawal { int userId, status; String time, channel; double amt; }
    static final class FortuneLog { int userId; String change, time; }
    static final class Brand { int id; String name; }
    static final class Series { int id, brandId; String name; }
    static final class Form { int id, brandId, seriesId, year, tank; String name; }
    /** A city's welfare activity (welfare centre). */
    static final class Welfare { int id; String city, title, start, end; }
    static final class Advert { int id, advertId; String title, url; }
    /** The shape of seed.json. */
    private static final class Seed {
        int versionCode; String versionName, versionNote; List<Station> stations; List<Appraise> appraises; List<CouponTpl> couponTpls;
        List<Message> messages; List<Brand> brands; List<Series> series; List<Form> forms; List<Welfare> welfare; List<Advert> adverts;
    }

    // ------------------------------------------------------------------ state
    final Map<String, String> smsCodes = new HashMap<>();          // phone -> last code
    final Map<String, Integer> smsTypes = new HashMap<>();         // phone -> type of last code
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, WxSession> wxSessions = new HashMap<>();     // pending WeChat logins by token
    final Map<String, String> aliAuthStates = new HashMap<>();     // auth info -> user token
    final Map<Integer, Station> stations = new LinkedHashMap<>();
    final List<Appraise> appraises = new ArrayList<>();
    final Map<Integer, CouponTpl> couponTpls = new LinkedHashMap<>();
    final Map<Integer, UserCoupon> userCoupons = new LinkedHashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Car> cars = new LinkedHashMap<>();
    final Map<Integer, Integer> defaultCar = new HashMap<>();      // user -> car
    final Map<Integer, OilRecord> records = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    final List<FortuneLog> fortuneLogs = new ArrayList<>();
    final List<String> proposals = new ArrayList<>();
    final List<Brand> brands = new ArrayList<>();
    final List<Series> series = new ArrayList<>();
    final List<Form> forms = new ArrayList<>();
    final List<Welfare> welfare = new ArrayList<>();
    final List<Advert> adverts = new ArrayList<>();
    final Random random = new Random();
    int nextId;
    int versionCode; String versionName, versionNote;

    Store() { reset(); }

    int id() { return ++nextId; }

    void reset() {
        smsCodes.clear(); smsTypes.clear(); users.clear(); wxSessions.clear(); aliAuthStates.clear();
        stations.clear(); appraises.clear(); couponTpls.clear(); userCoupons.clear(); orders.clear();
        cars.clear(); defaultCar.clear(); records.clear(); messages.clear(); withdrawals.clear();
        fortuneLogs.clear(); proposals.clear(); brands.clear(); series.clear(); forms.clear(); welfare.clear(); adverts.clear();
        nextId = 1000;
        seed();
    }

    // ------------------------------------------------------------------ lookups
    User byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users.values()) if (token.equals(u.token)) return u;
        return null;
    }

    User byMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    User newUser(String mobile) {
        User u = new User();
        u.id = users.size() + 1;
        u.mobile = mobile;
        u.nickname = mobile == null ? "微信用户" : "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        u.uuid = UUID.randomUUID().toString().replace("-", "");
        u.registerTime = BackendServer.now();
        users.put(u.id, u);
        // every member holds one honor card
        UserCoupon vip = new UserCoupon();
        vip.id = id(); vip.userId = u.id; vip.kind = "vip"; vip.name = "荣耀会员卡"; vip.discountValue = 9.8;
        vip.start = BackendServer.now(); vip.end = BackendServer.fmt(plusDays(new Date(), 365));
        userCoupons.put(vip.id, vip);
        return u;
    }

    String newToken() { return UUID.randomUUID().toString().replace("-", ""); }

    void expireOrders() {
        String now = BackendServer.now();
        for (Order o : orders.values()) {
            if (o.status == 0 && o.expireTime.compareTo(now) < 0) cancelOrder(o);
        }
    }

    void cancelOrder(Order o) {
        o.status = -1;
        o.cancelTime = BackendServer.now();
        UserCoupon c = userCoupons.get(o.couponId);
        if (c != null && c.lockedOrder == o.id) c.lockedOrder = 0;
    }

    static Date plusDays(Date d, int days) {
        Calendar c = Calendar.getInstance(); c.setTime(d); c.add(Calendar.DAY_OF_MONTH, days); return c.getTime();
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371.0, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    // ------------------------------------------------------------------ seed
    private void seed() {
        Seed d = new Gson().fromJson(new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), Seed.class);
        versionCode = d.versionCode; versionName = d.versionName; versionNote = d.versionNote;
        for (Station x : d.stations) stations.put(x.id, x);
        for (Appraise x : d.appraises) { x.id = id(); appraises.add(x); }
        for (CouponTpl x : d.couponTpls) couponTpls.put(x.id, x);
        for (Message x : d.messages) addMessage(x.type, 0, x.title, x.summary, x.content, x.link);
        brands.addAll(d.brands); series.addAll(d.series); forms.addAll(d.forms); welfare.addAll(d.welfare); adverts.addAll(d.adverts);
    }

    Message addMessage(int type, int userId, String title, String summary, String content, String link) {
        Message m = new Message();
        m.id = id(); m.type = type; m.userId = userId; m.title = title; m.summary = summary; m.content = content;
        m.link = link; m.time = BackendServer.now();
        messages.add(m);
        return m;
    }

    void logFortune(User u, String change) {
        FortuneLog l = new FortuneLog(); l.userId = u.id; l.change = change; l.time = BackendServer.now();
        fortuneLogs.add(0, l);
    }
}
