/*
 * Stand-in for the app's backend server (stubs/stubserver), account side: users, access and
 * refresh tokens, SMS codes (this server stands for the SMS gateway and prints each code it
 * "sends"), the /sso/checkSms credentials, image captchas, third-party accounts, real-name
 * tickets, wallets and their records, OSS upload credentials and feedback. All in memory.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.ExpressServer.*;

final class Accounts {
    static final String CLIENT_ID = "logistics_cust";
    static final long SMS_LIFE = 5 * 60_000L, CHECK_LIFE = 10 * 60_000L, SMS_WINDOW = 60 * 60_000L, OSS_LIFE = 60 * 60_000L;
    static final long REFRESH_LIFE = 30L * 24 * 3600_000L;
    private static final String KAPTCHA_CHARS = "ABCDEFGHJKMNPQRSTUVWXYZ23456789";

    static final class User {
        int id;
        String mobile, username, passwordHash, salt, avatarAttachId, avatar, deviceId, deviceType, idName, idNumber;
        Integer sex = 0;
        Date birthday, createTime, updateTime, lastLoginTime;
        boolean authenticated, deleted;
        BigDecimal wallet = BigDecimal.ZERO.setScale(2);
        int walletStatus = 1;
    }

    static final class Session {
        String access, refresh, jti;
        int userId;
        long expiresAt, refreshExpiresAt;
        boolean kicked, revoked;
    }

    static final class Code {
        String mobile, type, value;
        Integer userId;
        long expiresAt;
    }

    static final class ThirdAccount {
        String id, openid;
        int type;
        Integer userId;
        Date createTime;
    }

    static final class WalletRecord {
        int userId, type;
        BigDecimal money;
        String remark;
        Date createTime;
    }

    final ExpressServer srv;
    final long tokenLife = Long.getLong("stubserver.tokenSeconds", 7200L) * 1000;
    final int smsBeforeKaptcha = Integer.getInteger("stubserver.smsBeforeKaptcha", 3);
    final BigDecimal walletGrant = new BigDecimal(System.getProperty("stubserver.walletGrant", "500")).setScale(2);
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Session> byAccess = new HashMap<>(), byRefresh = new HashMap<>();
    final Map<String, Code> smsCodes = new HashMap<>();          // mobile|type -> last code sent
    final Map<String, List<Long>> smsSends = new HashMap<>();    // mobile|type -> send times in the window
    final Map<String, String> kaptchas = new HashMap<>();        // mobile|type -> captcha drawn
    final Map<String, Code> checks = new HashMap<>();            // credential -> what it proves
    final Map<String, ThirdAccount> thirdAccounts = new LinkedHashMap<>();
    final Map<String, Integer> rpTickets = new HashMap<>();      // ticketId -> user it was issued to
    final Map<String, String[]> ossKeys = new HashMap<>();       // accessKeyId -> {token, userId, expiresAt}
    final List<WalletRecord> walletRecords = new ArrayList<>();
    final List<JSONObject> feedback = new ArrayList<>();
    private int nextUserId = 10001, nextThirdId = 1;

    Accounts(ExpressServer srv) {
        this.srv = srv;
    }

    // ---- users and tokens ----

    User byMobile(String mobile) {
        for (User u : users.values()) if (!u.deleted && u.mobile.equals(mobile)) return u;
        return null;
    }

    private User createUser(String mobile) {
        Date now = new Date(srv.now());
        User u = new User();
        u.id = nextUserId++;
        u.mobile = mobile;
        u.username = "用户" + mobile.substring(mobile.length() - 4);
        u.createTime = u.updateTime = now;
        users.put(u.id, u);
        credit(u, walletGrant, "新用户注册赠送");
        return u;
    }

    /** The user of the request's token; FE0401 when it is missing, unknown or expired, FE0502 when logged in elsewhere. */
    User user(Req r) {
        Session s = r.token == null ? null : byAccess.get(r.token);
        if (s == null || s.revoked) throw new Fail(UNAUTHORIZED, "token失效或错误，请先登录！");
        if (s.kicked) throw new Fail(KICKED, "此账号已经在别处登陆，请重新登录");
        User u = users.get(s.userId);
        if (srv.now() >= s.expiresAt || u == null || u.deleted) throw new Fail(UNAUTHORIZED, "token失效或错误，请先登录！");
        return u;
    }

    private User userIfToken(Req r) {
        return r.token == null ? null : user(r);
    }

    /** A new login: earlier sessions of the user are kicked (FE0502) unless the same client renews them. */
    private JSONObject login(User u, boolean kickOthers) {
        if (kickOthers) for (Session s : byAccess.values()) if (s.userId == u.id) s.kicked = true;
        u.lastLoginTime = new Date(srv.now());
        return issue(u);
    }

    private JSONObject issue(User u) {
        Session s = new Session();
        s.access = UUID.randomUUID().toString();
        s.refresh = UUID.randomUUID().toString();
        s.jti = UUID.randomUUID().toString();
        s.userId = u.id;
        s.expiresAt = srv.now() + tokenLife;
        s.refreshExpiresAt = srv.now() + REFRESH_LIFE;
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return obj("id", u.id, "userName", u.username, "mobile", u.mobile, "token_type", "bearer", "access_token", s.access,
                "refresh_token", s.refresh, "expires_in", String.valueOf(tokenLife / 1000), "scope", "app", "jti", s.jti);
    }

    private void revokeAll(User u) {
        for (Session s : byAccess.values()) if (s.userId == u.id) s.revoked = true;
    }

    Object refresh(Req r) {
        checkClient(r);
        Session old = byRefresh.remove(r.need("refreshToken"));
        if (old == null || old.revoked || srv.now() >= old.refreshExpiresAt) throw new Fail(UNAUTHORIZED, "登录已过期，请重新登录");
        if (old.kicked) throw new Fail(KICKED, "此账号已经在别处登陆，请重新登录");
        User u = users.get(old.userId);
        if (u == null || u.deleted) throw new Fail(UNAUTHORIZED, "登录已过期，请重新登录");
        // The old access token keeps working until it expires, so requests already on their way still pass.
        return issue(u);
    }

    Object logoff(Req r) {
        user(r);
        byAccess.get(r.token).revoked = true;
        return null;
    }

    private static void checkClient(Req r) {
        if (!CLIENT_ID.equals(r.str("clientId"))) throw new Fail(BAD, "客户端标识错误");
    }

    private static String mobile(Req r) {
        String m = r.need("mobile");
        if (!m.matches("1\\d{10}")) throw new Fail(BAD, "请输入正确的手机号");
        return m;
    }

    private static String password(Req r, String key) {
        String p = r.need(key);
        if (p.length() < 6 || p.length() > 20) throw new Fail(BAD, "密码长度应为6-20位");
        return p;
    }

    private void setPassword(User u, String password) {
        u.salt = hex(8);
        u.passwordHash = hash(u.salt, password);
        u.updateTime = new Date(srv.now());
    }

    private static String hash(String salt, String password) {
        return toHex(digest("SHA-256", (salt + password).getBytes(StandardCharsets.UTF_8)));
    }

    // ---- SMS codes, check credentials and image captchas ----

    String lastSmsCode(String mobile, String type) {
        Code c = smsCodes.get(mobile + "|" + type);
        return c == null ? null : c.value;
    }

    String newKaptcha(String mobile, String type) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) sb.append(KAPTCHA_CHARS.charAt(RANDOM.nextInt(KAPTCHA_CHARS.length())));
        kaptchas.put(mobile + "|" + type, sb.toString());
        return sb.toString();
    }

    Object sendSms(Req r) {
        String mobile = mobile(r), type = r.need("type");
        User me = null;
        switch (type) {
            case "1", "8" -> { }
            case "3" -> {
                if (byMobile(mobile) != null) throw new Fail(BAD, "该手机号已注册");
            }
            case "4" -> {
                if (byMobile(mobile) == null) throw new Fail(BAD, "该手机号未注册");
            }
            case "2", "7" -> {
                me = user(r);
                if (!mobile.equals(me.mobile)) throw new Fail(BAD, "手机号与当前账号不一致");
            }
            case "5" -> {
                me = user(r);
                if (byMobile(mobile) != null) throw new Fail(BAD, "该手机号已被其他账号使用");
            }
            default -> throw new Fail(BAD, "短信类型错误");
        }
        String key = mobile + "|" + type, kaptcha = r.str("kaptcha");
        long now = srv.now();
        List<Long> sends = smsSends.computeIfAbsent(key, k -> new ArrayList<>());
        sends.removeIf(t -> t <= now - SMS_WINDOW);
        if (kaptcha != null) {
            String drawn = kaptchas.get(key);
            if (drawn == null || !drawn.equalsIgnoreCase(kaptcha.trim())) throw new Fail(KAPTCHA_ERROR, "请正确输入验证码");
            kaptchas.remove(key);
            sends.clear();
        } else if (sends.size() >= smsBeforeKaptcha) {
            throw new Fail(KAPTCHA_NEED, "需要图形验证码");
        }
        sends.add(now);
        Code c = new Code();
        c.mobile = mobile;
        c.type = type;
        c.value = digits(6);
        c.userId = me == null ? null : me.id;
        c.expiresAt = now + SMS_LIFE;
        smsCodes.put(key, c);
        System.out.println("[stubserver] SMS to " + mobile + " (type " + type + "): " + c.value);
        return null;
    }

    /** Uses up the SMS code sent to this mobile for this type, or fails with FE0405. */
    private Code useSms(String mobile, String type, String code) {
        String key = mobile + "|" + type;
        Code c = smsCodes.get(key);
        if (c == null || code == null || !c.value.equals(code.trim()) || srv.now() >= c.expiresAt) {
            throw new Fail(SMS_ERROR, "短信验证码错误");
        }
        smsCodes.remove(key);
        return c;
    }

    /** The SMS code of this type sent while this user was logged in (t=5 goes to the new number). */
    private Code useUserSms(User u, String type, String code) {
        for (Code c : smsCodes.values()) {
            if (c.type.equals(type) && Integer.valueOf(u.id).equals(c.userId) && c.value.equals(code == null ? "" : code.trim())) {
                return useSms(c.mobile, type, code);
            }
        }
        throw new Fail(SMS_ERROR, "短信验证码错误");
    }

    Object checkSms(Req r) {
        String mobile = mobile(r), type = r.need("type");
        if (!type.equals("2") && !type.equals("3") && !type.equals("4")) throw new Fail(BAD, "短信类型错误");
        User me = userIfToken(r);
        if (type.equals("2") && (me == null || !me.mobile.equals(mobile))) throw new Fail(BAD, "手机号与当前账号不一致");
        Code sms = useSms(mobile, type, r.str("code"));
        Code check = new Code();
        check.mobile = mobile;
        check.type = type;
        check.value = hex(16);
        check.userId = sms.userId;
        check.expiresAt = srv.now() + CHECK_LIFE;
        checks.put(check.value, check);
        return check.value;
    }

    private boolean useCheck(String credential, String mobile, String type) {
        Code c = credential == null ? null : checks.get(credential.trim());
        if (c == null || !c.mobile.equals(mobile) || !c.type.equals(type) || srv.now() >= c.expiresAt) return false;
        checks.remove(c.value);
        return true;
    }

    // ---- login, registration, passwords, mobile ----

    Object verifyMobile(Req r) {
        return byMobile(mobile(r)) == null;
    }

    Object quickLogin(Req r) {
        checkClient(r);
        String mobile = mobile(r);
        useSms(mobile, "1", r.str("code"));
        User u = byMobile(mobile);
        return login(u != null ? u : createUser(mobile), true);
    }

    Object passwordLogin(Req r) {
        checkClient(r);
        String mobile = r.need("mobile");
        User u = byMobile(mobile);
        String password = r.str("password");
        if (u == null || u.passwordHash == null || password == null || !u.passwordHash.equals(hash(u.salt, password))) {
            throw new Fail(LOGIN_FAILED, "用户名或密码错误");
        }
        return login(u, true);
    }

    Object register(Req r) {
        checkClient(r);
        String mobile = mobile(r), password = password(r, "password");
        if (byMobile(mobile) != null) throw new Fail(BAD, "该手机号已注册");
        if (!useCheck(r.str("code"), mobile, "3")) throw new Fail(SMS_ERROR, "验证码已失效，请重新获取");
        User u = createUser(mobile);
        setPassword(u, password);
        return login(u, true);
    }

    Object resetPassword(Req r) {
        checkClient(r);
        String mobile = mobile(r), password = password(r, "password");
        User u = byMobile(mobile);
        if (u == null) throw new Fail(NOT_FOUND, "该手机号未注册");
        if (!useCheck(r.str("code"), mobile, "4")) throw new Fail(SMS_ERROR, "验证码已失效，请重新获取");
        setPassword(u, password);
        return login(u, true);
    }

    Object setPassword(Req r) {
        checkClient(r);
        User u = user(r);
        String password = password(r, "password"), code = r.str("code");
        if (!useCheck(code, u.mobile, "2")) useSms(u.mobile, "2", code);
        setPassword(u, password);
        return null;
    }

    Object modifyPassword(Req r) {
        checkClient(r);
        User u = user(r);
        String password = password(r, "passWord"), old = r.str("oldPassWord");
        if (old != null) {
            if (u.passwordHash != null && !u.passwordHash.equals(hash(u.salt, old))) throw new Fail(PASSWORD_ERROR, "密码错误");
        } else if (u.passwordHash != null) {
            throw new Fail(BAD, "请输入原密码");
        }
        setPassword(u, password);
        return null;
    }

    Object changeMobile(Req r) {
        User u = user(r);
        Code c = useUserSms(u, "5", r.str("code"));
        if (byMobile(c.mobile) != null) throw new Fail(BAD, "该手机号已被其他账号使用");
        u.mobile = c.mobile;
        u.updateTime = new Date(srv.now());
        return login(u, false);
    }

    Object deleteAccount(Req r) {
        checkClient(r);
        User u = user(r);
        useSms(u.mobile, "7", r.str("code"));
        u.deleted = true;
        revokeAll(u);
        thirdAccounts.values().removeIf(t -> Integer.valueOf(u.id).equals(t.userId));
        return null;
    }

    // ---- profile ----

    JSONObject userInfo(User u) {
        JSONArray third = new JSONArray();
        for (ThirdAccount t : thirdAccounts.values()) {
            if (Integer.valueOf(u.id).equals(t.userId)) {
                third.add(obj("id", t.id, "type", t.type, "openid", t.openid, "userId", String.valueOf(u.id),
                        "createTime", String.valueOf(t.createTime.getTime())));
            }
        }
        return obj("id", String.valueOf(u.id), "username", u.username, "mobile", u.mobile, "birthday", u.birthday,
                "avatar", u.avatar, "avatarAttachId", u.avatarAttachId, "createTime", u.createTime, "lastLoginTime", u.lastLoginTime,
                "updateTime", u.updateTime, "clientName", "客户端", "clientId", CLIENT_ID, "deviceId", u.deviceId,
                "deviceType", u.deviceType, "sex", u.sex, "status", 0, "hasPassword", u.passwordHash != null,
                "authentication", u.authenticated, "thirdAccountList", third);
    }

    Object changeUserInfo(Req r) {
        User u = user(r);
        if (r.str("sex") != null) {
            int sex = r.needInt("sex");
            if (sex < 0 || sex > 2) throw new Fail(BAD, "参数错误: sex");
            u.sex = sex;
        } else if (r.str("birthday") != null) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            try {
                Date birthday = f.parse(r.need("birthday"));
                if (birthday.getTime() > srv.now()) throw new Fail(BAD, "生日不能晚于今天");
                u.birthday = birthday;
            } catch (ParseException e) {
                throw new Fail(BAD, "参数错误: birthday");
            }
        } else if (r.str("avatarAttachId") != null) {
            StoredObject image = srv.attachment(r.str("avatarAttachId"), u.id);
            u.avatarAttachId = image.id;
            u.avatar = image.url;
        } else {
            throw new Fail(BAD, "没有要修改的资料");
        }
        u.updateTime = new Date(srv.now());
        return null;
    }

    Object bindDevice(Req r) {
        User u = user(r);
        u.deviceId = r.need("deviceId");
        u.deviceType = r.need("deviceType");
        return null;
    }

    // ---- real-name verification: tickets issued here, passed by the verification SDK ----

    Object rpToken(Req r) {
        checkClient(r);
        User u = user(r);
        if (u.authenticated) throw new Fail(BAD, "您已完成实名认证");
        String ticket = UUID.randomUUID().toString();
        rpTickets.put(ticket, u.id);
        return obj("ticketId", ticket, "token", hex(16));
    }

    Object checkRp(Req r) {
        checkClient(r);
        User u = user(r);
        Integer owner = rpTickets.get(r.need("ticketId"));
        if (owner == null || owner != u.id) throw new Fail(SMS_ERROR, "实名认证失败！");
        rpTickets.remove(r.need("ticketId"));
        u.authenticated = true;
        // What the verification service read from the ID card (a stand-in identity).
        u.idName = "张三";
        u.idNumber = "44030419900101" + digits(4);
        u.updateTime = new Date(srv.now());
        return null;
    }

    Object idCardInfo(Req r) {
        User u = user(r);
        if (!u.authenticated) throw new Fail(NOT_FOUND, "资源没有找到");
        return obj("name", u.idName, "identificationNumber", u.idNumber);
    }

    // ---- third-party accounts (WeChat 1, QQ 3) ----

    private ThirdAccount thirdAccount(Req r, boolean create) {
        int type = r.needInt("type");
        if (type != 1 && type != 3) throw new Fail(BAD, "不支持的第三方账号类型");
        String openid = type == 1 ? r.str("code") : r.str("openid");
        if (openid == null || openid.isEmpty() || (type == 3 && r.str("accessToken") == null)) throw new Fail(BAD, "第三方授权信息缺失");
        for (ThirdAccount t : thirdAccounts.values()) if (t.type == type && t.openid.equals(openid)) return t;
        if (!create) return null;
        ThirdAccount t = new ThirdAccount();
        t.id = String.valueOf(nextThirdId++);
        t.type = type;
        t.openid = openid;
        t.createTime = new Date(srv.now());
        thirdAccounts.put(t.id, t);
        return t;
    }

    private boolean hasThirdType(User u, int type) {
        for (ThirdAccount t : thirdAccounts.values()) if (t.type == type && Integer.valueOf(u.id).equals(t.userId)) return true;
        return false;
    }

    Object socialLogin(Req r) {
        checkClient(r);
        ThirdAccount t = thirdAccount(r, true);
        User u = t.userId == null ? null : users.get(t.userId);
        return obj("thirdAccountId", t.id, "token", u == null || u.deleted ? null : login(u, true));
    }

    Object socialBindMobile(Req r) {
        checkClient(r);
        ThirdAccount t = thirdAccounts.get(r.need("thirdAccountId"));
        if (t == null || t.userId != null) throw new Fail(BAD, "第三方账号不存在或已绑定");
        String mobile = mobile(r);
        useSms(mobile, "8", r.str("code"));
        User u = byMobile(mobile);
        if (u == null) u = createUser(mobile);
        else if (hasThirdType(u, t.type)) throw new Fail(BAD, "该手机号已绑定其他同类账号");
        t.userId = u.id;
        return login(u, true);
    }

    Object bindThirdAccount(Req r) {
        User u = user(r);
        ThirdAccount t = thirdAccount(r, true);
        if (t.userId != null && t.userId != u.id) throw new Fail(BAD, "该账号已绑定其他手机号");
        if (t.userId == null && hasThirdType(u, t.type)) throw new Fail(BAD, "已绑定同类账号，请先解绑");
        t.userId = u.id;
        return null;
    }

    Object unbindThirdAccount(Req r) {
        checkClient(r);
        User u = user(r);
        ThirdAccount t = thirdAccounts.get(r.need("thirdAccountId"));
        if (t == null || !Integer.valueOf(u.id).equals(t.userId)) throw new Fail(NOT_FOUND, "第三方账号不存在");
        thirdAccounts.remove(t.id);
        return null;
    }

    // ---- wallet ----

    private void record(User u, int type, BigDecimal money, String remark) {
        WalletRecord w = new WalletRecord();
        w.userId = u.id;
        w.type = type;
        w.money = money;
        w.remark = remark;
        w.createTime = new Date(srv.now());
        walletRecords.add(w);
    }

    void credit(User u, BigDecimal money, String remark) {
        u.wallet = u.wallet.add(money);
        record(u, 1, money, remark);
    }

    /** Debits the wallet for a payment, with the wallet's own checks; FE0400 with the reason otherwise. */
    void debit(User u, BigDecimal money, String remark) {
        if (u.walletStatus != 1) throw new Fail(BAD, "钱包已冻结，请联系客服");
        if (u.wallet.compareTo(money) < 0) throw new Fail(BAD, "钱包余额不足");
        u.wallet = u.wallet.subtract(money);
        record(u, 2, money, remark);
    }

    Object wallet(Req r) {
        User u = user(r);
        return obj("wallet", u.wallet, "walletStatus", u.walletStatus, "canUseWallet", u.walletStatus == 1 ? u.wallet : BigDecimal.ZERO.setScale(2));
    }

    Object walletRecords(Req r) {
        User u = user(r);
        Integer type = r.integer("type"), page = r.integer("pageNum"), size = r.integer("PageSize");
        int pageNum = page == null ? 0 : Math.max(0, page), pageSize = size == null || size <= 0 ? 10 : size;
        List<WalletRecord> mine = new ArrayList<>();
        for (int i = walletRecords.size() - 1; i >= 0; i--) {
            WalletRecord w = walletRecords.get(i);
            if (w.userId == u.id && (type == null || w.type == type)) mine.add(w);
        }
        JSONArray records = new JSONArray();
        for (int i = pageNum * pageSize; i < Math.min(mine.size(), (pageNum + 1) * pageSize); i++) {
            WalletRecord w = mine.get(i);
            records.add(obj("createTime", w.createTime, "type", w.type, "money", w.money, "remark", w.remark));
        }
        return obj("records", records, "current", pageNum + 1, "size", pageSize, "total", mine.size(),
                "pages", (mine.size() + pageSize - 1) / pageSize);
    }

    // ---- OSS upload credentials and feedback ----

    Object ossCredential(Req r) {
        checkClient(r);
        User u = user(r);
        long now = srv.now();
        ossKeys.values().removeIf(k -> Long.parseLong(k[2]) <= now);
        String keyId = "STS." + hex(10), token = hex(32);
        ossKeys.put(keyId, new String[]{token, String.valueOf(u.id), String.valueOf(now + OSS_LIFE)});
        return obj("accessKeyId", keyId, "accessKeySecret", hex(16), "securityToken", token,
                "callBackUrl", srv.baseUrl() + "/common/oss/callback");
    }

    /** The user an upload with this key and security token belongs to, or null when they were not issued or expired. */
    Integer ossUser(String keyId, String securityToken) {
        String[] k = keyId == null ? null : ossKeys.get(keyId);
        if (k == null || !k[0].equals(securityToken) || Long.parseLong(k[2]) <= srv.now()) return null;
        return Integer.valueOf(k[1]);
    }

    Object feedback(Req r) {
        User u = user(r);
        int type = r.needInt("backType");
        if (type != 1 && type != 2) throw new Fail(BAD, "参数错误: backType");
        String content = r.need("backContent");
        feedback.add(obj("userId", u.id, "backType", type, "backContent", content, "platform", r.str("platform"),
                "version", r.str("version"), "createTime", new Date(srv.now())));
        return null;
    }
}
