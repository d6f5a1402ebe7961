package com.belnedex.mobile;

import android.os.Looper;

import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.module_zdh.model.ZdhUserInfo;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in server for tests: one per class loader, back to its seed data for each test. */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    /**
     * The server, back to its seed data. Answers still under way for an earlier test are let in
     * first, and what they did to the logins is undone, so they can't reach into this test.
     */
    public static StubServer get() throws Exception {
        started().awaitQuiet(200);
        shadowOf(Looper.getMainLooper()).idle();
        App.getInstance().removeUser();
        App.getInstance().updateZdhUserInfo(null);
        server.reset();
        return server;
    }

    private static synchronized StubServer started() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        server.pointAppHere();
        return server;
    }

    /** Logs the seed user 13800000001 in to the app, as the login screen stores it. */
    public static UserInfo logIn() throws Exception {
        UserInfo user = UserInfo.getUserInfo(new JSONObject(started().logIn("api", "13800000001")));
        App.getInstance().setUserInfo(user);
        return user;
    }

    /** Logs the seed user 13800000001 in to the meetings module, as its login screen stores it. */
    public static ZdhUserInfo logInMeetings() throws Exception {
        ZdhUserInfo user = new Gson().fromJson(started().logIn("rest", "13800000001"), ZdhUserInfo.class);
        App.getInstance().updateZdhUserInfo(user);
        return user;
    }

    /** Runs the main looper until the condition holds (requests answer from other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
