package stubserver;

import com.google.gson.JsonObject;

/**
 * Stand-in server, accounts: SMS codes, register, log in and out, for the app (api) and for the
 * meetings module (rest).
 */
class Accounts {

    static void register(StubServer s) throws java.io.IOException {
        s.seed("accounts");
        StubServer.Api sendCode = req -> {
            String phone = req.get("mobile");
            if (!phone.matches("1[3-9]\\d{9}")) {
                throw new StubServer.Fail(400, "手机号格式不正确");
            }
            s.sendSmsCode(phone);
            return req.done("验证码已发送");
        };
        s.route("api", "user/getMobileCode", false, sendCode);
        s.route("rest", "user/getMobileCode", false, sendCode);

        s.route("api", "user/register", false, req -> {
            String phone = req.get("mobile");
            checkCode(s, phone, req.get("mobileCode"));
            if (s.first("users", "account", phone) != null) {
                throw new StubServer.Fail(400, "该手机号已注册");
            }
            JsonObject user = new JsonObject();
            user.addProperty("auid", "u" + s.nextId());
            user.addProperty("account", phone);
            user.addProperty("password", req.get("password"));
            user.addProperty("nickname", phone);
            s.table("users").add(user);
            return req.done("注册成功", loginData(s, user));
        });

        s.route("api", "user/login", false, req -> {
            // the app sends the password as MD5(password + salt), as the seed keeps it
            JsonObject user = s.first("users", "account", req.get("mobile"));
            if (user == null || !user.get("password").getAsString().equals(req.get("password"))) {
                throw new StubServer.Fail(400, "账号或密码错误");
            }
            return req.done("登录成功", loginData(s, user));
        });

        s.route("api", "user/logout", true, req -> {
            s.expireToken(req.header("token"));
            return new JsonObject();
        });

        s.route("rest", "user/login", false, req -> {
            String phone = req.get("mobile");
            checkCode(s, phone, req.get("mobileCode"));
            JsonObject user = s.first("zdhUsers", "mobile", phone);
            if (user == null) {
                throw new StubServer.Fail(400, "该手机号不是参会人员");
            }
            JsonObject data = user.deepCopy();
            data.addProperty("token", s.newToken("rest", user));
            return data;
        });
    }

    /** The code must be the last one sent to that phone. */
    static void checkCode(StubServer s, String phone, String code) throws StubServer.Fail {
        String sent = s.smsCode(phone);
        if (sent == null || !sent.equals(code)) {
            throw new StubServer.Fail(400, "验证码错误");
        }
    }

    /** The user record as the app reads it, with a new token. */
    static JsonObject loginData(StubServer s, JsonObject user) {
        JsonObject data = user.deepCopy();
        data.remove("password");
        data.addProperty("token", s.newToken("api", user));
        return data;
    }
}
