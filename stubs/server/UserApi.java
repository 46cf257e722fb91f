// Stand-in for the app's backend: accounts (SMS login, WeChat, Alipay binding, profile), settings,
// messages, feedback and the web-API host.
package server;

import server.BackendServer.Refuse;
import server.BackendServer.Req;
import server.Store.Message;
import server.Store.User;
import server.Store.WxSession;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.BackendServer.obj;
import static server.BackendServer.ok;

/**
 * Registers account, profile, settings and message routes on the given server. Each handler reads
 * its parameters from the request, then reads or changes the in-memory Store, and answers through
 * ok or a Refuse that carries the error text. SMS codes issued by sendSms are kept per phone and
 * consumed by useSms before login, WeChat binding and mobile changes. Logins set a new token on
 * the user. User data goes back DES-encrypted through encryptedUser. A first WeChat login leaves a
 * pending session that bindWxMobile later turns into a bound user.
 */
final class UserApi {
    private UserApi() {}

    static void register(BackendServer s) {
        s.route("sys/sendsms", UserApi::sendSms);
        s.route("home/generate_timestamp", r -> ok(String.valueOf(System.currentTimeMillis() / 1000)));
        s.route("webapi/applogin/generate_timestamp", r -> ok(String.valueOf(System.currentTimeMillis() / 1000)));
        // the app sends no token here, only activityCode: the order lucky draw (orderluckdrawprize) is on
        s.route("webapi/luckdraw/getactivitystatus", r -> ok(r.s("activityCode").equals("orderluckdrawprize") ? "1" : "0"));
        s.route("home/loginv2", UserApi::login);
        s.route("home/login", UserApi::login);
        s.route("wxlogin/login", UserApi::loginWx);
        s.route("wxlogin/bindmobile", UserApi::bindWxMobile);
        s.route("wxlogin/unbindweixin", UserApi::unbindWx);
        s.route("my/updatemobile", UserApi::updateMobile);
        s.route("ali/constructinfo", UserApi::aliConstructInfo);
        s.route("ali/accesstoken", UserApi::aliAccessToken);
        s.route("ali/unbindali", UserApi::aliUnbind);
        s.route("my/info", r -> ok(userInfo(r.store(), r.user())));
        s.route("my/set_id_number", UserApi::setIdNumber);
        s.route("my/mysettings", UserApi::mySettings);
        s.route("my/mysettings_save", UserApi::mySettingsSave);
        s.route("my/mysettings_msgpush_save", UserApi::msgPushSave);
        s.route("my/set_registration_id", r -> {
            User u = r.user();
            u.registrationId = r.s("set_registration_id");
            u.platform = r.s("platform");
            return ok("");
        });
        s.route("my/saveinfo", r -> {
            User u = r.user();
            String nick = r.s("nickname");
            if (nick.isEmpty() || nick.equals("null")) throw new Refuse("昵称不能为空");
            int sex = r.i("sex", -1);
            if (sex != 0 && sex != 1 && sex != 2) throw new Refuse("性别不正确");
            u.nickname = nick; u.sex = sex;
            if (!r.s("address").equals("null")) u.address = r.s("address");
            return ok("");
        });
        s.route("my/hdupconfig", r -> { r.user(); return ok(obj("file_server_url", r.base + "upload/head", "file_server_key", "")); });
        s.route("upload/head", r -> {
            String ts = r.s("ts");
            if (ts.isEmpty() || !r.s("sign").equalsIgnoreCase(md5(ts + "&UPLOAD_SIGN_SECRET"))) throw new Refuse("上传签名错误");
            return ok(r.base + "upload/head_" + r.store().newToken() + ".jpg");
        });
        s.route("my/hdup", r -> {
            User u = r.user();
            if (r.s("head_image").isEmpty()) throw new Refuse("头像地址不能为空");
            u.headImage = r.s("head_image");
            return ok("");
        });
        s.route("my/proposal", r -> {
            User u = r.user();
            if (r.s("body").isEmpty()) throw new Refuse("反馈内容不能为空");
            r.store().proposals.add(u.id + ":" + r.s("body"));
            return ok("");
        });
        s.route("my/message", UserApi::messages);
        s.route("my/readusermessage", r -> {
            User u = r.user();
            int id = r.i("message_id", 0);
            if (findMessage(r.store(), u, id) == null) throw new Refuse("消息不存在");
            u.readMessages.add(id);
            return ok("");
        });
        s.route("my/firstunreadmessage", r -> {
            User u = r.user();
            for (Message m : visibleMessages(r.store(), u, 0)) if (!u.readMessages.contains(m.id)) return ok(messageJson(u, m));
            return ok(new LinkedHashMap<>());
        });
    }

