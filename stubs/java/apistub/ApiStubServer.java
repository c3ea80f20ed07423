/*
 * Stand-in for the courseware app's web API (the update, login, catalogue, study-report and file
 * services that the app names under *.example hosts), which cannot be reached here. One JDK
 * HttpServer on 127.0.0.1 answers all of them by path. The catalogue comes from a JSON data file
 * (stubs/api-data.json, files from the "files" folder beside it); logins, tokens, SMS codes,
 * reports and history live in memory.
 * Run: java apistub.ApiStubServer <port> <data file>; tests: ApiStubServer.start(0, file).
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiStubServer {
    private static final String JSON = "application/json; charset=utf-8";
    /** Paths answered without a login. */
    private static final List<String> OPEN = Arrays.asList("api/sc/version", "api/auth/scLogin", "api/pc/code",
            "api/app/pc/status", "api/pc/confirm", "api/auth/sms", "api/auth/scReset", "stub/sms");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String baseUrl;
    private final File filesDir;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> tokens = new HashMap<>();       // token -> mobile
    private final Map<String, String> scans = new HashMap<>();        // phone_token -> confirmed mobile or ""
    private String lastPhoneToken;
    private final Map<String, String> inbox = new HashMap<>();        // mobile -> last SMS code sent
    private final Map<String, String> pendingCodes = new HashMap<>(); // mobile -> code not used yet
    private final List<Map<String, String>> reports = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        ApiStubServer s = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("API stub listening at " + s.baseUrl());
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static ApiStubServer start(int port, String dataFile) throws IOException {
        return new ApiStubServer(port, dataFile);
    }

    private ApiStubServer(int port, String dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        File file = new File(dataFile).getAbsoluteFile();
        filesDir = new File(file.getParentFile(), "files");
        try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            data = absolute(JsonParser.parseReader(r)).getAsJsonObject();
        }
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to this mobile (the phone's inbox), or null. */
    public synchronized String lastSmsCode(String mobile) {
        return inbox.get(mobile);
    }

    /** The phone_token of the newest QR code handed out, or null. */
    public synchronized String lastPhoneToken() {
        return lastPhoneToken;
    }

    /** What a phone does after scanning the QR code: confirms the login with its account. */
    public synchronized boolean confirmScan(String phoneToken, String mobile, String password) {
        JsonObject u = user(mobile);
        if (!scans.containsKey(phoneToken) || u == null || !str(u, "password").equals(password)) {
            return false;
        }
        scans.put(phoneToken, mobile);
        return true;
    }

    /** Sets the newest app version code that api/sc/version compares with. */
    public synchronized void setVersionCode(int versionCode) {
        data.getAsJsonObject("version").addProperty("version_code", versionCode);
    }

    /** Records a lesson click for this user at the given time (e.g. for older history). */
    public synchronized void addReport(String mobile, String lessonId, long timeMillis) {
        JsonObject l = byId("lessons", lessonId);
        Map<String, String> r = new HashMap<>();
        r.put("discipline_id", str(l, "discipline_id"));
        r.put("course_id", str(l, "course_id"));
        r.put("lesson_id", lessonId);
        record("api/sc/lesson/number", mobile, r, timeMillis);
    }

    /** Every report received so far: the form fields plus path, mobile and time. */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> p = params(ex);
            if (path.startsWith("files/")) {
                File f = new File(filesDir, path.substring(6));
                if (f.isFile()) {
                    send(ex, 200, type(f.getName()), Files.readAllBytes(f.toPath()));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (path.equals("special")) {
                JsonElement page = data.getAsJsonObject("pages").get(String.valueOf(p.get("id")));
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
                        (page == null ? "<html><body>not found</body></html>" : page.getAsString()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String mobile = null;
            if (!OPEN.contains(path)) {
                mobile = userOf(ex.getRequestHeaders().getFirst("Authorization"));
                if (mobile == null) {
                    send(ex, 401, JSON, GSON.toJson(answer(401, "登录已失效，请重新登录", null)).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            JsonObject out = api(path, p, mobile);
            send(ex, out == null ? 404 : 200, JSON,
                    GSON.toJson(out == null ? answer(404, "no such path: " + path, null) : out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, JSON, GSON.toJson(answer(500, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private synchronized JsonObject api(String path, Map<String, String> p, String mobile) {
        switch (path) {
            case "api/sc/version": {
                JsonObject v = data.getAsJsonObject("version");
                JsonObject list = new JsonObject();
                boolean newer = v.get("version_code").getAsInt() > toInt(p.get("version_number"), 0);
                list.addProperty("is_must", newer ? 1 : 0);
                if (newer) {
                    list.add("url", v.get("url"));
                    list.add("name", v.get("name"));
                    list.add("content", v.get("content"));
                }
                return answer(0, newer ? "发现新版本" : "已是最新版本", obj("list", list));
            }
            case "api/auth/scLogin": {
                JsonObject u = user(p.get("mobile"));
                if (u == null || !str(u, "password").equals(p.get("password"))) {
                    return answer(1, "账号或密码错误", null);
                }
                return answer(0, "登录成功", login(u));
            }
            case "api/pc/code": {
                String t = newToken();
                scans.put(t, "");
                lastPhoneToken = t;
                JsonObject d = new JsonObject();
                d.addProperty("phone_token", t);
                d.addProperty("url", baseUrl + "/api/pc/confirm?phone_token=" + t);
                return answer(0, "获取成功", d);
            }
            case "api/pc/confirm":
                return confirmScan(p.get("phone_token"), p.get("mobile"), p.get("password"))
                        ? answer(0, "已确认登录", null) : answer(1, "二维码已失效或账号密码错误", null);
            case "api/app/pc/status": {
                String m = scans.get(p.get("phone_token"));
                if (m == null) {
                    return answer(1, "二维码已失效", null);
                }
                if (m.isEmpty()) {
                    return answer(1, "等待手机扫码确认", null);
                }
                scans.remove(p.get("phone_token"));
                return answer(0, "登录成功", login(user(m)));
            }
            case "api/auth/sms": {
                String m = p.get("mobile");
                if (user(m) == null) {
                    return answer(1, "该手机号未注册", null);
                }
                // No message leaves this server: the six-digit code is kept only in inbox and
                // pendingCodes. A caller reads it back through lastSmsCode or the open stub/sms
                // path, and scReset accepts it once before removing it.
                String code = String.format("%06d", random.nextInt(1000000));
                inbox.put(m, code);
                pendingCodes.put(m, code);
                return answer(0, "验证码已发送", null);
            }
            case "stub/sms": {
                String code = inbox.get(p.get("mobile"));
                return code == null ? answer(1, "没有短信", null) : answer(0, "", obj("code", new JsonPrimitive(code)));
            }
            case "api/auth/scReset": {
                String m = p.get("mobile"), pwd = p.get("newpassword1");
                JsonObject u = user(m);
                if (u == null) {
                    return answer(1, "该手机号未注册", null);
                }
                if (pendingCodes.get(m) == null || !pendingCodes.get(m).equals(p.get("code"))) {
                    return answer(1, "验证码错误", null);
                }
                if (pwd == null || pwd.isEmpty()) {
                    return answer(1, "请输入新密码", null);
                }
                if (!pwd.equals(p.get("newpassword2"))) {
                    return answer(1, "两次输入的密码不一致", null);
                }
                u.addProperty("password", pwd);
                pendingCodes.remove(m);
                return answer(0, "密码修改成功", null);
            }
            case "api/sc/category/list": {
                JsonObject d = new JsonObject();
                d.add("category_list", withAll(data.getAsJsonArray("categories")));
                d.add("age_list", withAll(data.getAsJsonArray("ages")));
                return answer(0, "", d);
            }
            case "api/sc/goods": {
                JsonArray all = new JsonArray();
                for (JsonElement g : data.getAsJsonArray("goods")) {
                    if (matches(p.get("category_id"), g.getAsJsonObject(), "category_id")) {
                        all.add(g);
                    }
                }
                return answer(0, "", page("goods_list", all, p));
            }
            case "api/sc/goods/detail": {
                JsonObject g = byId("goods", p.get("goods_id"));
                if (g == null) {
                    return answer(1, "课程包不存在", null);
                }
                JsonObject d = new JsonObject();
                d.add("id", g.get("id"));
                d.add("name", g.get("name"));
                d.add("description", g.get("description"));
                d.addProperty("is_buy", userPackage(mobile, str(g, "id")) != null ? 1 : 0);
                JsonArray courses = new JsonArray();
                for (JsonElement id : g.getAsJsonArray("disciplines")) {
                    JsonObject dsc = byId("disciplines", id.getAsString());
                    JsonObject c = new JsonObject();
                    c.add("id", dsc.get("id"));
                    c.add("name", dsc.get("name"));
                    c.add("cover", dsc.get("scene_cover"));
                    courses.add(c);
                }
                d.add("course_list", courses);
                return answer(0, "", d);
            }
            case "api/sc/my/course": {
                String name = p.get("name") == null ? "" : p.get("name").trim();
                JsonArray groups = new JsonArray();
                for (JsonElement pk : user(mobile).getAsJsonArray("packages")) {
                    JsonObject g = byId("goods", str(pk.getAsJsonObject(), "goods_id"));
                    if (!matches(p.get("category_id"), g, "category_id") || !matches(p.get("age_id"), g, "age_id")) {
                        continue;
                    }
                    JsonArray ds = new JsonArray();
                    boolean named = str(g, "name").contains(name);
                    for (JsonElement id : g.getAsJsonArray("disciplines")) {
                        JsonObject dsc = byId("disciplines", id.getAsString());
                        named |= str(dsc, "name").contains(name);
                        ds.add(dsc);
                    }
                    if (!named) {
                        continue;
                    }
                    JsonObject group = new JsonObject();
                    group.add("id", g.get("id"));
                    group.add("name", g.get("name"));
                    group.add("start_time", pk.getAsJsonObject().get("start_time"));
                    group.add("end_time", pk.getAsJsonObject().get("end_time"));
                    group.add("discipline_list", ds);
                    groups.add(group);
                }
                return groups.size() == 0 ? answer(1, "暂无已开通的课程", null) : answer(0, "", page("discipline_all_list", groups, p));
            }
            case "api/sc/lesson/list": {
                JsonObject dsc = byId("disciplines", p.get("discipline_id"));
                if (dsc == null) {
                    return answer(1, "学科不存在", null);
                }
                boolean owned = owns(mobile, str(dsc, "id"));
                JsonArray lessons = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("lessons")) {
                    JsonObject l = e.getAsJsonObject();
                    if (str(l, "discipline_id").equals(str(dsc, "id"))) {
                        JsonObject item = new JsonObject();
                        item.add("id", l.get("id"));
                        item.add("name", l.get("name"));
                        item.addProperty("lock", owned || l.get("free").getAsInt() == 1 ? 1 : 0);
                        lessons.add(item);
                    }
                }
                if (lessons.size() == 0) {
                    return answer(1, "暂无课节", null);
                }
                JsonObject d = new JsonObject();
                d.add("discipline_title", title(dsc));
                d.add("lesson_list", lessons);
                return answer(0, "", d);
            }
            case "api/sc/study/lesson": {
                JsonObject l = byId("lessons", p.get("lesson_id"));
                if (l == null || !str(l, "discipline_id").equals(p.get("discipline_id"))) {
                    return answer(1, "课节不存在", null);
                }
                JsonObject d = new JsonObject();
                d.add("discipline_title", title(byId("disciplines", str(l, "discipline_id"))));
                JsonObject detail = l.deepCopy();
                for (String k : new String[]{"ppt_detail", "game_detail", "pdf_detail"}) {
                    d.add(k, l.has(k) ? l.get(k) : obj("is_have", new JsonPrimitive(0)));
                    detail.remove(k);
                }
                d.add("lesson_detail", detail);
                return answer(0, "", d);
            }
            case "api/sc/study/playmodelog":
            case "api/sc/lesson/number":
            case "api/sc/study/number":
                if (byId("lessons", p.get("lesson_id")) == null) {
                    return answer(1, "课节不存在", null);
                }
                record(path, mobile, p, System.currentTimeMillis());
                return answer(0, "记录成功", null);
            case "api/sc/index/history": {
                JsonArray list = new JsonArray();
                for (JsonObject item : history(mobile).keySet()) {
                    if (list.size() < 10) {
                        list.add(item);
                    }
                }
                return answer(0, "", obj("list", list));
            }
            case "api/sc/video/list": {
                JsonObject d = new JsonObject();
                for (String k : new String[]{"one_list", "two_data", "week_data", "last_data"}) {
                    d.add(k, new JsonArray());
                }
                LocalDate today = LocalDate.now();
                for (Map.Entry<JsonObject, Long> e : history(mobile).entrySet()) {
                    LocalDate day = Instant.ofEpochMilli(e.getValue()).atZone(ZoneId.systemDefault()).toLocalDate();
                    String k = day.equals(today) ? "one_list" : day.equals(today.minusDays(1)) ? "two_data"
                            : !day.isBefore(today.with(DayOfWeek.MONDAY)) ? "week_data" : "last_data";
                    d.getAsJsonArray(k).add(e.getKey());
                }
                return answer(0, "", d);
            }
            case "api/teacher/job": {
                JsonObject l = byId("lessons", p.get("lesson_id"));
                if (l == null) {
                    return answer(1, "课节不存在", null);
                }
                return answer(0, "《" + str(l, "name") + "》游戏作业已通知学生", null);
            }
            default:
                return null;
        }
    }

    /** The user's studied lessons, newest first, each with the time it was last studied. */
    private Map<JsonObject, Long> history(String mobile) {
        Map<String, Long> last = new HashMap<>();
        Map<String, Integer> seconds = new HashMap<>();
        List<String> order = new ArrayList<>();
        for (int i = reports.size() - 1; i >= 0; i--) {
            Map<String, String> r = reports.get(i);
            if (!mobile.equals(r.get("mobile"))) {
                continue;
            }
            String id = r.get("lesson_id");
            long t = Long.parseLong(r.get("time"));
            if (!last.containsKey(id) || last.get(id) < t) {
                last.put(id, t);
            }
            seconds.put(id, (seconds.containsKey(id) ? seconds.get(id) : 0) + toInt(r.get("playmode_duration"), 0));
            if (!order.contains(id)) {
                order.add(id);
            }
        }
        order.sort((a, b) -> Long.compare(last.get(b), last.get(a)));
        Map<JsonObject, Long> out = new LinkedHashMap<>();
        for (String id : order) {
            JsonObject l = byId("lessons", id);
            JsonObject item = new JsonObject();
            item.add("lesson_id", l.get("id"));
            item.add("discipline_id", l.get("discipline_id"));
            item.add("name", l.get("name"));
            item.add("cover", l.get("cover"));
            item.addProperty("duration", String.format("学习时长 %02d:%02d", seconds.get(id) / 60, seconds.get(id) % 60));
            out.put(item, last.get(id));
        }
        return out;
    }

    private void record(String path, String mobile, Map<String, String> fields, long time) {
        Map<String, String> r = new HashMap<>(fields);
        r.put("path", path);
        r.put("mobile", mobile);
        r.put("time", String.valueOf(time));
        reports.add(r);
    }

    /**
     * Each login adds a fresh random token and never removes older ones, so every token issued for
     * a mobile stays valid until the server stops. Tokens live only in memory, so a restarted
     * server answers 401 to all of them.
     */
    private JsonObject login(JsonObject u) {
        String token = newToken();
        tokens.put(token, str(u, "mobile"));
        JsonObject d = new JsonObject();
        d.addProperty("access_token", token);
        for (String k : new String[]{"mobile", "nickname", "userface", "organization_type", "organization_name"}) {
            d.add(k, u.get(k));
        }
        return d;
    }

    private synchronized String userOf(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        return tokens.get(authorization.substring(7).trim());
    }

    private JsonObject user(String mobile) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (str(u.getAsJsonObject(), "mobile").equals(mobile)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userPackage(String mobile, String goodsId) {
        for (JsonElement pk : user(mobile).getAsJsonArray("packages")) {
            if (str(pk.getAsJsonObject(), "goods_id").equals(goodsId)) {
                return pk.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether one of the user's opened packages holds this discipline. */
    private boolean owns(String mobile, String disciplineId) {
        for (JsonElement pk : user(mobile).getAsJsonArray("packages")) {
            JsonObject g = byId("goods", str(pk.getAsJsonObject(), "goods_id"));
            for (JsonElement id : g.getAsJsonArray("disciplines")) {
                if (id.getAsString().equals(disciplineId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject byId(String table, String id) {
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** An empty filter, or the "全部" id 0, matches everything. */
    private static boolean matches(String filter, JsonObject o, String key) {
        return filter == null || filter.isEmpty() || filter.equals("0") || filter.equals(str(o, key));
    }

    private static JsonArray withAll(JsonArray list) {
        JsonObject all = new JsonObject();
        all.addProperty("id", 0);
        all.addProperty("name", "全部");
        JsonArray out = new JsonArray();
        out.add(all);
        out.addAll(list);
        return out;
    }

    private static JsonObject page(String key, JsonArray all, Map<String, String> p) {
        int page = Math.max(1, toInt(p.get("page"), 1)), size = Math.max(1, toInt(p.get("size"), 10));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            items.add(all.get(i));
        }
        JsonObject info = new JsonObject();
        info.addProperty("page", page);
        info.addProperty("size", size);
        info.addProperty("sum_count", all.size());
        JsonObject d = obj(key, items);
        d.add("page", info);
        return d;
    }

    private static JsonObject title(JsonObject discipline) {
        JsonObject t = new JsonObject();
        t.add("id", discipline.get("id"));
        t.add("name", discipline.get("name"));
        return t;
    }

    private static JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private String newToken() {
        return new java.math.BigInteger(128, random).toString(16);
    }

    /** Turns the data's relative "files/…" addresses into absolute ones naming this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(absolute(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolute(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("files/")) {
            return new JsonPrimitive(baseUrl + "/" + e.getAsString());
        }
        return e;
    }

    /** Query string and form body together. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        String query = ex.getRequestURI().getRawQuery();
        for (String part : ((query == null ? "" : query) + "&" + body.toString("UTF-8")).split("&")) {
            int eq = part.indexOf('=');
            if (!part.isEmpty()) {
                p.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "pdf": return "application/pdf";
            case "apk": return "application/vnd.android.package-archive";
            case "png": return "image/png";
            case "mp3": return "audio/mpeg";
            case "mp4": return "video/mp4";
            case "html": return "text/html; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
