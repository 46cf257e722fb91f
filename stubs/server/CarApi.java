// Stand-in for the app's backend: my cars, the car dictionary (brands / series / forms), fuel
// records (from paid orders and typed in) and the consumption / spending figures computed from them.
package server;

import server.BackendServer.Refuse;
import server.BackendServer.Req;
import server.Store.Car;
import server.Store.OilRecord;
import server.Store.Order;
import server.Store.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.BackendServer.obj;
import static server.BackendServer.ok;
import static server.BackendServer.round2;

final class CarApi {
    private CarApi() {}

    static void register(BackendServer s) {
        s.route("my/mycarlist", CarApi::myCars);
        s.route("v0104/my/carlist", CarApi::dictionary);
        s.route("my/savecar", CarApi::saveCar);
        s.route("my/setdefaultcar", r -> {
            User u = r.user();
            Car c = myCar(r, u, "car_id");
            r.store().defaultCar.put(u.id, c.id);
            return ok("");
        });
        s.route("my/removecar", CarApi::removeCar);
        s.route("my/saveoilrecord", CarApi::saveOrderRecord);
        s.route("my/saveotheroilrecord", CarApi::saveOtherRecord);
        s.route("my/oilrecordlist", CarApi::orderRecords);
        s.route("my/otheroilrecordlist", CarApi::otherRecords);
        s.route("my/oilconsumer", r -> figures(r, true));
        s.route("my/oilamt", r -> figures(r, false));
    }

    static Car myCar(Req r, User u, String key) {
        Car c = r.store().cars.get(r.i(key, 0));
        if (c == null || c.userId != u.id) throw new Refuse("车辆不存在");
        return c;
    }

    /** The records of a car, oldest mileage first. */
    static List<OilRecord> carRecords(Store st, Car c) {
        List<OilRecord> out = new ArrayList<>();
        for (OilRecord rec : st.records.values()) if (rec.carId == c.id) out.add(rec);
        out.sort(Comparator.comparingDouble((OilRecord x) -> x.mileage).thenComparing(x -> x.oilTime));
        return out;
    }

    /** L/100km of each record against the one before it (0 for the first or no distance). */
    static double consumption(List<OilRecord> sorted, int i) {
        if (i == 0) return 0;
        double km = sorted.get(i).mileage - sorted.get(i - 1).mileage;
        return km <= 0 ? 0 : round2(sorted.get(i).litres / km * 100);
    }

