// Stand-in for the app's servers (see the class comment below).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's servers, for runs and tests on this machine only (loopback):
 * the main API (/zt-api/), the web/PHP API (/php/), the meetings API (/rest/), the upload token and
 * the cloud upload behind it (/upload/). It answers the called endpoints in the envelope the app
 * judges ({code, message, data}: 200 success, 100 login needed; the message, which the app shows,
 * says what was done or why not), computing each answer from the
 * records it holds, seeded from the seed-*.json files beside this file. SMS codes are "sent" by writing them to
 * its log; {@link #smsCode(String)} reads the last one.
 */
public class StubServer {
    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    /** One endpoint: computes data from the request, or throws {@link Fail}. */
    public interface Api {
        Object handle(Req req) throws Exception;
    }

    /** An answer with another code than 200. */
    public static class Fail extends Exception {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** What the handlers read of a request. */
    public static class Req {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Uploaded files by field name, each field's files in the order sent. */
        public final Map<String, List<byte[]>> files = new LinkedHashMap<>();
        final Map<String, String> headers = new HashMap<>();
        /** The logged-in user of the area the request is for, or null. */
        public JsonObject user;
        /** The answer's message: what was done, which the app shows after an action. */
        String message = "success";

        Req(String path) {
            this.path = path;
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The first file sent under the field name, or null. */
        public byte[] file(String name) {
            List<byte[]> all = files.get(name);
            return all == null ? null : all.get(0);
        }

        /** Answers data with the message of what was done (点赞成功, 评论成功 ...). */
        public Object done(String message, Object data) {
            this.message = message;
            return data;
        }

        /** Answers no data, with the message of what was done. */
        public Object done(String message) {
            return done(message, new JsonObject());
        }

        public String header(String key) {
            String v = headers.get(key.toLowerCase());
            return v == null ? "" : v;
        }
    }

    private final HttpServer http;
    final Gson gson = new Gson();
    /** Collections of records by name, as seeded and then changed by requests. */
    JsonObject db = new JsonObject();
    /** token -> user record, per area ("api" for the app, "rest" for the meetings module). */
    final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** "area:path" -> endpoint; paths in LOGIN need a valid token. */
    final Map<String, Api> routes = new HashMap<>();
    final java.util.Set<String> login = new java.util.HashSet<>();
    private final List<String> seeds = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 1000;

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> serve(ex, this::answer));
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        Accounts.register(this);
        Home.register(this);
        News.register(this);
        ServiceHall.register(this);
        Community.register(this);
        Parks.register(this);
        Meetings.register(this);
    }

    /**
     * Back to the seed data, with no codes sent. Logins stay valid, so that an answer still under way
     * for an earlier run can't log the app out with code 100.
     */
    public synchronized void reset() throws IOException {
        db = new JsonObject();
        for (String name : seeds) {
            load(name);
        }
        smsCodes.clear();
    }

    /** Adds an area's seed file (seed-NAME.json beside this file) to the data. */
    void seed(String name) throws IOException {
        seeds.add(name);
        load(name);
    }

    private void load(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/seed-" + name + ".json")) {
            JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                if (db.has(e.getKey()) && e.getValue().isJsonArray()) {
                    // a table two areas seed (the maker park's achievements are articles) holds both
                    db.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                } else {
                    db.add(e.getKey(), e.getValue());
                }
            }
        }
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Points the app's server settings at this server (system properties read where each base is built). */
    public void pointAppHere() {
        System.setProperty("app.api.base", baseUrl() + "zt-api/");
        System.setProperty("app.php.base", baseUrl() + "php/");
        System.setProperty("app.zdh.base", baseUrl() + "rest/");
        System.setProperty("app.upload.base", baseUrl() + "upload/");
    }

    /** The last SMS code "sent" to a phone number, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stub-server] SMS code for " + phone + ": " + code);
        return code;
    }

    /** Logs a user in to an area and returns the new token. */
    String newToken(String area, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(area + ":" + token, user);
        return token;
    }

    /** Logs a seed user in to an area (api: by account, rest: by mobile) as a test does; the login data as JSON. */
    public String logIn(String area, String account) {
        JsonObject user = "rest".equals(area) ? first("zdhUsers", "mobile", account) : first("users", "account", account);
        JsonObject data = user.deepCopy();
        data.remove("password");
        data.addProperty("token", newToken(area, user));
        return data.toString();
    }

    /** Ends every login of the token (a logout, or a token made stale by a test). */
    public void expireToken(String token) {
        tokens.keySet().removeIf(k -> k.endsWith(":" + token));
    }

    synchronized int nextId() {
        return ++nextId;
    }

    /** The records of a table as stored (live): a test may read them, or add and remove some to set up a case. */
    public JsonArray records(String name) {
        return table(name);
    }

    JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The records of a table whose field equals the value. */
    List<JsonObject> find(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    JsonObject first(String table, String field, String value) {
        List<JsonObject> all = find(table, field, value);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Page of a list by the request's page and size parameters (1-based page). */
    static JsonArray page(List<JsonObject> all, Req req, String pageKey, String sizeKey, int defSize) {
        int page = Math.max(1, req.getInt(pageKey, 1));
        int size = Math.max(1, req.getInt(sizeKey, defSize));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** A path whose answers aren't in the envelope (the cloud upload), handled as it is. */
    void rawRoute(String path, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(path, ex -> serve(ex, handler));
    }

    void route(String area, String path, boolean needsLogin, Api api) {
        routes.put(area + ":" + path, api);
        if (needsLogin) {
            login.add(area + ":" + path);
        }
    }

    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private final java.util.concurrent.atomic.AtomicLong answered = new java.util.concurrent.atomic.AtomicLong();
    private volatile long lastAnswer;

    /**
     * Waits until no request has been under way for the given time (at most 5 s); the number of
     * requests answered so far.
     */
    public long awaitQuiet(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end
                && (inFlight.get() > 0 || System.currentTimeMillis() - lastAnswer < millis)) {
            Thread.sleep(20);
        }
        return answered.get();
    }

    private void serve(HttpExchange ex, com.sun.net.httpserver.HttpHandler handler) throws IOException {
        inFlight.incrementAndGet();
        try {
            handler.handle(ex);
        } finally {
            lastAnswer = System.currentTimeMillis();
            answered.incrementAndGet();
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        String full = ex.getRequestURI().getPath();
        String[] parts = full.replaceFirst("^/", "").split("/", 2);
        String area = parts[0];
        Req req = new Req(parts.length > 1 ? parts[1] : "");
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        parseQuery(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = req.header("content-type");
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
        } else if (body.length > 0) {
            parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
        }
        String key = ("zt-api".equals(area) ? "api" : area) + ":" + req.path;
        JsonObject out = new JsonObject();
        Api api = routes.get(key);
        try {
            if (api == null) {
                throw new Fail(404, "no such endpoint: " + full);
            }
            if (!"php".equals(area)) {
                // the web/PHP API's URLs carry their own query, which the app doesn't sign
                checkSign(req);
            }
            String tokenArea = key.startsWith("rest:") ? "rest" : "api";
            req.user = tokens.get(tokenArea + ":" + req.header("token"));
            if (req.user == null && login.contains(key)) {
                throw new Fail(100, "登录已失效，请重新登录");
            }
            JsonElement data;
            // One request at a time reads and changes the records, which are plain lists; the
            // answer is a copy, so that no later change reaches it while it is written.
            synchronized (this) {
                Object result = api.handle(req);
                data = result instanceof JsonElement ? ((JsonElement) result).deepCopy() : gson.toJsonTree(result);
            }
            out.addProperty("code", 200);
            out.addProperty("message", req.message);
            out.add("data", data);
        } catch (Fail f) {
            out.addProperty("code", f.code);
            // the web/PHP API calls its message "msg"
            out.addProperty("php".equals(area) ? "msg" : "message", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out.addProperty("code", 500);
            out.addProperty("message", String.valueOf(e));
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(api == null ? 404 : 200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /**
     * A request that carries a sign header must carry the one WebUtils.getSign computes: its
     * string parameters and the timestamp header sorted by name, joined as name=value, with the
     * salt, MD5 in upper case.
     */
    private void checkSign(Req req) throws Fail {
        String sign = req.header("sign");
        if (sign.isEmpty()) {
            return;
        }
        Map<String, String> all = new HashMap<>(req.params);
        all.put("timestamp", req.header("timestamp"));
        List<String> keys = new ArrayList<>(all.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(k).append('=').append(all.get(k));
        }
        if (!md5(sb + SIGN_SALT).equalsIgnoreCase(sign)) {
            throw new Fail(400, "签名错误");
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body into string fields and files (kept as bytes). */
    private static void parseMultipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            String name = attr(head, "name");
            if (name == null) {
                continue;
            }
            if (attr(head, "filename") != null) {
                req.files.computeIfAbsent(name, k -> new ArrayList<>()).add(value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                req.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("[stub-server] listening at " + server.baseUrl());
        Thread.currentThread().join();
    }
}
