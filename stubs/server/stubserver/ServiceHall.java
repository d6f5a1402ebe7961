package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, the service hall: hardship aid (the new application with its audit status, the
 * old application with its list, detail and withdrawal, the form's option lists), suggestions and
 * appeals (dictionaries, submit, own list), online surveys.
 */
class ServiceHall {

    /** Picture fields of the new application: JSON key of a kept URL, and its file part. */
    static final String[] PICTURES = {"idCardPositive", "idCardOtherSide", "bankCardPic1", "bankCardPic2",
            "subsistenceAllowances1", "subsistenceAllowances2", "subsistenceAllowances3",
            "marriageCertificate1", "marriageCertificate2"};
    static final int REQUIRED_PICTURES = 7;

    /** Option fields of the application (and of its family members) -> option list in bfParameters. */
    static final String[][] OPTIONS = {{"sex", "sex"}, {"nation", "nation"}, {"politicalStatus", "politicalOutlook"},
            {"healthStatus", "health"}, {"workStatus", "workStatus"}, {"insuranceStatus", "insuranceStatus"},
            {"houseType", "house"}, {"maritalStatus", "marriage"}, {"difficultyReason1", "difficultyReasonNew"},
            {"difficultyReason2", "difficultyReasonNew"}, {"familyRelation", "familyRelation"},
            {"householdType", "household"}, {"socialIdentity", "socialIdentity"}, {"education", "education"}};

    static void register(StubServer s) throws java.io.IOException {
        s.seed("service");

        s.route("api", "srv/parameters", false, req -> s.table("bfParameters").get(0));

        // ---- new application
        s.route("api", "srv/getStraitenedAuidtList", true, req -> {
            JsonObject apply = s.first("straitenedApplies", "auid", auid(req));
            JsonObject out = new JsonObject();
            out.addProperty("auditStatus", apply == null ? 4 : apply.get("auditStatus").getAsInt());
            out.add("auidtList", apply == null ? new JsonArray() : apply.get("auidtList"));
            return out;
        });

        s.route("api", "srv/getStraitenedApply", true, req -> {
            JsonObject apply = s.first("straitenedApplies", "auid", auid(req));
            if (apply == null) {
                throw new StubServer.Fail(400, "暂无申请信息");
            }
            JsonObject achives = named(s, apply.getAsJsonObject("apply"));
            JsonArray members = new JsonArray();
            if (achives.has("difficultHelpAchivesFamilyMemberList")) {
                for (JsonElement m : achives.getAsJsonArray("difficultHelpAchivesFamilyMemberList")) {
                    members.add(named(s, m.getAsJsonObject()));
                }
            }
            achives.add("difficultHelpAchivesFamilyMemberList", members);
            JsonObject out = new JsonObject();
            out.add("difficultHelpAchives", achives);
            return out;
        });

        s.route("api", "srv/saveStraitenedApply", true, req -> {
            JsonObject form = JsonParser.parseString(req.get("traitenedApply")).getAsJsonObject();
            if (text(form, "name").isEmpty()) {
                throw new StubServer.Fail(400, "姓名不能为空");
            }
            if (!text(form, "idcardNumber").matches("\\d{15}|\\d{17}[\\dXx]")) {
                throw new StubServer.Fail(400, "身份证号码不正确");
            }
            if (!text(form, "mobile").matches("1\\d{10}")) {
                throw new StubServer.Fail(400, "手机号码不正确");
            }
            JsonObject apply = s.first("straitenedApplies", "auid", auid(req));
            if (apply != null && apply.get("auditStatus").getAsInt() == 0) {
                throw new StubServer.Fail(400, "申请审核中，请勿重复提交");
            }
            for (int i = 0; i < PICTURES.length; i++) {
                byte[] file = req.file(PICTURES[i] + "File");
                if (file != null && file.length > 0) {
                    form.addProperty(PICTURES[i], News.keep(s, "srv", file));
                } else if (i < REQUIRED_PICTURES && !text(form, PICTURES[i]).startsWith("http://")) {
                    throw new StubServer.Fail(400, "请上传全部证件照片");
                }
            }
            if (apply == null) {
                apply = new JsonObject();
                apply.addProperty("auid", auid(req));
                apply.add("auidtList", new JsonArray());
                s.table("straitenedApplies").add(apply);
            }
            apply.addProperty("auditStatus", 0);
            apply.add("apply", form);
            Date now = new Date();
            JsonObject step = new JsonObject();
            step.addProperty("status", "0");
            step.addProperty("statusName", "提交申请");
            step.addProperty("checkFlagName", "待审核");
            step.addProperty("checkDateMonthDay", new SimpleDateFormat("MM-dd").format(now));
            step.addProperty("checkDateTime", new SimpleDateFormat("HH:mm").format(now));
            step.addProperty("comment", "");
            apply.getAsJsonArray("auidtList").add(step);
            return req.done("提交成功");
        });

        // ---- old application
        s.route("api", "srv/straitenedList", true, req -> {
            List<JsonObject> mine = s.find("straitenedOld", "auid", auid(req));
            mine.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
            return StubServer.page(mine, req, "pageIndex", "pageSize", 15);
        });

        s.route("api", "srv/straitenedDetail", true, req -> oldApply(s, req));

        s.route("api", "srv/removeStraitened", true, req -> {
            JsonObject apply = oldApply(s, req);
            if (apply.get("status").getAsInt() != 0) {
                throw new StubServer.Fail(400, "该申请已处理，不能撤回");
            }
            s.table("straitenedOld").remove(apply);
            return req.done("撤回成功");
        });

        s.route("api", "srv/straitenedApply", true, req -> {
            if (req.get("name").isEmpty()) {
                throw new StubServer.Fail(400, "姓名不能为空");
            }
            if (!req.get("idcard").matches("\\d{15}|\\d{17}[\\dXx]")) {
                throw new StubServer.Fail(400, "身份证号码不正确");
            }
            if (!req.get("mobile").matches("1\\d{10}")) {
                throw new StubServer.Fail(400, "手机号码不正确");
            }
            for (JsonObject o : s.find("straitenedOld", "auid", auid(req))) {
                if (o.get("status").getAsInt() == 0) {
                    throw new StubServer.Fail(400, "申请审核中，请勿重复提交");
                }
            }
            JsonObject apply = new JsonObject();
            for (Map.Entry<String, String> p : req.params.entrySet()) {
                apply.addProperty(p.getKey(), p.getValue());
            }
            apply.addProperty("id", s.nextId());
            apply.addProperty("auid", auid(req));
            apply.addProperty("status", 0);
            apply.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            JsonArray process = new JsonArray();
            JsonObject step = new JsonObject();
            step.addProperty("status", 2);
            step.addProperty("desc", "提交申请");
            process.add(step);
            apply.add("apply_process", process);
            s.table("straitenedOld").add(apply);
            return req.done("提交成功");
        });

        // ---- suggestions and appeals
        s.route("api", "/getDicts", false, req -> {
            JsonArray out = new JsonArray();
            for (String code : req.get("groupCodes").split(",")) {
                JsonObject group = s.first("dicts", "groupCode", code);
                if (group != null) {
                    out.add(group);
                }
            }
            return out;
        });

        s.route("api", "mzt/saveOpinionOrAppeal", true, req -> {
            String typeTo = req.get("typeTo");
            if (req.get("content").trim().isEmpty()) {
                throw new StubServer.Fail(400, "内容不能为空");
            }
            if (dictName(s, typeTo, req.get("type")) == null) {
                throw new StubServer.Fail(400, "请选择类型");
            }
            if (!req.get("contact").isEmpty() && !req.get("contact").matches("1[3-9]\\d{9}")) {
                throw new StubServer.Fail(400, "联系电话格式不正确");
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", s.nextId());
            o.addProperty("auid", auid(req));
            o.addProperty("typeTo", typeTo);
            o.addProperty("type", req.get("type"));
            o.addProperty("content", req.get("content"));
            o.addProperty("contact", req.get("contact"));
            o.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            o.addProperty("reply_content", "");
            o.addProperty("reply_time", "");
            s.table("opinions").add(o);
            return req.done("提交成功");
        });

        s.route("api", "mzt/showMineOpinionOrAppeal", true, req -> {
            String typeTo = "1".equals(req.get("typeTo")) ? "1" : "2";
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : s.find("opinions", "auid", auid(req))) {
                if (typeTo.equals(o.get("typeTo").getAsString())) {
                    JsonObject row = o.deepCopy();
                    row.addProperty("type", dictName(s, typeTo, o.get("type").getAsString()));
                    mine.add(0, row);
                }
            }
            return StubServer.page(mine, req, "pageIndex", "pageSize", 15);
        });

        // ---- online surveys
        s.route("api", "onlineSurvey/list", false, req -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : s.table("onlineSurveys")) {
                all.add(e.getAsJsonObject());
            }
            return StubServer.page(all, req, "pageIndex", "pageSize", 15);
        });
    }

    static String auid(StubServer.Req req) {
        return req.user.get("auid").getAsString();
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The user's old application with the request's id. */
    static JsonObject oldApply(StubServer s, StubServer.Req req) throws StubServer.Fail {
        for (JsonObject o : s.find("straitenedOld", "auid", auid(req))) {
            if (o.get("id").getAsString().equals(req.get("id"))) {
                return o;
            }
        }
        throw new StubServer.Fail(400, "申请不存在");
    }

    /** Name of a dictionary code in the group of suggestions (typeTo 1) or appeals, or null. */
    static String dictName(StubServer s, String typeTo, String code) {
        JsonObject group = s.first("dicts", "groupCode", "1".equals(typeTo) ? "lib_advice" : "lib_staff_appeal");
        for (JsonElement e : group.getAsJsonArray("dict")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }

    /** A copy of a stored form with its option codes turned back into their names (comma lists too). */
    static JsonObject named(StubServer s, JsonObject form) {
        JsonObject out = form.deepCopy();
        JsonObject lists = s.table("bfParameters").get(0).getAsJsonObject();
        for (String[] option : OPTIONS) {
            if (!out.has(option[0])) {
                continue;
            }
            List<String> names = new ArrayList<>();
            for (String code : text(out, option[0]).split(",")) {
                for (JsonElement e : lists.getAsJsonArray(option[1])) {
                    if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                        names.add(e.getAsJsonObject().get("name").getAsString());
                    }
                }
            }
            out.addProperty(option[0], String.join(",", names));
        }
        return out;
    }
}
