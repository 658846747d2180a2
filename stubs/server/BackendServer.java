/*
 * Stand-in for the app's backend server (the content service under /cms/v1.0 and the user
 * service under /ims/v1.0), which can't be had. JDK only (com.sun.net.httpserver), on 127.0.0.1.
 *
 *   java stubs/server/BackendServer.java [port]        (default port 8090, from the repo root)
 *
 * Tests: BackendServer.start(8090) starts it on the app's port (baseUrl() gives its address), stop()
 * ends it. Content (config pages, page sections and feeds, EPG, hot search, VIP packages,
 * intercept list) comes from backend-data.json beside this file; answers are computed from it and
 * from the request. Users, tokens, check-ins, uploads and orders are kept while it runs. Billing
 * is a stand-in: every order stays unpaid; only a test's own call to markPaid makes one paid.
 * Strings in the data file that start with "/files/" are answered as URLs on this server, which
 * serves uploads there and draws a plain image (or a bare page, a stand-in package) for any other
 * .png (.html, .apk) name, and for a .mp4 name a stand-in video: 512 KB of bytes seeded by the
 * name, sent at a video's pace (32 KB every 50 ms). A "Range: bytes=from-[to]" request gets that
 * part (206).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

import javax.imageio.ImageIO;

public final class BackendServer {
    /** The server's clock; a test may replace it to move between days. */
    public static Clock clock = Clock.systemDefaultZone();
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    static final DateTimeFormatter EXPIRE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer http;
    private final Map<String, Object> data;
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, User> usersByLogin = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final Map<String, Integer> searchCounts = new HashMap<>();
    private final List<Map<String, Object>> requests = new ArrayList<>();
    private int nextId = 10001;
    /** The session id that every config answer carries while the server runs. */
    public final String sessionId = UUID.randomUUID().toString().replace("-", "");
    /** Test-only: while a test holds it, a paced file stops after its first part (a stalled network). */
    public final ReentrantLock stall = new ReentrantLock();

    static final class User {
        String userId, provider, openId, accessToken, mobile = "", nickname, avatar = "", sessionId;
        int gold, checkinDays;
        LocalDate lastCheckin;
        ZonedDateTime checkinTime, vipExpire;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Backend stand-in on " + server.baseUrl());
    }

    /** Starts the stand-in on 127.0.0.1:port (0 picks a free port). */
    @SuppressWarnings("unchecked")
    public static BackendServer start(int port) throws IOException {
        Path file = Paths.get("stubs/server/backend-data.json");
        if (!Files.exists(file)) file = Paths.get("backend-data.json");
        return new BackendServer(port, (Map<String, Object>) Json.parse(Files.readString(file)));
    }

    private BackendServer(int port, Map<String, Object> data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        // Replies run on their own threads, so a slow file reply never holds up stop().
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The requests received so far: method, path, params, authorization, cookie. */
    public synchronized List<Map<String, Object>> requests() {
        return new ArrayList<>(requests);
    }

    /** Test-only: marks an order paid and gives its user the package's VIP days. */
    public synchronized void markPaid(String orderId) {
        Map<String, Object> order = orders.get(orderId);
        order.put("status", 1);
        User user = usersByToken.get(order.get("token"));
        ZonedDateTime now = ZonedDateTime.now(clock);
        ZonedDateTime from = user.vipExpire != null && user.vipExpire.isAfter(now) ? user.vipExpire : now;
        user.vipExpire = from.plusDays(((Number) order.get("duration")).longValue());
    }

    // ---- dispatch

    @SuppressWarnings("unchecked")
    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, Object> params = new LinkedHashMap<>(form(ex.getRequestURI().getRawQuery()));
        Map<String, byte[]> parts = new HashMap<>();
        if (type.startsWith("multipart/")) {
            parts = multipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            params.putAll(text.startsWith("{") ? (Map<String, Object>) Json.parse(text) : form(text));
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Map<String, Object> seen = new LinkedHashMap<>();
        seen.put("method", method);
        seen.put("path", path);
        seen.put("params", params);
        seen.put("authorization", auth);
        seen.put("cookie", ex.getRequestHeaders().getFirst("Cookie"));
        requests.add(seen);
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");

        if (path.startsWith("/files/") && method.equals("GET")) {
            serveFile(ex, path);
            return;
        }
        String route = method + " " + path;
        User user = usersByToken.get(auth);
        Object answer;
        switch (route) {
            case "GET /cms/v1.0/current/time": answer = ok(ZonedDateTime.now(clock).format(ISO)); break;
            case "POST /cms/v1.0/config": answer = config(params); break;
            case "GET /cms/v1.0/page": answer = page(params); break;
            case "GET /cms/v1.0/epg/current": answer = epgCurrent(params); break;
            case "GET /cms/v1.0/content/search": answer = search(params); break;
            case "GET /cms/v1.0/topsearch/list": answer = hotSearch(); break;
            case "GET /cms/v1.0/resolution": answer = ok(data.get("intercept_urls")); break;
            case "GET /ims/v1.0/package/list": answer = ok(data.get("vip_packages")); break;
            case "POST /ims/v1.0/user/login": answer = login(params); break;
            case "GET /ims/v1.0/user/info":
            case "POST /ims/v1.0/user/bind":
            case "POST /ims/v1.0/user/update":
            case "POST /ims/v1.0/upload":
            case "POST /ims/v1.0/user/checkin":
            case "POST /ims/v1.0/user/order/create":
            case "GET /ims/v1.0/user/order/status":
                if (user == null) {
                    send(ex, 403, fail(403, "token invalid"), base);
                    return;
                }
                answer = userCall(route, user, auth, params, parts, base);
                break;
            default:
                send(ex, 404, fail(404, "not found"), base);
                return;
        }
        send(ex, 200, answer, base);
    }

    private Object userCall(String route, User user, String token, Map<String, Object> params, Map<String, byte[]> parts, String base) {
        switch (route) {
            case "GET /ims/v1.0/user/info": return ok(userData(user, token));
            case "POST /ims/v1.0/user/bind": return bind(user, token, params);
            case "POST /ims/v1.0/user/update": return update(user, token, params);
            case "POST /ims/v1.0/upload": return upload(user, parts, base);
            case "POST /ims/v1.0/user/checkin": return checkIn(user);
            case "POST /ims/v1.0/user/order/create": return createOrder(user, token, params);
            default: return orderStatus(user, params);
        }
    }

    // ---- content

    @SuppressWarnings("unchecked")
    private Object config(Map<String, Object> params) {
        Map<String, Object> config = (Map<String, Object>) data.get("config");
        Map<String, Object> upgrade = new LinkedHashMap<>((Map<String, Object>) config.get("upgrade"));
        Object version = params.get("app_version");
        upgrade.put("show_upgrade", version != null
                && compareVersions(version.toString(), (String) upgrade.get("target_version")) < 0);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("pages", config.get("pages"));
        out.put("upgrade", upgrade);
        out.put("session_id", sessionId);
        return ok(out);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) data.get(key);
    }

    /** A page by id, with the current and next programme put on each live feed. */
    @SuppressWarnings("unchecked")
    private Object page(Map<String, Object> params) {
        String id = String.valueOf(params.get("id"));
        for (Map<String, Object> page : list("pages")) {
            if (!String.valueOf(page.get("id")).equals(id)) continue;
            Map<String, Object> out = new LinkedHashMap<>(page);
            List<Object> sections = new ArrayList<>();
            for (Map<String, Object> section : (List<Map<String, Object>>) page.get("sections")) {
                Map<String, Object> s = new LinkedHashMap<>(section);
                List<Object> feeds = new ArrayList<>();
                for (Map<String, Object> feed : (List<Map<String, Object>>) section.get("feeds")) {
                    Map<String, Object> f = new LinkedHashMap<>(feed);
                    if (feed.get("stream_id") != null) f.put("epgs", programmes(feed.get("stream_id")));
                    feeds.add(f);
                }
                s.put("feeds", feeds);
                sections.add(s);
            }
            out.put("sections", sections);
            return ok(out);
        }
        return fail(1, "页面不存在");
    }

    private Object epgCurrent(Map<String, Object> params) {
        Object wanted = params.get("stream_id");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> stream : list("epg")) {
            String id = String.valueOf(stream.get("stream_id"));
            if (wanted != null && !List.of(wanted.toString().split(",")).contains(id)) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("stream_id", stream.get("stream_id"));
            item.put("epgs", programmes(stream.get("stream_id")));
            out.add(item);
        }
        return ok(out);
    }

    /** The programme on air now and the one after it, from the stream's daily schedule. */
    @SuppressWarnings("unchecked")
    private List<Object> programmes(Object streamId) {
        ZonedDateTime now = ZonedDateTime.now(clock);
        for (Map<String, Object> stream : list("epg")) {
            if (!String.valueOf(stream.get("stream_id")).equals(String.valueOf(streamId))) continue;
            List<Map<String, Object>> slots = (List<Map<String, Object>>) stream.get("programs");
            List<Object> out = new ArrayList<>();
            for (int day = -1; day <= 1 && out.size() < 2; day++) {
                for (int i = 0; i < slots.size() && out.size() < 2; i++) {
                    Map<String, Object> slot = slots.get(i);
                    ZonedDateTime start = at(now.toLocalDate().plusDays(day), slot.get("start"), now);
                    ZonedDateTime end = at(now.toLocalDate().plusDays(day), slot.get("end"), now);
                    if (!end.isAfter(start)) end = end.plusDays(1);
                    if (!out.isEmpty() || end.isAfter(now)) {
                        Map<String, Object> p = new LinkedHashMap<>();
                        p.put("id", start.toLocalDate().toEpochDay() * 10000 + ((Number) streamId).longValue() * 100 + i);
                        p.put("title", slot.get("title"));
                        p.put("start", start.format(ISO));
                        p.put("end", end.format(ISO));
                        p.put("stream_id", streamId);
                        p.put("blocked", slot.get("blocked"));
                        out.add(p);
                    }
                }
            }
            return out;
        }
        return new ArrayList<>();
    }

    private static ZonedDateTime at(LocalDate date, Object hhmm, ZonedDateTime zone) {
        return date.atTime(LocalTime.parse(hhmm.toString())).atZone(zone.getZone());
    }

    /** Every feed with content (not links) whose title or tags hold the keyword, once each. */
    @SuppressWarnings("unchecked")
    private Object search(Map<String, Object> params) {
        String keyword = String.valueOf(params.getOrDefault("title", "")).trim().toLowerCase();
        int offset = Integer.parseInt(String.valueOf(params.getOrDefault("offset", "0")));
        int limit = Integer.parseInt(String.valueOf(params.getOrDefault("limit", "20")));
        Map<Object, Object> found = new LinkedHashMap<>();
        for (Map<String, Object> page : list("pages")) {
            for (Map<String, Object> section : (List<Map<String, Object>>) page.get("sections")) {
                for (Map<String, Object> feed : (List<Map<String, Object>>) section.get("feeds")) {
                    List<Object> tags = (List<Object>) feed.getOrDefault("tags", List.of());
                    boolean hit = String.valueOf(feed.get("title")).toLowerCase().contains(keyword)
                            || tags.stream().anyMatch(t -> t.toString().toLowerCase().contains(keyword));
                    if (keyword.isEmpty() || feed.get("content_id") == null || !hit) continue;
                    Map<String, Object> r = new LinkedHashMap<>();
                    for (String k : new String[]{"content_id", "content_type", "title", "thumb_x", "thumb_y"}) {
                        r.put(k, feed.get(k));
                    }
                    List<Object> tagBeans = new ArrayList<>();
                    for (Object t : tags) tagBeans.add(Map.of("name", t));
                    r.put("properties", List.of(Map.of("tags", tagBeans)));
                    found.putIfAbsent(feed.get("content_id"), r);
                }
            }
        }
        if (!found.isEmpty()) searchCounts.merge(keyword, 1, Integer::sum);
        List<Object> all = new ArrayList<>(found.values());
        return ok(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())));
    }

    /** The data file's keywords and the keywords searched with results, most searched first. */
    private Object hotSearch() {
        List<String> words = new ArrayList<>();
        for (Object w : (List<?>) data.get("hot_search")) words.add(w.toString());
        for (String w : searchCounts.keySet()) if (!words.contains(w)) words.add(w);
        words.sort((a, b) -> searchCounts.getOrDefault(b, 0) - searchCounts.getOrDefault(a, 0));
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < Math.min(10, words.size()); i++) {
            out.add(Map.of("id", i + 1, "title", words.get(i)));
        }
        return ok(out);
    }

    // ---- users

    private Object login(Map<String, Object> params) {
        Object provider = params.get("provider"), openId = params.get("open_id"), accessToken = params.get("access_token");
        if (blank(provider) || blank(openId) || blank(accessToken)) return fail(1, "参数错误");
        String key = provider + ":" + openId;
        User user = usersByLogin.get(key);
        if (user == null) {
            user = new User();
            user.userId = String.valueOf(nextId++);
            user.provider = provider.toString();
            user.openId = openId.toString();
            user.nickname = "用户" + user.userId;
            user.sessionId = UUID.randomUUID().toString().replace("-", "");
            if ("1".equals(user.provider)) user.mobile = user.openId;
            usersByLogin.put(key, user);
        }
        user.accessToken = accessToken.toString();
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, user);
        return ok(userData(user, token));
    }

    /** Binds a phone number (open_id) to the user; the SMS code (access_token) must be given. */
    private Object bind(User user, String token, Map<String, Object> params) {
        Object phone = params.get("open_id");
        if (blank(phone) || blank(params.get("access_token"))) return fail(1, "参数错误");
        User owner = usersByLogin.get("1:" + phone);
        if (owner != null && owner != user) return fail(2, "该手机号已绑定其他账号");
        user.mobile = phone.toString();
        usersByLogin.put("1:" + phone, user);
        return ok(userData(user, token));
    }

    private Object update(User user, String token, Map<String, Object> params) {
        Object nickname = params.get("nickname"), avatar = params.get("avatar");
        if (blank(nickname) && blank(avatar)) return fail(1, "参数错误");
        if (!blank(nickname)) user.nickname = nickname.toString();
        if (!blank(avatar)) user.avatar = avatar.toString();
        return ok(userData(user, token));
    }

    private Object upload(User user, Map<String, byte[]> parts, String base) {
        byte[] bytes = parts.get("file");
        if (bytes == null || bytes.length == 0) return fail(1, "文件为空");
        String path = "/files/avatar/" + user.userId + "-" + (files.size() + 1) + ".jpg";
        files.put(path, bytes);
        return ok(base + path);
    }

    private static int reward(int days) {
        return 5 * Math.min(days, 7);
    }

    /** One check-in a day; the run of days goes on only from yesterday, else starts again. */
    private Object checkIn(User user) {
        LocalDate today = LocalDate.now(clock);
        boolean already = today.equals(user.lastCheckin);
        if (!already) {
            user.checkinDays = today.minusDays(1).equals(user.lastCheckin) ? user.checkinDays + 1 : 1;
            user.lastCheckin = today;
            user.checkinTime = ZonedDateTime.now(clock);
            user.gold += reward(user.checkinDays);
        }
        Map<String, Object> out = checkInData(user);
        out.put("already_checkin", already);
        return ok(out);
    }

    private Map<String, Object> checkInData(User user) {
        LocalDate today = LocalDate.now(clock);
        boolean running = today.equals(user.lastCheckin) || today.minusDays(1).equals(user.lastCheckin);
        int days = running ? user.checkinDays : 0;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("checkin_days", days);
        out.put("last_checkin", user.checkinTime == null ? "" : user.checkinTime.format(ISO));
        out.put("today_gold", today.equals(user.lastCheckin) ? reward(days) : reward(days + 1));
        out.put("tomorrow_gold", today.equals(user.lastCheckin) ? reward(days + 1) : reward(days + 2));
        out.put("gold", user.gold);
        return out;
    }

    private Map<String, Object> userData(User user, String token) {
        ZonedDateTime now = ZonedDateTime.now(clock);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("token", token);
        out.put("user_id", user.userId);
        out.put("open_id", user.openId);
        out.put("access_token", user.accessToken);
        out.put("session_id", user.sessionId);
        out.put("mobile", user.mobile);
        out.put("nickname", user.nickname);
        out.put("avatar", user.avatar);
        out.put("vip_type", user.vipExpire == null ? 0 : user.vipExpire.isAfter(now) ? 2 : 1);
        out.put("expire_date", user.vipExpire == null ? "" : user.vipExpire.format(EXPIRE));
        out.putAll(checkInData(user));
        return out;
    }

    // ---- orders (billing stand-in: unpaid unless a test calls markPaid)

    private Object createOrder(User user, String token, Map<String, Object> params) {
        Map<String, Object> pkg = null;
        for (Map<String, Object> p : list("vip_packages")) {
            if (String.valueOf(p.get("id")).equals(String.valueOf(params.get("source_id")))) pkg = p;
        }
        if (pkg == null) return fail(1, "套餐不存在");
        String orderId = ZonedDateTime.now(clock).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%04d", orders.size() + 1);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_id", orderId);
        order.put("source_id", pkg.get("id"));
        order.put("source_type", params.get("source_type"));
        order.put("pay_method", params.get("pay_method"));
        order.put("amount", pkg.get("discount_cash"));
        order.put("status", 0);
        order.put("token", token);
        order.put("duration", pkg.get("duration"));
        orders.put(orderId, order);
        return ok(orderData(order));
    }

    private Object orderStatus(User user, Map<String, Object> params) {
        Map<String, Object> order = orders.get(String.valueOf(params.get("order_id")));
        if (order == null || usersByToken.get(order.get("token")) != user) return fail(1, "订单不存在");
        return ok(orderData(order));
    }

    private static Map<String, Object> orderData(Map<String, Object> order) {
        Map<String, Object> out = new LinkedHashMap<>(order);
        out.remove("token");
        out.remove("duration");
        return out;
    }

    // ---- helpers

    private static boolean blank(Object o) {
        return o == null || o.toString().trim().isEmpty();
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> out = fail(0, "");
        out.put("data", data);
        return out;
    }

    private static Map<String, Object> fail(int code, String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("err_code", code);
        out.put("err_msg", message);
        return out;
    }

    private static Map<String, Object> form(String text) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (text == null) return out;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** The parts of a multipart body by field name. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> out = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String field = part.substring(name + 6, part.indexOf('"', name + 6));
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            out.put(field, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return out;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = files.get(path);
        String type = "image/jpeg";
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (bytes == null && path.endsWith(".png")) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, color.getRGB());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            bytes = png.toByteArray();
            type = "image/png";
        } else if (bytes == null && path.endsWith(".html")) {
            bytes = ("<html><head><title>" + name + "</title></head><body>" + name + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (bytes == null && path.endsWith(".apk")) {
            bytes = ("stand-in package " + name).getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.android.package-archive";
        }
        boolean paced = bytes == null && path.endsWith(".mp4");
        if (paced) {
            bytes = new byte[512 * 1024];
            new Random(name.hashCode()).nextBytes(bytes);
            type = "video/mp4";
        }
        if (bytes == null) {
            send(ex, 404, fail(404, "not found"), null);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        String range = ex.getRequestHeaders().getFirst("Range");
        // Only the "bytes=from-" and "bytes=from-to" forms are honoured. A suffix range such as
        // "bytes=-500", which HTTP defines as the last 500 bytes, fails the pattern and gets the
        // whole file with 200.
        boolean part = range != null && range.matches("bytes=\\d+-\\d*");
        int from = 0, to = bytes.length - 1;
        if (part) {
            String[] ends = range.substring(6).split("-", -1);
            // A start past the end is clamped to the length instead of getting HTTP's 416. On a
            // 512 KB video, "bytes=600000-" gives from 524288 and to 524287, so the reply is a 206
            // with Content-Range "bytes 524288-524287/524288" and no body bytes are written. With
            // the JDK server, a length of 0 in sendResponseHeaders means a chunked body, not an
            // empty one.
            from = Math.min(Integer.parseInt(ends[0]), bytes.length);
            if (!ends[1].isEmpty()) to = Math.min(to, Integer.parseInt(ends[1]));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        ex.sendResponseHeaders(part ? 206 : 200, to - from + 1);
        int chunk = paced ? 32 * 1024 : to - from + 1;
        try (OutputStream out = ex.getResponseBody()) {
            for (int at = from; at <= to; at += chunk) {
                if (at > from) {
                    stall.lock();
                    stall.unlock();
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
                out.write(bytes, at, Math.min(chunk, to + 1 - at));
                out.flush();
            }
        }
    }

    private static void send(HttpExchange ex, int status, Object answer, String base) throws IOException {
        StringBuilder b = new StringBuilder();
        Json.write(answer, b, base);
        byte[] bytes = b.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A minimal JSON reader and writer (objects become LinkedHashMaps, numbers Long or Double). */
    static final class Json {
        static Object parse(String s) {
            return value(s, new int[]{0});
        }

        private static void skip(String s, int[] p) {
            while (p[0] < s.length() && Character.isWhitespace(s.charAt(p[0]))) p[0]++;
        }

        private static Object value(String s, int[] p) {
            skip(s, p);
            char c = s.charAt(p[0]);
            if (c == '{' || c == '[') {
                boolean object = c == '{';
                Map<String, Object> map = new LinkedHashMap<>();
                List<Object> list = new ArrayList<>();
                p[0]++;
                skip(s, p);
                if (s.charAt(p[0]) == (object ? '}' : ']')) {
                    p[0]++;
                } else {
                    do {
                        if (object) {
                            String key = (String) value(s, p);
                            skip(s, p);
                            p[0]++; // ':'
                            map.put(key, value(s, p));
                        } else {
                            list.add(value(s, p));
                        }
                        skip(s, p);
                    } while (s.charAt(p[0]++) == ',');
                }
                return object ? map : list;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (p[0]++; s.charAt(p[0]) != '"'; p[0]++) {
                    char ch = s.charAt(p[0]);
                    if (ch == '\\') {
                        ch = s.charAt(++p[0]);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(s.substring(p[0] + 1, p[0] + 5), 16);
                            p[0] += 4;
                        } else {
                            ch = "\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(ch));
                        }
                    }
                    b.append(ch);
                }
                p[0]++;
                return b.toString();
            }
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, p[0])) {
                    p[0] += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = p[0];
            while (p[0] < s.length() && "+-0123456789.eE".indexOf(s.charAt(p[0])) >= 0) p[0]++;
            String number = s.substring(start, p[0]);
            // Numbers are read more loosely than JSON allows: any run of the characters
            // +-0123456789.eE is taken. So "01", which strict JSON rejects, parses here as the
            // Long 1, and "+1" parses as the Double 1.0.
            return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
        }

        /** Writes v; a string starting with "/files/" is written as a URL under base. */
        static void write(Object v, StringBuilder b, String base) {
            if (v instanceof Map) {
                b.append('{');
                String comma = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(comma);
                    write(String.valueOf(e.getKey()), b, null);
                    b.append(':');
                    write(e.getValue(), b, base);
                    comma = ",";
                }
                b.append('}');
            } else if (v instanceof Collection) {
                b.append('[');
                String comma = "";
                for (Object o : (Collection<?>) v) {
                    b.append(comma);
                    write(o, b, base);
                    comma = ",";
                }
                b.append(']');
            } else if (v instanceof String) {
                String s = base != null && ((String) v).startsWith("/files/") ? base + v : (String) v;
                b.append('"');
                for (char c : s.toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else {
                // Other values are written with their toString. Long, Integer, Boolean and null
                // come out as valid JSON, but a Double NaN or Infinity comes out as NaN or
                // Infinity, which JSON has no form for.
                b.append(v);
            }
        }
    }
}
