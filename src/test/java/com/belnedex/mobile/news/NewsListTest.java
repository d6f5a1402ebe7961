/*
 * Tests the news tab of the main screen against the stub server's "articles" records. The news
 * list is reached by moving the pager to its second page and picking the InformationWorldFragment
 * out of the fragment manager. Which articles count as read comes from the disk-cache key
 * "union_information_status", and it decides the title color: #333333 unread, #999999 read.
 * Seeding that key, or adding a record before the activity is built, shapes what the list shows.
 */
package com.belnedex.mobile.news;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.module_new.main.NewMainActivity;
import com.belnedex.mobile.module_new.main.InformationWorldFragment;
import com.belnedex.mobile.utils.CacheDiskStaticUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    /**
     * Assigned in setUp; a test edits its "articles" records before building the activity.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    /** The news tab's list of the first category. */
    private static RecyclerView newsList(NewMainActivity main) {
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.s_viewpager);
        // The switch is made without animation, and idling the main looper lets the pager create
        // and attach the news fragment before it is looked up.
        pager.setCurrentItem(1, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        InformationWorldFragment news = null;
        // If several news fragments are attached, the last one found wins; the lookup fails if
        // none is attached.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof InformationWorldFragment) {
                news = (InformationWorldFragment) f;
            }
        }
        return news.getView().findViewById(R.id.base_rv);
    }

    @Test
    public void newsTabListsCategoryAndOpensTappedArticleMarkedRead() throws Exception {
        // The stored id 19001 contains 9001 as a substring, yet article 9001 must still count as
        // unread.
        CacheDiskStaticUtils.put("union_information_status", "19001,"); // read earlier: not 9001
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        RecyclerView rv = newsList(main);
        // Waits until rows are laid out as well as counted, since the title view of child 0 is
        // read next.
        TestServer.waitFor(() -> rv.getChildCount() > 0 && rv.getAdapter().getItemCount() == 2);
        TextView title = rv.getChildAt(0).findViewById(R.id.tv_information_title);
        assertEquals("中国中铁召开年度工作会议", title.getText().toString());
        assertEquals(Color.parseColor("#333333"), title.getCurrentTextColor());

        rv.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewNewsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("9001", open.getStringExtra("id"));
        // The tap marks the same title view read at once, and the intent carries the article id as
        // "id".
        assertEquals(Color.parseColor("#999999"), title.getCurrentTextColor());
    }

    @Test
    public void anArticleWithoutPicturesIsListedWithTheOthers() throws Exception {
        // A copy of the first article with a new id and no covers is added before the screen
        // loads; the list has to show all three items.
        JsonObject plain = server.records("articles").get(0).getAsJsonObject().deepCopy();
        plain.addProperty("id", "9100");
        plain.remove("covers");
        server.records("articles").add(plain);
        RecyclerView rv = newsList(Robolectric.buildActivity(NewMainActivity.class).setup().get());
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 3);
    }
}
