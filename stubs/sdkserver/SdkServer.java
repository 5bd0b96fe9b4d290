package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.*;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.*;

/**
 * Stand-in for the game SDK's backend server: a small local HTTP server (JDK only) answering the
 * contract's endpoints from what it was sent and what it holds (accounts, SMS codes, sessions,
 * orders, events). Settings: the defaults below; tests may change them. Orders stay unpaid; only
 * /v2/pay/notify (the billing stand-in, when a test set it paid) or markPaid pays one.
 */
public class SdkServer {
    /**
     * The app list, login switches, notices and urls come from this fixed literal rather than from
     * any store; secret holds one app id, so checkApp and checkSign accept only that id unless a
     * test edits settings.
     */
    private static final String DEFAULTS = "{secret:{'10001':'demo_app_secret'},"
            + "compact:{privacy_url:'/pages/privacy',serve_url:'/pages/serve',child_url:'/pages/child'},"
            + "login_switch:{is_login_username:true,is_login_mobile_code:true,is_login_mobile_quick:true,"
            + "is_login_taptap:true,is_login_taptap_only:false},is_taptap_float:true,"
            + "usual_problem_url:'/pages/problem',sq_comm_url:'/pages/community',sq_tap_url:'/pages/tap_community',"
            + "notice:'',notices:[],login_notices:[],customer_service:'客服邮箱 service@example.com',is_coupon:true,"
            + "coupon_amount:0,is_pad:0,project_id:'1',init_fail:'',blocked:[],expire_in:604800}";

    /** Server settings; tests may change them while the server runs. */
    public JSONObject settings;

    private HttpServer http;
    private final SecureRandom random = new SecureRandom();

    private static class Account {
        long id;
        String account, pwd = "", phone = "", unionKey, idCard = "";
        boolean realName;
    }

    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    /**
     * Sessions live only in this process's memory: stop or expireSessions loses them all, and a
     * token is never expired by time here even though user reports expire_in.
     */
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();      // phone -> "purpose:code" until used
    private final Map<String, String> lastCodes = new HashMap<>();  // phone -> last code sent
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> events = new HashMap<>();
    private String uid;  // of the one device this server serves, given at its first init
    private long nextAccountId = 100001;
    private int orderSeq;

    /** Thrown by handlers to answer ret != 1 with a message. */
    private static class Fail extends Exception {
        final int ret;
        Fail(int ret, String msg) { super(msg); this.ret = ret; }
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static SdkServer start(int port) {
        SdkServer s = new SdkServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.settings = new JSONObject(DEFAULTS);
        } catch (IOException | JSONException e) {
            throw new RuntimeException("SdkServer cannot start on port " + port, e);
        }
        s.http.createContext("/", s::handle);
        s.http.start();
        System.out.println("[SdkServer] listening on " + s.baseUrl());
        return s;
    }

