/*
 * Walks the My tab's collect and settings screens against the stub server: starring pages, listing
 * collected items per tab with a second page, the cache size and its clearing, the about version
 * and the contact page. The helpers build the navigation: myTab opens the main screen on tab index
 * 3, myTile taps a row of the My fragment's column list, and collect stars one page and waits for
 * the success toast. Lists fill asynchronously, so checks poll with TestServer.waitFor and render
 * the activity again before searching its view tree with shows.
 */
package com.belnedex.mobile.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.LianxiActivity;
import com.belnedex.mobile.activity.my.AboutActivity;
import com.belnedex.mobile.activity.my.MyCollectActivity;
import com.belnedex.mobile.activity.my.SettingActivity;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.fragment.my.CollectFragment;
import com.belnedex.mobile.module_new.main.NewMainActivity;
import com.belnedex.mobile.module_new.my.NewMyFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CollectAndSettingsTest {

    /**
     * The second test edits this server's records before logging in, so the app fetches the
     * changed data.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    /** Whether a TextView under the view shows exactly this text. */
    private static boolean shows(View view, String text) {
        // Checks the node itself first, then recurses into its children. Visibility is not
        // checked, so text in a hidden ViewPager page or a GONE row still counts; the label must
        // equal the text as a whole.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static NewMainActivity myTab() {
        // Index 3 is the tab whose fragment is NewMyFragment, which myTile then looks up.
        NewMainActivity main = Screens.main(new Intent());
        Screens.tab(main, 3);
        return main;
    }

    private static void myTile(NewMainActivity main, int position) {
        // position is the 0-based row in my_column_rv; the My fragment must already exist, so call
        // this after myTab.
        Screens.clickRow((RecyclerView) Screens.fragment(main, NewMyFragment.class).getView()
                .findViewById(R.id.my_column_rv), position);
    }

    /** Opens an article's or a course's page and taps its star (收藏). */
    private static void collect(Intent page) throws Exception {
        // Built with setup so the page goes through its whole start and loads its collect state.
        NewNewsActivity screen = Robolectric.buildActivity(NewNewsActivity.class, page).setup().get();
        TextView star = screen.findViewById(R.id.tv_information_star);
        // The star label stays empty until the page has loaded; a tap before that would come
        // before the page has set up the star.
        TestServer.waitFor(() -> star.getText().length() > 0);
        Screens.click(screen.findViewById(R.id.ll_star));
        TestServer.waitFor(() -> "收藏成功".equals(Screens.toast()));
    }

    @Test
    public void collectedArticlesCoursesAndActivitiesAreListedInTheirTabs() throws Exception {
        // Collecting needs a user; both pages are starred for the account whose 我的收藏 is opened
        // below.
        TestServer.logIn();
        collect(NewNewsActivity.getJumpIntent(App.getInstance(), "9001", "年度工作会议", "http://127.0.0.1/h5/news/9001"));
        collect(NewNewsActivity.getJumpIntent(App.getInstance(), "302", "隧道施工工艺", "http://course.example/302.html")
                .putExtra("type", "1")); // as the course lists open a course
        NewMainActivity main = myTab();
        myTile(main, 1); // 我的收藏
        MyCollectActivity collect = Screens.follow(main, MyCollectActivity.class);
        View page = collect.findViewById(R.id.vp_collect);
        // The list loads from the server, so its first item is waited for; the other items on the
        // same page can then be asserted directly.
        TestServer.waitFor(() -> shows(Screens.render(collect).getWindow().getDecorView(), "劳模风采展"));
        assertTrue(shows(page, "职工健步走"));
        assertTrue(shows(page, "中国中铁召开年度工作会议"));

        ((ViewPager) page).setCurrentItem(1);
        TestServer.waitFor(() -> shows(Screens.render(collect).getWindow().getDecorView(), "安全生产十讲"));
        assertTrue(shows(page, "职场沟通"));
        assertTrue(shows(page, "隧道施工工艺"));

        // the activities tab lists only those the user signed up for, from the web API
        ((ViewPager) page).setCurrentItem(2);
        TestServer.waitFor(() -> shows(Screens.render(collect).getWindow().getDecorView(), "职工羽毛球赛"));
        // 书法培训 must be absent from the activities tab.
        assertFalse(shows(page, "书法培训"));
    }

    @Test
    public void collectedArticlesLoadASecondPageBelowTheFirst() throws Exception {
        // This is the server's live article array; records added here are what the app fetches
        // later.
        JsonArray stored = server.records("articles");
        for (int i = 1; i <= 14; i++) { // newer than both seeded collections (a102, then a101)
            // A deep copy, so the seeded record is left as it is; each copy gets its own id and
            // title and a later published_time, and it lists u1 among its collectors.
            JsonObject c = stored.get(0).getAsJsonObject().deepCopy();
            c.addProperty("id", "c" + i);
            c.addProperty("title", "收藏" + i);
            c.addProperty("published_time", "2026-12-" + (10 + i));
            c.getAsJsonArray("collects").add("u1");
            stored.add(c);
        }
        TestServer.logIn();
        NewMainActivity main = myTab();
        myTile(main, 1); // 我的收藏
        MyCollectActivity collect = Screens.follow(main, MyCollectActivity.class);
        CollectFragment articles = Screens.fragment(collect, CollectFragment.class);
        RecyclerView list = articles.getView().findViewById(R.id.xrv_list);
        // 收藏14 is the newest copy, so its appearance means the first page has loaded.
        TestServer.waitFor(() -> shows(Screens.render(collect).getWindow().getDecorView(), "收藏14"));

        // Called directly instead of being triggered by a pull at the list's end.
        articles.onLoadMore(); // the list's own call when pulled up at its end
        TestServer.waitFor(() -> {
            // RecyclerView binds views only for rows in view, so each poll scrolls to the last row
            // before searching for the older seeded items that the second page appends.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return shows(Screens.render(collect).getWindow().getDecorView(), "劳模风采展");
        });
        // Both seeded collections follow the fourteen new ones, so they arrive together on the
        // later page.
        assertTrue(shows(list, "职工健步走"));
    }

    @Test
    public void settingsShowTheVersionAndClearTheCacheAndContactUsShowsTheServersData() throws Exception {
        // 2048 zero bytes in the external cache dir; the settings screen reports this as 2.00K,
        // that is 2048 / 1024 shown with two decimals.
        File cached = new File(App.getInstance().getExternalCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        NewMainActivity main = myTab();
        // No login in this test, so settings is reached as a guest.
        Screens.click(Screens.fragment(main, NewMyFragment.class).getView().findViewById(R.id.tv_setting));
        SettingActivity settings = Screens.follow(main, SettingActivity.class);
        TextView size = settings.findViewById(R.id.tv_cache);
        assertEquals("2.00K", size.getText().toString());

        Screens.click(settings.findViewById(R.id.ll_about));
        AboutActivity about = Screens.follow(settings, AboutActivity.class);
        // Only the end of the version label is checked; any prefix is allowed.
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().endsWith("V1.0"));

        // Clearing asks first. After confirm the file is gone and the label reads 0K, a format
        // unlike the 2.00K above.
        Screens.click(settings.findViewById(R.id.ll_cache));
        Screens.confirm();
        assertFalse(cached.exists());
        assertEquals("0K", size.getText().toString());

        myTile(main, 7); // 联系我们: open to guests
        LianxiActivity contact = Screens.follow(main, LianxiActivity.class);
        TextView phone = contact.findViewById(R.id.tv_jl_mobile);
        // The label's tag is polled as the sign that the server's contact data has been applied
        // before the text is read.
        TestServer.waitFor(() -> phone.getTag() != null);
        assertEquals("电 话 010-51880000", phone.getText().toString());
        // The tap starts a dial intent, not a call, and its tel: URI carries the same number as
        // the label.
        Screens.click(phone);
        Intent dial = org.robolectric.Shadows.shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-51880000", dial.getDataString());
    }
}
