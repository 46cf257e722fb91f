// Stand-in for the app's backend: paying for fuel (guns, discounts, quote, order, pay), orders,
// reviews and the BestPay H5 host. Third-party payments are never confirmed here: such orders
// stay unpaid; only an order with nothing left to pay can be settled (pay_method 6).
package server;

import server.BackendServer.Refuse;
import server.BackendServer.Req;
import server.Store.Activity;
import server.Store.Appraise;
import server.Store.Gun;
import server.Store.Order;
import server.Store.Station;
import server.Store.User;
import server.Store.UserCoupon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.BackendServer.obj;
import static server.BackendServer.ok;
import static server.BackendServer.round2;

/**
 * Quote is the shared price calculation. It finds the gun at the station and checks that the
 * amount is in (0, 5000]. It then sets litres = amount / price and platform reduction = litres ×
 * per-litre minus, takes off one activity or one coupon (refusing both), and floors the result at
 * zero. For example, 200 at price 8 with minus 0.5 gives 25 litres, 12.50 off and 187.50 before
 * any activity or coupon. Creating an order reruns the quote, refuses a client real_pay_amt that
 * differs by more than 0.01, and locks the coupon to the order. Pay method 6 settles only when
 * nothing is left to pay; methods 2 and 3 just return request parameters and leave the order
 * unpaid.
 */
final class OrderApi {
    private OrderApi() {}

    static void register(BackendServer s) {
        s.route("oilsite/payoilgunlist", OrderApi::gunList);
        s.route("oilsite/ticketlist", OrderApi::ticketList);
        s.route("oilsite/readypaymoney", OrderApi::readyPayMoney);
        s.route("security/order", OrderApi::createOrder);
        s.route("security/pay_oil", OrderApi::payOil);
        s.route("oilsite/cancelorder", OrderApi::cancel);
        s.route("my/orderlist", OrderApi::orderList);
        s.route("my/orderdetail", OrderApi::orderDetail);
        s.route("oilsite/saveappraise", OrderApi::saveAppraise);
        s.route("my/myevaluatelist", OrderApi::myEvaluations);
        s.route("my/oilreducetotal", r -> ok(String.format("%.2f", totalSaved(r.store(), r.user()))));
        s.route("payments/openh5payments", OrderApi::bestPay);
    }

    /** What an order at this gun and amount costs, with the chosen discount. */
    static final class Quote {
        Station s; Gun g; Activity act; UserCoupon coupon;
        double price, market, minus, litres, orgAmt, platformReduce, activityAmt, couponAmt, realPay;
        double afterReduce() { return round2(orgAmt - platformReduce); }
    }

    static Quote quote(Req r, User u, int couponId, int activityId) {
        Quote q = new Quote();
        q.s = StationApi.station(r, "site_id");
        int gunId = r.i("gun_id", 0);
        for (Gun g : q.s.guns) if (g.id == gunId) q.g = g;
        if (q.g == null) throw new Refuse("油枪不存在");
        q.orgAmt = round2(r.d("org_amt", 0));
        if (q.orgAmt <= 0 || q.orgAmt > 5000) throw new Refuse("请输入正确的加油金额");
        double[] p = q.s.prices.get(q.g.grade);
        q.price = p[0]; q.market = p[1]; q.minus = p[2];
        q.litres = round2(q.orgAmt / q.price);
        q.platformReduce = round2(q.litres * q.minus);
        if (activityId > 0 && couponId > 0) throw new Refuse("平台活动与优惠券不可同时使用");
        if (activityId > 0) {
            for (Activity a : q.s.activities) if (a.id == activityId) q.act = a;
            if (q.act == null) throw new Refuse("活动不存在");
            if (q.orgAmt < q.act.limit) throw new Refuse("未达到活动使用条件");
            q.activityAmt = q.act.amt;
        }
        if (couponId > 0) {
            q.coupon = r.store().userCoupons.get(couponId);
            String why = CouponApi.unusableReason(r.store(), u, q.coupon, q.g.grade, q.orgAmt, 0);
            if (why != null) throw new Refuse(why);
            q.couponAmt = CouponApi.saving(q.coupon, q.afterReduce());
        }
        q.realPay = Math.max(0, round2(q.afterReduce() - q.activityAmt - q.couponAmt));
        return q;
    }

