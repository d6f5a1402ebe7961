package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in server, maker park (home page, studios, the forum), e-learning (home page, courses,
 * course categories and tags). Mental-health care and scanning call no endpoints of their own.
 */
class Parks {

    static void register(StubServer s) throws java.io.IOException {
        s.seed("parks");

        // maker park home: banner, then each section's heading with its newest records
        s.route("api", "cky/getHomePage", false, req -> {
            JsonArray page = new JsonArray();
            for (JsonObject section : all(s, "ckySections")) {
                JsonObject heading = new JsonObject();
                heading.addProperty("item_type", 0);
                heading.addProperty("id", section.get("id").getAsString());
                heading.addProperty("title", section.get("title").getAsString());
                heading.addProperty("icon", section.get("icon").getAsString());
                heading.addProperty("more", section.get("more").getAsString());
                page.add(heading);
                int count = section.get("count").getAsInt();
                String source = section.get("source").getAsString();
                if ("studios".equals(source)) {
                    JsonArray studios = new JsonArray();
                    for (JsonObject studio : first(all(s, "studios"), count)) {
                        JsonObject o = new JsonObject();
                        o.add("studio_id", studio.get("id"));
                        o.add("name", studio.get("name"));
                        o.add("show_honor", studio.get("show_honor"));
                        o.add("cover", studio.get("cover"));
                        studios.add(o);
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("item_type", 1);
                    row.add("studios", studios);
                    page.add(row);
                } else if ("ckyTopics".equals(source)) {
                    for (JsonObject topic : first(newest(all(s, "ckyTopics")), count)) {
                        JsonObject row = topic.deepCopy();
                        row.addProperty("item_type", 3);
                        page.add(row);
                    }
                } else {
                    // articles of the section's category, as its list (information/list) shows them
                    for (JsonObject article : first(newest(s.find(source, "category_id", section.get("id").getAsString())), count)) {
                        JsonObject row = News.row(article);
                        row.addProperty("item_type", 2);
                        page.add(row);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("banner", s.table("ckyBanners"));
            data.add("page", page);
            return data;
        });

        // studios, all or of one level
        s.route("api", "cky/studios", false, req -> {
            List<JsonObject> list = req.get("level").isEmpty() ? all(s, "studios") : s.find("studios", "level", req.get("level"));
            return StubServer.page(list, req, "pageIndex", "pageSize", 15);
        });

        s.route("api", "cky/studioDetail", false, req -> found(s.first("studios", "id", req.get("studioId")), "工作室不存在"));

        // the forum: topics newest first, replies oldest first
        s.route("api", "cky/acStation", false, req -> StubServer.page(newest(all(s, "ckyTopics")), req, "pageIndex", "pageSize", 15));

        s.route("api", "cky/topicDetail", false, req -> found(s.first("ckyTopics", "topic_id", req.get("topicId")), "帖子不存在"));

        s.route("api", "cky/topicReply", false, req ->
                StubServer.page(s.find("ckyReplies", "topic_id", req.get("topicId")), req, "pageIndex", "pageSize", 15));

        s.route("api", "cky/reply", true, req -> {
            JsonObject topic = found(s.first("ckyTopics", "topic_id", req.get("topicId")), "帖子不存在");
            String content = req.get("content").trim();
            if (content.isEmpty()) {
                throw new StubServer.Fail(400, "评论内容不能为空");
            }
            JsonObject reply = byUser(req.user);
            reply.addProperty("id", String.valueOf(s.nextId()));
            reply.addProperty("topic_id", topic.get("topic_id").getAsString());
            reply.addProperty("content", content);
            s.table("ckyReplies").add(reply);
            topic.addProperty("comment_num", topic.get("comment_num").getAsInt() + 1);
            return req.done("评论成功");
        });

        s.route("api", "cky/createTopic", true, req -> {
            String title = req.get("title").trim();
            String content = req.get("content").trim();
            if (title.isEmpty() || content.isEmpty()) {
                throw new StubServer.Fail(400, "标题和内容不能为空");
            }
            JsonObject topic = byUser(req.user);
            topic.addProperty("topic_id", String.valueOf(s.nextId()));
            topic.addProperty("title", title);
            topic.addProperty("content", content);
            JsonArray images = new JsonArray();
            for (byte[] picture : req.files.getOrDefault("attachment", new ArrayList<>())) {
                images.add(News.keep(s, "cky", picture));
            }
            topic.addProperty("cover", images.size() > 0 ? images.get(0).getAsString() : "");
            topic.addProperty("show_type", images.size() > 0 ? 1 : 0);
            topic.addProperty("comment_num", 0);
            topic.add("images", images);
            s.table("ckyTopics").add(topic);
            return req.done("发布成功");
        });

        s.route("api", "cky/deleteTopic", true, req -> {
            JsonObject topic = found(s.first("ckyTopics", "topic_id", req.get("topicId")), "帖子不存在");
            if (!topic.get("auid").getAsString().equals(req.user.get("auid").getAsString())) {
                throw new StubServer.Fail(400, "只能删除自己的帖子");
            }
            s.table("ckyTopics").remove(topic);
            for (JsonObject reply : s.find("ckyReplies", "topic_id", topic.get("topic_id").getAsString())) {
                s.table("ckyReplies").remove(reply);
            }
            return req.done("删除成功");
        });

        // e-learning home: banner, the entry headings, then the newest courses
        s.route("api", "course/getHomePage", false, req -> {
            JsonArray page = new JsonArray();
            for (JsonObject entry : all(s, "exyEntries")) {
                JsonObject row = entry.deepCopy();
                row.addProperty("item_type", 0);
                page.add(row);
            }
            for (JsonObject course : first(newest(all(s, "courses")), 4)) {
                JsonObject row = course.deepCopy();
                row.addProperty("item_type", 1);
                page.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("banner", s.table("exyBanners"));
            data.add("page", page);
            return data;
        });

        // courses of one type (0 online, 1 series, 2 women's), or the user's collected ones
        s.route("api", "course/list", false, req -> {
            boolean collected = !req.get("isCollect").isEmpty() && !"0".equals(req.get("isCollect"));
            if (collected && req.user == null) {
                throw new StubServer.Fail(100, "登录已失效，请重新登录");
            }
            if (collected) {
                return StubServer.page(collected(s, req), req, "pageIndex", "pageSize", 15);
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject course : newest(all(s, "courses"))) {
                if (course.get("type").getAsString().equals(req.get("type"))) {
                    list.add(withCollect(course, req));
                }
            }
            return StubServer.page(list, req, "pageIndex", "pageSize", 15);
        });

        s.route("api", "course/getCourseCategory", false, req -> {
            JsonArray out = new JsonArray();
            for (JsonObject category : s.find("courseCategories", "type", req.get("type"))) {
                JsonObject o = new JsonObject();
                o.add("id", category.get("id"));
                o.add("title", category.get("title"));
                out.add(o);
            }
            return out;
        });

        s.route("api", "course/getCourseTag", false, req -> {
            JsonArray out = new JsonArray();
            for (JsonObject tag : s.find("courseTags", "category_id", req.get("id"))) {
                JsonObject o = new JsonObject();
                o.add("id", tag.get("id"));
                o.add("title", tag.get("title"));
                out.add(o);
            }
            return out;
        });

        s.route("api", "course/listPlus", false, req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject course : newest(all(s, "courses"))) {
                if (course.get("category_id").getAsString().equals(req.get("categoryId"))
                        && course.get("tag_id").getAsString().equals(req.get("tagId"))
                        && (req.get("type").isEmpty() || course.get("type").getAsString().equals(req.get("type")))) {
                    list.add(withCollect(course, req));
                }
            }
            return StubServer.page(list, req, "pageIndex", "pageSize", 15);
        });
    }

    private static List<JsonObject> all(StubServer s, String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Newest first by the record's time (create_time or published_time). */
    private static List<JsonObject> newest(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort((a, b) -> time(b).compareTo(time(a)));
        return out;
    }

    private static String time(JsonObject o) {
        return (o.has("create_time") ? o.get("create_time") : o.get("published_time")).getAsString();
    }

    private static List<JsonObject> first(List<JsonObject> list, int count) {
        return list.subList(0, Math.min(count, list.size()));
    }

    private static JsonObject found(JsonObject o, String message) throws StubServer.Fail {
        if (o == null) {
            throw new StubServer.Fail(400, message);
        }
        return o;
    }

    private static boolean has(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The courses the logged-in user collected, newest first, as the lists show them. */
    static List<JsonObject> collected(StubServer s, StubServer.Req req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject course : newest(all(s, "courses"))) {
            if (has(course.getAsJsonArray("collectors"), req.user.get("auid").getAsString())) {
                list.add(withCollect(course, req));
            }
        }
        return list;
    }

    /** A course as the list shows it, is_collect for the logged-in user. */
    private static JsonObject withCollect(JsonObject course, StubServer.Req req) {
        JsonObject o = course.deepCopy();
        o.remove("collectors");
        o.addProperty("is_collect", req.user != null && has(course.getAsJsonArray("collectors"), req.user.get("auid").getAsString()) ? 1 : 0);
        return o;
    }

    /** A new post or reply by the user, stamped now. */
    private static JsonObject byUser(JsonObject user) {
        JsonObject o = new JsonObject();
        o.add("auid", user.get("auid"));
        o.add("nickname", user.get("nickname"));
        o.addProperty("avatar", user.has("avatar") ? user.get("avatar").getAsString() : "");
        o.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return o;
    }
}
