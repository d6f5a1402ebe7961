/*
 * Covers the ways into the meetings module: from the service hall of the new home screen, then by
 * phone number and SMS code, and from the module's splash screen. setUp keeps the stub server so
 * tests can read back the code it issued for a number with smsCode. The first test logs a general
 * user in with logIn before opening the home screen. The splash test calls logInMeetings midway to
 * turn the splash's target from the login screen into the main screen.
 */
package com.belnedex.mobile.meetings;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.module_new.main.NewMainActivity;
import com.belnedex.mobile.module_new.service_hall.ServiceHallFragment;
import com.belnedex.mobile.module_zdh.ZdhSplashActivity;
import com.belnedex.mobile.module_zdh.sub_module.login.LoginActivity;
import com.belnedex.mobile.module_zdh.sub_module.main.msg.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.belnedex.mobile.meetings.Zdh.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntryLoginTest {
    /**
     * The stub server, read for the SMS code it holds per phone number.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    @Test
    public void serviceHallLeadsToLoginBySmsCodeThenToMainScreen() throws Exception {
        TestServer.logIn();
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.s_viewpager)).setCurrentItem(2, false);
        Zdh.idle();
        // Page 2 of the home pager holds the service hall fragment.
        ServiceHallFragment hall = Zdh.fragment(home, ServiceHallFragment.class);
        RecyclerView grid = Zdh.laidOut(hall.getView().findViewById(R.id.service_column_1));
        // The first cell of the first column must start LoginActivity, which next checks.
        click(grid.getChildAt(0));

        LoginActivity login = Zdh.next(home, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_et_phone)).setText("13800000001");
        TextView getCode = login.findViewById(R.id.login_get_code);
        click(getCode);
        // Waits both for the server to hold a code for this number and for the button to be
        // disabled by its countdown. The button text then shows the countdown's first value.
        TestServer.waitFor(() -> server.smsCode("13800000001") != null && !getCode.isEnabled());
        assertEquals("59秒", getCode.getText().toString());

        ((EditText) login.findViewById(R.id.login_code)).setText(server.smsCode("13800000001"));
        // The code typed is the one the server issued, so this login is accepted.
        click(login.findViewById(R.id.login_login_btn));
        // On success the login screen finishes itself. The stored user then has a name and a
        // non-empty token, and the main screen was started.
        TestServer.waitFor(login::isFinishing);
        assertEquals("张三", App.getInstance().getZdhUserInfo().getName());
        assertFalse(App.getInstance().getZdhUserInfo().getToken().isEmpty());
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginChecksPhoneAndCodeAndRefusesAWrongCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.login_et_phone);
        EditText code = login.findViewById(R.id.login_code);
        // A seven-digit number is refused before any request: a toast shows and the server holds
        // no code for it.
        phone.setText("1380000");
        click(login.findViewById(R.id.login_get_code));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCode("1380000"));

        phone.setText("13800000001");
        // The pause keeps this click apart from the previous click on the same screen.
        Thread.sleep(900);
        click(login.findViewById(R.id.login_login_btn));
        // With the code field empty the login is refused locally.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // A code the server did not issue: the server refuses it, the screen stays open and no
        // user info is stored.
        code.setText("000000");
        Thread.sleep(900);
        click(login.findViewById(R.id.login_login_btn));
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(App.getInstance().getZdhUserInfo());
    }

    /** The module's splash waits, then opens the login, or the main screen for a logged-in user. */
    @Test
    public void splashLeadsToLoginOrForALoggedInUserToTheMainScreen() throws Exception {
        // With no meetings login, the splash finishes and starts LoginActivity.
        ZdhSplashActivity splash = Robolectric.buildActivity(ZdhSplashActivity.class).setup().get();
        TestServer.waitFor(splash::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // After logInMeetings a new splash starts MainActivity instead.
        TestServer.logInMeetings();
        ZdhSplashActivity again = Robolectric.buildActivity(ZdhSplashActivity.class).setup().get();
        TestServer.waitFor(again::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