    static String md5(String text) throws Exception {
        byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    // ------------------------------------------------------------------ SMS + login
    static String phone(Req r) { return r.s("mobile"); }
    static String smsCode(Req r) { return r.s("code"); }

    static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Refuse("手机号格式不正确");
    }

    private static Object sendSms(Req r) {
        String phone = phone(r);
        checkPhone(phone);
        int type = r.i("type", 21);
        Store st = r.store();
        if (type == 22) {
            User owner = st.byMobile(phone);
            User me = r.optUser();
            if (owner != null && (me == null || owner.id != me.id)) throw new Refuse("该手机号已被其他账号绑定");
        }
        String code = String.format("%04d", st.random.nextInt(10000));
        st.smsCodes.put(phone, code);
        st.smsTypes.put(phone, type);
        // Unlike a real SMS service, nothing leaves the process here: the code is only printed to
        // standard output and kept in the store.
        System.out.println("[backend] SMS code for " + phone + " (type " + type + "): " + code);
        return BackendServer.obj("code", 0, "msg", "验证码已发送", "data", "", "serverdatetime", BackendServer.now());
    }

    /** Checks and consumes the SMS code sent to this phone. */
    static void useSms(Store st, String phone, String code) {
        String expected = st.smsCodes.get(phone);
        if (code.isEmpty()) throw new Refuse("请输入验证码");
        if (expected == null || !expected.equals(code)) throw new Refuse("验证码错误");
        st.smsCodes.remove(phone);
    }

    private static Object login(Req r) throws Exception {
        String phone = phone(r);
        checkPhone(phone);
        Store st = r.store();
        useSms(st, phone, smsCode(r));
        User u = st.byMobile(phone);
        if (u == null) u = st.newUser(phone);
        u.token = st.newToken();
        return ok(encryptedUser(st, u));
    }

    private static Object loginWx(Req r) throws Exception {
        String code = r.s("code");
        if (code.isEmpty()) throw new Refuse("微信授权失败");
        Store st = r.store();
        // Unlike WeChat login, the code is not exchanged with WeChat's OAuth service for an
        // openid. The openid is built directly from the code, so the same code always leads to the
        // same account.
        String openId = "wx_" + code;
        for (User u : st.users.values()) {
            if (openId.equals(u.wxOpenId)) {
                u.token = st.newToken();
                return ok(encryptedUser(st, u));
            }
        }
        WxSession w = new WxSession();
        w.token = st.newToken(); w.openId = openId; w.nickname = "微信用户" + code.substring(0, Math.min(4, code.length()));
        w.head = "";
        st.wxSessions.put(w.token, w);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", 0);
        info.put("token", w.token);
        info.put("wx_nickname", w.nickname);
        info.put("wx_headimgurl", w.head);
        return ok(Des.encrypt(BackendServer.GSON.toJson(info), BackendServer.DES_KEY));
    }

    private static Object bindWxMobile(Req r) throws Exception {
        Store st = r.store();
        WxSession w = st.wxSessions.get(r.s("token"));
        if (w == null) throw new Refuse("微信授权已失效，请重新授权");
        String phone = phone(r);
        checkPhone(phone);
        useSms(st, phone, smsCode(r));
        User u = st.byMobile(phone);
        if (u == null) u = st.newUser(phone);
        if (u.wxOpenId != null && !u.wxOpenId.equals(w.openId)) throw new Refuse("该手机号已绑定其他微信");
        u.wxOpenId = w.openId; u.wxNickname = w.nickname; u.wxHead = w.head;
        st.wxSessions.remove(w.token);
        u.token = st.newToken();
        return ok(encryptedUser(st, u));
    }

