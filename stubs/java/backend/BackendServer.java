// Stand-in for the YeaFinance REST backend (the server behind config/ApiUrls), written from this app's callers.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * 后台接口替身：内存中的账户、银行卡、产品、订单、交易和体验金。
 * 单独启动：java -Dbackend.port=8080 backend.BackendServer；测试中：BackendServer.start(0)。
 */
public class BackendServer {

    static final String UNSET_PAY_PASSWD = "MTExMTEx";   // Base64("111111")：未设置交易密码
    static final long TOKEN_SECONDS = 7200;
    static final long REFRESH_MILLIS = 30L * 24 * 3600 * 1000;
    static final long ORDER_MILLIS = 15 * 60 * 1000;      // 订单支付时限
    static final long DAY = 24L * 3600 * 1000;
    static final int MAX_FAILS = 6;                        // 客户端显示剩余次数 6 - value
    static final double TYJ_GIFT = 6666, TYJ_RATE = 8.0;
    static final int TYJ_DAYS = 5;
    static final String[] START_PAGES = {"faq", "introduce", "advantage", "partner", "security", "yeaculture",
            "houseloan_invest", "pa_invest", "gettyj", "pa_agreement", "house_agreement", "register_agreement",
            "ticket_list", "revenue_list", "enterprise_verification", "dq_detail", "dq_invest", "hq_detail", "hq_invest"};
    static final String[][] PICTURES = {{"pa_license", "营业执照"}, {"pa_contract", "借款合同"}, {"pa_asset", "资产证明"},
            {"pa_audit", "审计报告"}};   // 产品资料配图：风格名 -> 名称（ApiUrls.styleImageUrl 取 {imageBaseUrl}/风格名/pjstyle）
    static final String[][] BANKS = {{"招商银行", "CMB", "5万", "622588"}, {"工商银行", "ICBC", "5万", "622202"},
            {"建设银行", "CBC", "5万", "621700"}, {"农业银行", "ABC", "2万", "622848"}, {"中国银行", "BC", "5万", "621661"},
            {"民生银行", "CMBC", "5万", "622622"}};   // 名称、编号、单笔限额、卡号前缀（卡属哪家银行）
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    static class User {
        String userId, mobile, passwd, payPasswd = UNSET_PAY_PASSWD, name, ic;
        double leftAmount, freezeInvest, freezeProfit, profit;
        int loginFails, payFails;
        Map<String, String> cards = new LinkedHashMap<>();    // 卡 id -> 卡号
        double tyjAmount = TYJ_GIFT, tyjRunning, tyjPreProfit, tyjLeft, tyjProfit;
        long tyjEnd;
        List<Invest> invests = new ArrayList<>();
        List<Trade> trades = new ArrayList<>();
    }

    static class Product {
        String productId, no;
        int type, rateType;
        double curRate, rateFloat, total, left, held, succPay, saleMin, saleMax;
        long startTime, beginDate, endDate;
        int buyers;
    }

    static class Order {
        String orderNo;
        User user;
        Product product;
        double amount;
        int cycle, status;             // 0 待支付, 1 支付处理中, 2 已支付, -1 已取消, -2 已过期
        long createTime, endTime, payTime, cancelTime;
    }

    static class Invest {
        String id;
        Order order;
        double amount, profit;
        long createTime;
        boolean repaid;
    }

    static class Trade {
        String tradeNo, bankAccount = "", payStyle = "";
        User user;
        int type, status;              // status: 0 处理中, 1 成功, -1 失败（detail 为原因）
        String detail;
        double amount;
        long time, settleAt;
        Order order;
        Invest invest;
    }

    static class Session {
        User user;
        String access, refresh;
        long accessExpires, refreshExpires;
    }

    static class Raw {
        int status;
        String type;
        byte[] body;
        Map<String, String> headers = new LinkedHashMap<>();

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static class Unauthorized extends RuntimeException {
    }

    static class Req {
        String method, path;
        Map<String, String> params = new LinkedHashMap<>();
        HttpExchange ex;
    }

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private long clockOffset, settleDelay;
    private final Map<String, Integer> forced = new LinkedHashMap<>();
    private final Map<String, Object> forcedResults = new LinkedHashMap<>();
    private int offeredCode = 2, offeredForce;
    private String offeredApk;
    private int seq = 1000;
    private final String startTime;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> byAccess = new LinkedHashMap<>(), byRefresh = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final List<Product> products = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Trade> trades = new LinkedHashMap<>();
    private final Map<String, String[]> pages = new LinkedHashMap<>();   // key -> {标题, authorize, 正文}
    private final Map<String, Integer> images = new LinkedHashMap<>();   // 图片名 -> 颜色

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        startTime = time(now());
        seed();
    }

