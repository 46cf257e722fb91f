// Stand-in for the app's backend: the in-memory state (users, stations, orders, coupons, cars …)
// and the seeded data it starts from.
package server;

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
    static final class Gun { int id, grade; String number; Gun(int id, String number, int grade) { this.id = id; this.number = number; this.grade = grade; } }
    /** Platform activity at a station: spend at least limit, get amt off. */
    static final class Activity { int id, grade; String title; double limit, amt; }
    static final class Station {
        int id, brand, wc, shop, wash, province = 23, city = 385; String name, address, tel; double lat, lon, star;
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
    static final class Brand { int id; String name; Brand(int id, String name) { this.id = id; this.name = name; } }
    static final class Series { int id, brandId; String name; Series(int id, int brandId, String name) { this.id = id; this.brandId = brandId; this.name = name; } }
    static final class Form { int id, brandId, seriesId, year, tank; String name; Form(int id, int b, int s, String n, int y, int t) { this.id = id; brandId = b; seriesId = s; name = n; year = y; tank = t; } }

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
    final Random random = new Random();
    int nextId;
    int versionCode; String versionName;

    Store() { reset(); }

    int id() { return ++nextId; }

    void reset() {
        smsCodes.clear(); smsTypes.clear(); users.clear(); wxSessions.clear(); aliAuthStates.clear();
        stations.clear(); appraises.clear(); couponTpls.clear(); userCoupons.clear(); orders.clear();
        cars.clear(); defaultCar.clear(); records.clear(); messages.clear(); withdrawals.clear();
        fortuneLogs.clear(); proposals.clear(); brands.clear(); series.clear(); forms.clear();
        nextId = 1000;
        versionCode = 1; versionName = "1.0.0";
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
        String[][] st = {
                // name, address, lat, lon, brand, star, tel, wc, shop, wash
                {"天府大道加油站", "成都市武侯区天府大道北段88号", "30.6502", "104.0658", "1", "4.8", "028-85550101", "1", "1", "1"},
                {"人民南路加油站", "成都市武侯区人民南路四段12号", "30.6285", "104.0712", "2", "4.5", "028-85550102", "1", "0", "0"},
                {"春熙路加油站", "成都市锦江区春熙路东段5号", "30.6575", "104.0815", "3", "4.2", "028-85550103", "1", "1", "0"},
                {"金牛大道加油站", "成都市金牛区金牛大道210号", "30.7032", "104.0331", "1", "4.6", "028-85550104", "0", "1", "1"},
                {"成华大道加油站", "成都市成华区成华大道十里店路66号", "30.6841", "104.1127", "2", "4.0", "028-85550105", "1", "1", "0"},
                {"高新西区加油站", "成都市郫都区西源大道1888号", "30.7456", "103.9672", "3", "4.9", "028-85550106", "1", "0", "1"},
        };
        double[] base = {7.35, 7.86, 8.62, 7.02, 8.15, 8.96};
        for (int i = 0; i < st.length; i++) {
            Station s = new Station();
            s.id = i + 1; s.name = st[i][0]; s.address = st[i][1];
            s.lat = Double.parseDouble(st[i][2]); s.lon = Double.parseDouble(st[i][3]);
            s.brand = Integer.parseInt(st[i][4]); s.star = Double.parseDouble(st[i][5]); s.tel = st[i][6];
            s.wc = Integer.parseInt(st[i][7]); s.shop = Integer.parseInt(st[i][8]); s.wash = Integer.parseInt(st[i][9]);
            int gunNo = 1;
            for (int g = 0; g < GRADES.length; g++) {
                if (GRADES[g] == 20 && i % 2 == 1) continue;             // odd stations sell no diesel
                if ((GRADES[g] == 13 || GRADES[g] == 14) && s.brand != 3) continue; // V-Power only at brand 3
                double market = base[g];
                double price = BackendServer.round2(market - 0.10 - 0.05 * i);
                double minus = BackendServer.round2(0.20 + 0.05 * ((i + g) % 4));
                s.prices.put(GRADES[g], new double[]{price, market, minus});
                for (int k = 0; k < 2; k++) s.guns.add(new Gun(s.id * 100 + gunNo, String.valueOf(gunNo++), GRADES[g]));
            }
            Activity a = new Activity();
            a.id = 500 + s.id; a.limit = 200; a.amt = 10 + (s.id % 3) * 5; a.grade = 0;
            a.title = "满" + (int) a.limit + "减" + (int) a.amt;
            s.activities.add(a);
            stations.put(s.id, s);
        }
        String[] comments = {"服务态度很好，加油很快", "价格实惠，下次还来", "环境干净，有洗手间", "排队有点久"};
        for (Station s : stations.values()) {
            for (int k = 0; k < 2; k++) {
                Appraise a = new Appraise();
                a.id = id(); a.siteId = s.id; a.star = 5 - k; a.mobile = "138****" + (1000 + s.id * 7 + k);
                a.content = comments[(s.id + k) % comments.length]; a.time = "2024-05-0" + (k + 1) + " 10:00:00";
                appraises.add(a);
            }
        }
        addTpl("满100减5元", 1, 1, 0, 5, 0, 100, 0, 30, 1000, "全部油品可用");
        addTpl("满200减12元", 1, 1, 10, 12, 0, 200, 0, 30, 1000, "限92#汽油");
        addTpl("95折加油券", 2, 2, 0, 0, 9.5, 150, 20, 15, 500, "最高优惠20元");
        addTpl("一车一券 满300减20", 3, 1, 0, 20, 0, 300, 0, 30, 200, "每车限领一张");
        addTpl("新人体验券 无门槛减20元", 1, 1, 0, 20, 0, 0, 0, 7, 1000, "全部油品可用");
        addMessage(1, 0, "新人加油福利", "新用户首单立减，更有礼券相送", "<p>新用户注册即送荣耀会员卡，首单享受平台优惠。</p>", "");
        addMessage(1, 0, "周末加油节", "周末到店加油满200减10", "<p>活动期间全部合作油站满200减10元。</p>", "");
        addMessage(2, 0, "系统公告", "平台服务升级通知", "<p>为提升服务质量，平台将于本周日凌晨进行维护。</p>", "");
        String[][] br = {{"1", "大众"}, {"2", "丰田"}, {"3", "本田"}, {"4", "别克"}};
        for (String[] b : br) brands.add(new Brand(Integer.parseInt(b[0]), b[1]));
        series.add(new Series(11, 1, "朗逸")); series.add(new Series(12, 1, "速腾"));
        series.add(new Series(21, 2, "卡罗拉")); series.add(new Series(22, 2, "凯美瑞"));
        series.add(new Series(31, 3, "思域")); series.add(new Series(32, 3, "雅阁"));
        series.add(new Series(41, 4, "英朗"));
        int f = 100;
        for (Series s : series) {
            forms.add(new Form(++f, s.brandId, s.id, "2019款 1.5L 自动舒适版", 2019, 50));
            forms.add(new Form(++f, s.brandId, s.id, "2021款 1.4T 自动豪华版", 2021, 55));
        }
    }

    private void addTpl(String name, int type, int discountType, int grade, double face, double discount, double limit,
                        double max, int days, int stock, String useWay) {
        CouponTpl t = new CouponTpl();
        t.id = couponTpls.size() + 1; t.name = name; t.type = type; t.discountType = discountType; t.grade = grade;
        t.face = face; t.discount = discount; t.limit = limit; t.maxDiscount = max; t.validDays = days; t.stock = stock;
        t.useWay = useWay; t.display = limit > 0 ? "满" + (int) limit + "元可用" : "无门槛";
        couponTpls.put(t.id, t);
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