    static Map<String, Object> carJson(Store st, Car c) {
        List<OilRecord> recs = carRecords(st, c);
        double money = 0, litres = 0, usedLitres = 0;
        for (int i = 0; i < recs.size(); i++) {
            money += recs.get(i).amt;
            litres += recs.get(i).litres;
            if (i > 0) usedLitres += recs.get(i).litres;
        }
        double maxKm = recs.isEmpty() ? 0 : recs.get(recs.size() - 1).mileage;
        double span = recs.isEmpty() ? 0 : maxKm - recs.get(0).mileage;
        Integer def = st.defaultCar.get(c.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("user_id", c.userId);
        m.put("brand_id", c.brandId);
        m.put("series_id", c.seriesId);
        m.put("series_name", c.seriesName);
        m.put("form_id", c.formId);
        m.put("form_name", c.formName);
        m.put("car_name", c.carName);
        m.put("tank_capacity", c.tank);
        m.put("create_time", c.createTime);
        m.put("is_selected", def != null && def == c.id ? 1 : 0);
        m.put("total_money", round2(money));
        m.put("total_oil_wear", round2(litres));
        m.put("car_mileage", maxKm);
        m.put("sum_mileage", span);
        m.put("avg_oil_wear", span <= 0 ? 0.0 : round2(usedLitres / span * 100));
        m.put("mileage_oil_wear", recs.isEmpty() ? 0.0 : consumption(recs, recs.size() - 1));
        return m;
    }

    private static Object myCars(Req r) {
        User u = r.user();
        List<Object> rows = new ArrayList<>();
        Integer def = r.store().defaultCar.get(u.id);
        for (Car c : r.store().cars.values()) {
            if (c.userId == u.id) rows.add(def != null && def == c.id ? 0 : rows.size(), carJson(r.store(), c));
        }
        return BackendServer.page(r, rows);
    }

    private static Object dictionary(Req r) {
        Store st = r.store();
        List<Object> b = new ArrayList<>(), s = new ArrayList<>(), f = new ArrayList<>();
        for (Store.Brand x : st.brands) b.add(obj("id", x.id, "bland_name", x.name, "sort_order", x.id, "trademark", r.base + "carimg/" + x.id + ".png"));
        for (Store.Series x : st.series) s.add(obj("id", x.id, "brand_id", x.brandId, "series_name", x.name));
        for (Store.Form x : st.forms) f.add(obj("id", x.id, "brand_id", x.brandId, "series_id", x.seriesId, "form_name", x.name,
                "year", x.year, "tank_capacity", x.tank, "data_id", String.valueOf(x.id)));
        return ok(obj("brandlist", b, "serieslist", s, "formlist", f));
    }

    private static Object saveCar(Req r) {
        User u = r.user();
        Store st = r.store();
        int brandId = r.i("brand_id", 0), seriesId = r.i("series_id", 0), formId = r.i("form_id", 0);
        Store.Brand brand = null;
        for (Store.Brand b : st.brands) if (b.id == brandId) brand = b;
        if (brand == null) throw new Refuse("请选择车辆品牌");
        Store.Series series = null;
        for (Store.Series x : st.series) if (x.id == seriesId && x.brandId == brandId) series = x;
        if (series == null) throw new Refuse("请选择车系");
        Store.Form form = null;
        for (Store.Form x : st.forms) if (x.id == formId && x.seriesId == seriesId) form = x;
        if (formId != 0 && form == null) throw new Refuse("车型不存在");
        String name = r.s("car_name");
        if (name.isEmpty()) throw new Refuse("请输入车牌号");
        for (Car other : st.cars.values()) {
            if (other.userId == u.id && other.carName.equals(name) && other.id != r.i("id", 0)) throw new Refuse("该车牌已添加");
        }
        Car c;
        if (r.i("id", 0) > 0) {
            c = myCar(r, u, "id");
        } else {
            c = new Car();
            c.id = st.id(); c.userId = u.id; c.createTime = BackendServer.now();
            st.cars.put(c.id, c);
            if (!st.defaultCar.containsKey(u.id)) st.defaultCar.put(u.id, c.id);
        }
        c.brandId = brandId; c.seriesId = seriesId; c.seriesName = series.name; c.formId = formId;
        c.formName = form == null ? r.s("form_name") : form.name; c.carName = name;
        c.tank = r.d("tank_capacity", form == null ? 0 : form.tank);
        return ok(String.valueOf(c.id));
    }

    private static Object removeCar(Req r) {
        User u = r.user();
        Store st = r.store();
        Car c = myCar(r, u, "car_id");
        st.cars.remove(c.id);
        st.records.values().removeIf(x -> x.carId == c.id && x.other);
        for (OilRecord x : st.records.values()) if (x.carId == c.id) x.carId = 0;
        Integer def = st.defaultCar.get(u.id);
        if (def != null && def == c.id) {
            st.defaultCar.remove(u.id);
            for (Car other : st.cars.values()) if (other.userId == u.id) { st.defaultCar.put(u.id, other.id); break; }
        }
        return ok("");
    }

    private static void fillCommon(Req r, OilRecord rec) {
        rec.mileage = r.d("car_mileage", -1);
        if (rec.mileage < 0) throw new Refuse("请输入正确的里程数");
        rec.isOilEmpty = r.i("is_oil_empty", 0);
        rec.isAddFull = r.i("is_add_full", 0);
        rec.isLastForgot = r.i("is_last_forgot", 0);
    }

    private static OilRecord existing(Req r, User u, boolean other) {
        int id = r.i("id", 0);
        if (id <= 0) return null;
        OilRecord rec = r.store().records.get(id);
        if (rec == null || rec.userId != u.id || rec.other != other) throw new Refuse("加油记录不存在");
        return rec;
    }

    private static Object saveOrderRecord(Req r) {
        User u = r.user();
        Car car = myCar(r, u, "car_id");
        Order o = r.store().orders.get(r.i("order_id", 0));
        if (o == null || o.userId != u.id || o.payStatus != 1) throw new Refuse("订单不存在或未支付");
        OilRecord rec = existing(r, u, false);
        if (rec == null) {
            for (OilRecord x : r.store().records.values()) if (x.orderId == o.id) rec = x;
        }
        if (rec == null) {
            rec = new OilRecord();
            rec.id = r.store().id(); rec.userId = u.id; rec.orderId = o.id; rec.createTime = BackendServer.now();
            r.store().records.put(rec.id, rec);
        }
        rec.carId = car.id; rec.siteId = o.siteId; rec.gunId = o.gunId; rec.grade = o.grade;
        rec.siteName = r.store().stations.get(o.siteId).name; rec.oilTime = o.payTime;
        rec.amt = o.orgAmt; rec.litres = o.litres; rec.price = o.price;
        fillCommon(r, rec);
        return ok("");
    }

    private static Object saveOtherRecord(Req r) {
        User u = r.user();
        Car car = myCar(r, u, "car_id");
        double amt = r.d("amt", 0), litres = r.d("oil_litre", 0), price = r.d("price", 0);
        if (amt <= 0 || litres <= 0) throw new Refuse("请输入加油金额和升数");
        String time = r.s("oil_time");
        if (!time.matches("\\d{4}-\\d{2}-\\d{2}.*")) throw new Refuse("请选择加油时间");
        if (Store.gradeName(r.i("oil_product_type", 0)) == null) throw new Refuse("请选择油品");
        OilRecord rec = existing(r, u, true);
        if (rec == null) {
            rec = new OilRecord();
            rec.id = r.store().id(); rec.userId = u.id; rec.other = true; rec.createTime = BackendServer.now();
            r.store().records.put(rec.id, rec);
        }
        rec.carId = car.id; rec.amt = round2(amt); rec.litres = round2(litres);
        rec.price = price > 0 ? price : round2(amt / litres);
        rec.oilTime = time.length() == 10 ? time + " 00:00:00" : time;
        rec.grade = r.i("oil_product_type", 10); rec.siteName = r.s("site_name");
        fillCommon(r, rec);
        return ok("");
    }

    static Map<String, Object> recordJson(Store st, OilRecord rec, Order o, double lat, double lon) {
        Store.Station s = st.stations.get(o != null ? o.siteId : rec == null ? 0 : rec.siteId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", rec == null ? 0 : rec.id);
        m.put("order_id", o == null ? 0 : o.id);
        m.put("car_id", rec == null ? 0 : rec.carId);
        m.put("site_id", s == null ? 0 : s.id);
        m.put("site_name", s == null ? (rec == null ? "" : rec.siteName) : s.name);
        m.put("address", s == null ? "" : s.address);
        m.put("longitude", s == null ? 0.0 : s.lon);
        m.put("latitude", s == null ? 0.0 : s.lat);
        m.put("pointdistance", s == null ? 0.0 : StationApi.dist(s, lat, lon));
        m.put("ordercount", s == null ? 0 : StationApi.paidOrderCount(st, s));
        m.put("site_star", s == null ? 0.0 : s.star);
        int grade = o != null ? o.grade : rec.grade;
        m.put("oil_product_type", grade);
        m.put("product_type_name", Store.gradeName(grade));
        m.put("amt", o != null ? o.orgAmt : rec.amt);
        m.put("oil_litre", o != null ? o.litres : rec.litres);
        m.put("price", o != null ? o.price : rec.price);
        m.put("avg_money", o != null ? o.price : rec.price);
        String time = o != null ? o.payTime : rec.oilTime;
        m.put("oil_time", time);
        m.put("oil_date", time.substring(0, 10).replace("-", ""));
        m.put("gun_id", o != null ? o.gunId : 0);
        m.put("car_mileage", rec == null ? 0.0 : rec.mileage);
        m.put("is_oil_empty", rec == null ? 0 : rec.isOilEmpty);
        m.put("is_add_full", rec == null ? 0 : rec.isAddFull);
        m.put("is_last_forgot", rec == null ? 0 : rec.isLastForgot);
        m.put("edited", rec != null);
        m.put("create_time", rec == null ? time : rec.createTime);
        return m;
    }

    private static Object orderRecords(Req r) {
        User u = r.user();
        Store st = r.store();
        double lat = r.d("latitude", 0), lon = r.d("longitude", 0);
        List<Object> rows = new ArrayList<>();
        List<Order> all = new ArrayList<>(st.orders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Order o = all.get(i);
            if (o.userId != u.id || o.payStatus != 1) continue;
            OilRecord rec = null;
            for (OilRecord x : st.records.values()) if (x.orderId == o.id) rec = x;
            rows.add(recordJson(st, rec, o, lat, lon));
        }
        return BackendServer.page(r, rows);
    }

    private static Object otherRecords(Req r) {
        User u = r.user();
        Car car = myCar(r, u, "car_id");
        List<Object> rows = new ArrayList<>();
        List<OilRecord> all = new ArrayList<>(r.store().records.values());
        all.sort((a, b) -> b.oilTime.compareTo(a.oilTime));
        for (OilRecord rec : all) if (rec.other && rec.carId == car.id) rows.add(recordJson(r.store(), rec, null, 0, 0));
        return BackendServer.page(r, rows);
    }

    /** OilWearBean for a period: consumption (L/100km) or spending per record, oldest first. */
    private static Object figures(Req r, boolean consumption) {
        User u = r.user();
        Car car = myCar(r, u, "car_id");
        int symbol = r.i("date_symbol", 1);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, symbol == 3 ? -12 : symbol == 2 ? -6 : -1);
        String from = BackendServer.fmt(c.getTime());
        List<OilRecord> recs = carRecords(r.store(), car);
        List<Object> list = new ArrayList<>();
        List<OilRecord> byTime = new ArrayList<>();
        double total = 0, litres = 0, km = 0;
        for (int i = 0; i < recs.size(); i++) {
            OilRecord rec = recs.get(i);
            if (rec.oilTime.compareTo(from) < 0) continue;
            byTime.add(rec);
            double value = consumption ? consumption(recs, i) : rec.amt;
            if (consumption && i > 0 && value > 0) { litres += rec.litres; km += rec.mileage - recs.get(i - 1).mileage; }
            total += rec.amt;
            list.add(obj("count", 1, "oil_count", rec.litres, "oil_time", rec.oilTime, "oil_value", value));
        }
        list.sort(Comparator.comparing(o -> (String) ((Map<?, ?>) o).get("oil_time")));
        double avg = consumption ? (km <= 0 ? 0 : round2(litres / km * 100))
                : round2(total / (symbol == 3 ? 12 : symbol == 2 ? 6 : 30));
        return ok(obj("avg", avg, "list", list));
    }
}