    private static Object gunList(Req r) {
        Station s = StationApi.station(r, "site_id");
        List<Object> out = new ArrayList<>();
        for (Gun g : s.guns) out.add(obj("gun_id", g.id, "number", g.number, "product_type_name", Store.gradeName(g.grade),
                "product_type_id", g.grade));
        return ok(out);
    }

    private static Object ticketList(Req r) {
        User u = r.user();
        Quote q = quote(r, u, 0, 0);
        return ok(CouponApi.discounts(r, r.store(), u, q));
    }

    private static Object readyPayMoney(Req r) {
        User u = r.user();
        Quote q = quote(r, u, r.i("coupon_id", 0), r.i("platform_activity_id", 0));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("site_id", q.s.id);
        m.put("gun_id", q.g.id);
        m.put("mobile", u.mobile);
        m.put("discount_id", q.coupon == null ? 0 : q.coupon.id);
        m.put("vouchers", r.s("vouchers"));
        m.put("market_price", q.market);
        m.put("org_oil_litre", q.litres);
        m.put("price", q.price);
        m.put("org_amt", q.orgAmt);
        m.put("platform_discount_price", round2(q.price - q.minus));
        m.put("oil_site_discount_price", q.price);
        m.put("amt_before_reduce", q.orgAmt);
        m.put("platform_reduce_amt", q.minus); // the app shows it per litre ("单价直降%s元/升")
        m.put("platform_activity_amt", q.activityAmt);
        m.put("reduce_total_amt", round2(q.platformReduce + q.activityAmt + q.couponAmt));
        m.put("amt_after_reduce", q.afterReduce());
        m.put("coupon_amt", q.couponAmt);
        m.put("pay_amt", q.realPay);
        m.put("real_pay_amt", q.realPay);
        m.put("coin_amt", 0.0);
        m.put("real_coin_amt", 0.0);
        return ok(m);
    }

