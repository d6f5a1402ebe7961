/*
 * Covers logging in, registering and logging out against the stub server, with the user held in
 * App between screens. Some tests start at the main screen's My tab and follow the login or
 * settings screen it opens; others build LoginActivity alone through loginScreen. Local input
 * rules are asserted right after the click, while the server's answers are waited for with
 * TestServer.waitFor.
 */
package com.belnedex.mobile.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.my.SettingActivity;
import com.belnedex.mobile.activity.user.LoginActivity;
import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.module_new.main.NewMainActivity;
import com.belnedex.mobile.module_new.my.NewMyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Home;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Tests read SMS codes and user records from this server and end tokens through it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    /**
     * Fills the EditText with that id; an id that is not an EditText fails with a
     * ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private LoginActivity loginScreen() {
        // setup takes the activity through its whole start; the rendered screen is returned.
        return Screens.render(Robolectric.buildActivity(LoginActivity.class,
                new Intent(App.getInstance(), LoginActivity.class)).setup().get());
    }

    @Test
    public void logInFromTheMyTabAndSeeTheUserThere() throws Exception {
        NewMainActivity main = Screens.main(new Intent());
        Screens.tab(main, 3);
        View my = Screens.fragment(main, NewMyFragment.class).getView();
        // A measure spec of 0 is UNSPECIFIED; measure and layout give the fragment view a size
        // before its children are checked.
        my.measure(0, 0);
        my.layout(0, 0, 1080, 1920);
        // the logged-in group hides the member label, whose tap needs a user
        assertEquals(View.GONE, my.findViewById(R.id.tv_vip_level).getVisibility());
        Screens.click(my.findViewById(R.id.btn_login));
        LoginActivity login = Screens.follow(main, LoginActivity.class);

        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_password, "123456");
        Screens.click(login.findViewById(R.id.btn_login));
        // Login answers asynchronously; the user appears in App once the server has replied.
        TestServer.waitFor(() -> App.getInstance().getUserInfo() != null);
        assertEquals("u1", App.getInstance().getUserInfo().getAuid());
        // The login screen finishes with RESULT_OK, and the already open My tab shows the name and
        // hides the login button without being rebuilt.
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("张三", ((TextView) my.findViewById(R.id.tv_my_name)).getText().toString());
        assertEquals(View.GONE, my.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void aWrongPhoneIsRefusedBeforeAskingAndAWrongPasswordByTheServer() throws Exception {
        LoginActivity login = loginScreen();
        // A number starting with 12 fails the local phone check, so the toast is there right after
        // the click.
        type(login, R.id.et_phone, "12800000001");
        type(login, R.id.et_password, "123456");
        Screens.click(login.findViewById(R.id.btn_login));
        assertEquals("请输入正确的手机号码", Screens.toast());

        type(login, R.id.et_phone, "13800000001");
        // The format is right but the password is wrong, so only the server can refuse it.
        type(login, R.id.et_password, "654321");
        Screens.click(login.findViewById(R.id.btn_login));
        TestServer.waitFor(() -> "账号或密码错误".equals(Screens.toast()));
        assertNull(App.getInstance().getUserInfo());
        // A refused login stores no user and leaves the screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerWithAnSmsCode() throws Exception {
        LoginActivity login = loginScreen();
        // tv_switch changes to registration, which shows the code row.
        Screens.click(login.findViewById(R.id.tv_switch));
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_code).getVisibility());
        type(login, R.id.et_phone, "13900000009");
        Screens.click(login.findViewById(R.id.tv_send_code));
        TestServer.waitFor(() -> "验证码已发送".equals(Screens.toast()));

        // The code the server issued for this number is typed in.
        type(login, R.id.et_phone_code, server.smsCode("13900000009"));
        type(login, R.id.et_password, "123456");
        // 123456 has digits only, so the local rule rejects it before any request.
        Screens.click(login.findViewById(R.id.btn_login));
        assertEquals("密码必须包含数字和字母", Screens.toast());

        type(login, R.id.et_password, "abc123");
        Screens.click(login.findViewById(R.id.btn_login));
        TestServer.waitFor(() -> App.getInstance().getUserInfo() != null);
        assertEquals("13900000009", App.getInstance().getUserInfo().getAccount());
        // The number appears quoted in the server's user records, so the account was created
        // there.
        assertTrue(Home.records(server, "users").toString().contains("\"13900000009\""));
    }

    @Test
    public void logOutFromSettingsEndsTheLoginAndGoesBackToTheMainScreen() throws Exception {
        // logIn returns the user whose token is checked on the server after logout.
        UserInfo user = TestServer.logIn();
        NewMainActivity main = Screens.main(new Intent());
        Screens.tab(main, 3);
        Screens.click(Screens.fragment(main, NewMyFragment.class).getView().findViewById(R.id.tv_setting));
        SettingActivity settings = Screens.follow(main, SettingActivity.class);

        // Logout asks in a dialog; accepting it clears the user at once.
        Screens.click(settings.findViewById(R.id.tv_login_out));
        Screens.confirm();
        assertNull(App.getInstance().getUserInfo());
        Intent back = Screens.next(settings, NewMainActivity.class);
        // Exactly these two flags, so the main screen starts in a fresh task with the old one
        // cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
        // the server ended the token: it answers "login needed" to it now
        TestServer.waitFor(() -> Screens.code(server, "user/integral", user.getToken()) == 100);

        App.getInstance().removeUser();
        // With no user, the settings screen hides the logout entry.
        SettingActivity guest = Screens.render(Robolectric.buildActivity(SettingActivity.class).setup().get());
        assertEquals(View.GONE, guest.findViewById(R.id.tv_login_out).getVisibility());
    }

    @Test
    public void anExpiredTokenLogsTheUserOutOfTheMyTab() throws Exception {
        UserInfo user = TestServer.logIn();
        // The token ends on the server before the main screen exists, so the My tab's first
        // request is refused.
        server.expireToken(user.getToken());
        NewMainActivity main = Screens.main(new Intent());
        Screens.tab(main, 3);
        View my = Screens.fragment(main, NewMyFragment.class).getView();
        // The refusal clears the user; the tab then shows the login button and an empty name.
        TestServer.waitFor(() -> App.getInstance().getUserInfo() == null);
        assertEquals(View.VISIBLE, my.findViewById(R.id.btn_login).getVisibility());
        assertEquals("", ((TextView) my.findViewById(R.id.tv_my_name)).getText().toString());
    }
}
