// Stand-in for the app's backend: stations (map / discount list / search / detail), reviews,
// live orders, favourites, adverts, info pages, welfare activities and the version check.
package server;

import server.BackendServer.Refuse;
import server.BackendServer.Req;
import server.Store.Activity;
import server.Store.Appraise;
import server.Store.Order;
import server.Store.Station;
import server.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.BackendServer.obj;
import static server.BackendServer.ok;
import static server.BackendServer.round2;

/**
 * Station listing, detail, reviews, favourites, adverts, info pages and the version check. Each
 * list row comes from stationRow, which shows a grade's price minus its per-litre reduction. The
 * map list keeps stations that sell the grade and, when the max bounds exceed the min bounds, lie
 * inside that box. It sorts them by distance from the user and flags the first row as nearest. The
 * discount list filters by grade, site id, name or address text and a radius (default 30) around
 * the given centre. It sorts by net price or distance, pages the rows, and adds the market price
 * averaged over every station selling the grade.
 */
final class StationApi {
    private StationApi() {}

    static void register(BackendServer s) {
        s.route("home/nearbyoillistmap", StationApi::mapList);
        s.route("home/nearbydiscountlist", StationApi::discountList);
        s.route("home/oilsitedetail", StationApi::detail);
        s.route("home/platformactivitylist", StationApi::platformActivities);
        s.route("home/appraiselist", StationApi::appraiseList);
        s.route("home/realtimeorder", StationApi::realtimeOrders);
        s.route("home/nearestoilsite", StationApi::nearest);
        s.route("oilsite/collectionsite", StationApi::collect);
        s.route("oilsite/setmyproducttype", r -> {
            User u = r.user();
            int grade = r.i("product_type_id", -1);
            if (Store.gradeName(grade) == null) throw new Refuse("油品类型不正确");
            u.productType = grade;
            return ok("");
        });
        s.route("my/mycollectionsitelist", StationApi::collections);
        s.route("home/advertlist", StationApi::adverts);
        s.route("home/paysuccessadvert", r -> ok(obj("image", r.base + "carimg/ad_paysuccess.png",
                "url", r.base + "web/advert/paysuccess", "target", "_self"))); // the one pay-success advert
        s.route("home/infopage", StationApi::infoPage);
        s.route("home/appversion", r -> ok(obj("type", r.i("type", 1), "version_code", r.store().versionCode, "version_name", r.store().versionName,
                "note", r.store().versionNote, "create_time", "2024-01-01 00:00:00", "add_user_id", 0,
                "url", r.base + "web/download/app.apk", "is_must_update", 0)));
        s.route("home/activitiespage", StationApi::activitiesPage);
    }

    static Station station(Req r, String key) {
        Station s = r.store().stations.get(r.i(key, 0));
        if (s == null) throw new Refuse("油站不存在");
        return s;
    }

    static double dist(Station s, double lat, double lon) {
        if (lat == 0 && lon == 0) return 0;
        return round2(Store.distanceKm(lat, lon, s.lat, s.lon));
    }

    static int paidOrderCount(Store st, Station s) {
        int n = 0;
        for (Order o : st.orders.values()) if (o.siteId == s.id && o.payStatus == 1) n++;
        return n;
    }

