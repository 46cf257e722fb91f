// Stand-in for the app's backend: gift pack (fortune activity), gift-card merging, welfare points
// (福气 → 福粒) and withdrawals to Alipay. Withdrawals are recorded as pending; no money moves.
package server;

import server.BackendServer.Refuse;
import server.BackendServer.Req;
import server.Store.FortuneLog;
import server.Store.User;
import server.Store.UserCoupon;
import server.Store.Withdrawal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static server.BackendServer.obj;
import static server.BackendServer.ok;

/**
 * Registers handlers for the gift-pack activity, gift cards, fortune points and withdrawals, all
 * changing per-user state in Store. Joining grants two 1-star cards and one 2-star card plus 20
 * fortune, and sets fortuneStatus to 3, which refuses a second join. Merging marks two or more of
 * the user's unused gift cards used and sums their stars: under 3 stars gives stars × 10 fortune,
 * otherwise one new card capped at 5 stars. Exchange turns each 10 fortune into one grain. A
 * withdrawal of 10, 20, 50 or 100 needs an ID number, enough grains and a bound Alipay id, and is
 * stored with status 0 at the head of the list.
 */
final class GiftApi {
    private GiftApi() {}

    static final int FORTUNE_PER_GRAIN = 10;
    static final int[] WITHDRAW_AMOUNTS = {10, 20, 50, 100};

    static void register(BackendServer s) {
        s.route("my/fortuneactivity", r -> ok(state(r.user())));
        s.route("my/joinfortuneactivity", GiftApi::joinActivity);
        s.route("home/authfortune", r -> ok(result(r.user().fortuneStatus == 3 ? "success" : "fail", r.user().fortuneStatus == 3 ? 1 : 0)));
        s.route("my/my_sharelink", r -> {
            User u = r.user();
            return ok(obj("share_title", "一起来领加油礼包", "share_desc", "注册即领礼券，加油更省钱",
                    "share_imgurl", r.base + "carimg/share.png", "share_url", r.base + "wxhtml/#/sendToFriend/" + u.id));
        });
        s.route("coupon/my_conponmodel4s", GiftApi::myGiftCards);
        s.route("coupon/couponmerge", GiftApi::merge);
        s.route("coupon/couponmergerule", r -> ok("<p>选择两张或以上礼券即可合成，星级相加。</p>"
                + "<p>合成后不足3星转化为福气（每星10点）；满3星得到更高星级礼券（最高5星）。</p>"
                + "<p>3星礼券9.5折，4星9折，5星8.5折，加油时可抵扣。</p>"));
        s.route("my/myfortune", r -> {
            User u = r.user();
            return ok(obj("fortune", String.valueOf(u.fortune), "manyfortune", String.format("%.2f", u.manyfortune)));
        });
        s.route("my/manyfortunerule", r -> ok("<p>每" + FORTUNE_PER_GRAIN + "点福气可兑换1个福粒。</p><p>1福粒=1元，满10福粒可提现到支付宝。</p>"));
        s.route("my/manyfortune", GiftApi::exchange);
        s.route("my/fortunehistory", GiftApi::fortuneHistory);
        s.route("my/withdrawalschannel", r -> {
            r.user();
            List<Object> out = new ArrayList<>();
            out.add(obj("id", "3", "name", "支付宝"));
            return ok(out);
        });
        s.route("my/newwithdrawals", GiftApi::withdraw);
        s.route("my/withdrawalshistory", GiftApi::withdrawHistory);
    }

    static Map<String, Object> result(String code, int status) { return obj("code", code, "status", status); }

    static Map<String, Object> state(User u) {
        return obj("total_fortune", u.fortune, "total_luckdraw_count", u.luckdrawCount, "status", u.fortuneStatus);
    }

    static double discountForStar(int star) { return star >= 5 ? 8.5 : star == 4 ? 9.0 : star == 3 ? 9.5 : 0; }

    static UserCoupon grantGiftCard(Store st, User u, int star) {
        UserCoupon c = new UserCoupon();
        c.id = st.id(); c.userId = u.id; c.kind = "gift"; c.star = star; c.name = star + "星礼券";
        c.discountValue = discountForStar(star);
        c.code = "G" + c.id;
        Date now = new Date();
        c.start = BackendServer.fmt(now);
        c.end = BackendServer.fmt(Store.plusDays(now, 90));
        st.userCoupons.put(c.id, c);
        return c;
    }

    static Map<String, Object> giftJson(UserCoupon c) {
        return obj("coupon_to_user_id", c.id, "name", c.name,
                "discount_value", c.discountValue > 0 ? String.valueOf(c.discountValue) : null,
                "valid_end_day", c.end == null ? "" : c.end.substring(0, 10), "star_count", c.star, "fortune", 0,
                "is_checked", false, "code", c.code);
    }