    private static Object unbindWx(Req r) {
        User u = r.user();
        if (u.wxOpenId == null) throw new Refuse("未绑定微信");
        u.wxOpenId = null; u.wxNickname = ""; u.wxHead = "";
        return ok("");
    }

    private static Object updateMobile(Req r) throws Exception {
        User u = r.user();
        String phone = phone(r);
        checkPhone(phone);
        Store st = r.store();
        User owner = st.byMobile(phone);
        if (owner != null && owner.id != u.id) throw new Refuse("该手机号已被其他账号绑定");
        useSms(st, phone, smsCode(r));
        u.mobile = phone;
        return ok(encryptedUser(st, u));
    }

    // ------------------------------------------------------------------ Alipay binding
    private static Object aliConstructInfo(Req r) {
        User u = r.user();
        String target = r.store().newToken();
        r.store().aliAuthStates.put(target, u.token);
        return ok("apiname=com.alipay.account.auth&app_id=YOUR_ALIPAY_APP_ID&app_name=mc&auth_type=AUTHACCOUNT"
                + "&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=YOUR_PID&product_id=APP_FAST_LOGIN"
                + "&scope=kuaijie&sign_type=RSA2&target_id=" + target);
    }

    private static Object aliAccessToken(Req r) {
        User u = r.user();
        String code = r.s("auth_code");
        if (code.isEmpty()) throw new Refuse("支付宝授权失败");
        // Unlike Alipay's authorization flow, the auth_code is not exchanged with Alipay for a
        // user id. The id is derived from the code's hash and padded to twelve digits after the
        // fixed prefix, so the same code always yields the same id.
        String aliId = "2088" + String.format("%012d", Math.abs((long) code.hashCode()) % 1000000000000L);
        for (User o : r.store().users.values()) {
            if (o.id != u.id && aliId.equals(o.aliUserId)) throw new Refuse("该支付宝账号已绑定其他用户");
        }
        u.aliUserId = aliId;
        u.aliNick = "支付宝用户" + aliId.substring(aliId.length() - 4);
        u.aliHead = "";
        return ok(obj("ali_user_id", u.aliUserId, "user_headimgurl", u.aliHead, "user_nickname", u.aliNick));
    }

    private static Object aliUnbind(Req r) {
        User u = r.user();
        if (u.aliUserId == null) throw new Refuse("未绑定支付宝");
        u.aliUserId = null; u.aliNick = ""; u.aliHead = "";
        return ok("");
    }

    // ------------------------------------------------------------------ profile + settings
    private static Object setIdNumber(Req r) {
        User u = r.user();
        String name = r.s("name"), id = r.s("id_number").toUpperCase();
        if (name.isEmpty()) throw new Refuse("请输入真实姓名");
        if (!validIdNumber(id)) throw new Refuse("身份证号码不正确");
        u.name = name; u.idNumber = id;
        return ok("");
    }