    private static Object createOrder(Req r) {
        User u = r.user();
        Quote q = quote(r, u, r.i("coupon_id", 0), r.i("platform_activity_id", 0));
        if (r.has("real_pay_amt") && Math.abs(r.d("real_pay_amt", -1) - q.realPay) > 0.01) {
            throw new Refuse("订单金额有变化，请重新确认");
        }
        Store st = r.store();
        Order o = new Order();
        o.id = st.id(); o.userId = u.id; o.mobile = u.mobile; o.siteId = q.s.id; o.gunId = q.g.id; o.grade = q.g.grade;
        o.orderNo = "YD" + System.currentTimeMillis() + o.id;
        o.price = q.price; o.marketPrice = q.market; o.litres = q.litres; o.orgAmt = q.orgAmt;
        o.platformReduce = q.platformReduce; o.activityAmt = q.activityAmt; o.couponAmt = q.couponAmt;
        o.payAmt = q.afterReduce(); o.realPayAmt = q.realPay;
        o.activityId = q.act == null ? 0 : q.act.id;
        o.couponId = q.coupon == null ? 0 : q.coupon.id;
        if (q.coupon != null) q.coupon.lockedOrder = o.id;
        o.createTime = BackendServer.now();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, Store.ORDER_EXPIRE_MINUTES);
        o.expireTime = BackendServer.fmt(c.getTime());
        st.orders.put(o.id, o);
        return ok(orderJson(st, o, 0, 0));
    }

    static Order myOrder(Req r, User u) {
        Order o = r.store().orders.get(r.i("order_id", 0));
        if (o == null || o.userId != u.id) throw new Refuse("订单不存在");
        return o;
    }

    private static Object payOil(Req r) {
        User u = r.user();
        Order o = myOrder(r, u);
        if (o.status == -1) throw new Refuse("订单已取消或已过期");
        if (o.status != 0) throw new Refuse("订单已支付");
        int method = r.i("pay_method", 0);
        Store st = r.store();
        if (method == 6) {
            if (o.realPayAmt > 0) throw new Refuse("订单还需支付" + String.format("%.2f", o.realPayAmt) + "元，请选择支付方式");
            settle(st, u, o, 6);
            return ok("");
        }
        if (method != 2 && method != 3) throw new Refuse("不支持的支付方式");
        // A payment request for the wallet app; the order stays unpaid until a processor confirms it,
        // which this stand-in never does.
        o.payMethod = method;
        Map<String, Object> payParam = obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", "", "prepayid", "",
                "package", "Sign=WXPay", "noncestr", st.newToken().substring(0, 16),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "");
        Map<String, Object> aliParam = obj("app_id", "YOUR_ALIPAY_APP_ID", "method", "alipay.trade.app.pay",
                "out_trade_no", o.orderNo, "total_amount", String.format("%.2f", o.realPayAmt));
        Map<String, Object> res = obj("Status", true, "PayStatus", 0, "OutOrderNo", o.orderNo, "Message", "待支付",
                "TransactionId", "", "TotalFee", o.realPayAmt, "PayParam", payParam,
                "AlipayParam", BackendServer.GSON.toJson(aliParam));
        return ok(BackendServer.GSON.toJson(res));
    }

    /** Marks an order paid and hands out what a paid order earns. */
    static void settle(Store st, User u, Order o, int method) {
        o.status = 1; o.payStatus = 1; o.payMethod = method; o.payTime = BackendServer.now();
        UserCoupon c = st.userCoupons.get(o.couponId);
        if (c != null) { c.used = true; c.usedTime = o.payTime; c.lockedOrder = 0; }
        u.fortune += 5;
        st.logFortune(u, "+5");
        GiftApi.grantGiftCard(st, u, 1);
        st.addMessage(2, u.id, "支付成功", "您的订单" + o.orderNo + "已支付成功",
                "<p>订单" + o.orderNo + "支付成功，本单共优惠" + String.format("%.2f", round2(o.orgAmt - o.realPayAmt)) + "元。</p>", "");
    }

    private static Object cancel(Req r) {
        User u = r.user();
        Order o = myOrder(r, u);
        if (o.status != 0) throw new Refuse("该订单不能取消");
        r.store().cancelOrder(o);
        return ok("");
    }

    private static Object orderList(Req r) {
        User u = r.user();
        int status = r.i("order_status", 1);
        List<Object> rows = new ArrayList<>();
        List<Order> all = new ArrayList<>(r.store().orders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Order o = all.get(i);
            if (o.userId != u.id) continue;
            boolean match = status == 1 ? o.status == 0 : status == 2 ? o.status == 1 || o.status == 2 : status == 3 && o.status == -1;
            if (match) rows.add(orderJson(r.store(), o, 0, 0));
        }
        return BackendServer.page(r, rows);
    }

    private static Object orderDetail(Req r) {
        User u = r.user();
        Order o = myOrder(r, u);
        return ok(orderJson(r.store(), o, r.d("latitude", 0), r.d("longitude", 0)));
    }

    static Map<String, Object> orderJson(Store st, Order o, double lat, double lon) {
        Station s = st.stations.get(o.siteId);
        String gunNo = "";
        for (Gun g : s.guns) if (g.id == o.gunId) gunNo = g.number;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id);
        m.put("order_id", o.id);
        m.put("order_no", o.orderNo);
        m.put("user_id", o.userId);
        m.put("mobile", o.mobile);
        m.put("site_id", s.id);
        m.put("site_name", s.name);
        m.put("siteaddress", s.address);
        m.put("longitude", s.lon);
        m.put("latitude", s.lat);
        m.put("site_star", s.star);
        m.put("ordercount", StationApi.paidOrderCount(st, s));
        m.put("pointdistance", StationApi.dist(s, lat, lon));
        m.put("gun_id", o.gunId);
        m.put("gun_number", gunNo);
        m.put("gun_num", gunNo);
        m.put("product_type_id", o.grade);
        m.put("product_type_name", Store.gradeName(o.grade));
        m.put("product_category", o.grade == 20 ? 2 : 1);
        m.put("price", o.price);
        m.put("org_price", o.marketPrice);
        m.put("org_oil_litre", o.litres);
        m.put("org_amt", o.orgAmt);
        m.put("amt_before_reduce", o.orgAmt);
        m.put("platform_discount_price", round2(o.price - (o.litres == 0 ? 0 : o.platformReduce / o.litres)));
        m.put("platform_reduce_amt", o.platformReduce);
        m.put("platform_activity_amt", o.activityAmt);
        m.put("coupon_amt", o.couponAmt);
        m.put("amt_after_reduce", o.payAmt);
        m.put("reduce_total_amt", round2(o.platformReduce + o.activityAmt + o.couponAmt));
        m.put("pay_amt", o.realPayAmt);
        m.put("real_amt", o.realPayAmt);
        m.put("order_status", o.status);
        m.put("pay_status", o.payStatus);
        m.put("pay_method", o.payMethod);
        m.put("refund_status", 0);
        m.put("evaluate_status", o.evaluated);
        m.put("evaruate_status", o.evaluated);
        m.put("create_time", o.createTime);
        m.put("pay_time", o.payTime);
        m.put("cancel_time", o.cancelTime);
        m.put("order_expire_time", o.expireTime);
        m.put("pay_channel", o.payMethod == 6 ? "优惠抵扣" : o.payMethod == 3 ? "支付宝" : o.payMethod == 2 ? "微信" : "");
        List<Object> reduce = new ArrayList<>();
        if (o.platformReduce > 0) reduce.add(obj("name", "平台直降", "amt", String.format("%.2f", o.platformReduce)));
        if (o.activityAmt > 0) reduce.add(obj("name", "平台活动", "amt", String.format("%.2f", o.activityAmt)));
        if (o.couponAmt > 0) reduce.add(obj("name", "优惠券", "amt", String.format("%.2f", o.couponAmt)));
        m.put("reduce_amt", reduce);
        return m;
    }

    private static Object saveAppraise(Req r) {
        User u = r.user();
        Order o = myOrder(r, u);
        if (o.status != 1) throw new Refuse(o.status == 2 ? "该订单已评价" : "订单未完成，不能评价");
        int star = r.i("star", 0);
        if (star < 1 || star > 5) throw new Refuse("请选择评分");
        String content = r.s("content");
        if (content.isEmpty()) throw new Refuse("请输入评价内容");
        Appraise a = new Appraise();
        a.id = r.store().id(); a.siteId = o.siteId; a.userId = u.id; a.orderId = o.id; a.star = star;
        a.mobile = StationApi.mask(u.mobile); a.content = content; a.time = BackendServer.now(); a.head = u.headImage;
        r.store().appraises.add(a);
        o.status = 2; o.evaluated = 1;
        return ok("");
    }

    private static Object myEvaluations(Req r) {
        User u = r.user();
        List<Object> rows = new ArrayList<>();
        List<Appraise> all = r.store().appraises;
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).userId == u.id) rows.add(StationApi.comment(r.store(), all.get(i)));
        return BackendServer.page(r, rows);
    }

    static double totalSaved(Store st, User u) {
        double sum = 0;
        for (Order o : st.orders.values()) if (o.userId == u.id && o.payStatus == 1) sum += o.orgAmt - o.realPayAmt;
        return round2(sum);
    }

    /** BestPay H5: answers the payment request as not paid (the order is left unpaid). */
    private static Object bestPay(Req r) {
        String no = r.s("out_trade_no");
        Order found = null;
        for (Order o : r.store().orders.values()) if (no.equals(o.orderNo) || no.equals(String.valueOf(o.id))) found = o;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("SERVICE", "mobile.security.pay");
        m.put("MERCHANTID", "");
        m.put("ORDERSEQ", no);
        m.put("ORDERREQTRANSEQ", no);
        m.put("ORDERTIME", BackendServer.now().replaceAll("[^0-9]", ""));
        m.put("ORDERAMOUNT", found == null ? "0.00" : String.format("%.2f", found.realPayAmt));
        m.put("PRODUCTAMOUNT", found == null ? "0.00" : String.format("%.2f", found.realPayAmt));
        m.put("ATTACHAMOUNT", "0.00");
        m.put("PRODUCTDESC", r.s("body"));
        m.put("SUBJECT", found == null ? "订单不存在" : found.status == 0 ? "待支付" : "订单不可支付");
        m.put("CURTYPE", "RMB");
        m.put("BUSITYPE", "04");
        m.put("SIGN", "");
        m.put("SIGNTYPE", "MD5");
        return m;
    }
}
