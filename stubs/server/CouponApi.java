// Stand-in for the app's backend: coupon centre, my coupons (count, list, check, share), honor
// cards and the discounts offered when paying.
package server;

import server.BackendServer.Refuse;
import server.BackendServer.Req;
import server.Store.CouponTpl;
import server.Store.User;
import server.Store.UserCoupon;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static server.BackendServer.obj;
import static server.BackendServer.ok;
import static server.BackendServer.round2;

final class CouponApi {
    private CouponApi() {}

    static void register(BackendServer s) {
        s.route("home/couponcentor", CouponApi::centre);
        s.route("my/drawcoupon", CouponApi::draw);
        s.route("my/couponcount", CouponApi::count);
        s.route("my/couponlist", CouponApi::list);
        s.route("my/authcoupon", r -> ok(couponJson(r, mine(r, r.user(), "id"))));
        s.route("my/share_mycoupon", CouponApi::share);
        s.route("my/cancel_share_mycoupon", CouponApi::cancelShare);
        s.route("my/honorcardlist", CouponApi::honorCards);
    }

    // ------------------------------------------------------------------ rules shared with paying
    static boolean expired(UserCoupon c) { return c.end != null && c.end.compareTo(BackendServer.now()) < 0; }

    static List<UserCoupon> usable(Store st, User u, String kind) {
        List<UserCoupon> out = new ArrayList<>();
        for (UserCoupon c : st.userCoupons.values()) {
            if (c.userId == u.id && kind.equals(c.kind) && !c.used && !expired(c) && c.lockedOrder == 0 && c.shareStatus == 0) out.add(c);
        }
        return out;
    }

    /** Why this coupon cannot pay for this order (null = it can). */
    static String unusableReason(Store st, User u, UserCoupon c, int grade, double orgAmt, int orderId) {
        if (c == null || c.userId != u.id) return "优惠券不存在";
        if (c.used) return "优惠券已使用";
        if (expired(c)) return "优惠券已过期";
        if (c.lockedOrder != 0 && c.lockedOrder != orderId) return "优惠券已被其他订单占用";
        if (c.shareStatus == 1) return "优惠券已分享，请先取消分享";
        if ("gift".equals(c.kind) && c.discountValue <= 0) return "该礼券不能抵扣";
        if (c.tpl != null) {
            if (c.tpl.grade != 0 && c.tpl.grade != grade) return "该优惠券不适用于当前油品";
            if (orgAmt < c.tpl.limit) return "未达到优惠券使用条件";
        }
        return null;
    }

    /** Amount a coupon takes off an amount. */
    static double saving(UserCoupon c, double amount) {
        if (c.tpl != null && c.tpl.discountType == 1) return Math.min(amount, c.tpl.face);
        double rate = c.tpl != null ? c.tpl.discount : c.discountValue;
        double off = round2(amount * (1 - rate / 10.0));
        if (c.tpl != null && c.tpl.maxDiscount > 0) off = Math.min(off, c.tpl.maxDiscount);
        return Math.max(0, off);
    }

    /** DiscountBean for a quote: every coupon the user holds, the best one checked. */
    static Map<String, Object> discounts(Req r, Store st, User u, OrderApi.Quote q) {
        double base = q.afterReduce();
        UserCoupon best = null;
        double bestSave = 0;
        List<UserCoupon> all = new ArrayList<>();
        for (String kind : new String[]{"normal", "vip", "gift"}) all.addAll(usable(st, u, kind));
        for (UserCoupon c : all) {
            if (unusableReason(st, u, c, q.g.grade, q.orgAmt, 0) != null) continue;
            double s = saving(c, base);
            if (s > bestSave) { best = c; bestSave = s; }
        }
        Store.Activity act = null;
        for (Store.Activity a : q.s.activities) if (q.orgAmt >= a.limit && (act == null || a.amt > act.amt)) act = a;
        boolean activityWins = act != null && act.amt >= bestSave;
        List<Object> normal = new ArrayList<>(), vip = new ArrayList<>(), gift = new ArrayList<>();
        for (UserCoupon c : all) {
            boolean enabled = unusableReason(st, u, c, q.g.grade, q.orgAmt, 0) == null;
            boolean checked = !activityWins && c == best;
            if ("normal".equals(c.kind)) {
                Map<String, Object> m = couponJson(r, c);
                m.put("is_enabled", enabled);
                m.put("is_checked", checked);
                normal.add(m);
            } else if ("vip".equals(c.kind)) {
                Map<String, Object> m = vipJson(r, c);
                m.put("is_checked", checked);
                vip.add(m);
            } else if (c.discountValue > 0) {
                Map<String, Object> m = GiftApi.giftJson(c);
                m.put("is_checked", checked);
                gift.add(m);
            }
        }
        List<Object> acts = new ArrayList<>();
        if (act != null) acts.add(StationApi.activityBean(act, q.orgAmt, activityWins)); // the app looks at the first only
        for (Store.Activity a : q.s.activities) if (a != act) acts.add(StationApi.activityBean(a, q.orgAmt, false));
        return obj("coupon_normal", normal, "coupon_model4", gift, "coupon_vip", vip, "platform_activity", acts, "coin_amt", "0");
    }