    static List<Map<String, Object>> activityTexts(Station s) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Activity a : s.activities) out.add(obj("display_text", a.title));
        return out;
    }

    /** StationBean: one row of the map / list / favourites. */
    static Map<String, Object> stationRow(Store st, Station s, int grade, double lat, double lon) {
        double[] p = s.prices.get(grade);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.id);
        m.put("oil_brand_id", s.brand);
        m.put("name", s.name);
        m.put("address", s.address);
        m.put("latitude", s.lat);
        m.put("longitude", s.lon);
        m.put("site_star", s.star);
        m.put("ordercount", paidOrderCount(st, s));
        m.put("pointdistance", dist(s, lat, lon));
        m.put("nearestsite", 0);
        m.put("site_show_infor", p == null ? "" : "立减" + String.format("%.2f", p[2]) + "元/升");
        m.put("price", p == null ? "" : String.format("%.2f", round2(p[0] - p[2])));
        m.put("platform_activity", activityTexts(s));
        return m;
    }

    private static Object mapList(Req r) {
        int grade = r.i("product_type_id", 10);
        double minLon = r.d("min_longitude", 0), maxLon = r.d("max_longitude", 0);
        double minLat = r.d("min_latitude", 0), maxLat = r.d("max_latitude", 0);
        boolean bounded = maxLon > minLon && maxLat > minLat;
        double lat = r.d("latitude", 0), lon = r.d("longitude", 0);
        List<Station> found = new ArrayList<>();
        for (Station s : r.store().stations.values()) {
            if (!s.prices.containsKey(grade)) continue;
            if (bounded && (s.lon < minLon || s.lon > maxLon || s.lat < minLat || s.lat > maxLat)) continue;
            found.add(s);
        }
        found.sort(Comparator.comparingDouble(s -> Store.distanceKm(lat, lon, s.lat, s.lon)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Station s : found) rows.add(stationRow(r.store(), s, grade, lat, lon));
        if (!rows.isEmpty()) rows.get(0).put("nearestsite", 1);
        return ok(rows);
    }

    private static Object discountList(Req r) {
        int grade = r.i("product_type_id", 10);
        double cLat = r.d("latitude", Store.CENTER_LAT), cLon = r.d("longitude", Store.CENTER_LON);
        double uLat = r.d("curr_latitude", cLat), uLon = r.d("curr_longitude", cLon);
        double radius = r.d("distance", 30);
        String name = r.s("site_name");
        int siteId = r.i("site_id", 0);
        List<Station> found = new ArrayList<>();
        for (Station s : r.store().stations.values()) {
            if (!s.prices.containsKey(grade)) continue;
            if (siteId > 0 && s.id != siteId) continue;
            if (!name.isEmpty() && !s.name.contains(name) && !s.address.contains(name)) continue;
            if (radius > 0 && Store.distanceKm(cLat, cLon, s.lat, s.lon) > radius) continue;
            found.add(s);
        }
        if ("price".equals(r.s("orderbyfield"))) {
            found.sort(Comparator.comparingDouble(s -> s.prices.get(grade)[0] - s.prices.get(grade)[2]));
        } else {
            found.sort(Comparator.comparingDouble(s -> Store.distanceKm(uLat, uLon, s.lat, s.lon)));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Station s : found) rows.add(stationRow(r.store(), s, grade, uLat, uLon));
        double market = 0;
        int n = 0;
        for (Station s : r.store().stations.values()) {
            double[] p = s.prices.get(grade);
            if (p != null) { market += p[1]; n++; }
        }
        Map<String, Object> pageList = obj("total", rows.size(),
                "rows", BackendServer.slice(rows, BackendServer.pageNo(r), BackendServer.pageSize(r)));
        return ok(obj("pageList", Collections.singletonList(pageList), "market_price", n == 0 ? 0 : round2(market / n)));
    }

    static List<Map<String, Object>> products(Station s) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Integer, double[]> e : s.prices.entrySet()) {
            double[] p = e.getValue();
            out.add(obj("id", e.getKey(), "product_type_name", Store.gradeName(e.getKey()),
                    "product_category", e.getKey() == 20 ? 2 : 1, "product_type_id", e.getKey(),
                    "price", p[0], "minus_price", p[2], "market_price", p[1], "settlement_price", round2(p[0] - p[2])));
        }
        return out;
    }

    /** ActivityBean for one platform activity, judged against an amount (0 = not judged). */
    static Map<String, Object> activityBean(Activity a, double amount, boolean checked) {
        boolean enabled = amount >= a.limit;
        return obj("product_type_name", a.grade == 0 ? "全部油品" : Store.gradeName(a.grade), "discount_type", 1,
                "discount_value", a.amt, "id", a.id, "immediately_value", a.amt, "is_checked", checked && enabled,
                "is_enabled", enabled, "limit_min_spend_money", a.limit, "max_discount_value", a.amt, "note", a.title,
                "platform_activity_amt", enabled ? a.amt : 0.0, "platform_activity_title", a.title,
                "platform_discount_value", (int) a.amt, "product_type_id", a.grade);
    }

    private static Object detail(Req r) {
        Station s = station(r, "id");
        User u = r.optUser();
        int grade = u != null && s.prices.containsKey(u.productType) ? u.productType : s.prices.keySet().iterator().next();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.id);
        m.put("oil_brand_id", s.brand);
        m.put("name", s.name);
        m.put("address", s.address);
        m.put("longitude", s.lon);
        m.put("latitude", s.lat);
        m.put("site_star", s.star);
        m.put("product", products(s));
        m.put("ordercount", paidOrderCount(r.store(), s));
        m.put("pointdistance", dist(s, r.d("latitude", 0), r.d("longitude", 0)));
        m.put("price", s.prices.get(grade)[0]);
        m.put("is_has_wc", s.wc);
        m.put("is_has_shop", s.shop);
        m.put("is_can_wash_car", s.wash);
        m.put("is_collection", u != null && u.collections.contains(s.id) ? 1 : 0);
        m.put("manage_tel", s.tel);
        m.put("platform_activity", activityTexts(s));
        List<Object> acts = new ArrayList<>();
        for (Activity a : s.activities) acts.add(activityBean(a, a.limit, false));
        m.put("site_activity", acts);
        m.put("brand_site_icon", r.base + "carimg/brand_" + s.brand + ".png");
        m.put("brand_site_img", r.base + "carimg/site_" + s.id + ".png");
        return ok(m);
    }

    private static Object platformActivities(Req r) {
        Station s = station(r, "site_id");
        int gunId = r.i("gun_id", 0);
        int grade = 0;
        for (Store.Gun g : s.guns) if (g.id == gunId) grade = g.grade;
        List<Object> out = new ArrayList<>();
        for (Activity a : s.activities) {
            if (grade != 0 && a.grade != 0 && a.grade != grade) continue;
            out.add(activityBean(a, a.limit, false));
        }
        return ok(out);
    }

    private static Object appraiseList(Req r) {
        Station s = station(r, "site_id");
        List<Object> rows = new ArrayList<>();
        for (int i = r.store().appraises.size() - 1; i >= 0; i--) {
            Appraise a = r.store().appraises.get(i);
            if (a.siteId == s.id) rows.add(comment(r.store(), a));
        }
        return BackendServer.page(r, rows);
    }

    static Map<String, Object> comment(Store st, Appraise a) {
        Station s = st.stations.get(a.siteId);
        return obj("mobile", a.mobile, "star", a.star, "content", a.content, "create_time", a.time,
                "head_image", a.head, "sitename", s == null ? "" : s.name);
    }

    static String mask(String mobile) {
        return mobile == null || mobile.length() < 11 ? "" : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    private static Object realtimeOrders(Req r) {
        Station s = station(r, "site_id");
        List<Order> paid = new ArrayList<>();
        for (Order o : r.store().orders.values()) if (o.siteId == s.id && o.payStatus == 1) paid.add(o);
        paid.sort((a, b) -> b.payTime.compareTo(a.payTime));
        List<Object> rows = new ArrayList<>();
        for (Order o : paid) {
            rows.add(obj("pay_mobile", mask(o.mobile), "pay_time", o.payTime,
                    "reduce_amt", round2(o.orgAmt - o.realPayAmt), "pay_amt", o.realPayAmt));
        }
        return BackendServer.page(r, rows);
    }

    private static Object nearest(Req r) {
        int grade = r.i("product_type_id", 10);
        double lat = r.d("latitude", 0), lon = r.d("longitude", 0), radius = r.d("distance", 50);
        Station best = null;
        double bestD = Double.MAX_VALUE;
        for (Station s : r.store().stations.values()) {
            if (grade != 0 && !s.prices.containsKey(grade)) continue; // 0: a coupon for every grade
            double d = Store.distanceKm(lat, lon, s.lat, s.lon);
            if (d <= radius && d < bestD) { best = s; bestD = d; }
        }
        if (best == null) return ok(obj("id", 0, "name", "", "address", "", "longitude", 0.0, "latitude", 0.0));
        if (grade == 0) grade = best.prices.keySet().iterator().next();
        double[] p = best.prices.get(grade);
        User u = r.optUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", best.id);
        m.put("name", best.name);
        m.put("address", best.address);
        m.put("longitude", best.lon);
        m.put("latitude", best.lat);
        m.put("pointdistance", round2(bestD));
        m.put("price", p[0]);
        m.put("market_price", p[1]);
        m.put("product_type_id", grade);
        m.put("oil_brand_id", best.brand);
        m.put("site_star", best.star);
        m.put("manage_tel", best.tel);
        m.put("manage_name", "站长");
        m.put("is_has_wc", best.wc);
        m.put("is_has_shop", best.shop);
        m.put("is_can_wash_car", best.wash);
        m.put("is_collection", u != null && u.collections.contains(best.id));
        m.put("IsSiteHasProduct", true);
        m.put("gun_num", best.guns.size());
        m.put("product_num", best.prices.size());
        m.put("activity_num", best.activities.size());
        m.put("ordercount", paidOrderCount(r.store(), best));
        m.put("create_time", "2024-01-01 00:00:00");
        m.put("account_name", best.name);
        m.put("account_no", "");
        m.put("bank_name", "");
        m.put("note", "");
        m.put("province_id", best.province);
        m.put("city_id", best.city);
        return ok(m);
    }

    private static Object collect(Req r) {
        User u = r.user();
        Station s = station(r, "site_id");
        int type = r.i("type", 1);
        if (type == 1) {
            if (!u.collections.add(s.id)) throw new Refuse("已收藏该油站");
        } else if (type == 2) {
            if (!u.collections.remove(s.id)) throw new Refuse("未收藏该油站");
        } else {
            throw new Refuse("操作类型不正确");
        }
        return ok("");
    }

    private static Object collections(Req r) {
        User u = r.user();
        double lat = r.d("latitude", 0), lon = r.d("longitude", 0);
        List<Integer> ids = new ArrayList<>(u.collections);
        Collections.reverse(ids);
        List<Object> rows = new ArrayList<>();
        for (int id : ids) {
            Station s = r.store().stations.get(id);
            int grade = s.prices.containsKey(u.productType) ? u.productType : s.prices.keySet().iterator().next();
            rows.add(stationRow(r.store(), s, grade, lat, lon));
        }
        return BackendServer.page(r, rows);
    }

    private static Object adverts(Req r) {
        int advertId = r.i("advert_id", 1088);
        List<Object> out = new ArrayList<>();
        for (Store.Advert a : r.store().adverts) {
            if (a.advertId != advertId) continue;
            out.add(obj("id", a.id, "advert_id", advertId, "title", a.title, "image", r.base + "carimg/ad_" + a.id + ".png",
                    "url", a.url.replace("{base}", r.base), "target", "_self", "sort_order", out.size() + 1, "site_id", 0, "text", a.title));
        }
        return ok(out);
    }

    private static Object infoPage(Req r) {
        int id = r.i("id", 0);
        User u = r.optUser();
        String title, content, remark;
        switch (id) {
            case 11:
                title = "晒一晒";
                content = "<p>扫码下载APP，一起省钱加油</p>";
                remark = r.base + "wxhtml/#/sendToFriend/" + (u == null ? 0 : u.id);
                break;
            case 1:
                title = "用户协议";
                content = "<p>欢迎使用本应用。</p>";
                remark = "";
                break;
            case 2:
                title = "隐私政策";
                content = "<p>我们重视您的隐私。</p>";
                remark = "";
                break;
            default:
                throw new Refuse("页面不存在");
        }
        return ok(obj("id", id, "site_id", 0, "code", "page" + id, "page_type", 1, "content", content,
                "page_title", title, "name", title, "remark", remark, "summary", title));
    }

    private static Object activitiesPage(Req r) {
        String city = r.s("city_name");
        String now = BackendServer.now();
        List<Object> rows = new ArrayList<>();
        for (Store.Welfare a : r.store().welfare) {
            if (!city.isEmpty() && !city.equals(a.city)) continue;
            rows.add(obj("id", a.id, "title", a.title, "start_time", a.start, "end_time", a.end,
                    "image", r.base + "carimg/activity_" + a.id + ".png", "is_out_of_time", a.end.compareTo(now) < 0 ? 1 : 0));
        }
        return BackendServer.page(r, rows);
    }
}
