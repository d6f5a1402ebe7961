package com.belnedex.mobile;

import android.os.Looper;

import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.module_zdh.model.ZdhUserInfo;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.xutils.http.HttpManager;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in server for tests: one per class loader, back to its seed data for each test. */
public final class TestServer {
    /**
     * started() creates this on first use, and it then lives as long as the class loader. Nothing
     * here stops it.
     */
    private static StubServer server;

    private TestServer() {
    }

    /**
     * The server, back to its seed data. Requests still under way for an earlier test are answered
     * and handed to the app first, with the requests those answers start in turn (sent from this
     * test's app, which has no logins yet, they would be refused with code 100 and log this test
     * out), and what they did to the logins is undone, so they can't reach into this test.
     */
    public static StubServer get() throws Exception {
        // The order matters. Late answers are drained first, then the logins they touched are
        // cleared, then the data is reset. Resetting first would let late answers land on the
        // fresh seed data.
        settle();
        // This leaves both the app and the meetings module logged out.
        App.getInstance().removeUser();
        App.getInstance().updateZdhUserInfo(null);
        server.reset();
        return server;
    }

    /**
     * Waits until the server has been quiet for 200 ms and the app has no request queued or under
     * way on the xUtils stand-in's threads, each answer handed to the app, with whatever those
     * answers start in turn.
     */
    public static void settle() throws Exception {
        // xUtils' private POOL is read by reflection to see its queue and active threads. This
        // breaks if the field is renamed or is not a ThreadPoolExecutor.
        Field pool = HttpManager.class.getDeclaredField("POOL");
        pool.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) pool.get(null);
        BooleanSupplier none = () -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty();
        long answered;
        // Each pass waits for the server to go quiet, then for the pool to drain, then runs
        // main-looper callbacks, which may send more requests. The loop ends only when the pool is
        // empty and a second quiet wait returns the same value, so nothing new arrived.
        do {
            answered = started().awaitQuiet(200);
            // This polls every 10 ms with no time limit.
            while (!none.getAsBoolean()) {
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (!none.getAsBoolean() || started().awaitQuiet(200) != answered);
    }

    /**
     * The method is synchronized so concurrent callers start only one server. Port 0 lets the
     * system pick a free port. pointAppHere runs on every call, not only on the first.
     */
    private static synchronized StubServer started() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        server.pointAppHere();
        return server;
    }

    /** Logs the seed user 13800000001 in to the app, as the login screen stores it. */
    public static UserInfo logIn() throws Exception {
        // The user logs in through the server and is stored as the app would store it, so later
        // requests carry its token.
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
        // The limit is ten seconds. The looper is idled once more after the loop so callbacks
        // posted on the last pass are seen before the assert.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
