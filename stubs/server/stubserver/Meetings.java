package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in server, the meetings module (rest area): messages, contacts, articles, schedules and
 * sign-in, votes and surveys, meetings and their message boards, the user's profile and uploads.
 * Records of one user carry "userId" (the zdhUsers id); schedule days are kept as offsets from
 * today ("day"), so the five-day schedule always has meetings to show.
 */
class Meetings {

    static void register(StubServer s) throws java.io.IOException {
        s.seed("meetings");

        s.route("rest", "user/getUnread", true, req -> {
            JsonObject out = new JsonObject();
            String[] names = {"alertCount", "scheduleCount", "systemCount"};
            for (int category = 0; category < names.length; category++) {
                int n = 0;
                for (JsonObject m : mine(s, req, "zdhMessages")) {
                    if (m.get("category").getAsInt() == category && m.get("openFlag").getAsInt() == 0) {
                        n++;
                    }
                }
                out.addProperty(names[category], n);
            }
            out.addProperty("workCount", 0);
            return out;
        });
        s.route("rest", "msg/getMsgList", true, req -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : mine(s, req, "zdhMessages")) {
                if (m.get("category").getAsString().equals(req.get("category"))) {
                    out.add(m);
                }
            }
            return out;
        });
        s.route("rest", "user/openMessage", true, req -> {
            own(s, req, "zdhMessages", req.get("messageId")).addProperty("openFlag", 1);
            return new JsonObject();
        });
        s.route("rest", "msg/updateJoinStatus", true, req -> {
            own(s, req, "zdhMessages", req.get("id")).addProperty("joinStatus", req.getInt("joinStatus", 0));
            return new JsonObject();
        });

        s.route("rest", "tel/category", true, req ->
                filter(s, "zdhTelGroups", g -> g.get("showFlg").getAsString().equals(req.get("showFlg"))));
        s.route("rest", "tel/delegation", true, req -> {
            Map<String, JsonObject> names = new LinkedHashMap<>();
            for (JsonElement e : s.table("zdhDelegates")) {
                String name = e.getAsJsonObject().get("delegation").getAsString();
                JsonObject o = new JsonObject();
                o.addProperty("name", name);
                names.put(name, o);
            }
            return s.gson.toJsonTree(names.values());
        });
        s.route("rest", "tel/list", true, req -> {
            if ("2".equals(req.get("type"))) {
                return filter(s, "zdhDelegates", d -> d.get("delegation").getAsString().equals(req.get("groupName")));
            }
            // contacts of the group, grouped by partition in the order met
            Map<String, JsonObject> parts = new LinkedHashMap<>();
            for (JsonObject c : s.find("zdhContacts", "groupId", req.get("groupId"))) {
                String name = c.get("partitionName").getAsString();
                JsonObject part = parts.computeIfAbsent(name, k -> {
                    JsonObject p = new JsonObject();
                    p.addProperty("partitionName", k);
                    p.add("telList", new JsonArray());
                    return p;
                });
                part.getAsJsonArray("telList").add(c);
            }
            return s.gson.toJsonTree(parts.values());
        });

        s.route("rest", "article/getList", true, req -> StubServer.page(located(s, list(filter(s, "zdhArticles", a ->
                (req.get("categoryId").isEmpty() || a.get("categoryId").getAsString().equals(req.get("categoryId")))
                        && a.get("title").getAsString().contains(req.get("keyword"))))), req, "pageIndex", "pageSize", 10));
        s.route("rest", "article/getCategoryList", true, req ->
                filter(s, "zdhCategories", c -> c.get("type").getAsString().equals(req.get("type"))));
        s.route("rest", "meeting/getSeriesMate", true, req -> StubServer.page(
                located(s, s.find("zdhArticles", "meetingId", req.get("meetingId"))), req, "page", "limit", 10));
        s.route("rest", "meeting/getConferenceMate", true, req -> StubServer.page(
                located(s, s.find("zdhArticles", "meetingId", req.get("meetingId"))), req, "page", "limit", 10));
        s.route("rest", "meeting/getSurveyArticle", true, req -> StubServer.page(
                s.find("zdhArticles", "surveyId", req.get("surveyId")), req, "page", "limit", 10));
        s.route("rest", "tools/viewArticle", true, req -> {
            JsonObject page = s.first("zdhServicePages", "type", req.get("type"));
            if (page == null) {
                throw new StubServer.Fail(400, "暂无内容");
            }
            return page.get("url");
        });

        s.route("rest", "meeting/seriesPage", true, req ->
                StubServer.page(s.find("zdhMeetings", "userId", req.user.get("id").getAsString()), req, "page", "limit", 10));
        // the user's schedules of a series (id) and of a day (scheduleTime yyyyMMdd); either left out: all of it
        s.route("rest", "meeting/scheduleMeeting", true, req -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : mine(s, req, "zdhSchedules")) {
                JsonObject o = withTimes(m);
                boolean inSeries = req.get("id").isEmpty() || req.get("id").equals(m.get("seriesId").getAsString());
                if (inSeries && o.get("congressTimeFrom").getAsString().replace("-", "").startsWith(req.get("scheduleTime"))) {
                    out.add(o);
                }
            }
            return out;
        });
        s.route("rest", "meeting/meetingSign", true, req -> {
            JsonObject m = own(s, req, "zdhSchedules", req.get("meetingId"));
            switch (req.get("type")) {
                case "1":
                    m.addProperty("isJoin", "2");
                    return req.done("请假成功");
                case "2":
                    if (!m.get("signFlag").getAsBoolean() || !"0".equals(m.get("signIn").getAsString())) {
                        throw new StubServer.Fail(400, "无需签到");
                    }
                    m.addProperty("signIn", "2");
                    return req.done("签到成功");
                case "3":
                    m.addProperty("isJoin", "1");
                    return req.done("参加成功");
                default:
                    throw new StubServer.Fail(400, "type 错误");
            }
        });
        s.route("rest", "meeting/msgSave", true, req -> {
            if (req.get("message").isEmpty()) {
                throw new StubServer.Fail(400, "留言内容不能为空");
            }
            JsonObject m = new JsonObject();
            m.addProperty("id", "b" + s.nextId());
            m.addProperty("userId", req.user.get("id").getAsString());
            m.addProperty("meetingId", req.get("congressMeetingId"));
            m.addProperty("message", req.get("message"));
            m.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new java.util.Date()));
            s.table("zdhBoard").add(m);
            return new JsonObject();
        });
        s.route("rest", "meeting/msgHistory", true, req -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject m : mine(s, req, "zdhBoard")) {
                if (m.get("meetingId").getAsString().equals(req.get("meetingId"))) {
                    all.add(0, m);
                }
            }
            return StubServer.page(all, req, "page", "limit", 10);
        });

        s.route("rest", "meeting/voteInfoList", true, req -> StubServer.page(list(filter(s, "zdhVotes", v ->
                v.get("meetingId").getAsString().equals(req.get("meetingId"))
                        && v.get("voteType").getAsString().equals(req.get("type")))), req, "page", "limit", 10));
        s.route("rest", "meeting/surveyInfoList", true, req -> StubServer.page(
                s.find("zdhSurveys", "meetingId", req.get("meetingId")), req, "page", "limit", 10));
        s.route("rest", "meeting/voteDetail", true, req -> {
            JsonObject vote = s.first("zdhVotes", "id", req.get("voteId"));
            if (vote == null || !vote.get("voteType").getAsString().equals(req.get("type"))) {
                throw new StubServer.Fail(400, "投票不存在");
            }
            JsonObject out = vote.deepCopy();
            long left = Math.max(0, parse(vote.get("endTime").getAsString(), "yyyyMMddHHmm") - System.currentTimeMillis());
            if ("1".equals(req.get("type"))) {
                out.addProperty("countDownTime", left);
            } else {
                out.addProperty("countDownTime", String.valueOf(left));
            }
            if (vote.has("positions")) {
                JsonObject options = new JsonObject();
                options.add("voteIntroOptionList", out.remove("positions"));
                out.add("voteOptionList", options);
            }
            return out;
        });
        s.route("rest", "meeting/commitVote", true, req -> {
            JsonArray data = JsonParser.parseString(req.get("data")).getAsJsonArray();
            for (JsonElement e : data) {
                JsonObject o = e.getAsJsonObject();
                if (!o.has("optionItem") || o.get("optionItem").getAsString().isEmpty()) {
                    throw new StubServer.Fail(400, "请选择您的投票");
                }
                checkOpen(s.first("zdhVotes", "id", o.get("voteId").getAsString()));
            }
            for (JsonElement e : data) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("userId", req.user.get("id").getAsString());
                s.table("zdhBallots").add(o);
            }
            return new JsonObject();
        });
        s.route("rest", "meeting/putVoteCommit", true, req -> {
            checkOpen(s.first("zdhVotes", "id", req.get("voteId")));
            if (!req.get("optionItem").matches("[123]")) {
                throw new StubServer.Fail(400, "请选择表决意见");
            }
            JsonObject o = new JsonObject();
            o.addProperty("userId", req.user.get("id").getAsString());
            o.addProperty("voteId", req.get("voteId"));
            o.addProperty("optionItem", req.get("optionItem"));
            s.table("zdhBallots").add(o);
            return new JsonObject();
        });
        s.route("rest", "meeting/surveyQuestionList", true, req -> {
            JsonObject survey = s.first("zdhSurveys", "id", req.get("surveyId"));
            if (survey == null) {
                throw new StubServer.Fail(400, "调研不存在");
            }
            JsonObject out = survey.deepCopy();
            String user = req.user.get("id").getAsString();
            boolean done = false;
            for (JsonObject a : s.find("zdhAnswers", "surveyId", req.get("surveyId"))) {
                done |= a.get("userId").getAsString().equals(user);
            }
            out.addProperty("submit", !done);
            for (JsonElement q : out.getAsJsonArray("surveyQuestionPojoList")) {
                for (JsonObject a : s.find("zdhAnswers", "questionId", q.getAsJsonObject().get("id").getAsString())) {
                    if (a.get("userId").getAsString().equals(user)) {
                        q.getAsJsonObject().add("inputCount", a.get("answer"));
                    }
                }
            }
            return out;
        });
        s.route("rest", "meeting/surveySave", true, req -> {
            JsonArray data = JsonParser.parseString(req.get("data")).getAsJsonArray();
            for (JsonElement e : data) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("userId", req.user.get("id").getAsString());
                s.table("zdhAnswers").add(o);
            }
            return new JsonObject();
        });

        s.route("rest", "user/updateInfo", true, req -> {
            JsonObject user = s.first("zdhUsers", "id", req.user.get("id").getAsString());
            for (String key : new String[]{"photo", "name", "email"}) {
                if (req.params.containsKey(key)) {
                    user.addProperty(key, req.get(key));
                }
            }
            return user;
        });
        // sent with the app's own token, as the avatar upload is
        s.route("rest", "tools/upload", false, req -> {
            byte[] file = req.file("file");
            if (file == null) {
                throw new StubServer.Fail(400, "请选择文件");
            }
            String id = "f" + s.nextId();
            FILES.put(id, file);
            JsonObject out = new JsonObject();
            out.addProperty("filePath", s.baseUrl() + "rest/files/" + id + ".png");
            return out;
        });
        // files kept here (uploads by id, the materials' PDF), served as they are; the extension is ignored
        FILES.put("report", onePagePdf());
        s.rawRoute("/rest/files/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/rest/files/".length()).replaceFirst("\\.[^.]*$", "");
            byte[] b = FILES.get(name);
            ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
            try (java.io.OutputStream os = ex.getResponseBody()) {
                if (b != null) {
                    os.write(b);
                }
            }
        });
    }

    /** Uploaded files by id (kept in memory). */
    static final Map<String, byte[]> FILES = new java.util.concurrent.ConcurrentHashMap<>();

    /** A valid PDF of one empty 200 x 200 page, with its cross-reference offsets computed. */
    private static byte[] onePagePdf() {
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 4\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 4 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }

    /** Copies of the articles, a location relative to the meetings API (a file kept here) made absolute. */
    private static List<JsonObject> located(StubServer s, List<JsonObject> articles) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : articles) {
            JsonObject o = a.deepCopy();
            if (!o.get("contentLocation").getAsString().startsWith("http")) {
                o.addProperty("contentLocation", s.baseUrl() + "rest/" + o.get("contentLocation").getAsString());
            }
            out.add(o);
        }
        return out;
    }

    /** The records of the table that belong to the request's user. */
    private static List<JsonObject> mine(StubServer s, StubServer.Req req, String table) {
        return s.find(table, "userId", req.user.get("id").getAsString());
    }

    /** The user's record of the table with the id, or a failure. */
    private static JsonObject own(StubServer s, StubServer.Req req, String table, String id) throws StubServer.Fail {
        for (JsonObject o : mine(s, req, table)) {
            if (o.get("id").getAsString().equals(id)) {
                return o;
            }
        }
        throw new StubServer.Fail(400, "记录不存在");
    }

    private static JsonArray filter(StubServer s, String table, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table(table)) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** A schedule with its times on the day it is kept at ("day" from today, "from"/"end" as HH:mm). */
    private static JsonObject withTimes(JsonObject m) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, m.get("day").getAsInt());
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
        JsonObject o = m.deepCopy();
        o.addProperty("congressTimeFrom", date + " " + m.get("from").getAsString());
        o.addProperty("congressTimeEnd", date + " " + m.get("end").getAsString());
        return o;
    }

    private static long parse(String time, String pattern) throws java.text.ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
    }

    /** A vote takes ballots only between its start and end times. */
    private static void checkOpen(JsonObject vote) throws Exception {
        long now = System.currentTimeMillis();
        if (vote == null || now < parse(vote.get("startTime").getAsString(), "yyyyMMddHHmm")
                || now > parse(vote.get("endTime").getAsString(), "yyyyMMddHHmm")) {
            throw new StubServer.Fail(400, "不在投票时间内");
        }
    }
}
