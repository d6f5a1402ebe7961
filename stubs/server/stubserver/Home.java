/*
 * Binds the home-screen and user-page routes onto a StubServer, after seeding its "home" data, and
 * answers each request from the server's JSON tables. Handlers change the records they find in
 * place (read flags, passwords, accounts, member info, transfer applications), so later calls and
 * tests that read them through records see the new state. A route that cannot answer throws
 * StubServer.Fail with an HTTP status and a message. The third argument to route is true on each
 * handler that reads req.user without a null check. The version route keeps the highest
 * version_name, compared number by number through newer.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stand-in server, the main screen, its home tab, the user's own pages and messages: app version,
 * home page data, the activity notice, link types, points, messages, profile, password and phone
 * changes, member verification, union transfer, collections and the contact page.
 */
public class Home {

    /** The records of a table, for tests that read or set the server's state. */
    public static JsonArray records(StubServer s, String table) {
        return s.table(table);
    }

    static void register(StubServer s) throws java.io.IOException {
        s.seed("home");

        // the newest published version; the app compares it with its own
        s.route("api", "validAppVersion", false, req -> {
            JsonObject newest = null;
            for (JsonElement e : s.table("appVersions")) {
                JsonObject v = e.getAsJsonObject();
                if (newest == null || newer(v.get("version_name").getAsString(), newest.get("version_name").getAsString())) {
                    newest = v;
                }
            }
            if (newest == null) {
                throw new StubServer.Fail(400, "暂无版本信息");
            }
            JsonObject data = newest.deepCopy();
            data.addProperty("download_url", "http://" + req.header("host") + "/zt-api/appPackage?version_name="
                    + newest.get("version_name").getAsString());
            return data;
        });
        s.route("api", "appPackage", false, req -> {
            JsonObject v = s.first("appVersions", "version_name", req.get("version_name"));
            if (v == null) {
                throw new StubServer.Fail(404, "安装包不存在");
            }
            return v;
        });

        s.route("api", "home_v2", false, req -> {
            JsonObject data = new JsonObject();
            data.addProperty("message_count", req.user == null ? 0 : unread(s, req.user));
            data.add("top_banner", byField(s, "homeBanners", "position", "top"));
            data.add("rolling", s.table("homeRolling").deepCopy());
            data.add("waist_banner", byField(s, "homeBanners", "position", "waist"));
            return data;
        });

        // the activity notice currently shown (status 1); none at all is not an error to show
        s.route("api", "getDialog", false, req -> {
            JsonObject dialog = s.first("actDialogs", "status", "1");
            if (dialog == null) {
                throw new StubServer.Fail(404, "");
            }
            return dialog;
        });

        s.route("api", "getRealUrl", false, req -> {
            JsonObject link = s.first("realUrls", "type", req.get("jumpUrlType"));
            if (link == null) {
                throw new StubServer.Fail(400, "链接不存在");
            }
            return link.get("url");
        });

        s.route("api", "user/bindRegisterId", true, req -> {
            if (req.get("registerId").isEmpty()) {
                throw new StubServer.Fail(400, "registerId不能为空");
            }
            req.user.addProperty("register_id", req.get("registerId"));
            return new JsonObject();
        });

        s.route("api", "user/integral", true, req -> {
            JsonObject data = new JsonObject();
            data.addProperty("integral", req.user.has("integral") ? req.user.get("integral").getAsInt() : 0);
            return data;
        });

        s.route("api", "user/newMessageCount", true, req -> unread(s, req.user));

        // the user's messages, newest first
        s.route("api", "user/messages", true, req -> {
            List<JsonObject> mine = s.find("userMessages", "auid", auid(req));
            mine.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
            return StubServer.page(mine, req, "pageIndex", "pageSize", 15);
        });

        s.route("api", "user/readMessage", true, req -> {
            myMessage(s, req).addProperty("is_open", 1);
            return new JsonObject();
        });

        s.route("api", "user/delMessage", true, req -> {
            s.table("userMessages").remove(myMessage(s, req));
            return req.done("删除成功");
        });

        s.route("api", "user/setUserInfo", true, req -> {
            JsonObject user = req.user;
            JsonObject data = new JsonObject();
            if (req.get("nickname").trim().isEmpty()) {
                throw new StubServer.Fail(400, "昵称不能为空");
            }
            set(user, data, "nickname", req.get("nickname"));
            if (!req.get("realName").isEmpty()) {
                set(user, data, "real_name", req.get("realName"));
            }
            if (req.get("sex").matches("[123]")) {
                user.addProperty("sex", Integer.parseInt(req.get("sex")));
                data.addProperty("sex", Integer.parseInt(req.get("sex")));
            }
            byte[] avatar = req.file("avatar");
            if (avatar != null) {
                set(user, data, "avatar", News.keep(s, "avatar", avatar));
            }
            return data;
        });

        s.route("api", "user/modifyPassword", false, req -> {
            String phone = req.get("mobile");
            Accounts.checkCode(s, phone, req.get("code"));
            JsonObject user = s.first("users", "account", phone);
            if (user == null) {
                throw new StubServer.Fail(400, "该手机号未注册");
            }
            user.addProperty("password", req.get("password"));
            return req.done("密码修改成功");
        });

        s.route("api", "user/changeAccount", true, req -> {
            String phone = req.get("mobile");
            Accounts.checkCode(s, phone, req.get("mobileCode"));
            if (s.first("users", "account", phone) != null) {
                throw new StubServer.Fail(400, "该手机号已注册");
            }
            req.user.addProperty("account", phone);
            return req.done("手机号更换成功", userData(req));
        });

        // a union member's name and ID card number make the user a verified member
        s.route("api", "user/certifiedMember", true, req -> {
            JsonObject member = null;
            for (JsonObject m : s.find("unionMembers", "id_card_number", req.get("cardNo").toUpperCase())) {
                if (m.get("name").getAsString().equals(req.get("name"))) {
                    member = m;
                }
            }
            if (member == null) {
                throw new StubServer.Fail(400, "未查询到您的会员信息");
            }
            req.user.addProperty("vip_level", 1);
            req.user.addProperty("real_name", member.get("name").getAsString());
            req.user.addProperty("member_id", member.get("member_id").getAsInt());
            req.user.add("member_info", member.deepCopy());
            return userData(req);
        });

        s.route("api", "member/getDept", false, req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("unionDepts")) {
                if (e.getAsJsonObject().get("name").getAsString().contains(req.get("deptName").trim())) {
                    out.add(e);
                }
            }
            return out;
        });

        // status: -2 no application, 0 under review, -1 turned down, 1 approved
        s.route("api", "member/transferLogs", true, req -> {
            JsonObject apply = s.first("unionTransfers", "auid", auid(req));
            JsonObject data = new JsonObject();
            data.addProperty("status", apply == null ? -2 : apply.get("status").getAsInt());
            data.add("logs", apply == null ? new JsonArray() : apply.get("logs"));
            return data;
        });

        s.route("api", "member/transferDept", true, req -> {
            if (!req.user.has("member_info")) {
                throw new StubServer.Fail(400, "暂无工会组织信息");
            }
            JsonObject dept = s.first("unionDepts", "id", req.get("transferDeptId"));
            if (dept == null) {
                throw new StubServer.Fail(400, "请选择要转入的工会组织");
            }
            JsonObject apply = s.first("unionTransfers", "auid", auid(req));
            if (apply != null && apply.get("status").getAsInt() == 0) {
                throw new StubServer.Fail(400, "已有转会申请在审核中");
            }
            if (apply == null) {
                apply = new JsonObject();
                apply.addProperty("auid", auid(req));
                apply.add("logs", new JsonArray());
                s.table("unionTransfers").add(apply);
            }
            apply.addProperty("status", 0);
            apply.addProperty("dept_id", dept.get("id").getAsInt());
            JsonObject log = new JsonObject();
            log.addProperty("create_time", now());
            log.addProperty("title", "提交转会申请");
            log.addProperty("content", "申请转入" + dept.get("name").getAsString() + (req.get("reason").isEmpty() ? "" : "：" + req.get("reason")));
            log.addProperty("status", 0);
            apply.getAsJsonArray("logs").add(log);
            return req.done("转会申请已提交");
        });

        // what the user collected on the article and course pages (collectOrThumbsUp), newest first
        s.route("api", "user/collect/articles", true, req ->
                StubServer.page(News.collected(s, auid(req)), req, "pageIndex", "pageSize", 15));
        s.route("api", "user/collect/course", true, req ->
                StubServer.page(Parks.collected(s, req), req, "pageIndex", "pageSize", 15));

        s.route("api", "mzt/showContactUs", false, req -> {
            JsonObject data = new JsonObject();
            data.add("contactUs", s.db.get("contactUs"));
            return data;
        });
    }

    private static String auid(StubServer.Req req) {
        return req.user.get("auid").getAsString();
    }

    private static int unread(StubServer s, JsonObject user) {
        int n = 0;
        for (JsonObject m : s.find("userMessages", "auid", user.get("auid").getAsString())) {
            n += m.get("is_open").getAsInt() == 0 ? 1 : 0;
        }
        return n;
    }

    /** The message named by messageId, which must be the user's own. */
    private static JsonObject myMessage(StubServer s, StubServer.Req req) throws StubServer.Fail {
        JsonObject m = s.first("userMessages", "id", req.get("messageId"));
        if (m == null || !m.get("auid").getAsString().equals(auid(req))) {
            throw new StubServer.Fail(400, "消息不存在");
        }
        return m;
    }

    private static JsonArray byField(StubServer s, String table, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonObject o : s.find(table, field, value)) {
            out.add(o);
        }
        return out;
    }

    private static void set(JsonObject user, JsonObject data, String key, String value) {
        user.addProperty(key, value);
        data.addProperty(key, value);
    }

    /** The logged-in user as the app stores it, keeping the request's token. */
    private static JsonObject userData(StubServer.Req req) {
        JsonObject data = req.user.deepCopy();
        data.remove("password");
        data.addProperty("token", req.header("token"));
        return data;
    }

    /** Whether version a is newer than b, compared number by number ("1.10" > "1.9"). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }
}
