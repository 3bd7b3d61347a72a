// Stand-in for the app's two backends (main server app.estate-keys.example, advert server 203.0.113.20:9091), on a loopback port.
package com.mivinor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers both hosts of ApiService on 127.0.0.1, with in-memory state loaded from seed.json (on the class path).
 * Main server: the query value jiami_data is the request bean's JSON encrypted with the app's KEY/IV; the whole
 * reply body is the envelope {code, msg, servertime, ...} encrypted the same way. Every path except captcha and
 * auth needs the token of a logged-in user. Advert server (/website/keyApp/...): the body is the params JSON
 * encrypted with the TJAD key/IV; replies are plain JSON whose data is TJAD-encrypted.
 * Files (seed images, advert link pages, uploads) are served by GET under /files/.
 */
public class StubServer {
    // the app's constants (CryptLibHelper)
    private static final String KEY = "", IV = "";
    private static final String TJAD_KEY = "TJAD_KEY_PLACEHOLDER", TJAD_IV = "TJAD_IV_PLACEHOLDER";
    private static final String OK = "成功";

    /** What /common/version answers; tests may change them. */
    public volatile String latestVersion;
    public volatile int updateLevel;
    public volatile String link;

    private interface Handler { JsonObject handle(JsonObject req, User user) throws Fail; }

    private static class Fail extends Exception {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private static class User {
        JsonObject info;
        String token;
        int status = 1;
        Long defaultBuildingId;
        List<Long> buildingIds = new ArrayList<>();
        JsonArray keys = new JsonArray();
        Set<Long> readNotices = new HashSet<>();
    }

