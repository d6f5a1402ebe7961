/*
 * Checks the home tab against the stub server: tiles and the login and verified-member gates in
 * front of them, links from notices and banners, and the notice dialog shown over the tab.
 * openHome builds a fresh main screen, waits for the home fragment's loading layout to go away and
 * stores main and container. tile and the assertions use those fields, so openHome must run before
 * them and again after each change of login. Each tap is followed by a check of the next activity
 * started from main.
 */
package com.belnedex.mobile.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.my.SfrzActivity;
import com.belnedex.mobile.activity.user.LoginActivity;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.module_new.activity_park.OnlineSurveyActivity;
import com.belnedex.mobile.module_new.main.NewMainActivity;
import com.belnedex.mobile.module_new.main.NewMainFragment;
import com.belnedex.mobile.module_new.welfare_paradise.PovertyAlleviationZoneActivity;
import com.belnedex.mobile.view.ActNoticeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Home;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private StubServer server;
    /**
     * Replaced on each openHome, so each check runs on a screen created under the current login
     * state.
     */
    private NewMainActivity main;
    /**
     * The home page's section list; tile takes its section index from this container's children.
     */
    private ViewGroup container;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    private void openHome() throws Exception {
        main = Screens.main(new Intent());
        View home = Screens.fragment(main, NewMainFragment.class).getView();
        // Sections come from the server; waiting until the loading layout is GONE means they exist
        // before container is read.
        TestServer.waitFor(() -> home.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        // Rendered so the tile lists have laid-out rows to click.
        Screens.render(main);
        container = home.findViewById(R.id.ll_container);
    }

    /** Taps a tile: section is the child of the home page holding the grid, position the tile in it. */
    private void tile(int section, int position) {
        Screens.clickRow((RecyclerView) container.getChildAt(section).findViewById(R.id.column_rv), position);
    }

    @Test
    public void tilesOpenTheirScreensBehindTheLoginAndMemberGates() throws Exception {
        openHome();
        tile(2, 0); // 扶贫专区: open to all
        Screens.next(main, PovertyAlleviationZoneActivity.class);
        tile(2, 1); // 网上商城: login first
        // A guest's tap on the shop shows a confirm dialog first; accepting it opens the login
        // screen.
        Screens.confirm();
        Screens.next(main, LoginActivity.class);

        Screens.logIn(server, "13800000002"); // not a verified member
        // A new main screen, so the home page is built while the user is logged in.
        openHome();
        tile(2, 1);
        Intent shop = Screens.next(main, NewNewsActivity.class);
        // For a logged-in user the shop opens as a web page titled 网上商城.
        assertEquals("网上商城", shop.getStringExtra("title"));
        tile(7, 3); // 网上调查: verified members only
        // The member gate starts nothing at first; it shows a dialog, and confirming it goes to
        // SfrzActivity.
        assertNull(shadowOf(main).getNextStartedActivity());
        Screens.confirm();
        Screens.next(main, SfrzActivity.class);

        TestServer.logIn(); // a verified member
        openHome();
        tile(7, 3);
        Screens.next(main, OnlineSurveyActivity.class);
    }

    @Test
    public void noticesAndBannersOpenTheirLinksAndAnOlpBannerAsksTheServerForItsPage() throws Exception {
        TestServer.logIn();
        openHome();
        ViewGroup marquee = container.findViewById(R.id.marquee_view);
        // The first marquee notice opens its URL in NewNewsActivity.
        Screens.click(marquee.getChildAt(0).findViewById(R.id.tv_first));
        Intent notice = Screens.next(main, NewNewsActivity.class);
        assertEquals("http://127.0.0.1/notice/1", notice.getStringExtra("url"));

        // The first child of top_banner holds the banner pages, taken by index.
        ViewGroup pager = (ViewGroup) ((ViewGroup) container.findViewById(R.id.top_banner)).getChildAt(0);
        Screens.click(pager.getChildAt(1)); // "OLP-LK2"
        // This banner asks the server for its page before starting anything, so the start is
        // waited for; title and URL come from that reply.
        TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent audio = Screens.next(main, NewNewsActivity.class);
        assertEquals("有声读物上新", audio.getStringExtra("title"));
        assertEquals("http://127.0.0.1/olp/audio", audio.getStringExtra("url"));
    }

    @Test
    public void anActiveNoticeShowsOverTheHomeTabAndOpensItsPage() throws Exception {
        // Set on the stub record before the main screen is created, so the app's first fetch sees
        // an active notice.
        Home.records(server, "actDialogs").get(0).getAsJsonObject().addProperty("status", 1);
        main = Screens.main(new Intent());
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActNoticeDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        Screens.click(notice.findViewById(R.id.sdv_cover));
        Intent page = Screens.next(main, NewNewsActivity.class);
        assertEquals("元旦游园活动", page.getStringExtra("title"));
        assertEquals("http://127.0.0.1/act/d1", page.getStringExtra("url"));
        // Tapping the cover opens the notice's page and also closes the dialog.
        assertFalse(notice.isShowing());
    }
}
