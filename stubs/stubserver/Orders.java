/*
 * Stand-in for the app's backend server (stubs/stubserver), freight side: app config and active
 * cities, agreements, advertisements, cargo config, pricing strategies, price estimates, saved
 * addresses, orders and their progress, the drivers this server dispatches to paid orders and moves
 * through the order statuses on its clock, cancellation, wallet payment, the WeChat/Alipay order
 * info (payment by them never completes here) and the messages written on order events.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static stubserver.ExpressServer.*;

final class Orders {
    static final int MAX_WEIGHT = 200;
    static final BigDecimal PREMIUM_RATE = new BigDecimal("0.005");
    // adCode, cityCode, cityName, citySid
    static final String[][] CITIES = {{"440300", "0755", "深圳市", "1"}, {"440100", "020", "广州市", "2"}};
    static final String[][] CARGO_TYPES = {{"1", "文件"}, {"2", "数码产品"}, {"3", "生活用品"}, {"4", "服饰"}, {"5", "食品"}, {"6", "其他"}};
    static final Integer[][] LOAN_RANGES = {{1, null, 500}, {2, 500, 1000}, {3, 1000, 3000}, {4, 3000, 5000}};
    static final String[] CANCEL_REASONS = {"信息填写错误，重新下单", "不想寄了", "司机迟迟未接单", "司机要求取消订单", "其他原因"};
    // position, name, page under /h5/; the settings position has two, shown as a list
    static final String[][] AGREEMENTS = {{"custReg", "用户注册协议", "custReg"}, {"custConfigLaw", "法律条款", "law"},
            {"custConfigLaw", "隐私政策", "privacy"}, {"custCenter", "用户服务协议", "custCenter"}};

    static final class Strategy {
        int id, type;
        String adCode, planHour, carType;
        BigDecimal startPrice, kmPrice, kgPrice;
    }

    static final class Address {
        int id, userId;
        String personName, personPhone, houseNumber;
        JSONObject poi;
        double x, y;
        Date createTime;
        long lastUsed;
    }

    static final class Evaluation {
        int id, userId, cargoId, cargoTypeId, weight, type, pickType, receiveType, premium, eta;
        Strategy strategy;
        Address start, end;
        double distance;
        BigDecimal transportAmount, premiumAmount, amount;
        Date createTime;
        Long orderId;
    }

    static final class Driver {
        int id, finished;
        String name, mobile, plate, score, cityAdCode;
        double x, y;
        Order order;
    }

    static final class Order {
        long id;
        int userId, status;
        Evaluation ev;
        Integer loanRangeId;
        boolean needCode;
        String remark, takeCode, receiveCode, serialNumber, payRecordId, endTime;
        Date createTime, payTime, subscribeTime, startTime, possibleTakeTime, deliveryStartTime, deliveryEndTime;
        JSONArray images = new JSONArray(), progress = new JSONArray();
        Driver driver;
        long nextAt, stageAt;
        double fromX, fromY;
        double[] lastPos;
    }

    final ExpressServer srv;
    final int paySeconds = Integer.getInteger("stubserver.payTime", 900);
    final JSONArray activeCities = new JSONArray();
    final List<Strategy> strategies = new ArrayList<>();
    final List<Driver> drivers = new ArrayList<>();
    final Map<Integer, Address> addresses = new LinkedHashMap<>();
    final Map<Integer, Evaluation> evaluations = new LinkedHashMap<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    final List<JSONObject> messages = new ArrayList<>();
    final List<JSONObject> payRecords = new ArrayList<>();
    final String wechatKey = hex(16);
    private KeyPair alipayKeys;
    private int nextAddressId = 1, nextEvaluationId = 1, nextCargoId = 1, nextProgressId = 1, nextMessageId = 1;
    private long nextOrderId = 100001;

    Orders(ExpressServer srv) {
        this.srv = srv;
        for (String[] c : CITIES) {
            activeCities.add(obj("adCode", c[0], "businessCode", "1,2,3", "cityCode", c[1], "cityName", c[2], "citySid", c[3],
                    "provinceCode", "440000", "provinceName", "广东省"));
            // type, planHour, car, start price, per km, per kg
            Object[][] plans = {{1, "2", "电动三轮车", "20", "3.0", "1.0"}, {2, "4", "小面包车", "12", "2.0", "0.8"},
                    {2, "8", "小面包车", "10", "1.6", "0.6"}, {2, "24", "小面包车", "8", "1.2", "0.5"}, {3, "4", "小面包车", "15", "2.5", "0.8"}};
            for (Object[] p : plans) {
                Strategy s = new Strategy();
                s.id = strategies.size() + 1;
                s.type = (Integer) p[0];
                s.adCode = c[0];
                s.planHour = (String) p[1];
                s.carType = (String) p[2];
                s.startPrice = new BigDecimal((String) p[3]);
                s.kmPrice = new BigDecimal((String) p[4]);
                s.kgPrice = new BigDecimal((String) p[5]);
                strategies.add(s);
            }
        }
        addDriver("王建国", "13900000001", "粤B·D3K721", "4.9", "440300", 22.541012, 114.060311);
        addDriver("李明", "13900000002", "粤B·F8823L", "4.8", "440300", 22.533421, 113.930214);
        addDriver("陈志强", "13900000003", "粤B·A6Q519", "4.7", "440300", 22.548127, 114.131045);
        addDriver("刘洋", "13900000004", "粤A·C2M806", "4.9", "440100", 23.135218, 113.330117);
        addDriver("黄伟", "13900000005", "粤A·B7N312", "4.8", "440100", 23.129004, 113.267302);
    }

    private void addDriver(String name, String mobile, String plate, String score, String city, double lat, double lng) {
        Driver d = new Driver();
        d.id = 9001 + drivers.size();
        d.name = name;
        d.mobile = mobile;
        d.plate = plate;
        d.score = score;
        d.cityAdCode = city;
        d.x = lng;
        d.y = lat;
        drivers.add(d);
    }

    static String cityOf(String adCode) {
        if (adCode == null || adCode.length() < 4) return null;
        String city = adCode.substring(0, 4) + "00";
        for (String[] c : CITIES) if (c[0].equals(city)) return city;
        return null;
    }

    // ---- config and content ----

    Object appConfig() {
        String base = srv.baseUrl();
        return obj("android_min_version", "1.0", "android_latest_version", "1.0", "android_latest_update_url", base + "/h5/update",
                "android_latest_update_tip", "新版本：下单更快，订单跟踪更清楚", "agreement", agreementList(null, null),
                "activeCity", activeCities.toJSONString(), "payTime", String.valueOf(paySeconds),
                "driverRenewalCycle", "3600", "ossEndpoint", base, "bucket", BUCKET,
                "refreshTokenCycle", (int) (srv.accounts.tokenLife / 2000), "receive_code_url", base + "/h5/receiveCode",
                "service_phone", "4008000000");
    }

    private JSONArray agreementList(String position, String adCode) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < AGREEMENTS.length; i++) {
            if (position != null && !position.equals(AGREEMENTS[i][0])) continue;
            list.add(obj("agrtId", String.valueOf(i + 1), "name", AGREEMENTS[i][1], "position", AGREEMENTS[i][0],
                    "url", srv.baseUrl() + "/h5/" + AGREEMENTS[i][2], "status", "1", "showType", "1", "agrtType", "1", "cityCode", adCode));
        }
        return list;
    }

    Object agreements(Req r) {
        return agreementList(r.need("position"), cityOf(r.str("adCode")));
    }

    /** Public content: the home screen asks for it before anyone logs in, and a FE0401 there would log the app out. */
    Object advertisements(Req r) {
        String city = cityOf(r.str("adCode"));
        JSONArray list = new JSONArray();
        if (city == null) return list;
        for (int i = 1; i <= 3; i++) {
            list.add(obj("adSid", i, "title", "活动" + i, "position", i == 1 ? 1 : 2, "adSort", i, "adType", 1, "adcode", city, "status", 1,
                    "pictureUrl", srv.baseUrl() + "/static/AD" + i + ".png", "clickUrl", srv.baseUrl() + "/h5/ad" + i));
        }
        return list;
    }

    /** The WebView pages that agreement, advertisement and config URLs point at. */
    String page(String name) {
        String title = switch (name) {
            case "receiveCode" -> "收货码说明";
            case "update" -> "版本说明";
            default -> name.startsWith("ad") ? "活动" + name.substring(2) : "页面不存在";
        };
        for (String[] a : AGREEMENTS) if (a[2].equals(name)) title = a[1];
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + title + "（本地服务）</p></body></html>";
    }

    Object messages(Req r) {
        int userId = srv.accounts.user(r).id;
        JSONArray list = new JSONArray();
        for (int i = messages.size() - 1; i >= 0; i--) if (messages.get(i).getIntValue("userId") == userId) list.add(messages.get(i));
        return list;
    }

    private void message(Order o, String title, String body, long at) {
        messages.add(obj("id", nextMessageId++, "title", title, "body", "订单" + o.serialNumber + "：" + body,
                "createTime", new Date(at), "userId", o.userId));
    }

    Object cargoConfig(Req r) {
        srv.accounts.user(r);
        JSONArray types = new JSONArray(), ranges = new JSONArray();
        for (String[] t : CARGO_TYPES) types.add(cargoType(Integer.parseInt(t[0])));
        for (Integer[] l : LOAN_RANGES) ranges.add(loanRange(l[0]));
        return obj("maxWeight", MAX_WEIGHT, "cargoTypeList", types, "loanRangeList", ranges);
    }

    private JSONObject cargoType(int id) {
        String[] t = CARGO_TYPES[id - 1];
        return obj("id", id, "name", t[1], "logoUrl", srv.baseUrl() + "/static/C" + id + ".png", "sort", id, "valid", true);
    }

    private static JSONObject loanRange(int id) {
        Integer[] l = LOAN_RANGES[id - 1];
        return obj("id", l[0], "min", l[1], "max", l[2], "sort", l[0], "valid", true);
    }

    Object cancelReasons(Req r) {
        srv.accounts.user(r);
        if (r.needInt("type") != 1) return new JSONArray();
        JSONArray list = new JSONArray();
        for (int i = 0; i < CANCEL_REASONS.length; i++) list.add(obj("id", i + 1, "describe", CANCEL_REASONS[i], "clientId", "1"));
        return list;
    }

    // ---- strategies, estimates, addresses ----

    private static JSONObject strategyJson(Strategy s) {
        return obj("id", s.id, "isValid", "1", "planHour", s.planHour, "carTypeId", s.type == 1 ? 1 : 2, "carType", s.carType,
                "bussinesType", s.type, "adCode", s.adCode, "startPrice", s.startPrice, "timeUnitPrice", BigDecimal.ZERO,
                "distanceUnitPrice", s.kmPrice, "weightUnitPrice", s.kgPrice, "valid", true);
    }

    Object strategies(Req r) {
        srv.accounts.user(r);
        int type = r.needInt("bussinesType");
        String city = cityOf(r.str("adCode"));
        JSONArray list = new JSONArray();
        for (Strategy s : strategies) if (s.type == type && s.adCode.equals(city)) list.add(strategyJson(s));
        return list;
    }

    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The saved address the request names or describes; an address seen before is reused, a new one is kept. */
    private Address address(int userId, JSONObject a, Integer savedId, String role) {
        if (a == null) {
            Address saved = savedId == null ? null : addresses.get(savedId);
            if (saved == null || saved.userId != userId) throw new Fail(BAD, role + "地址不存在");
            saved.lastUsed = srv.now();
            return saved;
        }
        JSONObject poi = a.getJSONObject("poi");
        String location = poi == null ? null : poi.getString("location");
        double x, y;
        try {
            String[] parts = location.split(",");
            x = Double.parseDouble(parts[0].trim());
            y = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            throw new Fail(BAD, role + "地址定位错误");
        }
        if (cityOf(poi.getString("adcode")) == null) throw new Fail(BAD, role + "地址所在城市暂未开通");
        String name = a.getString("personName"), phone = a.getString("personPhone"), house = a.getString("houseNumber");
        if (name == null || name.trim().isEmpty()) throw new Fail(BAD, "请填写" + role + "姓名");
        for (Address old : addresses.values()) {
            if (old.userId == userId && name.equals(old.personName) && eq(phone, old.personPhone) && eq(house, old.houseNumber)
                    && old.x == x && old.y == y) {
                old.lastUsed = srv.now();
                return old;
            }
        }
        Address n = new Address();
        n.id = nextAddressId++;
        n.userId = userId;
        n.personName = name;
        n.personPhone = phone;
        n.houseNumber = house;
        n.poi = new JSONObject(true);
        n.poi.putAll(poi);
        n.poi.put("x", x);
        n.poi.put("y", y);
        n.x = x;
        n.y = y;
        n.createTime = new Date(srv.now());
        n.lastUsed = srv.now();
        addresses.put(n.id, n);
        return n;
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static JSONObject addressJson(Address a) {
        return obj("id", a.id, "personName", a.personName, "personPhone", a.personPhone, "houseNumber", a.houseNumber,
                "userId", String.valueOf(a.userId), "createTime", String.valueOf(a.createTime.getTime()), "poi", a.poi);
    }

    Object addresses(Req r) {
        int userId = srv.accounts.user(r).id;
        List<Address> mine = new ArrayList<>();
        for (Address a : addresses.values()) if (a.userId == userId) mine.add(a);
        mine.sort((p, q) -> Long.compare(q.lastUsed, p.lastUsed));
        JSONArray list = new JSONArray();
        for (Address a : mine) list.add(addressJson(a));
        return list;
    }

    Object evaluate(Req r) {
        Accounts.User u = srv.accounts.user(r);
        JSONObject b = r.body;
        Evaluation ev = new Evaluation();
        try {
            ev.type = b.getIntValue("bussinesType");
            ev.pickType = b.getIntValue("pickType");
            ev.receiveType = b.getIntValue("receiveType");
            ev.premium = b.getIntValue("premium");
            Integer strategyId = b.getInteger("strategyId");
            ev.strategy = strategyId == null || strategyId < 1 || strategyId > strategies.size() ? null : strategies.get(strategyId - 1);
            JSONObject cargo = b.getJSONObject("cargo");
            ev.cargoTypeId = cargo == null ? 0 : cargo.getIntValue("cargoTypeId");
            ev.weight = cargo == null ? 0 : cargo.getIntValue("weight");
        } catch (RuntimeException e) {
            throw new Fail(BAD, "参数错误");
        }
        if (ev.type < 1 || ev.type > 3) throw new Fail(BAD, "业务类型错误");
        if (ev.strategy == null || ev.strategy.type != ev.type) throw new Fail(BAD, "计价规则不存在");
        if ((ev.pickType != 1 && ev.pickType != 2) || (ev.receiveType != 1 && ev.receiveType != 2)) throw new Fail(BAD, "取送方式错误");
        if (ev.cargoTypeId < 1 || ev.cargoTypeId > CARGO_TYPES.length) throw new Fail(BAD, "请选择货物类型");
        if (ev.weight < 1 || ev.weight > MAX_WEIGHT) throw new Fail(BAD, "货物重量应在1-" + MAX_WEIGHT + "公斤之间");
        if (ev.premium < 0) throw new Fail(BAD, "保价金额错误");
        ev.start = address(u.id, b.getJSONObject("startAddress"), b.getInteger("startAddressInfoId"), "寄件人");
        ev.end = address(u.id, b.getJSONObject("endAddress"), b.getInteger("endAddressInfoId"), "收件人");
        if (!ev.strategy.adCode.equals(cityOf(ev.start.poi.getString("adcode")))) throw new Fail(BAD, "当前城市暂未开通此业务");
        ev.distance = Math.round(haversine(ev.start.y, ev.start.x, ev.end.y, ev.end.x));
        BigDecimal km = BigDecimal.valueOf(ev.distance / 1000.0);
        ev.transportAmount = ev.strategy.startPrice.add(ev.strategy.kmPrice.multiply(km))
                .add(ev.strategy.kgPrice.multiply(BigDecimal.valueOf(ev.weight))).setScale(2, RoundingMode.HALF_UP);
        ev.premiumAmount = PREMIUM_RATE.multiply(BigDecimal.valueOf(ev.premium)).setScale(2, RoundingMode.UP);
        ev.amount = ev.transportAmount.add(ev.premiumAmount);
        ev.eta = (int) (ev.distance / 25000.0 * 3600) + 600; // 25 km/h plus pick-up time, in seconds
        ev.id = nextEvaluationId++;
        ev.cargoId = nextCargoId++;
        ev.userId = u.id;
        ev.createTime = new Date(srv.now());
        evaluations.put(ev.id, ev);
        return obj("id", ev.id, "userId", u.id, "strategyId", ev.strategy.id, "startAddressInfoId", ev.start.id,
                "endAddressInfoId", ev.end.id, "cargoId", ev.cargoId, "premium", ev.premium, "premiumAmount", ev.premiumAmount,
                "amount", ev.amount, "distance", ev.distance, "eta", (double) ev.eta, "createTime", String.valueOf(ev.createTime.getTime()),
                "transportAmount", ev.transportAmount, "strategy", strategyJson(ev.strategy), "receiveType", ev.receiveType,
                "pickType", ev.pickType);
    }

    // ---- orders ----

    Object createOrder(Req r) {
        Accounts.User u = srv.accounts.user(r);
        if (!u.authenticated) throw new Fail(FORBIDDEN, "请先完成实名认证");
        JSONObject b = r.body;
        Evaluation ev = evaluations.get(b.getInteger("evaluateRecordId"));
        if (ev == null || ev.userId != u.id) throw new Fail(NOT_FOUND, "计价记录不存在，请重新计价");
        if (ev.orderId != null) throw new Fail(BAD, "该计价已下单，请重新计价");
        Integer loanRangeId = b.getInteger("loanRangeId");
        if (loanRangeId == null || loanRangeId < 1 || loanRangeId > LOAN_RANGES.length) throw new Fail(BAD, "请选择物品价值");
        long now = srv.now();
        Order o = new Order();
        if (ev.type == 3) {
            String text = b.getString("subscribeTime");
            o.subscribeTime = parseTime(text);
            if (o.subscribeTime == null) throw new Fail(BAD, "请选择预约时间");
            if (o.subscribeTime.getTime() <= now) throw new Fail(BAD, "预约时间已过，请重新选择");
        }
        Set<Integer> slots = new HashSet<>();
        JSONArray images = b.getJSONArray("cargoImages");
        for (int i = 0; images != null && i < images.size(); i++) {
            JSONObject img = images.getJSONObject(i);
            int type = img.getIntValue("type");
            if (img.getIntValue("cargoId") != ev.cargoId) throw new Fail(BAD, "货物照片与计价不符");
            if (type < 1 || type > 4 || !slots.add(type)) throw new Fail(BAD, "货物照片类型错误");
            StoredObject so = srv.attachment(img.getString("attachId"), u.id);
            o.images.add(obj("id", o.images.size() + 1, "cargoId", ev.cargoId, "attachId", Integer.valueOf(so.id), "url", so.url,
                    "type", type, "uploader", u.id, "upploaderType", 1, "createTime", String.valueOf(now)));
        }
        o.id = nextOrderId++;
        o.userId = u.id;
        o.ev = ev;
        o.loanRangeId = loanRangeId;
        o.needCode = b.getIntValue("needCode") == 1;
        o.remark = b.getString("remark");
        o.createTime = new Date(now);
        o.serialNumber = new SimpleDateFormat("yyyyMMdd").format(o.createTime) + o.id;
        o.takeCode = digits(6);
        o.receiveCode = o.needCode ? digits(6) : null;
        o.status = 0;
        ev.orderId = o.id;
        orders.put(o.id, o);
        setStatus(o, 1, now, u.id, 1);
        message(o, "下单成功", "订单已提交，请在" + paySeconds / 60 + "分钟内完成支付", now);
        return String.valueOf(o.id);
    }

    private static Date parseTime(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        text = text.trim();
        if (text.matches("\\d{10,}")) return new Date(Long.parseLong(text));
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(f);
                format.setLenient(false);
                return format.parse(text);
            } catch (ParseException ignored) {
                // next format
            }
        }
        throw new Fail(BAD, "预约时间格式错误");
    }

    private Order own(Req r, String key) {
        int userId = srv.accounts.user(r).id;
        Order o = orders.get(r.needLong(key));
        if (o == null || o.userId != userId) throw new Fail(NOT_FOUND, "订单不存在");
        return o;
    }

    private JSONObject orderJson(Order o) {
        Evaluation ev = o.ev;
        String[] type = CARGO_TYPES[ev.cargoTypeId - 1];
        JSONObject cargo = obj("id", String.valueOf(ev.cargoId), "cargoTypeId", ev.cargoTypeId, "weight", String.valueOf(ev.weight),
                "userId", String.valueOf(o.userId), "createTime", String.valueOf(ev.createTime.getTime()),
                "cargoType", obj("id", type[0], "name", type[1], "sort", type[0], "valid", "true"), "cargoImages", o.images);
        return obj("id", o.id, "status", o.status, "bussinesType", ev.type, "serialNumber", o.serialNumber, "createTime", o.createTime,
                "payTime", o.payTime, "subscribeTime", o.subscribeTime, "planHour", Integer.valueOf(ev.strategy.planHour),
                "amount", ev.amount, "transportAmount", ev.transportAmount, "premiumAmount", ev.premiumAmount,
                "premium", String.valueOf(ev.premium), "distance", ev.distance, "eta", ev.eta, "takeCode", o.takeCode,
                "receiveCode", o.receiveCode, "remark", o.remark, "pickType", ev.pickType, "receiveType", ev.receiveType,
                "needCode", o.needCode, "custId", o.userId, "strategyId", ev.strategy.id, "cargoId", ev.cargoId, "cargo", cargo,
                "startAddressInfoId", ev.start.id, "endAddressInfoId", ev.end.id, "startAddress", addressJson(ev.start),
                "endAddress", addressJson(ev.end), "loanRangeId", o.loanRangeId, "loanRange", loanRange(o.loanRangeId),
                "carInfo", o.driver == null ? null : carInfo(o.driver), "deliverymanId", o.driver == null ? null : o.driver.id,
                "startTime", o.startTime, "endTime", o.endTime, "possibleTakeTime", o.possibleTakeTime,
                "deliveryStartTime", o.deliveryStartTime, "deliveryEndTime", o.deliveryEndTime, "payRecordId", o.payRecordId,
                "evaluateRecordId", String.valueOf(ev.id), "actualDistance", o.status == 13 ? String.valueOf(ev.distance) : null);
    }

    private JSONObject carInfo(Driver d) {
        return obj("id", String.valueOf(d.id), "plateNum", d.plate, "userId", d.id, "adCode", d.cityAdCode,
                "user", obj("id", d.id, "username", d.name, "nickname", d.name, "mobile", d.mobile, "avatar", avatar(d)),
                "driverRecord", obj("userId", d.id, "commentScore", d.score, "finishNum", d.finished, "score", d.score));
    }

    private String avatar(Driver d) {
        return srv.baseUrl() + "/static/D" + d.id + ".png";
    }

    Object orderList(Req r) {
        int userId = srv.accounts.user(r).id;
        Set<Integer> statuses = new HashSet<>();
        for (String s : r.all("status")) {
            try {
                statuses.add(Integer.valueOf(s.trim()));
            } catch (NumberFormatException e) {
                throw new Fail(BAD, "参数错误: status");
            }
        }
        String keyword = r.str("keyword");
        Integer start = r.integer("start"), limit = r.integer("limit");
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId != userId || (!statuses.isEmpty() && !statuses.contains(o.status))) continue;
            if (keyword != null && !keyword.isEmpty() && !matches(o, keyword.trim())) continue;
            mine.add(0, o);
        }
        int from = start == null ? 0 : Math.max(0, start), to = Math.min(mine.size(), from + (limit == null || limit <= 0 ? 10 : limit));
        JSONArray list = new JSONArray();
        for (int i = from; i < to; i++) list.add(orderJson(mine.get(i)));
        return list;
    }

    private static boolean matches(Order o, String keyword) {
        for (String s : new String[]{o.serialNumber, o.ev.start.personPhone, o.ev.end.personPhone, o.ev.start.personName, o.ev.end.personName}) {
            if (s != null && s.contains(keyword)) return true;
        }
        return false;
    }

    Object orderInfo(Req r) {
        return orderJson(own(r, "orderId"));
    }

    Object orderProgress(Req r) {
        return own(r, "orderId").progress;
    }

    Object actualOrderInfo(Req r) {
        Order o = own(r, "orderId");
        if (o.driver == null) return null;
        double[] p = position(o, srv.now());
        return obj("status", o.status, "x", p[0], "y", p[1]);
    }

    Object driverDetail(Req r) {
        int userId = srv.accounts.user(r).id;
        long driverId = r.needLong("driverId");
        for (Order o : orders.values()) {
            Driver d = o.driver;
            if (o.userId == userId && d != null && d.id == driverId) {
                return obj("userId", String.valueOf(d.id), "commentScore", d.score, "score", d.score,
                        "finishNum", String.valueOf(d.finished), "isListen", d.order == null ? "0" : "1",
                        "driver", obj("id", String.valueOf(d.id), "username", d.name, "mobile", d.mobile, "avatar", avatar(d)),
                        "carInfo", obj("id", String.valueOf(d.id), "plateNum", d.plate, "adCode", d.cityAdCode, "userId", String.valueOf(d.id)));
            }
        }
        throw new Fail(NOT_FOUND, "司机不存在");
    }

    Object nearbyDrivers(Req r) {
        double x, y;
        try {
            x = Double.parseDouble(r.need("x"));
            y = Double.parseDouble(r.need("y"));
        } catch (NumberFormatException e) {
            throw new Fail(BAD, "参数错误: x,y");
        }
        long now = srv.now();
        JSONArray list = new JSONArray();
        for (Driver d : drivers) {
            double[] p = d.order == null ? new double[]{d.x, d.y} : position(d.order, now);
            if (haversine(y, x, p[1], p[0]) > 20000) continue;
            list.add(obj("userId", String.valueOf(d.id), "x", String.valueOf(p[0]), "y", String.valueOf(p[1]), "tm", String.valueOf(now),
                    "status", d.order == null ? "0" : "1", "curOrderId", d.order == null ? null : String.valueOf(d.order.id)));
        }
        return list;
    }

    // ---- cancellation ----

    Object cancelOrder(Req r) {
        Order o = own(r, "orderId");
        long now = srv.now();
        int reason = r.needInt("cancelReasonId");
        if (reason < 1 || reason > CANCEL_REASONS.length) throw new Fail(BAD, "请选择取消原因");
        boolean cancellable = o.status == -3 || (o.status == 1 && inPayWindow(o, now)) || (o.status >= 2 && o.status <= 8);
        if (!cancellable) throw new Fail(BAD, "当前订单状态不能取消");
        JSONArray ids = r.body.getJSONArray("imageIdList");
        for (int i = 0; ids != null && i < ids.size(); i++) srv.attachment(ids.getString(i), o.userId);
        if (o.driver != null) {
            o.lastPos = position(o, now);
            o.driver.x = o.lastPos[0];
            o.driver.y = o.lastPos[1];
            o.driver.order = null;
        }
        o.nextAt = 0;
        setStatus(o, -1, now, o.userId, 1);
        message(o, "订单已取消", "您已取消订单（" + CANCEL_REASONS[reason - 1] + "）", now);
        return null;
    }

    // ---- payment ----

    private boolean inPayWindow(Order o, long now) {
        return now < o.createTime.getTime() + paySeconds * 1000L;
    }

    /** The user's order, checked to be unpaid, inside its pay window and for the amount sent. */
    private Order payable(Req r) {
        Order o = own(r, "orderSid");
        if (o.status != 1) throw new Fail(BAD, "订单当前状态不能支付");
        if (!inPayWindow(o, srv.now())) throw new Fail(BAD, "已过支付时间，请重新下单");
        BigDecimal total;
        try {
            total = new BigDecimal(r.need("totalAmount"));
        } catch (NumberFormatException e) {
            throw new Fail(BAD, "参数错误: totalAmount");
        }
        if (total.compareTo(o.ev.amount) != 0) throw new Fail(BAD, "支付金额与订单金额不符");
        return o;
    }

    Object walletPay(Req r) {
        Accounts.User u = srv.accounts.user(r);
        if (r.needInt("sceneType") != 1) throw new Fail(BAD, "支付场景错误");
        Order o = payable(r);
        srv.accounts.debit(u, o.ev.amount, "订单支付 " + o.serialNumber);
        long now = srv.now();
        o.payRecordId = payRecord(o, "wallet", "P" + o.id + "W" + now);
        o.payTime = new Date(now);
        setStatus(o, 2, now, u.id, 1);
        o.stageAt = now;
        o.nextAt = now + srv.stepMillis();
        message(o, "支付成功", "已使用钱包支付" + o.ev.amount + "元，正在为您派单", now);
        return null;
    }

    private String payRecord(Order o, String channel, String tradeNo) {
        payRecords.add(obj("id", tradeNo, "orderId", o.id, "channel", channel, "amount", o.ev.amount, "createTime", new Date(srv.now()),
                "paid", channel.equals("wallet")));
        return tradeNo;
    }

    Object wechatOrderInfo(Req r) {
        Order o = payable(r);
        String prepayId = "wx" + hex(14);
        payRecord(o, "wechat", prepayId);
        Map<String, String> p = new TreeMap<>();
        p.put("appid", "wx" + toHex(digest("MD5", BUCKET.getBytes(StandardCharsets.UTF_8))).substring(0, 16));
        p.put("partnerid", "1" + digits(9));
        p.put("prepayid", prepayId);
        p.put("noncestr", hex(16));
        p.put("timestamp", String.valueOf(srv.now() / 1000));
        p.put("package", "Sign=WXPay");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        // The key appended to this sign comes from hex(16) when the object is built. It is not a
        // merchant API key set up with WeChat Pay, so WeChat Pay would not accept this sign,
        // though it follows that service's scheme: sorted key=value pairs, then key=, MD5, upper
        // case.
        sb.append("key=").append(wechatKey);
        String sign = toHex(digest("MD5", sb.toString().getBytes(StandardCharsets.UTF_8))).toUpperCase();
        return obj("appId", p.get("appid"), "partnerId", p.get("partnerid"), "prepayId", prepayId, "nonceStr", p.get("noncestr"),
                "timeStamp", p.get("timestamp"), "packageValue", p.get("package"), "sign", sign);
    }

    Object alipayOrderInfo(Req r) {
        Order o = payable(r);
        String tradeNo = "P" + o.id + "A" + srv.now();
        payRecord(o, "alipay", tradeNo);
        Map<String, String> p = new TreeMap<>();
        p.put("app_id", "2021" + digits(12));
        p.put("biz_content", JSON.toJSONString(obj("out_trade_no", tradeNo, "total_amount", o.ev.amount.toPlainString(),
                "subject", r.str("subject"), "body", r.str("body"), "product_code", "QUICK_MSECURITY_PAY", "timeout_express", "15m")));
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        p.put("sign_type", "RSA2");
        p.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(srv.now())));
        p.put("version", "1.0");
        StringBuilder plain = new StringBuilder(), encoded = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            plain.append(plain.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            encoded.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).append('&');
        }
        try {
            // The RSA key pair is made on the first call and kept only in memory. Alipay checks an
            // app's sign against a public key that the merchant has uploaded to it, and no such
            // key matches this pair, so Alipay cannot verify this sign.
            if (alipayKeys == null) {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                alipayKeys = g.generateKeyPair();
            }
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(alipayKeys.getPrivate());
            s.update(plain.toString().getBytes(StandardCharsets.UTF_8));
            String sign = Base64.getEncoder().encodeToString(s.sign());
            return encoded.append("sign=").append(URLEncoder.encode(sign, StandardCharsets.UTF_8)).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- progress and the drivers' side, driven by the server clock ----

    private void setStatus(Order o, int status, long at, Integer handler, int handlerType) {
        JSONObject info = null;
        if (handlerType == 2 && o.driver != null) {
            info = obj("id", o.driver.id, "username", o.driver.name, "mobile", o.driver.mobile, "avatar", avatar(o.driver));
        } else if (handlerType == 1) {
            info = obj("id", o.userId, "username", srv.accounts.users.get(o.userId).username);
        }
        o.progress.add(obj("id", nextProgressId++, "orderId", (int) o.id, "status", status, "lastStatus", o.status == 0 ? null : o.status,
                "handler", handler, "handlerTyep", handlerType, "handleTime", new Date(at), "handlerInfo", info));
        o.status = status;
        o.stageAt = at;
    }

    /** Runs every order step whose time has come, each at its own time. */
    void tick(long now) {
        for (Order o : orders.values()) {
            while (o.nextAt > 0 && o.nextAt <= now) step(o, o.nextAt);
        }
    }

    private void step(Order o, long at) {
        int s = o.status;
        Driver d = o.driver;
        o.nextAt = at + srv.stepMillis();
        if (s == 2) {
            setStatus(o, 3, at, null, 0);
        } else if (s >= 3 && s <= 5) {
            d = nearestFree(o);
            if (d != null) {
                o.driver = d;
                d.order = o;
                o.fromX = d.x;
                o.fromY = d.y;
                o.possibleTakeTime = new Date(o.nextAt);
                setStatus(o, 6, at, d.id, 2);
                message(o, "司机已接单", d.name.charAt(0) + "师傅（" + d.plate + "）已接单，正在赶往取件地址", at);
            } else if (s < 5) {
                setStatus(o, s + 1, at, null, 0);
            } else {
                setStatus(o, -3, at, null, 0);
                o.nextAt = 0;
                message(o, "暂无司机接单", "附近暂无司机接单，您可以取消订单", at);
            }
        } else if (s == 6) {
            o.startTime = new Date(at);
            setStatus(o, 7, at, d.id, 2);
            message(o, "司机已到达", d.name.charAt(0) + "师傅已到达取件地址，请出示取件码", at);
        } else if (s == 7) {
            setStatus(o, 8, at, d.id, 2);
        } else if (s == 8) {
            o.deliveryStartTime = new Date(at);
            setStatus(o, 10, at, d.id, 2);
        } else if (s == 10) {
            o.deliveryEndTime = new Date(at);
            setStatus(o, 11, at, d.id, 2);
            message(o, "订单已送达", "货物已送达收件地址，等待收件人签收", at);
        } else if (s == 11 && o.needCode) {
            setStatus(o, 12, at, d.id, 2);
        } else if (s == 11 || s == 12) {
            o.endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(at));
            setStatus(o, 13, at, d.id, 2);
            d.x = o.ev.end.x;
            d.y = o.ev.end.y;
            d.order = null;
            d.finished++;
            o.nextAt = 0;
            message(o, "订单已完成", "收件人已签收，感谢使用", at);
        } else {
            o.nextAt = 0;
        }
    }

    private Driver nearestFree(Order o) {
        Driver best = null;
        double bestDistance = Double.MAX_VALUE;
        String city = cityOf(o.ev.start.poi.getString("adcode"));
        for (Driver d : drivers) {
            if (d.order != null || !d.cityAdCode.equals(city)) continue;
            double distance = haversine(d.y, d.x, o.ev.start.y, o.ev.start.x);
            if (distance < bestDistance) {
                best = d;
                bestDistance = distance;
            }
        }
        return best;
    }

    /** Where the order's driver is: heading to the sender, at the sender, on the way, at the receiver. */
    private double[] position(Order o, long now) {
        if (o.lastPos != null) return o.lastPos;
        Address from = o.ev.start, to = o.ev.end;
        double f = Math.max(0, Math.min(1, (now - o.stageAt) / (double) Math.max(1, srv.stepMillis())));
        return switch (o.status) {
            case 6 -> new double[]{o.fromX + (from.x - o.fromX) * f, o.fromY + (from.y - o.fromY) * f};
            case 7, 8, 9 -> new double[]{from.x, from.y};
            case 10 -> new double[]{from.x + (to.x - from.x) * f, from.y + (to.y - from.y) * f};
            default -> new double[]{to.x, to.y};
        };
    }
}
