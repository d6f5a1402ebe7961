/*
 * These Robolectric tests cover logging in, registering, and a stale token, using TestServer's
 * StubServer. Each test records every AnyEvent through EventBus as its type plus whether App held
 * a user when the event arrived. That lets the tests check the order of clearing the user and
 * posting the event. loginScreen, type and click drive LoginActivity the way a user would, and
 * click idles the main looper so the work a click posts runs before any assertion.
 */
package com.belnedex.mobile.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.user.LoginActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.module_new.common.AnyEvent;
import com.belnedex.mobile.utils.WebUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts against the stand-in server: log in and register from the login screen, a stale token. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * This is the server from TestServer.get(), used to read SMS codes and user records and to
     * expire a token.
     */
    private StubServer server;
    /** "event type, logged in?" for each AnyEvent seen. */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        // Registration is needed for onAnyEvent to receive events, and tearDown undoes it so later
        // tests do not deliver events into this list.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onAnyEvent(AnyEvent event) {
        // Whether a user is set is taken at delivery time, so "10003, false" means the user was
        // cleared before the event was posted.
        events.add(event.getEventType() + ", " + (App.getInstance().getUserInfo() != null));
    }

    /** The login screen as checkLogin starts it. */
    private static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent(App.getInstance(), LoginActivity.class))
                .setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginScreenLogsTheSeedUserInAndStoresIt() throws Exception {
        LoginActivity screen = loginScreen();
        type(screen, R.id.et_phone, "13800000001");
        type(screen, R.id.et_password, "123456");
        click(screen, R.id.btn_login);
        // The screen finishes only after a successful login, so the user info read next is already
        // stored.
        TestServer.waitFor(screen::isFinishing);

        UserInfo user = App.getInstance().getUserInfo();
        assertEquals("13800000001", user.getAccount());
        assertFalse(user.getToken().isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // A 10003 event must arrive while the user is logged in.
        assertTrue(events.contains("10003, true"));
    }

    @Test
    public void loginRefusesABadPhoneAndAWrongPassword() throws Exception {
        LoginActivity screen = loginScreen();
        type(screen, R.id.et_phone, "1380000000a");
        type(screen, R.id.et_password, "123456");
        click(screen, R.id.btn_login);
        // A phone number containing a letter is refused locally, so this toast is checked without
        // waiting.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_phone, "13800000001");
        type(screen, R.id.et_password, "1234567");
        click(screen, R.id.btn_login);
        // A wrong password gets the server's error toast, and no user is stored.
        TestServer.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(App.getInstance().getUserInfo());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void registerWithTheSmsCodeTheServerSent() throws Exception {
        LoginActivity screen = loginScreen();
        assertEquals(View.GONE, screen.findViewById(R.id.ll_code).getVisibility());
        click(screen, R.id.tv_switch);
        // The code row is hidden in login mode and appears after tv_switch changes to registering.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_code).getVisibility());

        type(screen, R.id.et_phone, "13900000009");
        click(screen, R.id.tv_send_code);
        // the screen shows the server's message once the code is sent
        TestServer.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code the server generated for the number is read back from the server and typed in.
        type(screen, R.id.et_phone_code, server.smsCode("13900000009"));
        type(screen, R.id.et_password, "123456");
        click(screen, R.id.btn_login);
        // A password of digits only is refused locally before the register request.
        assertEquals("密码必须包含数字和字母", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_password, "abc123");
        click(screen, R.id.btn_login);
        TestServer.waitFor(screen::isFinishing);
        assertEquals("13900000009", App.getInstance().getUserInfo().getAccount());
        // The new account is the third user record on the server.
        assertEquals(3, server.records("users").size());
    }

    @Test
    public void staleTokenGets100AndRequestCallBackLogsTheUserOutBeforeItsEvent() throws Exception {
        UserInfo user = TestServer.logIn();
        // The server now treats the logged-in user's token as expired, so the next request gets
        // code 100.
        server.expireToken(user.getToken());
        List<Integer> codes = new ArrayList<>();
        WebUtils.doPost(new RequestParams(WebUtils.getRequestUrl("user/logout")), new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                codes.add(200);
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                codes.add(jsonObject.optInt("code"));
            }
        });
        TestServer.waitFor(() -> !codes.isEmpty());
        assertEquals(100, (int) codes.get(0));
        assertNull(App.getInstance().getUserInfo());
        // Exactly one event, and the user was already gone when it arrived: RequestCallBack logs
        // out before posting 10003.
        assertEquals("[10003, false]", events.toString());
    }
}