    private final HttpServer http;
    private final String base;
    private final Random random = new Random();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<Long, JsonObject> buildings = new LinkedHashMap<>();
    private final List<JsonObject> devices = new ArrayList<>(), notices = new ArrayList<>(), visitors = new ArrayList<>();
    private final List<JsonObject> unlockReports = new ArrayList<>(), feedbacks = new ArrayList<>();
    private final List<JsonElement> advertShows = new ArrayList<>(), advertClicks = new ArrayList<>();
    private JsonObject weather;
    /** The advert lists queryAdData answers from (seed.json "adverts"); tests may replace them. */
    public volatile JsonArray adverts;
    private boolean verbose;
    private long nextUserId = 2001;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        loadSeed();
        routes();
        http.createContext("/", ex -> {
            try {
                serve(ex);
            } catch (Exception e) {
                reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        http.start();
    }

    /** Starts on a free loopback port. */
    public static StubServer start() throws IOException { return new StubServer(0); }

    public static StubServer start(int port) throws IOException { return new StubServer(port); }

    /** Base URL for the system property mivinor.server.url, e.g. http://127.0.0.1:40123/ */
    public String url() { return base + "/"; }

    public void stop() { http.stop(0); }

    /** The last SMS code sent to phone, or null. */
    public synchronized String captchaFor(String phone) { return captchas.get(phone); }

    public synchronized List<JsonObject> unlockReports() { return new ArrayList<>(unlockReports); }

    public synchronized List<JsonObject> feedbacks() { return new ArrayList<>(feedbacks); }

    public synchronized List<JsonElement> advertShows() { return new ArrayList<>(advertShows); }

    public synchronized List<JsonElement> advertClicks() { return new ArrayList<>(advertClicks); }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.verbose = true;
        System.out.println("Stand-in server at " + server.url() + "  (start the app with -Dmivinor.server.url=" + server.url() + ")");
    }

    // ---- seed ----

    private void loadSeed() throws IOException {
        String text;
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            text = new String(readAll(in), StandardCharsets.UTF_8);
        }
        Matcher images = Pattern.compile("\"(/files/[^\"]+\\.(png|html))\"").matcher(text);
        while (images.find()) files.put(images.group(1), images.group(2).equals("png") ? png(images.group(1).hashCode())
                : ("<html><body>" + images.group(1) + "</body></html>").getBytes(StandardCharsets.UTF_8));
        JsonObject seed = JsonParser.parseString(text.replace("\"/files/", "\"" + base + "/files/")).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("buildings")) buildings.put(e.getAsJsonObject().get("buildingId").getAsLong(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("devices")) devices.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("notices")) notices.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject info = e.getAsJsonObject();
            User u = new User();
            u.keys = info.remove("keys").getAsJsonArray();
            for (JsonElement b : info.remove("buildingIds").getAsJsonArray()) u.buildingIds.add(b.getAsLong());
            u.defaultBuildingId = info.remove("defaultBuildingId").getAsLong();
            u.info = info;
            users.put(info.get("mobile").getAsString(), u);
        }
        weather = seed.getAsJsonObject("weather");
        adverts = seed.getAsJsonArray("adverts");
        JsonObject version = seed.getAsJsonObject("version");
        latestVersion = version.get("versionCode").getAsString();
        updateLevel = version.get("updateLevel").getAsInt();
        link = version.get("link").getAsString();
    }

    // ---- main server endpoints ----

    private void routes() {
        routes.put("/privilege/captcha", (req, u) -> {
            if (str(req, "mobile") == null) throw new Fail(400, "请输入手机号");
            String code = String.format("%06d", random.nextInt(1000000));
            captchas.put(str(req, "mobile"), code);
            if (verbose) System.out.println("captcha for " + str(req, "mobile") + ": " + code);
            return null;
        });
        routes.put("/privilege/auth", (req, u) -> {
            String mobile = str(req, "mobile");
            if (mobile == null || str(req, "code") == null || !str(req, "code").equals(captchas.get(mobile))) throw new Fail(400, "验证码错误");
            captchas.remove(mobile);
            User user = users.get(mobile);
            if (user == null) {
                user = new User();
                user.info = new JsonObject();
                user.info.addProperty("mobile", mobile);
                user.info.addProperty("userId", nextUserId++);
                user.info.addProperty("userName", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
                users.put(mobile, user);
            }
            user.token = UUID.randomUUID().toString().replace("-", "");
            JsonObject r = user.info.deepCopy();
            r.addProperty("token", user.token);
            r.addProperty("status", user.status);
            r.addProperty("statusName", statusName(user.status));
            r.addProperty("expire_time", System.currentTimeMillis() / 1000 + 30 * 24 * 3600);
            JsonObject building = user.defaultBuildingId == null ? null : buildings.get(user.defaultBuildingId);
            if (building != null) {
                r.addProperty("defaultBuildingId", user.defaultBuildingId);
                r.addProperty("defaultBuildingName", building.get("name").getAsString());
                for (String k : new String[]{"isBluetoothOpen", "isDeviceConfig", "isPasswordConfig"}) r.add(k, building.get(k));
            }
            return r;
        });
        routes.put("/appBuilding/queryBuildingList", (req, u) -> {
            JsonArray list = new JsonArray();
            String name = str(req, "name");
            for (long id : u.buildingIds) {
                JsonObject b = buildings.get(id).deepCopy();
                if (name != null && !b.get("name").getAsString().contains(name)) continue;
                for (String k : new String[]{"keyUserName", "keyUserType", "keyUserTypeName", "privilegeType"}) if (u.info.has(k)) b.add(k, u.info.get(k));
                b.add("keyUserId", u.info.get("userId"));
                for (JsonObject n : notices) {
                    if (n.get("buildingId").getAsLong() != id) continue;
                    b.add("lastBuildingNoticeId", n.get("id"));
                    b.add("lastBuildingNoticeName", n.get("name"));
                    b.add("lastBuildingNoticeContent", n.get("content"));
                }
                list.add(b);
            }
            JsonObject r = data(list);
            r.addProperty("defaultBuildingId", u.defaultBuildingId);
            r.addProperty("token", u.token);
            r.add("mobile", u.info.get("mobile"));
            return r;
        });
        routes.put("/appBuilding/setDefaultBuilding", (req, u) -> {
            u.defaultBuildingId = building(req, u);
            return null;
        });
        routes.put("/appUser/getUserDetail", (req, u) -> {
            JsonObject d = new JsonObject();
            d.addProperty("status", u.status);
            return data(d);
        });
        routes.put("/appUser/updateURORAInfo", (req, u) -> {
            u.info.add("registrationId", req.get("registrationId"));
            return null;
        });
        routes.put("/appUser/userLogoff", (req, u) -> {
            u.status = 2;
            u.token = null;
            return null;
        });
        routes.put("/appKey/reportKeyData", (req, u) -> {
            for (JsonElement e : arr(req, "unlockList")) {
                JsonObject report = e.getAsJsonObject().deepCopy();
                report.add("mobile", u.info.get("mobile"));
                unlockReports.add(report);
            }
            return null;
        });
        routes.put("/appKey/queryKeyUserAppKeyList", (req, u) -> {
            JsonArray list = new JsonArray();
            for (JsonElement k : u.keys) {
                JsonObject key = k.getAsJsonObject().deepCopy();
                key.remove("password");
                list.add(key);
            }
            return data(list);
        });
        routes.put("/appKey/getAppKeyPassword", (req, u) -> {
            for (JsonElement k : u.keys) {
                JsonObject key = k.getAsJsonObject();
                if (req.has("keyId") && key.get("id").getAsLong() == req.get("keyId").getAsLong()) {
                    if (!key.get("isVisitorAccess").getAsBoolean()) throw new Fail(400, "该钥匙未开通访客权限");
                    JsonObject visitor = new JsonObject();
                    visitor.add("mobile", u.info.get("mobile"));
                    visitor.add("buildingId", key.get("buildingId"));
                    visitor.addProperty("createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                    visitor.addProperty("enterPassword", String.format("%06d", random.nextInt(1000000)));
                    visitors.add(0, visitor);
                    return data(visitor.get("enterPassword"));
                }
                if (req.has("appDeviceId") && key.get("deviceId").getAsString().equals(str(req, "appDeviceId"))) return data(key.get("password"));
            }
            throw new Fail(404, "钥匙不存在");
        });
        routes.put("/appUser/queryBuildingVisitorUser", (req, u) -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject v : visitors) {
                if (v.get("mobile").equals(u.info.get("mobile")) && (!req.has("buildingId") || v.get("buildingId").equals(req.get("buildingId")))) {
                    JsonObject row = new JsonObject();
                    row.add("createdTime", v.get("createdTime"));
                    row.add("enterPassword", v.get("enterPassword"));
                    mine.add(row);
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("totalCount", mine.size());
            r.add("buildingVisitorUserList", page(mine, req));
            return r;
        });
        routes.put("/device/queryBuildingDevice", (req, u) -> {
            long buildingId = building(req, u);
            String name = str(req, "name");
            boolean bind = req.has("bind") && req.get("bind").getAsBoolean();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject d : devices) {
                if (d.get("buildingId").getAsLong() != buildingId || d.get("bind").getAsBoolean() != bind) continue;
                if (req.has("typeList") && !arr(req, "typeList").contains(d.get("type"))) continue;
                if (name != null && !d.get("name").getAsString().contains(name)) continue;
                JsonObject row = d.deepCopy();
                for (String k : new String[]{"buildingId", "type", "bind"}) row.remove(k);
                int burned = 0;
                for (JsonElement l : d.getAsJsonArray("buildingLockList")) if (l.getAsJsonObject().get("status").getAsInt() == 2) burned++;
                row.addProperty("burnedNum", burned);
                row.addProperty("unBurnedNum", d.getAsJsonArray("buildingLockList").size() - burned);
                found.add(row);
            }
            JsonObject pageData = new JsonObject();
            pageData.addProperty("totalCount", found.size());
            pageData.add("buildingDeviceList", page(found, req));
            return data(pageData);
        });
        routes.put("/device/bindBuildingDeviceId", (req, u) -> {
            if (str(req, "mac") == null || str(req, "mac").isEmpty()) throw new Fail(400, "设备MAC不能为空");
            JsonObject d = device(req, u);
            d.add("mac", req.get("mac"));
            d.addProperty("bind", true);
            return null;
        });
        routes.put("/device/unBindBuildingDeviceId", (req, u) -> {
            device(req, u).addProperty("bind", false);
            return null;
        });
        routes.put("/device/clearBuildingDeviceMac", (req, u) -> {
            JsonObject d = device(req, u);
            d.remove("mac");
            // the device was initialised: the keys written into it are gone
            for (JsonElement l : d.getAsJsonArray("buildingLockList")) lockStatus(l.getAsJsonObject(), 1);
            return null;
        });
        routes.put("/device/reportBurnedDevice", (req, u) -> {
            for (JsonElement e : arr(req, "burnedDeviceList")) {
                JsonObject burned = e.getAsJsonObject();
                for (JsonObject d : devices) {
                    for (JsonElement l : d.getAsJsonArray("buildingLockList")) {
                        if (l.getAsJsonObject().get("id").equals(burned.get("lockId"))) lockStatus(l.getAsJsonObject(), burned.get("status").getAsInt());
                    }
                }
            }
            return null;
        });
        routes.put("/appUser/userFeedback", (req, u) -> {
            JsonObject f = new JsonObject();
            for (String k : new String[]{"mobile", "buildingId", "type", "description", "img"}) if (req.has(k)) f.add(k, req.get(k));
            feedbacks.add(f);
            return null;
        });
        routes.put("/common/getWeather", (req, u) -> {
            JsonObject w = weather.getAsJsonObject(String.valueOf(building(req, u))).deepCopy();
            JsonArray list = w.remove("forecast").getAsJsonArray();
            Calendar day = Calendar.getInstance();
            for (JsonElement e : list) {
                e.getAsJsonObject().addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.getTime()));
                e.getAsJsonObject().addProperty("week", "周" + "日一二三四五六".charAt(day.get(Calendar.DAY_OF_WEEK) - 1));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            w.add("weatherList", list);
            return w;
        });
        routes.put("/notice/queryBuildingNotice", (req, u) -> {
            long buildingId = building(req, u);
            JsonArray list = new JsonArray();
            for (int i = notices.size() - 1; i >= 0; i--) {
                JsonObject n = notices.get(i), row = new JsonObject();
                if (n.get("buildingId").getAsLong() != buildingId) continue;
                for (String k : new String[]{"id", "typeName", "createdTime", "name", "content"}) row.add(k, n.get(k));
                row.addProperty("haveRead", u.readNotices.contains(n.get("id").getAsLong()));
                list.add(row);
            }
            return data(list);
        });
        routes.put("/notice/getBuildingNoticeDetail", (req, u) -> {
            JsonObject n = notice(req, u), d = new JsonObject();
            for (String k : new String[]{"name", "createdTime", "content", "imageUrlList"}) d.add(k, n.get(k));
            return data(d);
        });
        routes.put("/notice/readBuildingNotice", (req, u) -> {
            u.readNotices.add(notice(req, u).get("id").getAsLong());
            return null;
        });
        routes.put("/common/version", (req, u) -> {
            JsonObject r = new JsonObject();
            r.addProperty("versionCode", latestVersion);
            r.addProperty("hasNew", compareVersions(latestVersion, str(req, "versionCode")) > 0 ? 1 : 0);
            r.addProperty("updateLevel", updateLevel);
            r.addProperty("link", link);
            return r;
        });
    }

    private long building(JsonObject req, User u) throws Fail {
        Long id = req.has("buildingId") ? Long.valueOf(req.get("buildingId").getAsLong()) : u.defaultBuildingId;
        if (id == null || !u.buildingIds.contains(id)) throw new Fail(403, "无权访问该楼宇");
        return id;
    }

    private JsonObject device(JsonObject req, User u) throws Fail {
        for (JsonObject d : devices) {
            if (d.get("id").getAsString().equals(str(req, "buildingDeviceId")) && u.buildingIds.contains(d.get("buildingId").getAsLong())) return d;
        }
        throw new Fail(404, "设备不存在");
    }

    private JsonObject notice(JsonObject req, User u) throws Fail {
        for (JsonObject n : notices) {
            if (n.get("id").equals(req.get("id")) && u.buildingIds.contains(n.get("buildingId").getAsLong())) return n;
        }
        throw new Fail(404, "公告不存在");
    }

    private static void lockStatus(JsonObject lock, int status) {
        lock.addProperty("status", status);
        lock.addProperty("statusName", status == 2 ? "已烧录" : "未烧录");
    }

    private static String statusName(int status) { return status == 1 ? "正常" : "注销审核中"; }

    /** One page of rows: startPage counts pages from 0. */
    private static JsonArray page(List<JsonObject> rows, JsonObject req) {
        int size = req.has("pageSize") ? req.get("pageSize").getAsInt() : 0, from = size * (req.has("startPage") ? req.get("startPage").getAsInt() : 0);
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, from); size > 0 && i < Math.min(rows.size(), from + size); i++) out.add(rows.get(i));
        return out;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = (b == null ? "0" : b).split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    private static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }

    private static JsonArray arr(JsonObject o, String k) { return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray(); }

    private static JsonObject data(JsonElement data) {
        JsonObject r = new JsonObject();
        r.add("data", data);
        return r;
    }

    // ---- HTTP ----

    private synchronized void serve(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        if ("GET".equals(ex.getRequestMethod()) && files.containsKey(path)) {
            reply(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html;charset=utf-8" : "application/octet-stream", files.get(path));
        } else if (path.startsWith("/website/keyApp/")) {
            advert(ex, path.substring("/website/keyApp/".length()), new String(body, StandardCharsets.UTF_8));
        } else if (path.equals("/common/uploadFile")) {
            Map<String, byte[]> form = new HashMap<>();
            Map<String, String> names = new HashMap<>();
            String boundary = ex.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=", "");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
                if (head < 0 || !name.find()) continue;
                form.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                if (name.group(3) != null) names.put(name.group(1), name.group(3));
            }
            mainReply(ex, form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : null, u -> {
                if (!form.containsKey("dataFile")) throw new Fail(400, "请选择上传文件");
                String stored = "/files/upload-" + UUID.randomUUID().toString().substring(0, 8) + "-" + names.get("dataFile");
                files.put(stored, form.get("dataFile"));
                return data(new JsonPrimitive(base + stored));
            });
        } else if (routes.containsKey(path)) {
            String query = ex.getRequestURI().getRawQuery(), sealed = "";
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("jiami_data=")) sealed = URLDecoder.decode(pair.substring(11).replace("+", "%2B"), "UTF-8");
            }
            JsonObject req;
            try {
                req = JsonParser.parseString(decrypt(sealed, KEY, IV)).getAsJsonObject();
            } catch (Exception e) {
                mainReply(ex, null, u -> { throw new Fail(400, "参数解密失败"); });
                return;
            }
            boolean open = path.startsWith("/privilege/");
            mainReply(ex, open ? "" : str(req, "token"), u -> routes.get(path).handle(req, u));
        } else {
            reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private interface Work { JsonObject run(User user) throws Fail; }

    /** token "" = no login needed; otherwise the token must belong to a user. */
    private void mainReply(HttpExchange ex, String token, Work work) throws Exception {
        JsonObject r;
        try {
            User user = null;
            if (!"".equals(token)) {
                for (User u : users.values()) if (token != null && token.equals(u.token)) user = u;
                if (user == null) throw new Fail(401, "登录已失效，请重新登录");
            }
            r = work.run(user);
            if (r == null) r = new JsonObject();
            r.addProperty("code", 200);
            r.addProperty("msg", OK);
        } catch (Fail f) {
            r = new JsonObject();
            r.addProperty("code", f.code);
            r.addProperty("msg", f.getMessage());
        }
        r.addProperty("servertime", System.currentTimeMillis() / 1000);
        reply(ex, 200, "text/plain;charset=utf-8", encrypt(r.toString(), KEY, IV).getBytes(StandardCharsets.UTF_8));
    }

    private void advert(HttpExchange ex, String name, String body) throws Exception {
        JsonObject r = new JsonObject();
        JsonObject req;
        try {
            req = JsonParser.parseString(decrypt(body, TJAD_KEY, TJAD_IV)).getAsJsonObject();
        } catch (Exception e) {
            req = null;
        }
        if (req == null || !(name.startsWith("queryAdData") || name.equals("uploadAppStatistic") || name.equals("uploadAppClickStatistic"))) {
            r.addProperty("code", 400);
            r.addProperty("msg", "参数错误");
        } else {
            r.addProperty("code", 200);
            r.addProperty("msg", OK);
            if (name.equals("uploadAppStatistic")) for (JsonElement e : arr(req, "appStatisticList")) advertShows.add(e);
            if (name.equals("uploadAppClickStatistic")) for (JsonElement e : arr(req, "appClickStatisticList")) advertClicks.add(e);
            if (name.startsWith("queryAdData")) {
                JsonArray list = new JsonArray();
                for (JsonElement a : adverts) {
                    JsonObject info = a.getAsJsonObject().deepCopy();
                    if (!arr(req, "appPositionIdList").contains(info.get("appPositionId"))) continue;
                    JsonArray mats = new JsonArray();
                    for (JsonElement m : info.getAsJsonArray("advMatList")) {
                        long b = m.getAsJsonObject().get("buildingId").getAsLong();
                        if (b == 0 || !req.has("buildingId") || b == req.get("buildingId").getAsLong()) mats.add(m);
                    }
                    info.add("advMatList", mats);
                    if (mats.size() > 0) list.add(info);
                }
                r.addProperty("data", list.size() == 0 ? "" : encrypt(list.toString(), TJAD_KEY, TJAD_IV));
            }
        }
        reply(ex, 200, "application/json;charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- crypto (as CryptLibHelper: AES/CBC/PKCS5Padding, UTF-8 key and IV copied into 32 and 16 zero bytes, Base64) ----

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        byte[] k = new byte[32], v = new byte[16], kb = key.getBytes(StandardCharsets.UTF_8), vb = iv.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(kb, 0, k, 0, Math.min(kb.length, 32));
        System.arraycopy(vb, 0, v, 0, Math.min(vb.length, 16));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(v));
        return c;
    }

    static String encrypt(String text, String key, String iv) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String decrypt(String text, String key, String iv) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    /** A 64x32 PNG of one colour (seed images). */
    private static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int y = 0; y < 32; y++) {
            raw.write(0);
            for (int x = 0; x < 64; x++) raw.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(32).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.ISO_8859_1));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