    public int getPort() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + getPort(); }

    public void stop() { http.stop(0); }

    /** Settings urls may be relative to this server ("/pages/..."). */
    private String abs(String url) { return url.startsWith("/") ? baseUrl() + url : url; }

    // ---- test API

    public synchronized void addAccount(String account, String pwd, String phone) {
        Account a = newAccount(account);
        a.pwd = pwd == null ? "" : pwd;
        a.phone = phone == null ? "" : phone;
    }

    public synchronized String lastCode(String phone) { return lastCodes.get(phone); }

    public synchronized List<JSONObject> events(String kind) {
        return new ArrayList<>(events.getOrDefault(kind, Collections.emptyList()));
    }

    public synchronized JSONObject order(String id) { return orders.get(id); }

    public synchronized List<JSONObject> orders() { return new ArrayList<>(orders.values()); }

    public synchronized void markPaid(String orderId) {
        JSONObject o = orders.get(orderId);
        if (o != null && "unpaid".equals(o.optString("status"))) put(o, "status", "paid");
    }

    /** Forgets every session: later calls with a token answer 401. */
    public synchronized void expireSessions() { sessions.clear(); }

    // ---- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            Map<String, String> p = new LinkedHashMap<>();
            for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int i = pair.indexOf('=');
                if (!pair.isEmpty())
                    p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                            i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
            JSONObject res;
            try {
                checkSign(p);
                JSONObject content = route(path, p);
                if (content == null) {
                    send(ex, 404, "text/plain", "not found");
                    return;
                }
                res = new JSONObject().put("ret", 1).put("msg", "success").put("content", content);
            } catch (Fail f) {
                res = new JSONObject().put("ret", f.ret).put("msg", f.getMessage());
            }
            System.out.println("[SdkServer] " + path + " " + p + " -> " + res);
            send(ex, 200, "application/json", res.toString());
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Keys except sign sorted, k=v joined with &, the app's secret appended, MD5 lowercase hex. */
    private void checkSign(Map<String, String> p) throws Fail {
        if (!p.containsKey("sign")) return;
        String secret = settings.optJSONObject("secret").optString(str(p, "app_id"), null);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet())
            if (!e.getKey().equals("sign"))
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        if (secret == null || !md5(sb + secret).equals(p.get("sign"))) throw new Fail(0, "sign error");
    }

    private JSONObject route(String path, Map<String, String> p) throws Fail, JSONException {
        switch (path) {
            case "/v2/config": return config(p);
            case "/v2/init": return init(p);
            // The phone comes from decoding the token locally, with no carrier gateway asked, so
            // only tokens in the RichAuth stub's phone|millis form decode.
            case "/v2/onekey/phone": return new JSONObject().put("phone", carrierPhone(str(p, "token")));
            case "/v2/login/account": return loginAccount(p);
            case "/v2/login/phone":
                useCode(str(p, "phone"), str(p, "code"), "login");
                return phoneUser(p);
            case "/v2/register": return register(p);
            case "/v2/login/onekey":
                if (!carrierPhone(str(p, "token")).equals(str(p, "phone"))) throw new Fail(0, "手机号校验失败");
                return phoneUser(p);
            case "/v2/login/quick": return user(session(p), false, p, str(p, "token"));
            case "/v2/union": return loginUnion(p);
            case "/v2/code": return sendCode(p);
            case "/v2/bind_phone": return bindPhone(p);
            case "/v2/reset_pwd": return resetPwd(p);
            case "/v2/realname": return realName(p);
            case "/v2/delete_account": {
                Account a = session(p);
                dropSessions(a);
                accounts.remove(a.id);
                return new JSONObject();
            }
            case "/v2/coupon":
                session(p);
                return new JSONObject().put("show", settings.optBoolean("is_coupon"))
                        .put("remain_amount", settings.optInt("coupon_amount")).put("url", baseUrl() + "/pages/coupon");
            case "/v2/order/create": return createOrder(p, false);
            case "/v2/union_pay": return createOrder(p, true);
            case "/v2/order/query": return orderInfo(findOrder(p), true);
            case "/v2/pay/notify": return setStatus(findOrder(p), "unpaid", "paid", "订单已支付");
            case "/v2/order/deliver": {
                JSONObject o = findOrder(p);
                if (o.optString("status").equals("unpaid")) throw new Fail(0, "订单未支付");
                JSONObject r = setStatus(o, "paid", "delivered", "订单已发货");
                put(o, "money", str(p, "money"));
                return r;
            }
            case "/v2/order/repair": {
                JSONArray list = new JSONArray();
                for (JSONObject o : orders.values())
                    if (o.optString("status").equals("paid") && o.optString("uid").equals(str(p, "uid")))
                        list.put(orderInfo(o, false));
                return new JSONObject().put("orders", list);
            }
            case "/v2/log/ad": return logEvent("ad", p, "kind", "platform", "type");
            case "/v2/log/game": return logEvent("game", p, "event");
            case "/v2/log/server": return logEvent("server", p, "event");
            case "/v2/log/tracking": return logEvent("tracking", p, "event");
            case "/v2/log/push": return logEvent("push", p, "token");
            default: return null;
        }
    }

    // ---- config / init

    private void checkApp(Map<String, String> p) throws Fail {
        if (!settings.optJSONObject("secret").has(str(p, "app_id"))) throw new Fail(0, "app_id error");
    }

    private JSONObject config(Map<String, String> p) throws Fail, JSONException {
        checkApp(p);
        JSONObject compact = new JSONObject(), c = settings.getJSONObject("compact");
        for (String k : new String[]{"privacy_url", "serve_url", "child_url"}) compact.put(k, abs(c.optString(k)));
        JSONObject res = new JSONObject().put("compact", compact)
                .put("login_switch", new JSONObject(settings.getJSONObject("login_switch").toString()))
                .put("is_taptap_float", settings.optBoolean("is_taptap_float"));
        for (String k : new String[]{"usual_problem_url", "sq_comm_url", "sq_tap_url"})
            if (settings.has(k)) res.put(k, abs(settings.getString(k)));
        return res;
    }

    private JSONObject init(Map<String, String> p) throws Fail, JSONException {
        checkApp(p);
        if (!settings.optString("init_fail").isEmpty()) throw new Fail(0, settings.optString("init_fail"));
        // One uid, drawn at random on the first successful init, is returned to every later init,
        // whoever sends it.
        if (uid == null) uid = String.valueOf(200001 + random.nextInt(100000));
        JSONObject res = new JSONObject().put("msg", "初始化成功").put("uid", uid)
                .put("is_pad", settings.optInt("is_pad")).put("app_id", str(p, "app_id"))
                .put("project_id", settings.optString("project_id")).put("notice", settings.optString("notice"))
                .put("customer_service", settings.optString("customer_service"))
                .put("is_coupon", settings.optBoolean("is_coupon"));
        JSONArray notices = noticeList("notices");
        if (notices.length() > 0) res.put("noticeList", notices);
        if (!settings.optString("upVersion").isEmpty()) {
            res.put("upVersion", settings.getString("upVersion"))
                    .put("upDownloadUrl", abs(settings.optString("upDownloadUrl", "/pages/download")))
                    .put("upContent", settings.optString("upContent"))
                    .put("updateUrl", settings.optString("updateUrl", "新版本已发布，请更新后继续游戏。"));
        }
        return res;
    }

    private JSONArray noticeList(String key) throws JSONException {
        JSONArray out = new JSONArray(), in = settings.optJSONArray(key);
        for (int i = 0; in != null && i < in.length(); i++) {
            JSONObject n = in.getJSONObject(i);
            out.put(new JSONObject().put("title", n.optString("title")).put("url", abs(n.optString("url"))));
        }
        return out;
    }

    // ---- accounts / login

    private Account newAccount(String name) {
        Account a = new Account();
        a.id = nextAccountId++;
        a.account = name != null ? name : "qc" + a.id;
        accounts.put(a.id, a);
        return a;
    }

    /** By account name, or by bound phone. */
    private Account byName(String name) {
        for (Account a : accounts.values()) if (a.account.equals(name)) return a;
        return byPhone(name);
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) if (!phone.isEmpty() && a.phone.equals(phone)) return a;
        return null;
    }

    /** The account of the session token, or 401. */
    private Account session(Map<String, String> p) throws Fail {
        Long id = sessions.get(str(p, "token"));
        Account a = id == null ? null : accounts.get(id);
        if (a == null) throw new Fail(401, "登录已过期，请重新登录");
        return a;
    }

    /** The user content; a new session unless the caller's token is kept. Blocked accounts: [6013]. */
    private JSONObject user(Account a, boolean isReg, Map<String, String> p, String token) throws Fail, JSONException {
        JSONArray blocked = settings.optJSONArray("blocked");
        for (int i = 0; blocked != null && i < blocked.length(); i++)
            if (blocked.optString(i).equals(a.account) || blocked.optString(i).equals(a.phone))
                throw new Fail(0, "[6013]该账号已被封禁，如有疑问请联系客服");
        if (token == null) sessions.put(token = randomHex(), a.id);
        return new JSONObject().put("openid", md5(str(p, "app_id") + ":" + a.id).substring(0, 24))
                .put("auth_code", randomHex()).put("level", 1).put("limit", a.realName && age(a.idCard) < 18 ? 1 : 0)
                .put("notice", settings.optString("notice")).put("expire_in", settings.optLong("expire_in"))
                .put("u", a.id).put("is_reg", isReg).put("user_account", a.account).put("phone", a.phone)
                .put("token", token).put("noticeList", noticeList("login_notices"));
    }

    private JSONObject loginAccount(Map<String, String> p) throws Fail, JSONException {
        Account a = byName(str(p, "account"));
        if (a == null || a.pwd.isEmpty() || !a.pwd.equals(str(p, "password"))) throw new Fail(0, "账号或密码错误");
        return user(a, false, p, null);
    }

    /** Logs in the account of the phone, creating it (is_reg) for a new phone. */
    private JSONObject phoneUser(Map<String, String> p) throws Fail, JSONException {
        Account a = byPhone(str(p, "phone"));
        if (a != null) return user(a, false, p, null);
        a = newAccount(str(p, "phone"));
        a.phone = a.account;
        return user(a, true, p, null);
    }

    private JSONObject register(Map<String, String> p) throws Fail, JSONException {
        String phone = str(p, "phone");
        if (byName(phone) != null) throw new Fail(0, "该手机号已注册");
        if (str(p, "password").isEmpty()) throw new Fail(0, "请输入密码");
        useCode(phone, str(p, "code"), "register");
        Account a = newAccount(phone);
        a.phone = phone;
        a.pwd = str(p, "password");
        return user(a, true, p, null);
    }

    /** The phone a carrier token (URL-safe Base64 of phone|millis) stands for. */
    private static String carrierPhone(String token) throws Fail {
        try {
            String s = new String(Base64.getUrlDecoder().decode(token.trim()), StandardCharsets.UTF_8);
            if (s.matches("\\+?\\d{5,15}\\|\\d+")) return s.substring(0, s.indexOf('|'));
        } catch (IllegalArgumentException ignored) {
        }
        throw new Fail(0, "token无效，获取手机号失败");
    }

    private JSONObject loginUnion(Map<String, String> p) throws Fail, JSONException {
        JSONObject data;
        try {
            data = new JSONObject(str(p, "data"));
        } catch (JSONException e) {
            throw new Fail(0, "登录数据错误");
        }
        String key = str(p, "channel") + ":" + data.optString("unionid");
        if (key.startsWith(":") || key.endsWith(":") || data.optString("access_token").isEmpty())
            throw new Fail(0, "渠道登录校验失败");
        for (Account x : accounts.values()) if (key.equals(x.unionKey)) return user(x, false, p, null);
        Account a = newAccount(null);
        a.account = str(p, "channel") + "_" + a.id;
        a.unionKey = key;
        return user(a, true, p, null);
    }

    // ---- codes / phone / password / real name

    private JSONObject sendCode(Map<String, String> p) throws Fail {
        String phone = str(p, "phone"), purpose = str(p, "purpose");
        if (!phone.matches("1\\d{10}")) throw new Fail(0, "手机号格式错误");
        if (purpose.equals("register") && byPhone(phone) != null) throw new Fail(0, "该手机号已注册");
        if (purpose.equals("bind") && byPhone(phone) != null) throw new Fail(0, "该手机号已绑定其他账号");
        if (purpose.equals("reset") && byPhone(phone) == null) throw new Fail(0, "该手机号未绑定账号");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, purpose + ":" + code);
        lastCodes.put(phone, code);
        // The code is printed to standard output instead of being sent by SMS; tests read it back
        // through lastCode.
        System.out.println("SMS to " + phone + ": your code is " + code + " (" + purpose + ")");
        return new JSONObject();
    }

    /** Checks and consumes the code last sent to the phone for that purpose. */
    private void useCode(String phone, String code, String purpose) throws Fail {
        if (code.isEmpty() || !codes.remove(phone, purpose + ":" + code)) throw new Fail(0, "验证码错误");
    }

    private JSONObject bindPhone(Map<String, String> p) throws Fail, JSONException {
        Account a = session(p);
        if (!a.phone.isEmpty()) throw new Fail(0, "账号已绑定手机号");
        if (byPhone(str(p, "phone")) != null) throw new Fail(0, "该手机号已绑定其他账号");
        useCode(str(p, "phone"), str(p, "code"), "bind");
        a.phone = str(p, "phone");
        return user(a, false, p, str(p, "token"));
    }

    /** By the code sent to the account's phone, else by the old password; ends the old sessions. */
    private JSONObject resetPwd(Map<String, String> p) throws Fail, JSONException {
        Account a = byName(str(p, "account"));
        if (a == null) throw new Fail(0, "账号不存在");
        if (str(p, "new_pwd").isEmpty()) throw new Fail(0, "请输入新密码");
        if (!str(p, "code").isEmpty()) useCode(a.phone, str(p, "code"), "reset");
        else if (a.pwd.isEmpty() || !a.pwd.equals(str(p, "old_pwd"))) throw new Fail(0, "原密码错误");
        a.pwd = str(p, "new_pwd");
        dropSessions(a);
        String token = randomHex();
        sessions.put(token, a.id);
        return new JSONObject().put("token", token);
    }

    private void dropSessions(Account a) { sessions.values().removeIf(id -> id == a.id); }

    /** Check (token only) or submit (name, id_card: 18 characters with a valid birth date). */
    private JSONObject realName(Map<String, String> p) throws Fail, JSONException {
        Account a = session(p);
        if (p.containsKey("name") || p.containsKey("id_card")) {
            String name = str(p, "name").trim(), id = str(p, "id_card").trim().toUpperCase();
            if (name.length() < 2) throw new Fail(0, "请输入真实姓名");
            if (age(id) < 0) throw new Fail(0, "身份证号码格式错误");
            a.idCard = id;
            a.realName = true;
        }
        return new JSONObject().put("verified", a.realName);
    }

    /** Age in years from the birth date in an 18-character id card number; -1 when it has none. */
    private static int age(String id) {
        try {
            LocalDate b = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE), now = LocalDate.now();
            return !id.matches("\\d{17}[\\dX]") || b.isAfter(now) ? -1 : Period.between(b, now).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    // ---- orders / events

    private JSONObject createOrder(Map<String, String> p, boolean union) throws Fail, JSONException {
        Account a = session(p);
        if (str(p, "product_id").isEmpty()) throw new Fail(0, "商品ID不能为空");
        if (!str(p, "amount").matches("\\d+(\\.\\d+)?") || new BigDecimal(str(p, "amount")).signum() <= 0)
            throw new Fail(0, "订单金额错误");
        // The id comes from this machine's clock to the second plus orderSeq, which starts again
        // at 1 for each new server, e.g. the first order at 12:00:00 on a day gives QC<date>120000
        // followed by 0001.
        String id = "QC" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq);
        JSONObject o = new JSONObject();
        for (Map.Entry<String, String> e : p.entrySet())
            if (!e.getKey().equals("sign") && !e.getKey().equals("token")) o.put(e.getKey(), e.getValue());
        if (str(p, "uid").isEmpty()) o.put("uid", String.valueOf(a.id));
        orders.put(id, o.put("order_id", id).put("account", a.account).put("status", "unpaid"));
        JSONObject res = new JSONObject().put("order_id", id);
        if (!union) return res;
        // The pay data sends the channel's notify back to this server's /v2/pay/notify, which
        // marks the order paid without any payment taking place.
        JSONObject pay = new JSONObject().put("order_id", id).put("notify_url", baseUrl() + "/v2/pay/notify");
        for (String k : new String[]{"pay_type", "amount", "product_id", "product_name", "extra"}) pay.put(k, str(p, k));
        return res.put("channel_pay_data", pay);
    }

    private JSONObject findOrder(Map<String, String> p) throws Fail {
        JSONObject o = orders.get(str(p, "order_id"));
        if (o == null) throw new Fail(0, "订单不存在");
        return o;
    }

    private static JSONObject orderInfo(JSONObject o, boolean status) throws JSONException {
        JSONObject r = new JSONObject();
        for (String k : new String[]{"order_id", "cp_order_id", "product_id", "amount"}) r.put(k, o.optString(k));
        return status ? r.put("status", o.optString("status")) : r;
    }

    private static JSONObject setStatus(JSONObject o, String from, String to, String otherwise) throws Fail {
        if (!o.optString("status").equals(from)) throw new Fail(0, otherwise);
        put(o, "status", to);
        return new JSONObject();
    }

    private JSONObject logEvent(String kind, Map<String, String> p, String... required) throws Fail, JSONException {
        for (String r : required) if (str(p, r).isEmpty()) throw new Fail(0, r + "不能为空");
        JSONObject e = new JSONObject();
        for (Map.Entry<String, String> x : p.entrySet()) if (!x.getKey().equals("sign")) e.put(x.getKey(), x.getValue());
        events.computeIfAbsent(kind, k -> new ArrayList<>()).add(e);
        return new JSONObject();
    }

    // ---- helpers

    private static String str(Map<String, String> p, String k) {
        return p.getOrDefault(k, "");
    }

    private static void put(JSONObject o, String k, Object v) {
        try { o.put(k, v); } catch (JSONException e) { throw new RuntimeException(e); }
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private String randomHex() {
        return String.format("%032x", new BigInteger(128, random));
    }
}