    // ------------------------------------------------------------------ API for runs and tests

    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(Integer.getInteger("backend.port", 8080));
        System.out.println("YeaFinance backend stand-in on " + s.url());
        Thread.currentThread().join();
    }

    /** 基础地址 http://127.0.0.1:PORT（测试把它写进 ApiUrls.restBaseUrl / currentBaseUrl） */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** 最近发给 mobile 的验证码；purpose = register / addBankCard / send_findpaypwd / findLoginPwd；已用过或未发送为 null */
    public synchronized String smsCode(String mobile, String purpose) {
        return smsCodes.get(purpose + ":" + mobile);
    }

    /** 直接建一个注册用户（loginPassword 为明文，按 app 的编码 Base64 保存） */
    public synchronized void addUser(String mobile, String loginPassword) {
        newUser(mobile, Base64.getEncoder().encodeToString(loginPassword.getBytes(StandardCharsets.UTF_8)));
    }

    /** 让该用户的 access_token 过期（下一次请求得到 401）；refreshToo 时 refresh_token 也失效 */
    public synchronized void expireTokens(String mobile, boolean refreshToo) {
        for (Session s : new ArrayList<>(byAccess.values())) {
            if (s.user.mobile.equals(mobile)) {
                s.accessExpires = now() - 1;
                if (refreshToo) {
                    byRefresh.remove(s.refresh);
                }
            }
        }
    }

    /** 拨快服务器时钟（订单过期、开售、体验金和产品到期） */
    public synchronized void advanceTime(long millis) {
        clockOffset += millis;
    }

    /** 充值、支付提交后多久完成（默认 0；期间查询交易得到 -3 处理中） */
    public synchronized void setSettleDelay(long millis) {
        settleDelay = millis;
    }

    /** 下一次请求 path 时只以该 HTTP 状态作答（如 addcard 的 5xx：银行处理中） */
    public synchronized void answerNext(String path, int status) {
        forced.put(path, status);
    }

    /** 下一次请求 path 时只以该 code、detail 作答（如支付的 -1：支付失败） */
    public synchronized void answerNext(String path, int code, String detail) {
        forcedResults.put(path, result(code, detail));
    }

    /** start_info 提供的版本（默认 2、不强制、替身自己的安装包；app 为 1，给 1 即无新版本）；apkUrl 为 null 用替身的 */
    public synchronized void setOfferedVersion(int versionCode, int force, String apkUrl) {
        offeredCode = versionCode;
        offeredForce = force;
        offeredApk = apkUrl;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        Object out;
        int status = 200;
        try {
            Req r = new Req();
            r.ex = ex;
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            try (InputStream in = ex.getRequestBody()) {
                parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), r.params);
            }
            synchronized (this) {
                tick();
                out = forced.containsKey(r.path) ? new Raw(forced.remove(r.path), "text/plain", new byte[0])
                        : forcedResults.containsKey(r.path) ? forcedResults.remove(r.path) : route(r);
            }
        } catch (Unauthorized e) {
            status = 401;
            out = result(401, "未登录或登录已过期");
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = result(500, "服务器异常");
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw(status, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        raw.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.body);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private Object route(Req r) {
        String p = r.path;
        switch (p) {
            case "/common/start_info": return startInfo();
            case "/index": return home(null);
            case "/index/logined": return home(auth(r));
            case "/discovery": return discovery();
            case "/account/login": return login(r);
            case "/account/register": return register(r);
            case "/account/refresh_token": return refreshToken(r);
            case "/common/sms/register": return sendSms(r, "register", null);
            case "/common/sms/addBankCard": return sendSms(r, "addBankCard", auth(r));
            case "/common/sms/send_findpaypwd": return sendSms(r, "send_findpaypwd", auth(r));
            case "/common/sms/findLoginPwd": return sendSms(r, "findLoginPwd", null);
            case "/common/sms/verify_mobile": return verifyMobile(r);
            case "/finance": return finance(auth(r));
            case "/account/addcard": return addCard(auth(r), r);
            case "/account/remove_card": return removeCard(auth(r), r);
            case "/account/set_pay_pwd": return setPayPwd(auth(r), r);
            case "/account/change_pay_pwd": return changePayPwd(auth(r), r);
            case "/account/check_user_info": return checkUserInfo(auth(r), r, false);
            case "/account/find_pay_pwd": return checkUserInfo(auth(r), r, true);
            case "/account/change_pwd": return changePwd(auth(r), r);
            case "/account/find_pwd": return findPwd(r);
            case "/product/pa_List": return productList(null, r);
            case "/product/pa_List/logined": return productList(auth(r), r);
            case "/product/pa_detail": return productDetail(r);
            case "/order/chance": return chance(r);
            case "/order/add": return addOrder(auth(r), r);
            case "/order/virtualOrder": return virtualOrder(auth(r), r);
            case "/account/pay_virture": return payVirture(auth(r), r);
            case "/trade/deposit": return deposit(auth(r), r);
            case "/trade/withdraw": return withdraw(auth(r), r);
            case "/trade/list": return tradeList(auth(r));
            case "/finance/ticket/product_list": return experienceGold(null);
            case "/finance/ticket/product_list_logined": return experienceGold(auth(r));
            default:
                break;
        }
        String[] seg = p.substring(1).split("/");
        if (p.startsWith("/order/cancel/") && seg.length == 3) {
            return cancelOrder(auth(r), seg[2]);
        }
        if (p.startsWith("/order/") && seg.length == 3 && seg[2].equals("pay")) {
            return "POST".equals(r.method) ? payOrder(auth(r), seg[1], r) : orderDetail(auth(r), seg[1]);
        }
        if (p.startsWith("/trade/") && seg.length == 2) {
            return tradeStatus(auth(r), seg[1]);
        }
        if (p.startsWith("/page/") && seg.length == 2) {
            return page(seg[1], r);
        }
        if (seg.length == 2 && seg[1].equals("pjstyle") && images.containsKey(seg[0])) {
            return new Raw(200, "image/png", png(16, 16, images.get(seg[0])));
        }
        String img = seg.length == 2 && seg[1].endsWith(".png") ? seg[1].substring(0, seg[1].length() - 4) : "";
        if (p.startsWith("/img/") && images.containsKey(img)) {
            boolean banner = img.startsWith("banner");
            return new Raw(200, "image/png", png(banner ? 64 : 16, banner ? 32 : 16, images.get(img)));
        }
        if (p.equals("/download/yeafinance-2.apk")) {
            return apk(r);
        }
        return new Raw(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private User auth(Req r) {
        String h = r.ex.getRequestHeaders().getFirst("Authorization");
        Session s = h != null && h.startsWith("Bearer ") ? byAccess.get(h.substring(7).trim()) : null;
        if (s == null || s.accessExpires <= now()) {
            throw new Unauthorized();
        }
        return s.user;
    }

    // ------------------------------------------------------------------ 账户

    private User newUser(String mobile, String passwd) {
        User u = new User();
        u.userId = "U" + (++seq);
        u.mobile = mobile;
        u.passwd = passwd;
        users.put(mobile, u);
        return u;
    }

    private Map<String, Object> issueToken(User u) {
        Session s = new Session();
        s.user = u;
        s.access = randomHex();
        s.refresh = randomHex();
        s.accessExpires = now() + TOKEN_SECONDS * 1000;
        s.refreshExpires = now() + REFRESH_MILLIS;
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return map("access_token", s.access, "expires_in", String.valueOf(TOKEN_SECONDS),
                "refresh_token", s.refresh, "token_type", "bearer");
    }

    private Object login(Req r) {
        User u = users.get(r.params.getOrDefault("mobile", ""));
        if (u == null) {
            return loginError(-101, "该手机号未注册", 0);
        }
        if (u.loginFails >= MAX_FAILS) {
            return loginError(-111, "密码错误次数过多，账户已锁定", u.loginFails);
        }
        if (!u.passwd.equals(r.params.get("passwd"))) {
            u.loginFails++;
            return u.loginFails >= MAX_FAILS ? loginError(-111, "密码错误次数过多，账户已锁定", u.loginFails)
                    : loginError(-113, "密码错误", u.loginFails);
        }
        u.loginFails = 0;
        return issueToken(u);
    }

    private Map<String, Object> loginError(int code, String detail, int value) {
        return map("code", code, "detail", detail, "invalid_grant", "invalid_grant", "error_description", detail, "value", value);
    }

    private Object register(Req r) {
        String mobile = r.params.getOrDefault("mobile", "");
        String passwd = r.params.getOrDefault("passwd", "");
        if (users.containsKey(mobile)) {
            return registerError(-101, "该手机号已注册");
        }
        if (mobile.isEmpty() || passwd.isEmpty()) {
            return registerError(-103, "手机号和密码不能为空");
        }
        if (!useSms("register", mobile, r.params.get("captcha"))) {
            return registerError(-102, "验证码错误");
        }
        return issueToken(newUser(mobile, passwd));
    }

    private Map<String, Object> registerError(int code, String detail) {
        return map("code", code, "detail", detail, "invalid_grant", "invalid_grant", "error_description", detail, "value", "");
    }

    private Object refreshToken(Req r) {
        Session s = byRefresh.get(r.params.getOrDefault("refresh_token", ""));
        if (s == null || s.refreshExpires <= now()) {
            throw new Unauthorized();
        }
        return issueToken(s.user);
    }

    private Object finance(User u) {
        List<Object> unpaid = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.user == u && o.status == 0) {
                unpaid.add(map("endTime", time(o.endTime), "orderNo", o.orderNo, "productId", o.product.productId,
                        "status", "0", "userId", u.userId));
            }
        }
        return map("order_unpay", unpaid, "user_info", userJson(u));
    }

    /** 登录密码校验：正确返回 null，否则返回错误结果（-113 带已错次数，满 6 次 -111） */
    private Map<String, Object> checkLoginPwd(User u, String passwd) {
        if (u.loginFails >= MAX_FAILS) {
            return result(-111, "密码错误次数过多，账户已锁定");
        }
        if (!u.passwd.equals(passwd)) {
            u.loginFails++;
            return u.loginFails >= MAX_FAILS ? result(-111, "密码错误次数过多，账户已锁定")
                    : result(-113, "登录密码错误", u.loginFails);
        }
        u.loginFails = 0;
        return null;
    }

    /** 交易密码校验，规则同上 */
    private Map<String, Object> checkPayPwd(User u, String passwd) {
        if (u.payFails >= MAX_FAILS) {
            return result(-111, "交易密码错误次数过多，账户已锁定");
        }
        if (UNSET_PAY_PASSWD.equals(u.payPasswd)) {
            return result(-101, "请先设置交易密码");
        }
        if (!u.payPasswd.equals(passwd)) {
            u.payFails++;
            return u.payFails >= MAX_FAILS ? result(-111, "交易密码错误次数过多，账户已锁定")
                    : result(-113, "交易密码错误", u.payFails);
        }
        u.payFails = 0;
        return null;
    }

    private static boolean validPayPwd(String p) {
        return p != null && !p.isEmpty() && !UNSET_PAY_PASSWD.equals(p);
    }

    private Object changePwd(User u, Req r) {
        Map<String, Object> err = checkLoginPwd(u, r.params.get("passwd"));
        if (err != null) {
            return err;
        }
        String np = r.params.getOrDefault("newPasswd", "");
        if (np.isEmpty()) {
            return result(-101, "新密码不能为空");
        }
        u.passwd = np;
        return result(0, "修改成功", userJson(u));
    }

    private Object findPwd(Req r) {
        String mobile = r.params.getOrDefault("mobile", "");
        User u = users.get(mobile);
        if (u == null) {
            return result(-101, "该手机号未注册");
        }
        String np = r.params.getOrDefault("newPasswd", "");
        if (np.isEmpty()) {
            return result(-101, "新密码不能为空");
        }
        if (!useSms("findLoginPwd", mobile, r.params.get("captcha"))) {
            return result(-102, "验证码错误");
        }
        u.passwd = np;
        u.loginFails = 0;
        return result(0, "设置成功", userJson(u));
    }

    private Object setPayPwd(User u, Req r) {
        if (!UNSET_PAY_PASSWD.equals(u.payPasswd)) {
            return result(-101, "交易密码已设置");
        }
        String np = r.params.get("newPasswd");
        if (!validPayPwd(np)) {
            return result(-101, "交易密码无效");
        }
        u.payPasswd = np;
        u.payFails = 0;
        return result(0, "设置成功", moneyJson(u));
    }

    private boolean identityMatches(User u, Req r) {
        return u.name != null && u.name.equals(r.params.get("name")) && u.ic.equalsIgnoreCase(r.params.getOrDefault("ic", ""));
    }

    private Object changePayPwd(User u, Req r) {
        if (!identityMatches(u, r)) {
            return result(-101, "姓名或身份证号与绑卡信息不一致");
        }
        Map<String, Object> err = checkPayPwd(u, r.params.get("passwd"));
        if (err != null) {
            return err;
        }
        String np = r.params.get("newPasswd");
        if (!validPayPwd(np)) {
            return result(-101, "交易密码无效");
        }
        u.payPasswd = np;
        return result(0, "修改成功", moneyJson(u));
    }

    /** check_user_info（只校验）和 find_pay_pwd（校验后用掉验证码并设置新交易密码） */
    private Object checkUserInfo(User u, Req r, boolean reset) {
        String mobile = r.params.getOrDefault("mobile", "");
        if (!identityMatches(u, r)) {
            return result(-101, "姓名或身份证号与绑卡信息不一致");
        }
        if (!mobile.equals(u.mobile)) {
            return result(-101, "手机号与账户不一致");
        }
        if (!reset) {
            return checkSms("send_findpaypwd", mobile, r.params.get("captcha")) ? result(0, "验证通过") : result(-102, "验证码错误");
        }
        String np = r.params.get("newPasswd");
        if (!validPayPwd(np)) {
            return result(-101, "交易密码无效");
        }
        if (!useSms("send_findpaypwd", mobile, r.params.get("captcha"))) {
            return result(-102, "验证码错误");
        }
        u.payPasswd = np;
        u.payFails = 0;
        return result(0, "设置成功", moneyJson(u));
    }

    // ------------------------------------------------------------------ 短信验证码

    private Object sendSms(Req r, String purpose, User u) {
        String mobile = r.params.getOrDefault("mobile", "");
        if (mobile.isEmpty()) {
            return pin(-101, "手机号不能为空");
        }
        if (purpose.equals("register") && users.containsKey(mobile)) {
            return pin(-1, "该手机号已注册");          // RegisterActivity 以 -1 弹出 PinDialog
        }
        if (purpose.equals("findLoginPwd") && !users.containsKey(mobile)) {
            return pin(-101, "该手机号未注册");
        }
        if (purpose.equals("send_findpaypwd") && !mobile.equals(u.mobile)) {
            return pin(-101, "手机号与账户不一致");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(purpose + ":" + mobile, code);
        System.out.println("[backend] SMS " + purpose + " " + mobile + ": " + code);
        return pin(0, "验证码已发送");
    }

    private Map<String, Object> pin(int code, String detail) {
        return map("code", code, "detail", detail, "no", String.valueOf(++seq), "value", "");
    }

    private boolean checkSms(String purpose, String mobile, String code) {
        return code != null && code.equals(smsCodes.get(purpose + ":" + mobile));
    }

    private boolean useSms(String purpose, String mobile, String code) {
        boolean ok = checkSms(purpose, mobile, code);
        if (ok) {
            smsCodes.remove(purpose + ":" + mobile);
        }
        return ok;
    }

    private Object verifyMobile(Req r) {
        String model = r.params.getOrDefault("model", "findLoginPwd");
        return checkSms(model, r.params.getOrDefault("mobile", ""), r.params.get("captcha"))
                ? result(0, "验证通过") : result(-102, "验证码错误");
    }

    // ------------------------------------------------------------------ 银行卡

    private Object addCard(User u, Req r) {
        String name = r.params.getOrDefault("userName", ""), ic = r.params.getOrDefault("ic", "").toUpperCase();
        String mobile = r.params.getOrDefault("mobile", ""), cardNo = r.params.getOrDefault("cardNo", "");
        if (name.isEmpty() || ic.isEmpty() || cardNo.isEmpty()) {
            return result(-101, "请填写完整的持卡人信息和卡号");
        }
        if (u.name != null && (!u.name.equals(name) || !u.ic.equals(ic))) {
            return result(-101, "持卡人信息与已绑定的不一致");
        }
        if (u.cards.containsValue(cardNo)) {
            return result(-101, "该银行卡已绑定");
        }
        if (!useSms("addBankCard", mobile, r.params.get("checkVerify"))) {
            return result(-101, "验证码错误");
        }
        u.name = name;
        u.ic = ic;
        u.cards.put(String.valueOf(++seq), cardNo);
        return result(0, "绑定成功", moneyJson(u));
    }

    private Object removeCard(User u, Req r) {
        Map<String, Object> err = checkPayPwd(u, r.params.get("passwd"));
        if (err != null) {
            return err;
        }
        if (!u.cards.values().remove(r.params.getOrDefault("cardId", ""))) {
            return result(-101, "银行卡不存在");
        }
        return result(0, "解绑成功", moneyJson(u));
    }

    // ------------------------------------------------------------------ 充值、提现、交易

    private Object deposit(User u, Req r) {
        Map<String, Object> err = checkPayPwd(u, r.params.get("passwd"));
        if (err != null) {
            return err;
        }
        String card = r.params.getOrDefault("bankNo", "");
        if (!u.cards.containsValue(card)) {
            return result(-101, "银行卡不可用");
        }
        double amount = number(r.params.get("amount"));
        if (!(amount >= 100)) {
            return result(-101, "充值金额不能低于100元");
        }
        Trade t = newTrade(u, 10, amount, 0);
        t.bankAccount = card;
        t.payStyle = "card";
        settleSoon(t);
        return result(0, "充值已提交", t.tradeNo);
    }

    private Object withdraw(User u, Req r) {
        Map<String, Object> err = checkPayPwd(u, r.params.get("passwd"));
        if (err != null) {
            return err;
        }
        String card = r.params.getOrDefault("bankNo", "");
        if (!u.cards.containsValue(card)) {
            return result(-101, "银行卡不可用");
        }
        double amount = number(r.params.get("amount"));
        // 每月第 1 笔免费，之后每笔代扣 3 元手续费
        String month = time(now()).substring(0, 7);
        boolean charged = false;
        for (Trade t : u.trades) {
            charged |= t.type == -10 && time(t.time).startsWith(month);
        }
        double fee = charged ? 3 : 0;
        if (!(amount > 0) || amount + fee > u.leftAmount + 1e-9) {
            return result(-101, "可用余额不足");
        }
        u.leftAmount = round(u.leftAmount - amount - fee);
        newTrade(u, -10, amount, 1).bankAccount = card;
        if (charged) {
            newTrade(u, -52, fee, 1).bankAccount = card;
        }
        return result(0, "提现已提交", map("userMoney", moneyJson(u)));
    }

    private Trade newTrade(User u, int type, double amount, int status) {
        Trade t = new Trade();
        t.tradeNo = "T" + (++seq);
        t.user = u;
        t.type = type;
        t.amount = round(amount);
        t.status = status;
        t.time = now();
        u.trades.add(t);
        trades.put(t.tradeNo, t);
        return t;
    }

    private void settleSoon(Trade t) {
        t.settleAt = now() + settleDelay;
        if (settleDelay <= 0) {
            settle(t);
        }
    }

    /** 充值到账；投资支付完成后生成投资记录；超过银行单笔限额的银行卡付款失败 */
    private void settle(Trade t) {
        User u = t.user;
        if (t.amount > singleLimit(t.bankAccount)) {   // 银行卡扣款失败：钱未动，订单仍待支付
            if (t.order != null) {
                t.order.status = 0;
            }
            t.status = -1;
            t.detail = "超过银行单笔限额";
            return;
        } else if (t.type == 10) {
            u.leftAmount = round(u.leftAmount + t.amount);
        } else if (t.type == -20) {
            Order o = t.order;
            Product p = o.product;
            o.status = 2;
            o.payTime = now();
            p.held -= o.amount;
            p.succPay += o.amount;
            p.buyers++;
            Invest i = new Invest();
            i.id = "I" + (++seq);
            i.order = o;
            i.amount = o.amount;
            i.profit = profit(o.amount, rate(p), Math.max(0, days(now(), p.endDate) - 1));
            i.createTime = now();
            u.invests.add(i);
            u.freezeInvest = round(u.freezeInvest + i.amount);
            u.freezeProfit = round(u.freezeProfit + i.profit);
            t.invest = i;
        }
        t.status = 1;
    }

    /** 每个请求前：到期的订单释放、到时的交易完成、到期的投资和体验金回款 */
    private void tick() {
        long now = now();
        for (Order o : orders.values()) {
            if (o.status == 0 && now >= o.endTime) {
                release(o);
                o.status = -2;
            }
        }
        for (Trade t : new ArrayList<>(trades.values())) {
            if (t.status == 0 && now >= t.settleAt) {
                settle(t);
            }
        }
        for (User u : users.values()) {
            for (Invest i : u.invests) {
                if (!i.repaid && now >= i.order.product.endDate) {
                    i.repaid = true;
                    u.leftAmount = round(u.leftAmount + i.amount + i.profit);
                    u.freezeInvest = round(u.freezeInvest - i.amount);
                    u.freezeProfit = round(u.freezeProfit - i.profit);
                    u.profit = round(u.profit + i.profit);
                    Trade t = newTrade(u, 20, i.amount + i.profit, 1);
                    t.order = i.order;
                }
            }
            if (u.tyjRunning > 0 && now >= u.tyjEnd) {
                u.tyjLeft = round(u.tyjLeft + u.tyjPreProfit);
                u.tyjProfit = round(u.tyjProfit + u.tyjPreProfit);
                u.tyjRunning = 0;
                u.tyjPreProfit = 0;
            }
        }
    }

    private Object tradeStatus(User u, String tradeNo) {
        Trade t = trades.get(tradeNo);
        if (t == null || t.user != u) {
            return result(-1, "交易不存在");
        }
        List<Object> invest = new ArrayList<>();
        if (t.invest != null) {
            invest.add(investJson(t.invest));
        }
        Map<String, Object> value = map("invest", invest, "trade", tradeJson(t), "user", userJson(u));
        if (t.status < 0) {
            return result(-1, t.detail, value);
        }
        return t.status == 0 ? result(-3, "处理中", value) : result(1, "交易成功", value);
    }

    /** 卡号所属银行的单笔限额（元）；余额支付或不认得的卡不限 */
    private static double singleLimit(String cardNo) {
        for (String[] b : BANKS) {
            if (cardNo.startsWith(b[3])) {
                return number(b[2].replace("万", "")) * 10000;
            }
        }
        return Double.MAX_VALUE;
    }

    private Object tradeList(User u) {
        List<Object> list = new ArrayList<>();
        for (int i = u.trades.size() - 1; i >= 0; i--) {
            list.add(tradeJson(u.trades.get(i)));
        }
        return list;
    }

    // ------------------------------------------------------------------ 产品和订单

    private Product product(String id) {
        for (Product p : products) {
            if (p.productId.equals(id)) {
                return p;
            }
        }
        return null;
    }

    private int status(Product p) {
        return now() < p.startTime ? 8 : (p.left <= 0 && p.held <= 0 ? 7 : 9);
    }

    private static double rate(Product p) {
        return p.curRate + (p.rateType == 4 ? p.rateFloat : 0);
    }

    private Object productList(User u, Req r) {
        int type = (int) number(r.params.getOrDefault("type", "10"));
        int pageIndex = (int) number(r.params.getOrDefault("pageIndex", "0"));
        int limit = (int) number(r.params.getOrDefault("limit", "10"));
        List<Product> ofType = new ArrayList<>();
        for (Product p : products) {
            if (p.type == type) {
                ofType.add(p);
            }
        }
        List<Object> list = new ArrayList<>();
        for (int i = Math.max(0, pageIndex * limit); i < ofType.size() && i < (pageIndex + 1) * limit; i++) {
            list.add(productJson(ofType.get(i)));
        }
        int records = 0;
        if (u != null) {
            for (Invest i : u.invests) {
                records += i.order.product.type == type ? 1 : 0;
            }
        }
        return result(0, "", map("list", list, "sysTime", time(now()), "recordCounter", String.valueOf(records)));
    }

    private Object productDetail(Req r) {
        Product p = product(r.params.getOrDefault("productId", ""));
        if (p == null) {
            return result(-1, "产品不存在");
        }
        String name = title(p);
        List<Object> pictures = new ArrayList<>();
        for (String[] pic : PICTURES) {
            pictures.add(map("name", pic[1], "url", pic[0]));
        }
        return result(0, "", map("assetName", name, "brrowser", p.type == 10 ? "国宝资产管理有限公司" : "优享房产抵押借款人",
                "description", name + "：到期一次还本付息，资金由第三方存管。",
                "detailUrl", url() + "/page/product?productId=" + p.productId, "endDate", date(p.endDate),
                "imageList", pictures, "investDayCounter", String.valueOf(days(p.beginDate, p.endDate)),
                "leftAmount", money(p.left), "memo", map("description", "起投 " + money(p.saleMin) + " 元，100 元的整数倍递增。"),
                "orderAmount", money(p.held), "rateCurrent", money(p.curRate), "rateFloat", money(p.rateFloat),
                "rateType", String.valueOf(p.rateType), "regular", "到期还本付息", "saleMax", (int) p.saleMax,
                "saleMin", money(p.saleMin), "startTime", time(p.startTime), "status", status(p), "succPay", p.succPay,
                "sysTime", time(now()), "totalAmount", money(p.total), "totalInvest", money(p.succPay),
                "userCounter", String.valueOf(p.buyers)));
    }

    private Object chance(Req r) {
        Product p = product(r.params.getOrDefault("productId", ""));
        if (p == null) {
            return result(-2, "产品不存在");
        }
        if (p.left > 0) {
            return result(0, "产品尚有可投金额");
        }
        return p.held > 0 ? result(0, "还有用户未支付，订单过期后可再投资") : result(-1, "该产品已售罄");
    }

    private Object addOrder(User u, Req r) {
        Map<String, Object> userInfo = result(0, "", userJson(u));
        for (Order o : orders.values()) {
            if (o.user == u && o.status == 0) {
                return map("createOrder", result(-1, "您有未支付的订单", orderJson(o)), "ticket", new ArrayList<>(), "user_info", userInfo);
            }
        }
        Product p = product(r.params.getOrDefault("productId", ""));
        double amount = number(r.params.get("amount"));
        String error = null;
        if (p == null) {
            error = "产品不存在";
        } else if (status(p) == 8) {
            error = "产品尚未开售";
        } else if (status(p) == 7) {
            error = "该产品已售罄";
        } else if (!(amount > 0) || amount % 100 != 0) {
            error = "投资金额须为100元的整数倍";
        } else if (amount < p.saleMin) {
            error = "起投金额为" + money(p.saleMin) + "元";
        } else if (p.saleMax > 0 && amount + investedIn(u, p) > p.saleMax) {
            error = "每人最多可买" + money(p.saleMax) + "元";
        } else if (amount > p.left) {
            error = "剩余可投金额不足";
        }
        if (error != null) {
            return map("createOrder", result(-2, error), "ticket", new ArrayList<>(), "user_info", userInfo);
        }
        Order o = new Order();
        o.orderNo = "O" + (++seq);
        o.user = u;
        o.product = p;
        o.amount = amount;
        o.cycle = (int) number(r.params.getOrDefault("cycle", "0"));
        o.createTime = now();
        o.endTime = o.createTime + ORDER_MILLIS;
        orders.put(o.orderNo, o);
        p.left -= amount;
        p.held += amount;
        return map("createOrder", result(0, "下单成功", orderJson(o)), "ticket", new ArrayList<>(), "user_info", userInfo);
    }

    private double investedIn(User u, Product p) {
        double sum = 0;
        for (Order o : orders.values()) {
            sum += o.user == u && o.product == p && o.status > 0 ? o.amount : 0;
        }
        return sum;
    }

    private void release(Order o) {
        o.product.held -= o.amount;
        o.product.left += o.amount;
    }

    private Object orderDetail(User u, String orderNo) {
        Order o = orders.get(orderNo);
        List<Object> info = new ArrayList<>();
        if (o != null && o.user == u) {
            info.add(orderJson(o));
        }
        return map("order_info", info, "user_info", result(0, "", userJson(u)));
    }

    private Object payOrder(User u, String orderNo, Req r) {
        Order o = orders.get(orderNo);
        if (o == null || o.user != u) {
            return result(-3, "订单不存在");
        }
        if (o.status < 0) {
            return result(-3, "订单已失效");
        }
        if (o.status > 0) {
            return result(-2, "订单已支付");
        }
        Map<String, Object> err = checkPayPwd(u, r.params.get("passwd"));
        if (err != null) {
            return err;
        }
        String bankNo = r.params.getOrDefault("bankNo", "");
        boolean balance = "ye".equals(bankNo);   // BankCardSelectDialog：余额 = "ye"，否则为卡号
        if (balance && u.leftAmount + 1e-9 < o.amount) {
            return result(-2, "可用余额不足");
        }
        if (!balance && !u.cards.containsValue(bankNo)) {
            return result(-101, "银行卡不可用");
        }
        if (balance) {
            u.leftAmount = round(u.leftAmount - o.amount);
        }
        o.status = 1;
        Trade t = newTrade(u, -20, o.amount, 0);
        t.order = o;
        t.payStyle = balance ? "ye" : "card";
        t.bankAccount = balance ? "" : bankNo;
        settleSoon(t);
        return result(0, "支付已提交", t.tradeNo);
    }

    private Object cancelOrder(User u, String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null || o.user != u) {
            return result(-1, "订单不存在");
        }
        if (o.status < 0) {
            return result(-4, "订单已失效", orderJson(o));
        }
        if (o.status > 0) {
            return result(-3, "订单已支付，不能取消", orderJson(o));
        }
        release(o);
        o.status = -1;
        o.cancelTime = now();
        return result(0, "订单取消成功", orderJson(o));
    }

    // ------------------------------------------------------------------ 体验金

    private Object experienceGold(User u) {
        double issued = 0, already = 0;
        int people = 0;
        for (User x : users.values()) {
            issued += TYJ_GIFT;
            already += x.tyjProfit;
            people += x.tyjAmount < TYJ_GIFT ? 1 : 0;
        }
        return result(0, "", map("alreadyProfit", money(already), "amount", money(u == null ? issued : u.tyjAmount),
                "curRate", money(TYJ_RATE), "peopleCounter", String.valueOf(people),
                "preProfit", money(u == null ? 0 : u.tyjPreProfit), "tyjLeft", money(u == null ? 0 : u.tyjLeft),
                "userCounter", String.valueOf(users.size())));
    }

    private Object virtualOrder(User u, Req r) {
        Map<String, Object> err = checkPayPwd(u, r.params.get("passwd"));
        if (err != null) {
            return err;
        }
        if (u.tyjAmount <= 0) {
            return result(-101, "体验金已全部用完");
        }
        u.tyjRunning = u.tyjAmount;
        u.tyjPreProfit = profit(u.tyjAmount, TYJ_RATE, TYJ_DAYS);
        u.tyjEnd = now() + TYJ_DAYS * DAY;
        u.tyjAmount = 0;
        Trade t = newTrade(u, -54, u.tyjRunning, 1);
        return result(0, "体验金投资成功", map("ticketAmount", money(u.tyjRunning), "ticketProfit", money(u.tyjPreProfit),
                "payTime", time(t.time)));
    }

    private Object payVirture(User u, Req r) {
        Map<String, Object> err = checkPayPwd(u, r.params.get("paypwd"));
        if (err != null) {
            return err;
        }
        if (u.tyjLeft <= 0) {
            return result(-101, "当前无可转余额");
        }
        u.leftAmount = round(u.leftAmount + u.tyjLeft);
        newTrade(u, 51, u.tyjLeft, 1);
        u.tyjLeft = 0;
        return result(0, "提取成功");
    }

    // ------------------------------------------------------------------ 首页、发现、启动信息

    private Object home(User u) {
        String img = url() + "/img/";
        List<Object> banners = new ArrayList<>();
        banners.add(map("authorize", "", "detail", "新用户注册即送6666元体验金", "docId", "", "expireTime", "", "imageUrl", img + "banner1.png",
                "share", 1, "shareContent", "注册即送6666元体验金", "shareIcon", "", "shareIconUrl", img + "share.png",
                "shareLink", url() + "/page/banner1", "shareTitle", "椰子理财新手福利", "time", startTime,
                "title", "新手福利", "type", 1, "url", url() + "/page/banner1"));
        banners.add(map("authorize", "", "detail", "国宝计划，稳健收益", "docId", "", "expireTime", "", "imageUrl", img + "banner2.png",
                "share", 0, "shareContent", "", "shareIcon", "", "shareIconUrl", "", "shareLink", "", "shareTitle", "",
                "time", startTime, "title", "国宝计划", "type", 1, "url", url() + "/page/banner2"));
        List<Object> notices = new ArrayList<>();
        notices.add(map("title", "椰子理财替身服务器已上线", "time", date(now())));
        notices.add(map("title", "国宝计划新一期即将开售", "time", date(now() - DAY)));
        Map<String, Object> home = map("banner", banners, "notice", notices,
                "indexData", result(0, "", map("system_time", time(now()),
                        "tyjAmount", String.valueOf((long) (TYJ_GIFT * users.size())), "userCounter", String.valueOf(users.size()))));
        if (u != null) {
            double bl = 0, house = 0;
            for (Invest i : u.invests) {
                if (!i.repaid) {
                    bl += i.order.product.type == 10 ? i.amount : 0;
                    house += i.order.product.type == 11 ? i.amount : 0;
                }
            }
            home.put("user_block", result(u.invests.isEmpty() ? 0 : 1, "", map("balance", u.leftAmount, "blAmount", bl,
                    "freezeProfit", u.freezeProfit, "houseAmount", house, "hqAmount", 0, "pastEarning", round(u.profit + u.tyjProfit),
                    "profit", u.profit, "rankNo", 0, "rankPercent", "", "system_time", time(now()),
                    "totalAsset", round(u.leftAmount + u.freezeInvest), "tyjProfit", u.tyjProfit,
                    "user_total_amount", (long) products.stream().mapToDouble(p -> p.succPay).sum())));   // 平台累计投资
            home.put("user_info", userJson(u));
        }
        return home;
    }

    private Object discovery() {
        String img = url() + "/img/";
        List<Object> g1 = new ArrayList<>(), g2 = new ArrayList<>();
        g1.add(find("新手指引", "三步开始理财", img + "find_guide.png", "/page/guide", false));
        g1.add(find("邀请好友", "邀请好友一起赚", img + "find_invite.png", "/page/invite", true));
        g2.add(find("平台公告", "最新动态", img + "find_notice.png", "/page/notice", false));
        g2.add(find("常见问题", "疑问解答", img + "find_faq.png", "/page/faq", false));
        List<Object> groups = new ArrayList<>();
        groups.add(g1);
        groups.add(g2);
        return groups;
    }

    private Map<String, Object> find(String name, String desc, String image, String path, boolean share) {
        return map("name", name, "desc", desc, "image", image, "type", "url", "url", url() + path, "share", share ? 1 : 0,
                "title", name, "content", desc, "link", url() + path + (path.equals("/page/invite") ? "?mobile=" : ""),   // 邀请链接后接手机号
                "share_icon_url", url() + "/img/share.png", "authorize", "");
    }

    private Object startInfo() {
        List<Object> banks = new ArrayList<>();
        String[][] list = BANKS;
        for (int i = 0; i < list.length; i++) {
            banks.add(map("name", list[i][0], "no", list[i][1], "number_limit", 0, "recommend", i == 0, "single_limit", list[i][2]));
        }
        Map<String, Object> page = map("domain", url());
        for (String key : START_PAGES) {
            String[] pg = pages.get(key);
            boolean oauth = pg[1].equals("oauth");
            page.put(key, map("authorize", pg[1], "content", pg[0] + " - 椰子理财", "domain", url(), "lastest_time", startTime,
                    "link", url() + "/page/" + key, "share", key.equals("gettyj") ? 1 : 0, "title", pg[0],
                    "type", oauth ? "dynamic" : "static", "url", "/page/" + key + (oauth ? "?access_token=" : "")));
        }
        Map<String, Object> version = map("createTime", startTime, "force", offeredForce, "type", 1,
                "url", offeredApk != null ? offeredApk : url() + "/download/yeafinance-2.apk", "versionCode", "" + offeredCode,
                "versionDetail", "发现新版本 1.1", "versionId", "2", "versionName", "1.1");
        return map("bankList", banks, "page", page, "version", version);
    }

    // ------------------------------------------------------------------ 网页、图片、安装包

    private Object page(String key, Req r) {
        String[] pg = pages.get(key);
        if (pg == null) {
            return new Raw(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
        Session s = byAccess.get(r.params.getOrDefault("access_token", ""));
        User u = s != null && s.accessExpires > now() ? s.user : null;
        StringBuilder b = new StringBuilder("<p>").append(esc(pg[2])).append("</p>");
        if (pg[1].equals("oauth") && u == null) {
            b.append("<p><a href=\"javascript:jsObj.toLogin()\">请先登录</a></p>");
        } else if (key.equals("pa_invest") || key.equals("houseloan_invest")) {
            int type = key.equals("pa_invest") ? 10 : 11;
            b.append("<ul>");
            for (Invest i : u.invests) {
                if (i.order.product.type == type) {
                    b.append("<li>").append(esc(title(i.order.product))).append(" 金额 ").append(money(i.amount))
                            .append(" 元，预期收益 ").append(money(i.profit)).append(" 元，到期 ").append(date(i.order.product.endDate))
                            .append(i.repaid ? "（已回款）" : "").append("</li>");
                }
            }
            b.append("</ul>");
        } else if (key.equals("ticket_list")) {
            b.append("<p>可用体验金 ").append(money(u.tyjAmount)).append(" 元，投资中 ").append(money(u.tyjRunning))
                    .append(" 元，可转余额 ").append(money(u.tyjLeft)).append(" 元</p>");
        } else if (key.equals("revenue_list")) {
            b.append("<ul>");
            for (int i = u.trades.size() - 1; i >= 0; i--) {
                Trade t = u.trades.get(i);
                b.append("<li>").append(time(t.time)).append(" 类型 ").append(t.type).append(" 金额 ")
                        .append(money(t.amount)).append(t.status == 0 ? "（处理中）" : "").append("</li>");
            }
            b.append("</ul>");
        } else if (key.equals("product") || key.endsWith("_agreement")) {
            Product p = product(r.params.getOrDefault("productId", ""));
            if (p != null) {
                b.append("<p>").append(esc(title(p))).append("，年化 ").append(money(rate(p))).append("%，到期日 ")
                        .append(date(p.endDate)).append("</p>");
            }
        } else if (key.equals("invite")) {
            b.append("<p>邀请码：").append(esc(r.params.getOrDefault("mobile", ""))).append("</p>");
        } else if (key.equals("gettyj") || key.equals("banner1")) {
            b.append("<p><a href=\"javascript:jsObj.toExperience()\">去使用体验金</a></p>");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(pg[0]) + "</title></head><body><h3>"
                + esc(pg[0]) + "</h3>" + b + "</body></html>";
        return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** 新版本安装包（替身内容，不是真的 apk；支持 DownloadService 的断点续传 Range） */
    private Object apk(Req r) {
        byte[] all = ("YeaFinance 1.1 update package (stand-in)\n").repeat(100).getBytes(StandardCharsets.UTF_8);
        String range = r.ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            return new Raw(200, "application/vnd.android.package-archive", all);
        }
        int from = (int) number(range.substring(6).split("-")[0]);
        if (from >= all.length) {
            Raw raw = new Raw(416, "text/plain", new byte[0]);
            raw.headers.put("Content-Range", "bytes */" + all.length);
            return raw;
        }
        Raw raw = new Raw(206, "application/vnd.android.package-archive", java.util.Arrays.copyOfRange(all, from, all.length));
        raw.headers.put("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
        return raw;
    }

    /** 纯色 PNG */
    static byte[] png(int w, int h, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[raw.size() + 64];
        int n = d.deflate(buf);
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    // ------------------------------------------------------------------ JSON 形状（字段名取自 bean/）

    private Map<String, Object> userJson(User u) {
        return map("userId", u.userId, "mobile", u.mobile, "name", u.name, "userMoney", moneyJson(u));
    }

    private Map<String, Object> moneyJson(User u) {
        Map<String, String> cards = new LinkedHashMap<>();
        u.cards.forEach((id, cardNo) -> cards.put(id, gson.toJson(map("bankName", "", "cardNo", cardNo, "cardType", "1",
                "disabled", "0", "protocol", ""))));
        int active = 0;
        for (Invest i : u.invests) {
            active += i.repaid ? 0 : 1;
        }
        return map("cards", cards, "freezeInvest", u.freezeInvest, "freezeProfit", u.freezeProfit, "hqFreeze", 0,
                "hqPreProfit", 0, "invest", active, "leftAmount", u.leftAmount, "payPasswd", u.payPasswd,
                "profit", u.profit, "userId", u.userId);
    }

    private Map<String, Object> productJson(Product p) {
        long wait = Math.max(0, p.startTime - now());
        return map("assetBeginDate", date(p.beginDate), "assetEndDate", date(p.endDate), "available", "1",
                "countDownTime", String.format("%02d:%02d:%02d", wait / 3600000, wait / 60000 % 60, wait / 1000 % 60),
                "countDownTimeStamp", wait, "curRate", money(p.curRate), "finishTime", "", "investDayCounter", days(p.beginDate, p.endDate),
                "label", p.type == 10 ? "稳健" : "高收益", "leftAmount", money(p.left), "no", p.no, "orderAmount", money(p.held),
                "productId", p.productId, "publishTime", time(p.startTime - DAY), "rateCurrent", money(p.curRate),
                "rateFloat", p.rateFloat == 0 ? "" : money(p.rateFloat), "rateType", String.valueOf(p.rateType),
                "repaymentType", "到期还本付息", "saleAmount", money(p.total), "saleMax", money(p.saleMax), "saleMin", money(p.saleMin),
                "startTime", time(p.startTime), "status", String.valueOf(status(p)), "succPay", p.succPay,
                "type", String.valueOf(p.type), "vipRate", "0");
    }

    private Map<String, Object> orderJson(Order o) {
        Product p = o.product;
        return map("amount", o.amount, "cancelTime", o.cancelTime == 0 ? "" : time(o.cancelTime), "createTime", time(o.createTime),
                "cycle", o.cycle, "endTime", time(o.endTime), "orderNo", o.orderNo,
                "originProfit", profit(o.amount, rate(p), Math.max(0, days(now(), p.endDate) - 1)),
                "payTime", o.payTime == 0 ? "" : time(o.payTime), "productCurRate", money(p.curRate), "productId", p.productId,
                "productType", String.valueOf(p.type), "rateCurrent", money(p.curRate), "rateFloat", money(p.rateFloat),
                "rateType", String.valueOf(p.rateType), "refundTime", "", "status", o.status, "sysTime", time(now()),
                "ticketAmount", 0, "ticketProfit", 0, "userId", o.user.userId, "vipProfit", 0);
    }

    private Map<String, Object> investJson(Invest i) {
        Product p = i.order.product;
        return map("amount", money(i.amount), "createTime", time(i.createTime), "curRate", money(rate(p)), "cur_rate", rate(p),
                "currentProfit", money(i.profit), "cycle", String.valueOf(i.order.cycle), "dueDate", date(p.endDate),
                "endDate", date(p.endDate), "id", i.id, "no", p.no, "originProfit", money(i.profit), "productId", p.productId,
                "record_counter", i.order.user.invests.size(), "repaymentType", "到期还本付息", "status", i.repaid ? "2" : "1",
                "type", String.valueOf(p.type), "vipProfit", "0");
    }

    private Map<String, Object> tradeJson(Trade t) {
        return map("amount", t.amount, "bankAccount", t.bankAccount, "isOut", t.type < 0 ? "1" : "0",
                "orderNo", t.order == null ? "" : t.order.orderNo, "payStyle", t.payStyle,
                "productType", t.order == null ? "" : String.valueOf(t.order.product.type), "status", t.status, "terminal", "6",
                "time", time(t.time), "tradeNo", t.tradeNo, "type", t.type, "userId", t.user.userId);
    }

    // ------------------------------------------------------------------ 种子数据

    private void seed() {
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // 类型, 期号, 利率类型, 利率, 浮动, 总额, 已售, 起投, 限额, 开售(相对现在, 小时), 期限(天)
        double[][] seed = {
                {10, 20161201, 1, 8.5, 0, 500000, 0, 100, 0, -24, 90},
                {10, 20161202, 2, 9.0, 1.0, 300000, 100000, 100, 50000, -24, 180},
                {10, 20161203, 1, 8.0, 0, 200000, 0, 100, 0, 1, 90},
                {10, 20161130, 1, 7.5, 0, 100000, 100000, 100, 0, -72, 60},
                {11, 1601, 4, 10.0, 0.5, 1000000, 200000, 1000, 0, -24, 365},
                {11, 1602, 3, 9.5, 0.5, 500000, 0, 1000, 0, -24, 270},
                {1, 1, 1, 6.0, 0, 1000000, 0, 100, 0, -24, 30},    // 活期（OrderActivity 的产品类型 1）
                {10, 20161204, 1, 8.5, 0, 500000, 0, 100, 0, -24, 90},   // 国宝计划第二页（每页 10 个）
                {10, 20161205, 1, 8.5, 0, 500000, 0, 100, 0, -24, 90},
                {10, 20161206, 1, 8.5, 0, 500000, 0, 100, 0, -24, 90},
                {10, 20161207, 1, 8.5, 0, 500000, 0, 100, 0, -24, 90},
                {10, 20161208, 1, 8.5, 0, 500000, 0, 100, 0, -24, 90},
                {10, 20161209, 1, 8.5, 0, 500000, 0, 100, 0, -24, 90},
                {10, 20161210, 1, 8.5, 0, 500000, 0, 100, 0, -24, 90},
                {10, 20161211, 1, 8.5, 0, 500000, 0, 100, 0, -24, 90}};
        for (double[] s : seed) {
            Product p = new Product();
            p.productId = "P" + (++seq);
            p.type = (int) s[0];
            p.no = String.valueOf((long) s[1]);
            p.rateType = (int) s[2];
            p.curRate = s[3];
            p.rateFloat = s[4];
            p.total = s[5];
            p.succPay = s[6];
            p.left = s[5] - s[6];
            p.buyers = s[6] > 0 ? 37 : 0;
            p.saleMin = s[7];
            p.saleMax = s[8];
            p.startTime = now() + (long) (s[9] * 3600000);
            p.beginDate = today;
            p.endDate = today + (long) s[10] * DAY;
            products.add(p);
        }
        String[][] pg = {
                {"faq", "常见问题", "", "Q：如何开始投资？A：注册、绑定银行卡、设置交易密码后，在理财页选择产品购买。"},
                {"introduce", "平台介绍", "", "椰子理财是一个互联网理财平台。"},
                {"advantage", "椰子优势", "", "收益稳健，100元起投，资金第三方存管。"},
                {"partner", "合作伙伴", "", "合作银行与资产方。"},
                {"security", "安全保障", "", "资金由银行存管，交易密码保护每一笔交易。"},
                {"yeaculture", "企业文化", "", "诚信、专业、稳健。"},
                {"houseloan_invest", "优享计划", "oauth", "我的优享计划投资："},
                {"pa_invest", "国宝计划", "oauth", "我的国宝计划投资："},
                {"gettyj", "领取体验金", "", "新用户注册即送6666元体验金，投资5天，收益可转入余额。"},
                {"pa_agreement", "国宝计划投资协议", "", "国宝计划投资协议：出借人同意按产品约定出借资金，到期还本付息。"},
                {"house_agreement", "优享计划投资协议", "", "优享计划投资协议：出借人同意按产品约定出借资金，到期还本付息。"},
                {"register_agreement", "用户投资协议", "", "用户注册即同意本平台的服务协议。"},
                {"ticket_list", "体验金", "oauth", "我的体验金："},
                {"revenue_list", "交易明细", "oauth", "我的交易明细："},
                {"enterprise_verification", "企业用户认证", "oauth", "企业用户认证请联系客服。"},
                {"dq_detail", "定期详情", "", "定期产品详情。"},
                {"dq_invest", "定期投资", "", "定期产品投资。"},
                {"hq_detail", "活期详情", "", "活期产品详情。"},
                {"hq_invest", "活期投资", "", "活期产品投资。"},
                {"banner1", "新手福利", "", "新用户注册即送6666元体验金。"},
                {"banner2", "国宝计划", "", "国宝计划：100元起投，到期还本付息。"},
                {"guide", "新手指引", "", "第一步注册，第二步绑卡，第三步设置交易密码并投资。"},
                {"invite", "邀请好友", "", "邀请好友注册，一起赚收益。"},
                {"notice", "平台公告", "", "椰子理财替身服务器已上线。"},
                {"product", "产品详情", "", "产品详情："}};
        for (String[] p : pg) {
            pages.put(p[0], new String[]{p[1], p[2], p[3]});
        }
        String[] names = {"banner1", "banner2", "find_guide", "find_invite", "find_notice", "find_faq", "share"};
        int[] colors = {0xff9800, 0x2196f3, 0x4caf50, 0xe91e63, 0x9c27b0, 0x607d8b, 0xffc107};
        for (int i = 0; i < names.length; i++) {
            images.put(names[i], colors[i]);
        }
        for (int i = 0; i < PICTURES.length; i++) {
            images.put(PICTURES[i][0], 0x795548 + i * 0x101010);
        }
    }

    // ------------------------------------------------------------------ 小工具

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private static String time(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(TIME);
    }

    private static String date(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(DATE);
    }

    private static int days(long from, long to) {
        ZoneId z = ZoneId.systemDefault();
        return (int) ChronoUnit.DAYS.between(Instant.ofEpochMilli(from).atZone(z).toLocalDate(), Instant.ofEpochMilli(to).atZone(z).toLocalDate());
    }

    /** 预期收益 = 本金 × 年化利率 × 天数 / 365 */
    private static double profit(double amount, double ratePercent, int days) {
        return round(amount * ratePercent / 100 * days / 365);
    }

    private static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private String randomHex() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String title(Product p) {
        return (p.type == 10 ? "国宝计划 " : "优享计划 ") + p.no + "期";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, Object> result(int code, String detail) {
        return map("code", code, "detail", detail);
    }

    private static Map<String, Object> result(int code, String detail, Object value) {
        return map("code", code, "detail", detail, "value", value);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