    private static Object joinActivity(Req r) {
        User u = r.user();
        if (u.fortuneStatus == 1) throw new Refuse("活动已结束");
        if (u.fortuneStatus == 3) throw new Refuse("您已领取过礼包");
        Store st = r.store();
        grantGiftCard(st, u, 1);
        grantGiftCard(st, u, 1);
        grantGiftCard(st, u, 2);
        u.fortune += 20;
        st.logFortune(u, "+20");
        u.luckdrawCount += 1;
        u.fortuneStatus = 3;
        return ok(state(u));
    }

    private static Object myGiftCards(Req r) {
        User u = r.user();
        List<Object> out = new ArrayList<>();
        for (UserCoupon c : CouponApi.usable(r.store(), u, "gift")) out.add(giftJson(c));
        return ok(out);
    }

    private static Object merge(Req r) {
        User u = r.user();
        Store st = r.store();
        List<UserCoupon> cards = new ArrayList<>();
        for (String id : r.s("ids").split(",")) {
            if (id.trim().isEmpty()) continue;
            UserCoupon c;
            try { c = st.userCoupons.get(Integer.parseInt(id.trim())); } catch (NumberFormatException e) { c = null; }
            if (c == null || c.userId != u.id || !"gift".equals(c.kind)) throw new Refuse("礼券不存在");
            if (c.used || CouponApi.expired(c) || c.lockedOrder != 0) throw new Refuse("礼券已使用或已过期");
            if (cards.contains(c)) throw new Refuse("礼券重复");
            cards.add(c);
        }
        if (cards.size() < 2) throw new Refuse("必须要两张或者两张以上才可以合成");
        int stars = 0;
        for (UserCoupon c : cards) { stars += c.star; c.used = true; c.usedTime = BackendServer.now(); }
        if (stars < 3) {
            int fortune = stars * 10;
            u.fortune += fortune;
            st.logFortune(u, "+" + fortune);
            return ok(obj("code", "success", "coupon_to_user_id", 0, "name", "福气", "star_count", stars, "fortune", fortune,
                    "is_checked", false, "valid_end_day", ""));
        }
        UserCoupon made = grantGiftCard(st, u, Math.min(5, stars));
        Map<String, Object> m = giftJson(made);
        m.put("code", "success");
        return ok(m);
    }

    private static Object exchange(Req r) {
        User u = r.user();
        int grains = u.fortune / FORTUNE_PER_GRAIN;
        if (grains == 0) return ok(result("fail", 0)); // the app shows "福气值不足" for a non-success code
        u.fortune -= grains * FORTUNE_PER_GRAIN;
        u.manyfortune += grains;
        r.store().logFortune(u, "-" + grains * FORTUNE_PER_GRAIN);
        return ok(result("success", 1));
    }

    private static Object fortuneHistory(Req r) {
        User u = r.user();
        List<Object> out = new ArrayList<>();
        for (FortuneLog l : r.store().fortuneLogs) {
            if (l.userId == u.id) out.add(obj("fortune_change", l.change, "exchangetime", l.time));
        }
        return ok(out);
    }

    private static Object withdraw(Req r) {
        User u = r.user();
        if (!"3".equals(r.s("withdrawalschannel"))) throw new Refuse("不支持的提现方式");
        int amt = r.i("amt", 0);
        boolean allowed = false;
        for (int a : WITHDRAW_AMOUNTS) allowed |= a == amt;
        if (!allowed) throw new Refuse("请选择提现金额");
        if (u.idNumber == null) throw new Refuse("请先进行身份认证后再申请提现");
        if (u.manyfortune < amt) throw new Refuse("您的福粒数量不够，无法提现");
        if (u.aliUserId == null) return ok(result("unbind", 0)); // the app then offers Alipay binding
        u.manyfortune -= amt;
        Withdrawal w = new Withdrawal();
        w.userId = u.id; w.amt = amt; w.channel = "支付宝"; w.time = BackendServer.now(); w.status = 0;
        r.store().withdrawals.add(0, w);
        return ok(result("success", 1));
    }

    private static Object withdrawHistory(Req r) {
        User u = r.user();
        List<Object> rows = new ArrayList<>();
        for (Withdrawal w : r.store().withdrawals) {
            if (w.userId != u.id) continue;
            rows.add(obj("create_time", w.time, "withdrawals_amt", String.format("%.2f", w.amt), "withdrawals_model", w.channel,
                    "status", w.status, "status_text", w.status == 0 ? "审核中" : "已到账"));
        }
        return BackendServer.pageNew(r, rows, "提现申请提交后1-3个工作日内到账");
    }
}
