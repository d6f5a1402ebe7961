package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server, news lists, articles, comments, search and section pages; and the upload
 * token and cloud upload of the article page.
 */
class News {

    static void register(StubServer s) throws IOException {
        s.seed("news");

        // articles of a category (isCatalog 1: its sub-categories first, as headings), of a matrix, by keyword
        s.route("api", "information/list", false, req -> {
            String category = req.get("categoryId");
            List<JsonObject> all = new ArrayList<>();
            if ("1".equals(req.get("isCatalog"))) {
                for (JsonObject c : s.find("categories", "parent_id", category)) {
                    JsonObject h = new JsonObject();
                    h.addProperty("item_type", 2);
                    h.addProperty("id", c.get("id").getAsString());
                    h.addProperty("title", c.get("title").getAsString());
                    h.addProperty("icon", c.get("icon").getAsString());
                    all.add(h);
                }
            }
            for (JsonObject a : articles(s)) {
                if ((category.isEmpty() || category.equals(a.get("category_id").getAsString()))
                        && (req.get("matrixId").isEmpty() || req.get("matrixId").equals(a.get("matrix_id").getAsString()))
                        && a.get("title").getAsString().contains(req.get("keyword"))) {
                    all.add(row(a));
                }
            }
            return StubServer.page(all, req, "pageIndex", "pageSize", 15);
        });

        s.route("api", "information/getBanner", false, req -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : s.find("banners", "type", req.get("type"))) {
                JsonObject a = article(s, b.get("article_id").getAsString());
                JsonObject o = new JsonObject();
                o.addProperty("article_id", a.get("id").getAsString());
                o.addProperty("title", a.get("title").getAsString());
                o.addProperty("jump_url", a.get("jump_url").getAsString());
                o.addProperty("cover", b.get("cover").getAsString());
                out.add(o);
            }
            return out;
        });

        // the bottom bar of the article page, or of a course's (type 1, as the course lists open
        // it; an article listed as which 1 opens so too): counts, what the user did, what may be done
        s.route("api", "information/h5Detail", false, req -> {
            String auid = req.user == null ? "" : req.user.get("auid").getAsString();
            JsonObject course = "1".equals(req.get("type")) ? s.first("courses", "id", req.get("id")) : null;
            if (course != null) {
                return courseBar(course, auid);
            }
            JsonObject a = article(s, req.get("id"));
            JsonObject o = new JsonObject();
            o.add("id", a.get("id"));
            o.addProperty("title", a.get("title").getAsString());
            o.addProperty("thumps_up_num", a.getAsJsonArray("likes").size());
            o.addProperty("hit_total", a.get("browse_num").getAsInt());
            o.addProperty("collection_num", a.getAsJsonArray("collects").size());
            o.addProperty("topic_num", s.find("comments", "articleId", a.get("id").getAsString()).size());
            for (String k : new String[]{"is_topic", "is_share", "is_like", "is_collect"}) {
                o.add(k, a.get(k));
            }
            o.addProperty("has_thumps_up", has(a.getAsJsonArray("likes"), auid) ? 1 : 0);
            o.addProperty("has_collection", has(a.getAsJsonArray("collects"), auid) ? 1 : 0);
            o.add("share_info", a.get("share_info"));
            return o;
        });

        // likes (operation 1) and collections (0) of articles (which 0/1), collections of courses
        // (which 1), likes of comments (which 3); a second one takes it back (201); other kinds to
        // the route before
        StubServer.Api before = s.routes.get("api:collectOrThumbsUp");
        s.route("api", "collectOrThumbsUp", true, req -> {
            String which = req.get("which");
            String auid = req.user.get("auid").getAsString();
            JsonArray list;
            if ("3".equals(which)) {
                JsonObject c = s.first("comments", "id", req.get("targetId"));
                if (c == null) {
                    throw new StubServer.Fail(400, "评论不存在");
                }
                list = c.getAsJsonArray("likes");
            } else if ("1".equals(which) && "0".equals(req.get("operation")) && s.first("courses", "id", req.get("targetId")) != null) {
                list = s.first("courses", "id", req.get("targetId")).getAsJsonArray("collectors");
            } else if (("0".equals(which) || "1".equals(which)) && s.first("articles", "id", req.get("targetId")) != null) {
                JsonObject a = s.first("articles", "id", req.get("targetId"));
                list = a.getAsJsonArray("1".equals(req.get("operation")) ? "likes" : "collects");
            } else if (before != null) {
                return before.handle(req);
            } else {
                throw new StubServer.Fail(400, "内容不存在");
            }
            boolean like = "1".equals(req.get("operation"));
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getAsString().equals(auid)) {
                    list.remove(i);
                    throw new StubServer.Fail(201, like ? "已取消点赞" : "已取消收藏");
                }
            }
            list.add(auid);
            return req.done(like ? "点赞成功" : "收藏成功");
        });

        // comments of an article, newest first
        s.route("api", "information/comment", false, req -> {
            String auid = req.user == null ? "" : req.user.get("auid").getAsString();
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : s.find("comments", "articleId", req.get("articleId"))) {
                JsonObject o = c.deepCopy();
                o.remove("likes");
                o.addProperty("thumbs_up_total", String.valueOf(c.getAsJsonArray("likes").size()));
                o.addProperty("is_give_thumbs_up", has(c.getAsJsonArray("likes"), auid) ? 1 : 0);
                all.add(o);
            }
            Collections.reverse(all);
            return StubServer.page(all, req, "pageIndex", "pageSize", 15);
        });

        s.route("api", "information/writeComment", true, req -> {
            article(s, req.get("articleId"));
            if (req.get("content").trim().isEmpty()) {
                throw new StubServer.Fail(400, "评论内容不能为空");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", s.nextId());
            c.addProperty("articleId", req.get("articleId"));
            c.addProperty("userId", req.user.get("auid").getAsString());
            c.addProperty("nickname", req.user.get("nickname").getAsString());
            c.addProperty("avatar", req.user.get("avatar").getAsString());
            c.addProperty("content", req.get("content"));
            c.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            c.add("likes", new JsonArray());
            s.table("comments").add(c);
            return req.done("评论成功");
        });

        s.route("api", "information/matrix", false, req ->
                StubServer.page(matrices(s, req.get("name")), req, "pageIndex", "pageSize", 35));

        // search over matrices and articles: each found group under its title, with a row leading to its tab
        s.route("api", "home/search", false, req -> {
            String keyword = req.get("keyword");
            JsonArray out = new JsonArray();
            List<JsonObject> matrices = matrices(s, keyword);
            if (!matrices.isEmpty()) {
                out.add(searchRow(0, "矩阵", 0));
                for (JsonObject m : matrices.subList(0, Math.min(3, matrices.size()))) {
                    JsonObject o = m.deepCopy();
                    o.addProperty("item_type", 1);
                    out.add(o);
                }
                out.add(searchRow(4, "查看更多矩阵", 1));
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : articles(s)) {
                if (!keyword.isEmpty() && a.get("title").getAsString().contains(keyword)) {
                    JsonObject o = row(a);
                    o.addProperty("item_type", 2);
                    found.add(o);
                }
            }
            if (!found.isEmpty()) {
                out.add(searchRow(0, "资讯", 0));
                for (JsonObject o : found.subList(0, Math.min(3, found.size()))) {
                    out.add(o);
                }
                out.add(searchRow(4, "查看更多资讯", 2));
            }
            return out;
        });

        uploads(s);
    }

    static List<JsonObject> articles(StubServer s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("articles")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static JsonObject article(StubServer s, String id) throws StubServer.Fail {
        JsonObject a = s.first("articles", "id", id);
        if (a == null) {
            throw new StubServer.Fail(400, "资讯不存在");
        }
        return a;
    }

    /** The articles the user collected, newest first, as the lists read them. */
    static List<JsonObject> collected(StubServer s, String auid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : articles(s)) {
            if (has(a.getAsJsonArray("collects"), auid)) {
                out.add(row(a));
            }
        }
        out.sort((a, b) -> b.get("published_time").getAsString().compareTo(a.get("published_time").getAsString()));
        return out;
    }

    /**
     * The bottom bar of a course's page: its course lists count its collectors, so it may be
     * collected; it is not liked, commented on or shared here.
     */
    static JsonObject courseBar(JsonObject course, String auid) {
        JsonObject o = new JsonObject();
        o.add("id", course.get("id"));
        o.add("title", course.get("title"));
        o.add("thumps_up_num", course.get("thumbs_up_num"));
        o.add("hit_total", course.get("browse_num"));
        o.addProperty("collection_num", course.getAsJsonArray("collectors").size());
        o.addProperty("topic_num", 0);
        o.addProperty("is_topic", 0);
        o.addProperty("is_share", 0);
        o.addProperty("is_like", 0);
        o.addProperty("is_collect", 1);
        o.addProperty("has_thumps_up", 0);
        o.addProperty("has_collection", has(course.getAsJsonArray("collectors"), auid) ? 1 : 0);
        o.add("share_info", new JsonObject());
        return o;
    }

    /** An article as the lists read it. */
    static JsonObject row(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("item_type", 1);
        for (String k : new String[]{"id", "title", "jump_url", "covers", "browse_num", "info_type", "which", "published_time"}) {
            o.add(k, a.get(k));
        }
        o.addProperty("thumbs_up_num", a.getAsJsonArray("likes").size());
        return o;
    }

    static List<JsonObject> matrices(StubServer s, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("matrices")) {
            if (e.getAsJsonObject().get("name").getAsString().contains(name)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonObject searchRow(int type, String name, int searchType) {
        JsonObject o = new JsonObject();
        o.addProperty("item_type", type);
        o.addProperty("name", name);
        o.addProperty("search_type", searchType);
        return o;
    }

    static boolean has(JsonArray list, String auid) {
        for (JsonElement e : list) {
            if (e.getAsString().equals(auid)) {
                return true;
            }
        }
        return false;
    }

    // ---- upload token and cloud upload ----

    private static final String SECRET = "stand-in-upload-secret";
    /** Uploaded files by key. */
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Keeps a file sent to another endpoint where the files route serves it; the URL it is served at. */
    static String keep(StubServer s, String folder, byte[] bytes) {
        String key = folder + "/" + s.nextId();
        files.put(key, bytes);
        return s.baseUrl() + "upload/files/" + key;
    }

    /**
     * The token server and the cloud answer in their own shapes (the token and the upload result at
     * the top level, not in the {code, message, data} envelope), so they get their own handler on
     * the server's /upload/ path: GET Main/getQiuNiuToken gives {code, token, domain}; POST up
     * takes the cloud's form upload (token, key, file) and answers {key, hash}; GET files/KEY
     * serves an uploaded file.
     */
    private static void uploads(StubServer s) throws IOException {
        s.rawRoute("/upload/", ex -> {
            String path = ex.getRequestURI().getPath().substring("/upload/".length());
            JsonObject out = new JsonObject();
            int status = 200;
            if (path.equals("Main/getQiuNiuToken")) {
                String policy = Base64.getUrlEncoder().encodeToString(("{\"scope\":\"news\",\"deadline\":"
                        + (System.currentTimeMillis() / 1000 + 3600) + "}").getBytes(StandardCharsets.UTF_8));
                out.addProperty("code", 200);
                // The signature here is the hex MD5 of the encoded policy followed by the secret,
                // unlike the cloud's own upload tokens, whose middle part is a URL-safe Base64
                // HMAC-SHA1 of the encoded policy keyed by the secret key; only this stub's own
                // check at the up path accepts such a token.
                out.addProperty("token", "stand-in:" + StubServer.md5(policy + SECRET) + ":" + policy);
                out.addProperty("domain", s.baseUrl() + "upload/files/");
            } else if (path.equals("up") && "POST".equals(ex.getRequestMethod())) {
                Map<String, byte[]> parts = multipart(ex);
                String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
                String[] t = token.split(":");
                // The policy's deadline is never read here, so a token past its deadline still
                // uploads, whereas the cloud turns down an upload whose token has expired.
                if (t.length != 3 || !StubServer.md5(t[2] + SECRET).equals(t[1]) || !parts.containsKey("file")) {
                    status = 401;
                    out.addProperty("error", "bad token");
                } else {
                    String key = new String(parts.get("key"), StandardCharsets.UTF_8);
                    files.put(key, parts.get("file"));
                    out.addProperty("key", key);
                    // This hash is the hex MD5 of the file bytes, not the cloud's own content
                    // hash, so it will not match a hash the cloud gives for the same file.
                    out.addProperty("hash", StubServer.md5(new String(parts.get("file"), StandardCharsets.ISO_8859_1)));
                }
            } else if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
                byte[] b = files.get(path.substring(6));
                ex.sendResponseHeaders(200, b.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(b);
                }
                return;
            } else {
                status = 404;
                out.addProperty("error", "no such path");
            }
            byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        });
    }

    /** The fields of a multipart form body by name (files and strings alike, as bytes). */
    private static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        String body = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
        Map<String, byte[]> out = new ConcurrentHashMap<>();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            out.put(part.substring(name + 6, part.indexOf('"', name + 6)), value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return out;
    }
}
