/*
 * These Robolectric tests cover the shared base screens and list kit through real screens: the
 * empty and error views, paging in the base list, and the login gates. Data is changed by editing
 * the server's live record arrays, such as onlineSurveys, before a screen starts or between taps,
 * so the next request returns the new contents. The error cases point the API at a closed port
 * with Screens.pointApiAtClosedPort, and server.pointAppHere restores it. pullUp gives the refresh
 * layout a real drag so paging runs through touch handling.
 */
package com.belnedex.mobile.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.my.AboutActivity;
import com.belnedex.mobile.activity.user.LoginActivity;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.model.MessageEvent;
import com.belnedex.mobile.module_new.activity_park.OnlineSurveyActivity;
import com.belnedex.mobile.module_new.look.LookActivity;
import com.belnedex.mobile.module_new.welfare_paradise.PovertyAlleviationZoneActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shared base screens and list kit through real screens: empty, error and paging, login gates. */
@RunWith(RobolectricTestRunner.class)
public class BaseListsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    private static <T extends Activity> T start(Class<T> screen) {
        // Every screen is started with an explicit intent from App and taken through setup to the
        // resumed state.
        return Robolectric.buildActivity(screen, new Intent(App.getInstance(), screen)).setup().get();
    }

    private static int rows(Activity screen) {
        // These are the rows in the base list's adapter, not only those laid out.
        return ((RecyclerView) screen.findViewById(R.id.base_rv)).getAdapter().getItemCount();
    }

    private static TextView shownState(Activity screen, int text) {
        // This finds the state text inside loading_layout, or returns null while that state is not
        // shown.
        return Screens.shownText(screen.findViewById(R.id.loading_layout), screen.getString(text));
    }

    private static JsonObject survey(int n) {
        JsonObject o = new JsonObject();
        o.addProperty("title", "调查 " + n);
        o.addProperty("answerUrl", "http://127.0.0.1/survey/" + n);
        // Each made-up survey gets a numbered title and answer URL, for example survey(16) gives
        // "调查 16".
        return o;
    }

    /** Drags the list up by 400 px, as a finger pulling for more. */
    private static SmartRefreshLayout pullUp(Activity screen) {
        // The drag starts 10 px above the bottom, moves 20 px up in each of 20 steps, and lifts at
        // 400 px up.
        SmartRefreshLayout layout = screen.findViewById(R.id.base_refresh_layout);
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 21, MotionEvent.ACTION_UP, x, y - 400, 0));
        return layout;
    }

    @Test
    public void emptyPageShowsTheEmptyViewAndItsTapLoadsAgain() throws Exception {
        JsonArray surveys = server.records("onlineSurveys");
        // A deep copy is kept before emptying, because the array is the one the server reads, and
        // the removals below empty the list the server sends.
        JsonArray kept = surveys.deepCopy();
        while (surveys.size() > 0) {
            surveys.remove(0);
        }
        OnlineSurveyActivity screen = start(OnlineSurveyActivity.class);
        TestServer.waitFor(() -> shownState(screen, R.string.kit_loading_empty) != null);
        assertEquals(0, rows(screen));

        surveys.addAll(kept);
        // The records are restored first, so tapping the empty view loads the full list and hides
        // the loading layout.
        shownState(screen, R.string.kit_loading_empty).performClick();
        TestServer.waitFor(() -> rows(screen) == kept.size());
        assertEquals(View.GONE, screen.findViewById(R.id.loading_layout).getVisibility());
    }

    @Test
    public void failedRequestShowsTheErrorViewAndItsTapLoadsAgain() throws Exception {
        Screens.pointApiAtClosedPort();
        OnlineSurveyActivity screen = start(OnlineSurveyActivity.class);
        // With the API at a closed port, the request fails and the error view shows.
        TestServer.waitFor(() -> shownState(screen, R.string.kit_loading_error) != null);

        server.pointAppHere();
        // The server is restored before tapping retry, so the reload succeeds.
        shownState(screen, R.string.kit_loading_error).performClick();
        TestServer.waitFor(() -> rows(screen) == server.records("onlineSurveys").size());
        assertEquals(View.GONE, screen.findViewById(R.id.loading_layout).getVisibility());
    }

    @Test
    public void failedVideoListShowsTheErrorRowWhoseTapCallsOnNetErrorRefresh() throws Exception {
        Screens.pointApiAtClosedPort();
        LookActivity screen = start(LookActivity.class);
        View list = screen.findViewById(R.id.recycler);
        TestServer.waitFor(() -> Screens.shownText(list, "网络错误，点击重试") != null);

        ((View) Screens.shownText(list, "网络错误，点击重试").getParent()).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The retry shows a loading dialog until the request ends, and because the port is still
        // closed, the error row comes back.
        TestServer.waitFor(() -> !loading.isShowing());
        TestServer.waitFor(() -> Screens.shownText(list, "网络错误，点击重试") != null);
    }

    @Test
    @Config(qualifiers = "w360dp-h8000dp")
    public void pagingAsksForTheNextPageOnlyAfterAFullPage() throws Exception {
        JsonArray surveys = server.records("onlineSurveys");
        OnlineSurveyActivity shortList = start(OnlineSurveyActivity.class);
        TestServer.waitFor(() -> rows(shortList) == surveys.size());
        // The seeded list is shorter than a full page, so pulling up does not load more.
        assertEquals(RefreshState.None, pullUp(shortList).getState());

        while (surveys.size() < 16) {
            surveys.add(survey(surveys.size() + 1));
        }
        OnlineSurveyActivity screen = start(OnlineSurveyActivity.class);
        // With 16 surveys, the first load stops at 15 rows. A pull then loads the 16th, and
        // because that page held only 1 row, a further pull loads nothing.
        TestServer.waitFor(() -> rows(screen) == 15);
        assertEquals(RefreshState.Loading, pullUp(screen).getState());
        TestServer.waitFor(() -> rows(screen) == 16);
        assertEquals(RefreshState.None, pullUp(screen).getState());
    }

    @Test
    public void checkLoginWhenLoggedOutOffersTheLoginScreen() {
        PovertyAlleviationZoneActivity screen = start(PovertyAlleviationZoneActivity.class);
        // This column needs a login, so when logged out it shows a hint dialog instead of opening.
        screen.findViewById(R.id.poverty_alleviation_zone_column_first).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(Screens.shownText(dialog.getWindow().getDecorView(), screen.getString(R.string.my_not_login_hint)));

        dialog.findViewById(R.id.confirm_button).performClick();
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        // Confirming starts LoginActivity for a result with BaseActivity.LOGIN_REQUEST and closes
        // the dialog.
        assertEquals(BaseActivity.LOGIN_REQUEST, next.requestCode);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void loggedOutElsewhereMessageClearsTheUserAndOffersLogin() throws Exception {
        TestServer.logIn();
        AboutActivity screen = start(AboutActivity.class);
        // The message is posted as a sticky event, and idle delivers it to the open screen.
        EventBus.getDefault().postSticky(new MessageEvent("您的账号已在其他设备登录"));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(App.getInstance().getUserInfo());
        // The screen clears the sticky event, so it is not handled again, and clears the stored
        // user.
        assertNull(EventBus.getDefault().getStickyEvent(MessageEvent.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(Screens.shownText(dialog.getWindow().getDecorView(), "您的账号已在其他设备登录"));
        // Confirming the dialog opens the login screen for a result.
        dialog.findViewById(R.id.confirm_button).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
