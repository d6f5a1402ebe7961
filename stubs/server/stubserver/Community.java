package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in server, the staff community: groups, topics, posts, chat rooms, videos, audio, activities.
 * Group topics and posts share one id range, as the app likes and comments both through one endpoint.
 */
class Community {

    static void register(StubServer s) throws java.io.IOException {
        s.seed("community");

        // groups: searchType 0 all, 1 hot (most members first), 2 joined, 3 created by me; pinned ones first
        s.route("api", "interact/groups", false, req -> {
            String type = req.get("searchType");
            String me = auid(req);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : all(s, "groups")) {
                if ("2".equals(type) && !has(g, "members", me) || "3".equals(type) && !me.equals(str(g, "auid"))) {
                    continue;
                }
                out.add(g);
            }
            if ("1".equals(type)) {
                out.sort((a, b) -> b.getAsJsonArray("members").size() - a.getAsJsonArray("members").size());
            }
            out.sort((a, b) -> Boolean.compare(has(b, "tops", me), has(a, "tops", me)));
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject g : out) {
                views.add(group(s, g, me));
            }
            return StubServer.page(views, req, "pageIndex", "pageSize", 15);
        });
        s.route("api", "interact/groupDetail", false, req -> group(s, group(s, req), auid(req)));
        s.route("api", "interact/types", false, req -> s.table("groupTypes"));
        s.route("api", "interact/joinGroup", true, req -> {
            join(s, group(s, req), auid(req));
            return req.done("加入成功");
        });
        s.route("api", "interact/joinGroupByAuid", true, req -> {
            JsonObject g = group(s, req);
            captainOnly(g, req);
            join(s, g, req.get("auid"));
            return req.done("邀请成功");
        });
        s.route("api", "interact/setTop", true, req -> {
            JsonObject g = group(s, req);
            if (remove(g.getAsJsonArray("tops"), auid(req))) {
                throw new StubServer.Fail(201, "取消置顶成功");
            }
            g.getAsJsonArray("tops").add(auid(req));
            return new JsonObject();
        });
        // the creator removes a member; a member removes himself (quits); the creator can't quit
        s.route("api", "interact/removeMember", true, req -> {
            JsonObject g = group(s, req);
            String who = req.get("auid");
            if (!who.equals(auid(req))) {
                captainOnly(g, req);
            }
            if (who.equals(str(g, "auid"))) {
                throw new StubServer.Fail(400, "组长不能退出小组");
            }
            if (!remove(g.getAsJsonArray("members"), who)) {
                throw new StubServer.Fail(400, "该用户不是小组成员");
            }
            return req.done(who.equals(auid(req)) ? "已退出小组" : "已移出小组");
        });
        s.route("api", "interact/member", true, req -> {
            JsonObject g = group(s, req);
            JsonArray captain = new JsonArray();
            JsonArray members = new JsonArray();
            for (JsonElement m : g.getAsJsonArray("members")) {
                (m.getAsString().equals(str(g, "auid")) ? captain : members).add(userView(s, m.getAsString()));
            }
            JsonObject out = new JsonObject();
            out.add("captain", captain);
            out.add("members", members);
            return out;
        });
        s.route("api", "interact/selectGroupMemberByPhone", true, req -> {
            JsonObject g = group(s, req);
            String phone = req.get("phone").trim();
            if (phone.isEmpty()) {
                throw new StubServer.Fail(400, "请输入手机号");
            }
            JsonArray out = new JsonArray();
            for (JsonObject u : all(s, "users")) {
                if (str(u, "account").contains(phone) && !has(g, "members", str(u, "auid"))) {
                    out.add(userView(s, str(u, "auid")));
                }
            }
            return out;
        });
        s.route("api", "interact/disbandage", true, req -> {
            JsonObject g = group(s, req);
            captainOnly(g, req);
            s.table("groups").remove(g);
            return new JsonObject();
        });
        s.route("api", "interact/createGroup", true, req -> {
            String name = req.get("name").trim();
            int max = req.getInt("maxMember", 0);
            if (name.isEmpty() || req.get("type").isEmpty()) {
                throw new StubServer.Fail(400, "请填写小组名称和类型");
            }
            if (max < 10 || max > 500) {
                throw new StubServer.Fail(400, "小组人数应在10到500之间");
            }
            JsonObject g = new JsonObject();
            g.addProperty("id", s.nextId());
            g.addProperty("name", name);
            byte[] cover = req.file("cover");
            g.addProperty("cover", cover == null ? "" : News.keep(s, "community", cover));
            g.addProperty("auid", auid(req));
            g.addProperty("introduce", req.get("introduce"));
            g.addProperty("max_member", max);
            g.addProperty("type", req.getInt("type", 0));
            g.add("members", new JsonArray());
            g.getAsJsonArray("members").add(auid(req));
            g.add("tops", new JsonArray());
            s.table("groups").add(g);
            return req.done("创建成功", group(s, g, auid(req)));
        });

        // group topics
        s.route("api", "interact/dynamices", false, req -> {
            String groupId = req.get("groupId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : newestFirst(all(s, "topics"))) {
                if (str(t, "groupId").equals(groupId)) {
                    out.add(topic(s, t, auid(req)));
                }
            }
            return StubServer.page(out, req, "pageIndex", "pageSize", 15);
        });
        s.route("api", "interact/postDetail", false, req -> topic(s, topic(s, req.get("postId")), auid(req)));
        s.route("api", "interact/postReply", false, req -> {
            JsonObject t = topic(s, req.get("postId"));
            if (!req.params.containsKey("content")) {
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement r : t.getAsJsonArray("replies")) {
                    out.add(reply(s, r.getAsJsonObject()));
                }
                return StubServer.page(out, req, "pageIndex", "pageSize", 15);
            }
            t.getAsJsonArray("replies").add(comment(req));
            return req.done("评论成功");
        });
        s.route("api", "interact/deletePost", true, req -> {
            JsonObject t = topic(s, req.get("postId"));
            if (!str(t, "auid").equals(auid(req))) {
                throw new StubServer.Fail(400, "只能删除自己的话题");
            }
            s.table("topics").remove(t);
            return req.done("删除成功");
        });
        s.route("api", "interact/createPost", true, req -> {
            JsonObject g = group(s, req);
            if (!has(g, "members", auid(req))) {
                throw new StubServer.Fail(400, "加入小组后才能发布话题");
            }
            JsonObject t = newPost(s, req, "postId");
            t.addProperty("groupId", str(g, "id"));
            t.addProperty("title", req.get("title"));
            t.addProperty("show_type", 0);
            t.addProperty("fileType", req.files.isEmpty() ? 0 : 1);
            t.add("fileUrl", files(s, req));
            t.add("fileNames", new JsonArray());
            t.add("replies", new JsonArray());
            s.table("topics").add(t);
            return req.done("发布成功");
        });

        // posts ("秀吧")
        s.route("api", "show/list", false, req -> {
            String of = req.get("auid");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : newestFirst(all(s, "shows"))) {
                if (of.isEmpty() || of.equals(str(p, "auid"))) {
                    JsonObject v = withAuthor(s, p, auid(req));
                    JsonArray comments = new JsonArray();
                    for (JsonElement c : p.getAsJsonArray("comments")) {
                        comments.add(reply(s, c.getAsJsonObject()));
                    }
                    v.add("comments", comments);
                    v.addProperty("covermap_url", p.getAsJsonArray("attachment").size() > 0
                            ? p.getAsJsonArray("attachment").get(0).getAsString() : "");
                    out.add(v);
                }
            }
            return StubServer.page(out, req, "pageIndex", "pageSize", 15);
        });
        s.route("api", "show/create", true, req -> {
            JsonObject p = newPost(s, req, "id");
            p.addProperty("type", req.files.isEmpty() ? 0 : req.getInt("type", 1));
            p.add("attachment", files(s, req));
            p.add("comments", new JsonArray());
            s.table("shows").add(p);
            return req.done("发布成功");
        });
        s.route("api", "show/remove", true, req -> {
            JsonObject p = s.first("shows", "id", req.get("id"));
            if (p == null || !str(p, "auid").equals(auid(req))) {
                throw new StubServer.Fail(400, "只能删除自己的秀吧");
            }
            s.table("shows").remove(p);
            return new JsonObject();
        });
        // comments on a post, or on a group topic (the topic list comments through here too)
        s.route("api", "show/comment/write", true, req -> {
            JsonObject p = s.first("shows", "id", req.get("showId"));
            JsonObject t = s.first("topics", "postId", req.get("showId"));
            if (p == null && t == null) {
                throw new StubServer.Fail(400, "内容不存在");
            }
            (p != null ? p.getAsJsonArray("comments") : t.getAsJsonArray("replies")).add(comment(req));
            return req.done("评论成功");
        });
        // likes of posts and topics (which 2); a second like takes it back (201); other kinds to the route before
        StubServer.Api likes = s.routes.get("api:collectOrThumbsUp");
        s.route("api", "collectOrThumbsUp", true, req -> {
            if (!"2".equals(req.get("which")) && likes != null) {
                return likes.handle(req);
            }
            JsonObject p = s.first("shows", "id", req.get("targetId"));
            if (p == null) {
                p = s.first("topics", "postId", req.get("targetId"));
            }
            if (p == null) {
                throw new StubServer.Fail(400, "内容不存在");
            }
            if (remove(p.getAsJsonArray("likes"), auid(req))) {
                throw new StubServer.Fail(201, "已取消点赞");
            }
            p.getAsJsonArray("likes").add(auid(req));
            return req.done("点赞成功");
        });

        // chat rooms: a group's room (chat_mode 1) holds its members, a private one (0) its two members
        s.route("api", "interact/activity/chatRoom/mineRooms", true, req -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : all(s, "chatRooms")) {
                if (inRoom(s, r, auid(req))) {
                    out.add(room(s, r, auid(req)));
                }
            }
            return out;
        });
        s.route("api", "interact/activity/chatRoom/getChatRoomId", true, req -> {
            String me = auid(req);
            boolean groupChat = "1".equals(req.get("isGroupChat"));
            JsonObject found = null;
            for (JsonObject r : all(s, "chatRooms")) {
                boolean ok = groupChat ? str(r, "group_id").equals(req.get("groupId")) && "1".equals(str(r, "chat_mode"))
                        : "0".equals(str(r, "chat_mode")) && has(r, "members", me) && has(r, "members", req.get("auid"));
                if (ok) {
                    found = r;
                }
            }
            if (found == null) {
                if (!groupChat && (req.get("auid").isEmpty() || req.get("auid").equals(me))) {
                    throw new StubServer.Fail(400, "不能和自己聊天");
                }
                found = new JsonObject();
                found.addProperty("id", s.nextId());
                found.addProperty("room_name", "");
                found.addProperty("group_id", req.getInt("groupId", 0));
                found.addProperty("chat_mode", groupChat ? 1 : 0);
                found.add("members", new JsonArray());
                if (!groupChat) {
                    found.getAsJsonArray("members").add(me);
                    found.getAsJsonArray("members").add(req.get("auid"));
                }
                found.addProperty("create_time", now());
                s.table("chatRooms").add(found);
            }
            if (!inRoom(s, found, me)) {
                throw new StubServer.Fail(400, "你不在该聊天室");
            }
            List<JsonObject> chats = chats(s, found);
            JsonObject out = new JsonObject();
            out.addProperty("room_id", found.get("id").getAsInt());
            out.add("chats", views(s, chats.subList(Math.max(0, chats.size() - 15), chats.size())));
            return out;
        });
        // isNew 1: those after lastId; 0: the 15 before lastId; no lastId: the last 15 (oldest first)
        s.route("api", "interact/activity/chatRoom/roomChat", true, req -> {
            List<JsonObject> chats = chats(s, room(s, req));
            long last = req.get("lastId").isEmpty() ? -1 : Long.parseLong(req.get("lastId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : chats) {
                long id = c.get("id").getAsLong();
                if (last < 0 || ("1".equals(req.get("isNew")) ? id > last : id < last)) {
                    out.add(c);
                }
            }
            boolean newer = last >= 0 && "1".equals(req.get("isNew"));
            return views(s, newer ? out : out.subList(Math.max(0, out.size() - 15), out.size()));
        });
        s.route("api", "interact/activity/chatRoom/chat", true, req -> {
            JsonObject r = room(s, req);
            int type = req.getInt("type", 0);
            if (type != 1 && req.get("content").trim().isEmpty()) {
                throw new StubServer.Fail(400, "消息不能为空");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", s.nextId());
            c.addProperty("room_id", r.get("id").getAsInt());
            c.addProperty("auid", auid(req));
            c.addProperty("type", type);
            c.addProperty("content", req.get("content"));
            JsonArray files = files(s, req);
            c.addProperty("attachment", files.size() > 0 ? files.get(0).getAsString() : "");
            c.addProperty("create_time", now());
            c.addProperty("is_del", 0);
            s.table("chats").add(c);
            return c.get("id").getAsString();
        });
        s.route("api", "interact/activity/chatRoom/delChatContent", true, req -> {
            JsonObject c = s.first("chats", "id", req.get("chatId"));
            if (c == null || !str(c, "auid").equals(auid(req))) {
                throw new StubServer.Fail(400, "只能撤回自己的消息");
            }
            c.addProperty("is_del", 1);
            return new JsonObject();
        });

        // group activities: status 1 signing up, 0 under way, 2 over, 3 not yet (none: all)
        s.route("api", "interact/activities", false, req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : all(s, "groupActs")) {
                if (str(a, "group_id").equals(req.get("groupId"))
                        && (req.get("status").isEmpty() || req.get("status").equals(str(a, "status")))) {
                    out.add(act(s, a, auid(req)));
                }
            }
            return StubServer.page(out, req, "pageIndex", "pageSize", 15);
        });
        s.route("api", "interact/getGroupActivityDetail", false, req -> act(s, act(s, req), auid(req)));
        s.route("api", "interact/joinGroupActivity", true, req -> {
            JsonObject a = act(s, req);
            if (!"1".equals(str(a, "status"))) {
                throw new StubServer.Fail(400, "不在报名时间内");
            }
            if (has(a, "registrations", auid(req))) {
                throw new StubServer.Fail(400, "已报名");
            }
            a.getAsJsonArray("registrations").add(auid(req));
            return req.done("报名成功");
        });
        s.route("api", "interact/outGroupActivity", true, req -> {
            if (!remove(act(s, req).getAsJsonArray("registrations"), auid(req))) {
                throw new StubServer.Fail(400, "未报名");
            }
            return req.done("已取消报名");
        });

        // videos and audio, newest last as seeded
        s.route("api", "information/getVideo", false,
                req -> StubServer.page(all(s, "videos"), req, "pageIndex", "pageSize", 15));
        s.route("api", "information/getAudio", false,
                req -> StubServer.page(all(s, "audios"), req, "pageIndex", "pageSize", 15));

        // staff activities on the web API: api_type 1 the token's own sign-ups, else by key word
        StubServer.Api php = s.routes.get("php:ztapp/index.php");
        s.route("php", "ztapp/index.php", false, req -> {
            if (!"/w1/Train/Api/train_list".equals(req.get("s"))) {
                if (php == null) {
                    throw new StubServer.Fail(404, "no such endpoint");
                }
                return php.handle(req);
            }
            JsonObject user = "1".equals(req.get("api_type")) ? s.tokens.get("api:" + req.get("token")) : null;
            if ("1".equals(req.get("api_type")) && user == null) {
                throw new StubServer.Fail(100, "登录已失效，请重新登录");
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : all(s, "trains")) {
                if (user != null ? has(t, "joins", str(user, "auid")) : str(t, "train_name").contains(req.get("key_word"))) {
                    JsonObject v = t.deepCopy();
                    v.remove("joins");
                    boolean joined = user != null || has(t, "joins", auid(req));
                    v.addProperty("join_num", t.getAsJsonArray("joins").size() + "");
                    v.addProperty("btn_type", joined ? 2 : 1);
                    v.addProperty("btn_str", joined ? "已报名" : "立即报名");
                    v.addProperty("btn_color", joined ? "#999999" : "#f23d16");
                    out.add(v);
                }
            }
            return StubServer.page(out, req, "page_num", "page_size", 15);
        });
    }

    // ---- records and views

    static String auid(StubServer.Req req) {
        return req.user == null ? "" : str(req.user, "auid");
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static List<JsonObject> all(StubServer s, String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort((a, b) -> str(b, "create_time").compareTo(str(a, "create_time")));
        return list;
    }

    static boolean has(JsonObject o, String array, String value) {
        return !value.isEmpty() && o.getAsJsonArray(array).contains(new JsonPrimitive(value));
    }

    static boolean remove(JsonArray array, String value) {
        return array.remove(new JsonPrimitive(value));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonObject userView(StubServer s, String auid) {
        JsonObject u = s.first("users", "auid", auid);
        JsonObject v = new JsonObject();
        v.addProperty("auid", auid);
        v.addProperty("nickname", u == null ? "" : str(u, "nickname"));
        v.addProperty("avatar", u == null ? "" : str(u, "avatar"));
        return v;
    }

    static JsonObject group(StubServer s, StubServer.Req req) throws StubServer.Fail {
        JsonObject g = s.first("groups", "id", req.get("groupId"));
        if (g == null) {
            throw new StubServer.Fail(400, "小组不存在");
        }
        return g;
    }

    /** A group as the app reads it, join_type for the asking user: 0 not joined, 1 joined, 2 full. */
    static JsonObject group(StubServer s, JsonObject g, String me) {
        JsonObject v = g.deepCopy();
        JsonArray members = new JsonArray();
        for (JsonElement m : g.getAsJsonArray("members")) {
            members.add(userView(s, m.getAsString()));
        }
        v.add("members", members);
        v.remove("tops");
        int num = g.getAsJsonArray("members").size();
        v.addProperty("member_num", num);
        v.addProperty("is_top", has(g, "tops", me) ? 1 : 0);
        v.addProperty("join_type", has(g, "members", me) ? 1 : num >= g.get("max_member").getAsInt() ? 2 : 0);
        JsonObject type = s.first("groupTypes", "id", str(g, "type"));
        v.addProperty("type_desc", type == null ? "" : str(type, "name"));
        return v;
    }

    static void join(StubServer s, JsonObject g, String auid) throws StubServer.Fail {
        if (s.first("users", "auid", auid) == null) {
            throw new StubServer.Fail(400, "用户不存在");
        }
        if (has(g, "members", auid)) {
            throw new StubServer.Fail(400, "已加入该小组");
        }
        if (g.getAsJsonArray("members").size() >= g.get("max_member").getAsInt()) {
            throw new StubServer.Fail(400, "小组已满员");
        }
        g.getAsJsonArray("members").add(auid);
    }

    static void captainOnly(JsonObject g, StubServer.Req req) throws StubServer.Fail {
        if (!str(g, "auid").equals(auid(req))) {
            throw new StubServer.Fail(400, "只有组长可以操作");
        }
    }

    static JsonObject topic(StubServer s, String postId) throws StubServer.Fail {
        JsonObject t = s.first("topics", "postId", postId);
        if (t == null) {
            throw new StubServer.Fail(400, "话题不存在");
        }
        return t;
    }

    static JsonObject topic(StubServer s, JsonObject t, String me) {
        JsonObject v = withAuthor(s, t, me);
        v.remove("replies");
        v.addProperty("comment_num", t.getAsJsonArray("replies").size());
        v.addProperty("cover", t.getAsJsonArray("fileUrl").size() > 0 ? t.getAsJsonArray("fileUrl").get(0).getAsString() : "");
        v.add("images", t.get("fileUrl"));
        return v;
    }

    /** The record with its author's name and avatar and its like count for the asking user. */
    static JsonObject withAuthor(StubServer s, JsonObject p, String me) {
        JsonObject v = p.deepCopy();
        JsonObject u = userView(s, str(p, "auid"));
        v.add("nickname", u.get("nickname"));
        v.add("avatar", u.get("avatar"));
        v.remove("likes");
        v.addProperty("thump_up_num", p.getAsJsonArray("likes").size());
        v.addProperty("has_thump_up", has(p, "likes", me) ? 1 : 0);
        return v;
    }

    static JsonObject newPost(StubServer s, StubServer.Req req, String idKey) throws StubServer.Fail {
        if (req.get("content").trim().isEmpty() && req.files.isEmpty()) {
            throw new StubServer.Fail(400, "内容不能为空");
        }
        JsonObject p = new JsonObject();
        p.addProperty(idKey, s.nextId());
        p.addProperty("auid", auid(req));
        p.addProperty("content", req.get("content"));
        p.addProperty("create_time", now());
        p.add("likes", new JsonArray());
        return p;
    }

    static JsonObject comment(StubServer.Req req) throws StubServer.Fail {
        if (req.get("content").trim().isEmpty()) {
            throw new StubServer.Fail(400, "评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("auid", auid(req));
        c.addProperty("content", req.get("content"));
        c.addProperty("create_time", now());
        return c;
    }

    static JsonObject reply(StubServer s, JsonObject c) {
        JsonObject v = c.deepCopy();
        JsonObject u = userView(s, str(c, "auid"));
        v.add("nickname", u.get("nickname"));
        v.add("nick_name", u.get("nickname"));
        v.add("avatar", u.get("avatar"));
        return v;
    }

    /** The uploaded files, each field's in the order sent, kept and named by the URL they are served at. */
    static JsonArray files(StubServer s, StubServer.Req req) {
        JsonArray out = new JsonArray();
        for (List<byte[]> field : req.files.values()) {
            for (byte[] f : field) {
                out.add(News.keep(s, "community", f));
            }
        }
        return out;
    }

    static boolean inRoom(StubServer s, JsonObject r, String me) {
        if ("1".equals(str(r, "chat_mode"))) {
            JsonObject g = s.first("groups", "id", str(r, "group_id"));
            return g != null && has(g, "members", me);
        }
        return has(r, "members", me);
    }

    static JsonObject room(StubServer s, StubServer.Req req) throws StubServer.Fail {
        JsonObject r = s.first("chatRooms", "id", req.get("roomId"));
        if (r == null || !inRoom(s, r, auid(req))) {
            throw new StubServer.Fail(400, "你不在该聊天室");
        }
        return r;
    }

    /** A room for the list: a private room is named after the other member. */
    static JsonObject room(StubServer s, JsonObject r, String me) {
        JsonObject v = r.deepCopy();
        v.remove("members");
        if ("0".equals(str(r, "chat_mode"))) {
            for (JsonElement m : r.getAsJsonArray("members")) {
                if (!m.getAsString().equals(me)) {
                    JsonObject u = userView(s, m.getAsString());
                    v.add("room_name", u.get("nickname"));
                    v.add("avatar", u.get("avatar"));
                }
            }
        } else {
            JsonObject g = s.first("groups", "id", str(r, "group_id"));
            v.addProperty("room_name", g == null ? str(r, "room_name") : str(g, "name"));
            v.addProperty("avatar", g == null ? "" : str(g, "cover"));
        }
        List<JsonObject> chats = chats(s, r);
        JsonObject last = chats.isEmpty() ? null : chats.get(chats.size() - 1);
        v.addProperty("last_chat_time", last == null ? "" : str(last, "create_time"));
        v.addProperty("last_chat_content", last == null ? "" : str(last, "content"));
        v.addProperty("last_chat_type", last == null ? "" : str(last, "type"));
        v.addProperty("message_unread_count", 0);
        return v;
    }

    static List<JsonObject> chats(StubServer s, JsonObject room) {
        List<JsonObject> out = s.find("chats", "room_id", str(room, "id"));
        out.sort((a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()));
        return out;
    }

    static JsonArray views(StubServer s, List<JsonObject> chats) {
        JsonArray out = new JsonArray();
        for (JsonObject c : chats) {
            JsonObject v = c.deepCopy();
            JsonObject u = userView(s, str(c, "auid"));
            v.add("nickname", u.get("nickname"));
            v.add("avatar", u.get("avatar"));
            out.add(v);
        }
        return out;
    }

    static JsonObject act(StubServer s, StubServer.Req req) throws StubServer.Fail {
        JsonObject a = s.first("groupActs", "id", req.get("activityId"));
        if (a == null) {
            throw new StubServer.Fail(400, "活动不存在");
        }
        return a;
    }

    static JsonObject act(StubServer s, JsonObject a, String me) {
        JsonObject v = a.deepCopy();
        v.remove("registrations");
        v.addProperty("is_register", has(a, "registrations", me) ? 1 : 0);
        JsonObject g = s.first("groups", "id", str(a, "group_id"));
        v.addProperty("group_name", g == null ? "" : str(g, "name"));
        return v;
    }
}
