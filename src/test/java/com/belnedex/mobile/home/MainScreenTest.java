/*
 * Robolectric tests that drive the main screen against a stub server and check what it shows,
 * which screens it starts, which dialogs it opens and what it writes back to the server. Each test
 * takes the server from TestServer in setUp and shapes its answers by adding to or removing from
 * the record collections that Home.records returns. When a test needs a signed-in user, it calls
 * TestServer.logIn before it starts NewMainActivity through Screens.main. Results that arrive
 * asynchronously are polled with TestServer.waitFor, or drained with TestServer.settle before the
 * test asserts that something did not happen.
 */
package com.belnedex.mobile.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.my.MessageListActivity;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.module_new.main.NewMainActivity;
import com.belnedex.mobile.module_new.main.NewMainFragment;
import com.belnedex.mobile.utils.CacheDiskStaticUtils;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Home;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Shared with Home.records so that a test can seed collections before a screen loads and read
     * back what the screen wrote.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Fetched before each test so that every test seeds and inspects the same server the app
        // talks to.
        server = TestServer.get();
    }

    @Test
    public void mainScreenOpensWithFourTabsAndTheHomeTabShowsServerData() throws Exception {
        TestServer.logIn();
        // An intent with no extras starts the screen without any push routing, as a normal launch
        // does.
        NewMainActivity main = Screens.main(new Intent());
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.tab_indicator)).getChildCount());

        View home = Screens.fragment(main, NewMainFragment.class).getView();
        TextView badge = home.findViewById(R.id.tv_msg_point);
        // The badge turns visible only once the unread count has come back, so the test waits for
        // that first; the seed data gives two unread messages.
        TestServer.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        // The loading overlay has to be gone once the home data has been shown.
        assertEquals(View.GONE, home.findViewById(R.id.loading_layout).getVisibility());

        // three notices, two a page: the second page's lower slot stays INVISIBLE
        ViewGroup marquee = home.findViewById(R.id.marquee_view);
        // Three notices shown two per page give two marquee pages: the first page holds the first
        // two notices and the second page holds only the third.
        assertEquals(2, marquee.getChildCount());
        assertEquals("关于开展职工技能竞赛的通知",
                ((TextView) marquee.getChildAt(0).findViewById(R.id.tv_first)).getText().toString());
        assertEquals("摄影小组招募新成员",
                ((TextView) marquee.getChildAt(0).findViewById(R.id.tv_second)).getText().toString());
        assertEquals(View.INVISIBLE, marquee.getChildAt(1).findViewById(R.id.tv_second).getVisibility());
        // two top banner pages (one dot each), one waist banner page
        ViewGroup top = home.findViewById(R.id.top_banner);
        // The page dots sit in the second child of the banner's second child, so a count of two
        // there means two top banner pages.
        assertEquals(2, ((ViewGroup) ((ViewGroup) top.getChildAt(1)).getChildAt(1)).getChildCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.belt_banner).getVisibility());
    }

    @Test
    public void badgeIsCappedAt99AndHiddenWhenNothingIsUnread() throws Exception {
        TestServer.logIn();
        // Adds 100 unread records (is_open 0) for user u1 on top of the seed data, which pushes
        // the count past the cap.
        for (int i = 0; i < 100; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("id", "x" + i);
            m.addProperty("auid", "u1");
            m.addProperty("is_open", 0);
            Home.records(server, "userMessages").add(m);
        }
        TextView badge = Screens.fragment(Screens.main(new Intent()), NewMainFragment.class)
                .getView().findViewById(R.id.tv_msg_point);
        TestServer.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("99+", badge.getText().toString());

        // With no user signed in, the badge never becomes visible, so the test waits for the
        // loading overlay to close instead and then checks that the badge stayed hidden.
        App.getInstance().removeUser();
        View home = Screens.fragment(Screens.main(new Intent()), NewMainFragment.class).getView();
        TestServer.waitFor(() -> home.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertEquals(View.GONE, home.findViewById(R.id.tv_msg_point).getVisibility());
    }

    @Test
    public void pushExtrasOpenTheScreenTheyName() {
        // Model "0" routes to the message list; Screens.next fails if nothing started or if a
        // different screen did.
        Intent messages = new Intent().putExtra("model", "0");
        Screens.next(Screens.main(messages), MessageListActivity.class);

        // Model "5" carries a title and a jumpUrl, and the news screen receives the jumpUrl under
        // the key "url".
        Intent article = new Intent().putExtra("model", "5").putExtra("title", "通知").putExtra("jumpUrl", "http://127.0.0.1/n/5");
        Intent opened = Screens.next(Screens.main(article), NewNewsActivity.class);
        assertEquals("通知", opened.getStringExtra("title"));
        assertEquals("http://127.0.0.1/n/5", opened.getStringExtra("url"));

        // Model "3" starts nothing from the main screen.
        assertNull(shadowOf(Screens.main(new Intent().putExtra("model", "3"))).getNextStartedActivity());
    }

    @Test
    public void pushIdIsBoundOnceForALoggedInUser() throws Exception {
        // The push id sits in the disk cache before login, so the main screen finds it on start
        // and binds it to the user.
        CacheDiskStaticUtils.put("regId", "push-42");
        TestServer.logIn();
        Screens.main(new Intent());
        TestServer.waitFor(() -> App.getInstance().getUserInfo().isBindRegisterId());
        assertEquals("push-42", Home.records(server, "users").get(0).getAsJsonObject().get("register_id").getAsString());
        // stored with the user: the next start sends nothing
        Home.records(server, "users").get(0).getAsJsonObject().remove("register_id");
        Screens.main(new Intent());
        TestServer.settle();
        assertFalse(Home.records(server, "users").get(0).getAsJsonObject().has("register_id"));
    }

    @Test
    public void aNewerForcedVersionAsksToUpdateWithNoWayOutThenDownloadsAndInstalls() throws Exception {
        // With no appVersions record, starting the screen opens no update dialog.
        Screens.main(new Intent());
        TestServer.settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        JsonObject v = new JsonObject();
        v.addProperty("version_name", "1.10");
        v.addProperty("content", "修复问题");
        // is_force 1 makes the update mandatory: the dialog cannot be cancelled and its negative
        // button is hidden.
        v.addProperty("is_force", 1);
        Home.records(server, "appVersions").add(v);
        NewMainActivity main = Screens.main(new Intent());
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        // The storage permissions are granted so that tapping update goes straight to the download
        // instead of asking for permission.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The install intent is started only after the download finishes, so the test waits for it
        // before taking it.
        TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is passed through the app's file provider authority rather than as a plain file
        // path.
        assertEquals("com.belnedex.mobile.fileprovider", install.getData().getAuthority());
        // The download lands as update.apk in the external cache dir and must not be empty.
        assertTrue(new File(main.getExternalCacheDir(), "update.apk").length() > 0);
    }
}
