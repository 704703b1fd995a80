/*
 * Stand-in for the app's backend server (stubs/stubserver): a small working replacement, written
 * from the app's own calls (ExpressHttpEngine, UploadManager), that keeps real state in memory.
 * This file is the HTTP side: the JDK HttpServer on 127.0.0.1, the request parsing for the three
 * wire modes the app uses, the route table, the envelope {code,message,data}, the image captcha,
 * the OSS object store that the OSS SDK uploads to, and the server clock.
 * Accounts.java holds users, tokens, codes and wallets; Orders.java holds config, orders and drivers.
 *
 * Start alone: java -cp <classes>:<fastjson jar> stubserver.ExpressServer <port>
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class ExpressServer {
    static final String OK = "FE0200", BAD = "FE0400", UNAUTHORIZED = "FE0401", FORBIDDEN = "FE0403",
            NOT_FOUND = "FE0404", SMS_ERROR = "FE0405", KAPTCHA_ERROR = "FE0406", KAPTCHA_NEED = "FE0407",
            BUSY = "FE0500", KICKED = "FE0502", LOGIN_FAILED = "FE0505", PASSWORD_ERROR = "FE0604";
    static final String BUCKET = "freight-stub";
    static final SecureRandom RANDOM = new SecureRandom();

    /** A business error: answered with HTTP 200 and this code and message. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An object stored by an OSS upload, and the attachment record its callback created. */
    static final class StoredObject {
        String id, objectName, mimeType, url;
        byte[] bytes;
        int userId;
    }

    final Object lock = new Object();
    final Accounts accounts;
    final Orders orders;
    final Map<String, StoredObject> objects = new HashMap<>();
    final Map<String, StoredObject> attachments = new HashMap<>();
    private final int requestedPort;
    private HttpServer http;
    private ExecutorService executor;
    private long clockOffset;
    private long stepMillis = Long.getLong("stubserver.stepMillis", 30_000L);
    private int nextAttachmentId = 5001;

    public ExpressServer(int port) {
        System.setProperty("java.awt.headless", "true");
        this.requestedPort = port;
        this.accounts = new Accounts(this);
        this.orders = new Orders(this);
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        http.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.start();
        System.out.println("[stubserver] listening on " + baseUrl());
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public int getPort() {
        return http != null ? http.getAddress().getPort() : requestedPort;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    // ---- server clock and the controls tests use ----

    /** The server's clock: wall time plus whatever advanceClock added. */
    public long now() {
        synchronized (lock) {
            return System.currentTimeMillis() + clockOffset;
        }
    }

    /** Moves the server clock forward; tokens, codes, pay windows and order steps follow it. */
    public void advanceClock(long millis) {
        synchronized (lock) {
            clockOffset += millis;
            orders.tick(now());
        }
    }

    /** Time between two steps of a paid order (dispatch, pick-up, delivery...). */
    public void setStepMillis(long millis) {
        synchronized (lock) {
            stepMillis = millis;
        }
    }

    long stepMillis() {
        return stepMillis;
    }

    /** The last SMS code "sent" to this mobile for this type ("1"..."8"), or null. */
    public String lastSmsCode(String mobile, String type) {
        synchronized (lock) {
            return accounts.lastSmsCode(mobile, type);
        }
    }

    /** The 4-character code of the captcha image last drawn for this mobile and type, or null. */
    public String kaptchaCode(String mobile, String type) {
        synchronized (lock) {
            return accounts.kaptchas.get(mobile + "|" + type);
        }
    }

    /** Credits the wallet of the user with this mobile, as a server-side grant (a "received" record). */
    public void grantWallet(String mobile, String money, String remark) {
        synchronized (lock) {
            accounts.credit(accounts.byMobile(mobile), new BigDecimal(money).setScale(2), remark);
        }
    }

    /** Freezes (status 2) or unfreezes (1) the wallet of the user with this mobile, as the back office does. */
    public void setWalletFrozen(String mobile, boolean frozen) {
        synchronized (lock) {
            accounts.byMobile(mobile).walletStatus = frozen ? 2 : 1;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new ExpressServer(port).start();
    }

    // ---- HTTP plumbing ----

    /** One request: query and body parameters (the JSON streamer, raw JSON or a form) and the bearer token. */
    static final class Req {
        final Map<String, List<String>> query = new HashMap<>();
        final JSONObject body;
        final String token;

        Req(HttpExchange ex, byte[] raw) {
            parseForm(ex.getRequestURI().getRawQuery(), query);
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            JSONObject parsed = null;
            if (text.startsWith("{")) {
                try {
                    parsed = JSON.parseObject(text);
                } catch (RuntimeException e) {
                    throw new Fail(BAD, "请求数据格式错误");
                }
            } else if (!text.isEmpty()) {
                parseForm(text, query);
            }
            body = parsed != null ? parsed : new JSONObject();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            token = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null;
        }

        String str(String key) {
            if (body.containsKey(key)) return body.getString(key);
            List<String> values = query.get(key);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        String need(String key) {
            String value = str(key);
            if (value == null || value.trim().isEmpty()) throw new Fail(BAD, "缺少参数" + key);
            return value.trim();
        }

        Integer integer(String key) {
            String value = str(key);
            if (value == null || value.trim().isEmpty()) return null;
            try {
                return Integer.valueOf(value.trim());
            } catch (NumberFormatException e) {
                throw new Fail(BAD, "参数错误: " + key);
            }
        }

        int needInt(String key) {
            Integer value = integer(key);
            if (value == null) throw new Fail(BAD, "缺少参数" + key);
            return value;
        }

        long needLong(String key) {
            try {
                return Long.parseLong(need(key));
            } catch (NumberFormatException e) {
                throw new Fail(BAD, "参数错误: " + key);
            }
        }

        List<String> all(String key) {
            return query.getOrDefault(key, new ArrayList<>());
        }
    }

    static void parseForm(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/" + BUCKET + "/")) {
                handleObject(ex, method, path.substring(BUCKET.length() + 2), raw);
            } else if (method.equals("GET") && path.equals("/sso/kaptcha")) {
                Map<String, List<String>> q = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), q);
                String code;
                synchronized (lock) {
                    code = accounts.newKaptcha(first(q, "mobile"), first(q, "type"));
                }
                send(ex, 200, "image/png", png(code, 120, 48, true));
            } else if (method.equals("GET") && path.startsWith("/h5/")) {
                send(ex, 200, "text/html;charset=UTF-8", orders.page(path.substring(4)).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && path.startsWith("/static/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.substring(8, path.length() - 4), 360, 160, false));
            } else {
                send(ex, 200, "application/json;charset=UTF-8", api(ex, method, path, raw).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            String body = JSON.toJSONString(envelope(BUSY, "系统繁忙，请稍后再试....", null));
            send(ex, 200, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private String api(HttpExchange ex, String method, String path, byte[] raw) {
        JSONObject out;
        synchronized (lock) {
            try {
                Req r = new Req(ex, raw);
                orders.tick(now());
                out = envelope(OK, "操作成功", route(method + " " + path, r));
            } catch (Fail f) {
                out = envelope(f.code, f.getMessage(), null);
            }
        }
        return JSON.toJSONString(out);
    }

    private Object route(String key, Req r) {
        Accounts a = accounts;
        Orders o = orders;
        return switch (key) {
            case "POST /sso/sendSms" -> a.sendSms(r);
            case "POST /sso/verifyMobile" -> a.verifyMobile(r);
            case "POST /sso/quickLogin" -> a.quickLogin(r);
            case "POST /sso/login" -> a.passwordLogin(r);
            case "POST /sso/checkSms" -> a.checkSms(r);
            case "POST /sso/register" -> a.register(r);
            case "PUT /sso/setPasswordUnAuth" -> a.resetPassword(r);
            case "PUT /sso/setPassword" -> a.setPassword(r);
            case "POST /sso/modifyPW" -> a.modifyPassword(r);
            case "POST /sso/checkMobile" -> a.changeMobile(r);
            case "POST /sso/allLogout" -> a.deleteAccount(r);
            case "POST /sso/logoff" -> a.logoff(r);
            case "POST /sso/refreshToken" -> a.refresh(r);
            case "GET /sso/user" -> a.userInfo(a.user(r));
            case "PUT /sso/user" -> a.changeUserInfo(r);
            case "PUT /sso/user/bindDevice" -> a.bindDevice(r);
            case "GET /sso/user/rptoken" -> a.rpToken(r);
            case "POST /sso/user/checkrp" -> a.checkRp(r);
            case "GET /sso/user/idCardInfo" -> a.idCardInfo(r);
            case "POST /sso/thirdAccount" -> a.socialLogin(r);
            case "POST /sso/thirdAccount/bind" -> a.bindThirdAccount(r);
            case "POST /sso/thirdAccount/unbind" -> a.unbindThirdAccount(r);
            case "POST /sso/bindThirdAccount" -> a.socialBindMobile(r);
            case "GET /sso/money/v1/customer/wallet" -> a.wallet(r);
            case "POST /sso/money/v1/customer/wallet/record" -> a.walletRecords(r);
            case "GET /common/oss/credential" -> a.ossCredential(r);
            case "POST /common/feedBack" -> a.feedback(r);
            case "GET /common/appConfig" -> o.appConfig();
            case "GET /common/agreement" -> o.agreements(r);
            case "GET /common/advertisement" -> o.advertisements(r);
            case "GET /logistics/message" -> o.messages(r);
            case "GET /logistics/cust/V1/driverInfos" -> o.nearbyDrivers(r);
            case "GET /logistics/cargo/config" -> o.cargoConfig(r);
            case "GET /logistics/order/V1/strategy" -> o.strategies(r);
            case "POST /logistics/order/V1/evaluate" -> o.evaluate(r);
            case "POST /logistics/order/V1" -> o.createOrder(r);
            case "GET /logistics/cust/V1/orderList" -> o.orderList(r);
            case "GET /logistics/cust/V1/order" -> o.orderInfo(r);
            case "GET /logistics/cust/V1/actualOrderInfo" -> o.actualOrderInfo(r);
            case "GET /logistics/cust/V1/orderProgress" -> o.orderProgress(r);
            case "GET /logistics/cust/V1/addressInfo" -> o.addresses(r);
            case "GET /logistics/order/reason" -> o.cancelReasons(r);
            case "POST /logistics/cust/V1/cancelOrder" -> o.cancelOrder(r);
            case "GET /sso/driver/4cust" -> o.driverDetail(r);
            case "POST /common/wallet/pay" -> o.walletPay(r);
            case "POST /common/wechat/pay/apppay/logistics/builder/orderInfo" -> o.wechatOrderInfo(r);
            case "POST /common/alipay/v1/app/builder/orderinfo" -> o.alipayOrderInfo(r);
            default -> throw new Fail(NOT_FOUND, "您访问的资源没有找到");
        };
    }

    static JSONObject envelope(String code, String message, Object data) {
        JSONObject out = new JSONObject(true);
        out.put("code", code);
        out.put("message", message);
        if (data != null) out.put("data", data);
        return out;
    }

    /** An ordered JSON object from key, value pairs; null values are left out. */
    static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    static String first(Map<String, List<String>> q, String key) {
        List<String> values = q.get(key);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return toHex(b);
    }

    static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    // ---- OSS: the object store the OSS SDK writes to (path style /<bucket>/<object> on an IP endpoint) ----

    private void handleObject(HttpExchange ex, String method, String objectName, byte[] raw) throws IOException {
        String requestId = hex(12);
        ex.getResponseHeaders().set("x-oss-request-id", requestId);
        if (method.equals("GET")) {
            StoredObject so;
            synchronized (lock) {
                so = objects.get(objectName);
            }
            if (so == null) sendOssError(ex, 404, "NoSuchKey", "The specified key does not exist.", requestId);
            else send(ex, 200, so.mimeType, so.bytes);
            return;
        }
        if (!method.equals("PUT") || objectName.isEmpty()) {
            sendOssError(ex, 405, "MethodNotAllowed", "The specified method is not allowed.", requestId);
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // Only the access key id between "OSS " and the first colon is read from the Authorization
        // header. That id and the security token header are then checked against the credentials
        // that Accounts issued. The signature after the colon is never checked, unlike the OSS
        // service, which rejects a PUT whose signature does not match the request.
        String keyId = auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 4 ? auth.substring(4, auth.indexOf(':')) : null;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JSONObject callbackBody;
        String etag = toHex(digest("MD5", raw)).toUpperCase();
        synchronized (lock) {
            Integer userId = accounts.ossUser(keyId, ex.getRequestHeaders().getFirst("x-oss-security-token"));
            if (userId == null) {
                sendOssError(ex, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided is invalid or expired.", requestId);
                return;
            }
            StoredObject so = new StoredObject();
            so.id = String.valueOf(nextAttachmentId++);
            so.objectName = objectName;
            so.mimeType = type == null || type.isEmpty() ? "application/octet-stream" : type;
            so.bytes = raw;
            so.userId = userId;
            so.url = baseUrl() + "/" + BUCKET + "/" + objectName;
            objects.put(objectName, so);
            attachments.put(so.id, so);
            // What the upload callback (callBackUrl of the credential) answers, relayed to the SDK.
            callbackBody = envelope(OK, "操作成功", obj("id", so.id, "url", so.url, "size", (long) raw.length,
                    "mimeType", so.mimeType, "objectName", objectName, "bucket", BUCKET));
        }
        ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        // Every accepted PUT answers with the attachment envelope built above, whether or not the
        // upload asked for a callback, and no callback URL is ever called. The OSS service returns
        // a callback server's answer only for uploads that carry a callback header. For a plain
        // PUT it sends an empty body with just the ETag.
        send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(callbackBody).getBytes(StandardCharsets.UTF_8));
    }

    private void sendOssError(HttpExchange ex, int status, String code, String message, String requestId) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + requestId + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** An uploaded attachment that belongs to this user, or a FE0400 failure. */
    StoredObject attachment(String id, int userId) {
        StoredObject so = id == null ? null : attachments.get(id.trim());
        if (so == null || so.userId != userId) throw new Fail(BAD, "图片不存在，请重新上传");
        return so;
    }

    // ---- images: the captcha and the labels behind advertisement and avatar URLs ----

    static byte[] png(String text, int width, int height, boolean noise) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(noise ? new Color(240, 244, 250) : new Color(255, 140, 40));
        g.fillRect(0, 0, width, height);
        int size = height * 3 / 5;
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
        int step = Math.max(1, width / (text.length() + 1));
        for (int i = 0; i < text.length(); i++) {
            g.setColor(noise ? new Color(RANDOM.nextInt(120), RANDOM.nextInt(120), 80 + RANDOM.nextInt(120)) : Color.WHITE);
            double angle = noise ? (RANDOM.nextDouble() - 0.5) * 0.5 : 0;
            int x = step / 2 + i * step, y = (height + size) / 2 - size / 8;
            g.rotate(angle, x, y);
            g.drawString(String.valueOf(text.charAt(i)), x, y);
            g.rotate(-angle, x, y);
        }
        if (noise) {
            g.setStroke(new BasicStroke(1.5f));
            for (int i = 0; i < 6; i++) {
                g.setColor(new Color(RANDOM.nextInt(200), RANDOM.nextInt(200), RANDOM.nextInt(200)));
                g.drawLine(RANDOM.nextInt(width), RANDOM.nextInt(height), RANDOM.nextInt(width), RANDOM.nextInt(height));
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