    /** 18-digit resident ID with its ISO 7064 check digit. */
    static boolean validIdNumber(String id) {
        if (!id.matches("\\d{17}[0-9X]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static Object mySettings(Req r) {
        User u = r.user();
        return ok(obj("accept_msg_push", u.push, "accept_msg_push_activity", u.pushActivity,
                "accept_msg_push_coupontime", u.pushCouponTime, "accept_msg_push_info", u.pushInfo,
                "default_map", u.defaultMap, "default_oil", u.defaultOil, "default_site_sort", u.defaultSiteSort,
                "has_been_set", u.hasBeenSet));
    }

    private static Object mySettingsSave(Req r) {
        User u = r.user();
        String map = r.s("default_map");
        if (!map.equals("map") && !map.equals("list")) throw new Refuse("首页模式只能是地图或列表");
        int oil = r.i("default_oil", -1);
        if (Store.gradeName(oil) == null) throw new Refuse("油品类型不正确");
        int sort = r.i("default_site_sort", -1);
        if (sort != 1 && sort != 2) throw new Refuse("排序方式不正确");
        u.defaultMap = map; u.defaultOil = oil; u.defaultSiteSort = sort; u.hasBeenSet = 1;
        u.productType = oil;
        return ok("");
    }

    private static Object msgPushSave(Req r) {
        User u = r.user();
        int[] v = {r.i("accept_msg_push", -1), r.i("accept_msg_push_activity", -1), r.i("accept_msg_push_info", -1),
                r.i("accept_msg_push_coupontime", -1)};
        for (int x : v) if (x != 1 && x != 2) throw new Refuse("推送设置参数不正确");
        u.push = v[0]; u.pushActivity = v[1]; u.pushInfo = v[2]; u.pushCouponTime = v[3];
        return ok("");
    }

    static Map<String, Object> userInfo(Store st, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", u.token);
        m.put("uuid", u.uuid);
        m.put("id", u.id);
        m.put("mobile", u.mobile);
        m.put("nickname", u.nickname);
        m.put("name", u.name);
        m.put("id_number", u.idNumber);
        m.put("sex", u.sex);
        m.put("head_image", u.headImage);
        m.put("address", u.address);
        m.put("plate_number", u.plateNumber);
        m.put("register_time", u.registerTime);
        m.put("regist_type", 1);
        m.put("status", 1);
        m.put("is_mobile_validate", u.mobile == null ? 0 : 1);
        m.put("is_bind_weixin", u.wxOpenId == null ? 0 : 1);
        m.put("wx_nickname", u.wxNickname);
        m.put("wx_headimgurl", u.wxHead);
        m.put("ali_bind_status", u.aliUserId == null ? 0 : 1);
        m.put("ali_nickname", u.aliNick);
        m.put("ali_head_img", u.aliHead);
        m.put("profile_oil_product_type_id", u.productType);
        m.put("coin_balance", OrderApi.totalSaved(st, u));
        m.put("coupon", (double) CouponApi.usable(st, u, "normal").size());
        m.put("config_is_draw_affiche", u.pushInfo == 1 ? 1 : 0);
        m.put("config_is_draw_activity", u.pushActivity == 1 ? 1 : 0);
        m.put("config_is_coupon_notice", u.pushCouponTime == 1 ? 1 : 0);
        return m;
    }

    static String encryptedUser(Store st, User u) throws Exception {
        return Des.encrypt(BackendServer.GSON.toJson(userInfo(st, u)), BackendServer.DES_KEY);
    }

    // ------------------------------------------------------------------ messages
    static List<Message> visibleMessages(Store st, User u, int type) {
        List<Message> out = new ArrayList<>();
        for (int i = st.messages.size() - 1; i >= 0; i--) {
            Message m = st.messages.get(i);
            if ((m.userId == 0 || m.userId == u.id) && (type == 0 || m.type == type)) out.add(m);
        }
        return out;
    }

    static Message findMessage(Store st, User u, int id) {
        for (Message m : visibleMessages(st, u, 0)) if (m.id == id) return m;
        return null;
    }

    static Map<String, Object> messageJson(User u, Message m) {
        return obj("id", m.id, "type", m.type, "title", m.title, "summary", m.summary, "content", m.content,
                "link_url", m.link, "add_time", m.time, "show_time", m.time, "message_time", m.time, "publish_time", m.time,
                "is_read", u.readMessages.contains(m.id) ? 1 : 0, "user_id", m.userId);
    }

    private static Object messages(Req r) {
        User u = r.user();
        List<Object> rows = new ArrayList<>();
        for (Message m : visibleMessages(r.store(), u, r.i("type", 0))) rows.add(messageJson(u, m));
        return BackendServer.page(r, rows);
    }
}
