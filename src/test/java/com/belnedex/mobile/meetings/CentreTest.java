/*
 * Robolectric tests for the meetings centre: the centre fragment's notices, news and column tiles,
 * the notice list's read marks, keyword search with its history, and refusal of a scanned code.
 * setUp takes the stub server and signs in through TestServer.logInMeetings before any screen
 * starts. Lists are loaded asynchronously, so each test waits with TestServer.waitFor until
 * Zdh.laidOut shows the expected row count. Rows are then read through the text helper, which
 * appends a bar so that assertions on joined texts line up.
 */
package com.belnedex.mobile.meetings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.module_zdh.sub_module.ZdhNewsActivity;
import com.belnedex.mobile.module_zdh.sub_module.information.ZdhInformationListActivity;
import com.belnedex.mobile.module_zdh.sub_module.main.center.CenterFragment;
import com.belnedex.mobile.module_zdh.sub_module.main.msg.MainActivity;
import com.belnedex.mobile.module_zdh.sub_module.main.search.SearchActivity;
import com.belnedex.mobile.utils.CacheDiskStaticUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.belnedex.mobile.meetings.Zdh.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CentreTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        // The meetings login is separate from the main app's login and has to happen before
        // MainActivity reads the user's name.
        TestServer.logInMeetings();
    }

    @Test
    public void centreShowsNoticesNewsAndOpensThem() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CenterFragment centre = Zdh.fragment(main, CenterFragment.class);
        View v = centre.getView();
        assertEquals("欢迎张三", ((TextView) v.findViewById(R.id.center_top_user_name)).getText().toString());
        RecyclerView news = v.findViewById(R.id.center_ifm_rv);
        android.view.ViewGroup notices = v.findViewById(R.id.center_view_upv);
        // Zdh.laidOut lays the list out so that its rows exist as children; both the news rows and
        // the notice flipper's items have to be present.
        TestServer.waitFor(() -> Zdh.laidOut(news).getChildCount() == 2 && notices.getChildCount() == 2);
        assertEquals("工作报告全文|", text(news.getChildAt(0)));
        assertEquals("大会报到须知", ((TextView) notices.getChildAt(1)).getText().toString());

        click(news.getChildAt(1));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ZdhNewsActivity.class.getName(), page.getComponent().getClassName());
        // The second news row opens the article page with a URL ending in that article's page.
        assertTrue(page.getStringExtra("url").endsWith("/a4.html"));

        RecyclerView columns = Zdh.laidOut(v.findViewById(R.id.center_top_column_rv));
        // The seventh column tile has nothing behind it yet, so it only shows a toast.
        click(columns.getChildAt(6));
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

        click(v.findViewById(R.id.center_notice_more_iv));
        ZdhInformationListActivity all = Zdh.next(main, ZdhInformationListActivity.class);
        RecyclerView list = all.findViewById(R.id.base_rv);
        TestServer.waitFor(() -> Zdh.laidOut(list).getChildCount() == 2);
        assertEquals("关于召开职工代表大会的通知|", text(list.getChildAt(0)));
    }

    /** An article whose id is part of a read one's (a1 in a12) is not shown read until opened. */
    @Test
    public void readMarksMatchWholeIds() throws Exception {
        // Read ids are stored comma-terminated; with only "a12," stored, article a1 must not count
        // as read.
        CacheDiskStaticUtils.put("union_information_status", "a12,");
        Intent notices = new Intent(RuntimeEnvironment.getApplication(), ZdhInformationListActivity.class).putExtra("code", "810");
        RecyclerView list = Robolectric.buildActivity(ZdhInformationListActivity.class, notices).setup().get().findViewById(R.id.base_rv);
        TestServer.waitFor(() -> Zdh.laidOut(list).getChildCount() == 2);
        // #333333 marks an unread title, and #999999 a read one after the click.
        assertEquals(Color.parseColor("#333333"), ((TextView) list.getChildAt(0).findViewById(R.id.information_title)).getCurrentTextColor());
        click(list.getChildAt(0));

        // A fresh list activity rereads the read ids from the cache, so the mark has to have been
        // saved, not just shown.
        RecyclerView again = Robolectric.buildActivity(ZdhInformationListActivity.class, notices).setup().get().findViewById(R.id.base_rv);
        TestServer.waitFor(() -> Zdh.laidOut(again).getChildCount() == 2);
        assertEquals(Color.parseColor("#999999"), ((TextView) again.getChildAt(0).findViewById(R.id.information_title)).getCurrentTextColor());
    }

    @Test
    public void searchNeedsAKeywordAndListsMatchingArticles() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        click(search.findViewById(R.id.search_search_tv));
        // An empty keyword gives a toast and starts nothing.
        assertEquals("请输入您要搜索的关键字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.search_et)).setText("报到");
        Thread.sleep(900);
        click(search.findViewById(R.id.search_search_tv));
        ZdhInformationListActivity found = Zdh.next(search, ZdhInformationListActivity.class);
        // The results title is the keyword followed by the results suffix.
        assertEquals("报到的搜索结果", found.getIntent().getStringExtra("title"));
        RecyclerView list = found.findViewById(R.id.base_rv);
        TestServer.waitFor(() -> Zdh.laidOut(list).getChildCount() == 1);
        assertEquals("大会报到须知|", text(list.getChildAt(0)));
        RecyclerView history = Zdh.laidOut(search.findViewById(R.id.search_history_rv));
        // The search keyword is added to the history list.
        assertEquals("报到|", Zdh.texts(history));
    }

    /** A scanned code for another host is refused without a request. */
    @Test
    public void scanOfAForeignCodeIsRefused() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CenterFragment centre = Zdh.fragment(main, CenterFragment.class);
        // Request code 107 delivers a scan result, and a URL for another host is refused with a
        // toast.
        centre.onActivityResult(107, Activity.RESULT_OK, new Intent().putExtra("data", "http://example.com/sign"));
        assertEquals("无法识别的二维码", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Adds a bar after the title so that results compare the same way as Zdh.texts.
     */
    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.information_title)).getText() + "|";
    }
}