    // ------------------------------------------------------------------ JSON
    static Map<String, Object> tplJson(Req r, CouponTpl t) {
        return obj("name", t.name, "discount_type", t.discountType, "face_value", t.face, "discount_value", t.discount,
                "limit_min_spend_money", t.limit, "coupon_id", t.id, "valid_days", t.validDays,
                "max_discount_value", t.discountType == 1 ? t.face : t.maxDiscount, "is_checked", false,
                "use_way", t.useWay, "display_text", t.display,
                "coupon_logo", r.base + "carimg/coupon_" + t.id + ".png",
                "oil_product_category", t.grade == 20 ? 2 : t.grade == 0 ? 0 : 1, "oil_product_type_id", t.grade, "type", t.type,
                "share_status", 0, "status", 0, "coupon_to_user_id", 0);
    }

    static Map<String, Object> couponJson(Req r, UserCoupon c) {
        Map<String, Object> m = tplJson(r, c.tpl);
        m.put("coupon_to_user_id", c.id);
        m.put("valid_start_time", c.start);
        m.put("valid_end_time", c.end);
        m.put("valid_days", 0);
        m.put("is_enabled", !c.used && !expired(c));
        m.put("coupon_logo_used", m.get("coupon_logo"));
        m.put("share_status", c.shareStatus);
        m.put("status", c.used ? 1 : expired(c) ? 2 : 0);
        return m;
    }

    static Map<String, Object> vipJson(Req r, UserCoupon c) {
        return obj("background", r.base + "carimg/vip_" + c.id + ".png", "coupon_to_user_id", c.id, "is_checked", false, "name", c.name, "discount_value", c.discountValue);
    }

    static UserCoupon mine(Req r, User u, String key) {
        UserCoupon c = r.store().userCoupons.get(r.i(key, 0));
        if (c == null || c.userId != u.id || !"normal".equals(c.kind)) throw new Refuse("优惠券不存在");
        if (c.used) throw new Refuse("优惠券已使用");
        if (expired(c)) throw new Refuse("优惠券已过期");
        return c;
    }

    // ------------------------------------------------------------------ handlers
    private static Object centre(Req r) {
        User u = r.optUser();
        List<Object> rows = new ArrayList<>();
        for (CouponTpl t : r.store().couponTpls.values()) {
            Map<String, Object> m = tplJson(r, t);
            m.put("is_enabled", t.stock > 0 && (u == null || !claimed(r.store(), u, t)));
            rows.add(m);
        }
        return BackendServer.page(r, rows);
    }

    static boolean claimed(Store st, User u, CouponTpl t) {
        for (UserCoupon c : st.userCoupons.values()) if (c.userId == u.id && c.tpl == t) return true;
        return false;
    }

    private static Object draw(Req r) {
        User u = r.user();
        if (r.has("user_id") && r.i("user_id", -1) != u.id) throw new Refuse("用户信息不匹配");
        CouponTpl t = r.store().couponTpls.get(r.i("coupon_id", 0));
        if (t == null) throw new Refuse("优惠券不存在");
        if (claimed(r.store(), u, t)) throw new Refuse("您已领取过该优惠券");
        if (t.stock <= 0) throw new Refuse("优惠券已领完");
        t.stock--;
        UserCoupon c = new UserCoupon();
        c.id = r.store().id(); c.userId = u.id; c.kind = "normal"; c.tpl = t; c.name = t.name;
        Date now = new Date();
        c.start = BackendServer.fmt(now);
        c.end = BackendServer.fmt(Store.plusDays(now, t.validDays));
        r.store().userCoupons.put(c.id, c);
        return ok("");
    }

    private static Object count(Req r) {
        User u = r.user();
        int expiredCount = 0, canUse = 0, used = 0;
        double lost = 0;
        for (UserCoupon c : r.store().userCoupons.values()) {
            if (c.userId != u.id || !"normal".equals(c.kind)) continue;
            if (c.used) used++;
            else if (expired(c)) {
                expiredCount++;
                lost += c.tpl.discountType == 1 ? c.tpl.face : c.tpl.maxDiscount;
            } else canUse++;
        }
        return ok(obj("expire_count", expiredCount, "can_use_count", canUse, "used_count", used, "lose_coupon_amout", round2(lost)));
    }

    private static Object list(Req r) {
        User u = r.user();
        boolean isUse = r.i("is_use", 0) == 1, isExpire = r.i("is_expire", 0) == 1;
        List<Object> rows = new ArrayList<>();
        List<UserCoupon> all = new ArrayList<>(r.store().userCoupons.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            UserCoupon c = all.get(i);
            if (c.userId != u.id || !"normal".equals(c.kind)) continue;
            boolean match = isUse ? c.used : isExpire ? !c.used && expired(c) : !c.used && !expired(c);
            if (match) rows.add(couponJson(r, c));
        }
        return BackendServer.page(r, rows);
    }

    private static Object share(Req r) {
        User u = r.user();
        UserCoupon c = mine(r, u, "coupon_to_user_id");
        if (c.shareStatus == 1) throw new Refuse("优惠券已分享");
        if (c.lockedOrder != 0) throw new Refuse("优惠券正在订单中使用");
        c.shareStatus = 1;
        c.shareCode = r.store().newToken().substring(0, 8);
        return ok(obj("share_code", c.shareCode, "share_link", r.base + "wxhtml/#/receiveCoupon/" + c.shareCode));
    }

    private static Object cancelShare(Req r) {
        User u = r.user();
        UserCoupon c = mine(r, u, "coupon_to_user_id");
        if (c.shareStatus != 1) throw new Refuse("优惠券未分享");
        c.shareStatus = 0;
        c.shareCode = null;
        return ok("");
    }

    private static Object honorCards(Req r) {
        User u = r.user();
        List<Object> rows = new ArrayList<>();
        for (UserCoupon c : usable(r.store(), u, "vip")) rows.add(vipJson(r, c));
        return BackendServer.page(r, rows);
    }
}
