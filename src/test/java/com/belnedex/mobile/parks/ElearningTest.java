/*
 * Drives the e-learning screens under Robolectric against the stub server. Each test starts an
 * activity with a plain intent and polls with TestServer.waitFor until a list holds the expected
 * number of rows. It then clicks a row or view and checks the intent that the screen started.
 * Ui.next takes the oldest recorded intent off the shadow's queue, so each click is paired with
 * its own Ui.next before the next click; otherwise a later assertion would read an earlier
 * screen's intent. The fragments helper filters the fragment manager's list so that tests can
 * index the pages of a ViewPager by position.
 */
package com.belnedex.mobile.parks;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.exy.KccsActivity;
import com.belnedex.mobile.activity.index.ExyActivity;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.fragment.exy.CourseListFragment;
import com.belnedex.mobile.module_new.learning_park.CommonColumnActivity;
import com.belnedex.mobile.module_new.learning_park.CommonColumnChildListFragment;
import com.belnedex.mobile.module_new.learning_park.CommonColumnListFragment;
import com.belnedex.mobile.ui.BindCardNoticeDialog;
import com.belnedex.mobile.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E-learning: its home page, the course market's lists, the course columns by category and tag. */
@RunWith(RobolectricTestRunner.class)
public class ElearningTest {
    /**
     * Kept from setUp so that a test can log a particular seed account in with Ui.logIn instead of
     * the default account.
     */
    private StubServer server;

    /**
     * Runs before every test, so each screen that loads from the stub server finds it ready when
     * the screen opens.
     */
    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    /**
     * Starts the e-learning home and blocks until all eight rows exist, so callers can click by
     * fixed adapter positions: 0 is the refresh header, 1 to 3 are the entries, and 4 to 7 are the
     * newest courses.
     */
    private ExyActivity openHome() throws Exception {
        // CommonUtils.jumpExy builds a plain intent
        ExyActivity home = Ui.start(ExyActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExyActivity.class));
        RecyclerView rv = home.findViewById(R.id.xrv_exy);
        // refresh header + 3 entries + the 4 newest courses
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 8);
        return home;
    }

    /**
     * A logged-in user taps entry 1, which opens the course market, and entry 2, which opens the
     * fixed list URL. Position 4, the first of the newest courses, opens its page with type 1.
     */
    @Test
    public void homeOpensEntriesAndCourses() throws Exception {
        TestServer.logIn();
        ExyActivity home = openHome();
        RecyclerView rv = home.findViewById(R.id.xrv_exy);

        Ui.click(rv, 1);
        Ui.next(home, KccsActivity.class);
        Ui.click(rv, 2);
        assertEquals(Constants.CGLB_URL, Ui.next(home, NewNewsActivity.class).getStringExtra("url"));
        // Position 4 is the first course, after the header at 0 and the three entries at 1 to 3.
        Ui.click(rv, 4);
        Intent course = Ui.next(home, NewNewsActivity.class);
        assertEquals("http://course.example/304.html", course.getStringExtra("url"));
        assertEquals("1", course.getStringExtra("type"));
    }

    /**
     * Seed account 13800000002 is refused the course market: a BindCardNoticeDialog appears and
     * nothing starts. The book room still opens, with the account's uid in its URL.
     */
    @Test
    public void uncertifiedMemberGetsTheBookRoomButNotTheCourseMarket() throws Exception {
        Ui.logIn(server, "13800000002");
        ExyActivity home = openHome();

        home.findViewById(R.id.tv_kccs).performClick();
        // A null here shows that the click started no activity, so the dialog takes the place of
        // navigation rather than coming before it.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindCardNoticeDialog);

        home.findViewById(R.id.tv_zgsw).performClick();
        String url = Ui.next(home, NewNewsActivity.class).getStringExtra("url");
        // Only the uid and signkey parameters are checked, not the signature's value; the URL is
        // passed as the message so a failure shows it.
        assertTrue(url, url.contains("&uid=13800000002&signkey="));
    }

    /**
     * Tab 0 of the market lists four rows, and its row at position 2 carries course 301. Switching
     * the pager to tab 1 makes that tab load its three rows.
     */
    @Test
    public void courseMarketListsCoursesOfEachTab() throws Exception {
        KccsActivity market = Ui.start(KccsActivity.class, new Intent(RuntimeEnvironment.getApplication(), KccsActivity.class));
        RecyclerView online = list(market, 0);
        TestServer.waitFor(() -> online.getAdapter().getItemCount() == 4);
        Ui.click(online, 2);
        Intent course = Ui.next(market, NewNewsActivity.class);
        assertEquals("301", course.getStringExtra("id"));
        assertEquals("http://course.example/301.html", course.getStringExtra("url"));

        ((ViewPager) market.findViewById(R.id.vp_xiu)).setCurrentItem(1);
        // Idling lets the pager create the second tab's fragment and its view. Without it,
        // fragments() drops the page for having no view, and lists.get(1) in list() fails.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView series = list(market, 1);
        TestServer.waitFor(() -> series.getAdapter().getItemCount() == 3);
    }

    /**
     * Starts the column screen with the extras its tile passes. It shows category pages in a
     * ViewPager, each with a tag list and a child fragment per tag that lists courses.
     */
    @Test
    public void courseColumnsListCoursesByCategoryAndTag() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonColumnActivity.class);
        // as NewMainFragment's 课程超市 tile: CommonColumnActivity.start(ctx, "课程超市", 1, 0)
        intent.putExtra("title", "课程超市");
        intent.putExtra("type", 1);
        intent.putExtra("course_type", 0);
        CommonColumnActivity columns = Ui.start(CommonColumnActivity.class, intent);
        ViewPager pager = columns.findViewById(com.gbs.sz.zdh.R.id.s_viewpager);
        // The pager may have no adapter until the categories load, so null is checked before
        // counting the three category pages.
        TestServer.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);

        // Index 0 among the column pages that have a view is the first category.
        CommonColumnListFragment safety = (CommonColumnListFragment) fragments(columns.getSupportFragmentManager().getFragments(), CommonColumnListFragment.class).get(0);
        RecyclerView tags = safety.getView().findViewById(com.gbs.sz.zdh.R.id.rv);
        // The first category has two tags.
        TestServer.waitFor(() -> tags.getAdapter().getItemCount() == 2);
        // The tag child fragments can appear after the tag list fills, so this waits for one.
        // Reading the list before that could give an empty list and make get(0) fail.
        TestServer.waitFor(() -> !fragments(safety.getChildFragmentManager().getFragments(), CommonColumnChildListFragment.class).isEmpty());
        Fragment firstTag = fragments(safety.getChildFragmentManager().getFragments(), CommonColumnChildListFragment.class).get(0);
        RecyclerView courses = firstTag.getView().findViewById(R.id.base_rv);
        // The first tag lists one course; clicking position 0 opens course 301's page by its URL.
        TestServer.waitFor(() -> courses.getAdapter().getItemCount() == 1);
        Ui.click(courses, 0);
        assertEquals("http://course.example/301.html", Ui.next(columns, NewNewsActivity.class).getStringExtra("url"));

        // a category with no tags shows the empty page
        pager.setCurrentItem(2);
        // Idling after the page switch lets the pager build the third category's page. The get(2)
        // below counts only pages that still have a view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CommonColumnListFragment health = (CommonColumnListFragment) fragments(columns.getSupportFragmentManager().getFragments(), CommonColumnListFragment.class).get(2);
        ViewGroup loading = health.getView().findViewById(R.id.loading_layout);
        // The empty state is recognised when the loading layout and its child at index 1 are both
        // visible.
        TestServer.waitFor(() -> loading.getVisibility() == View.VISIBLE && loading.getChildAt(1).getVisibility() == View.VISIBLE);
    }

    /**
     * Returns the list of the tab-th CourseListFragment that has a view. The index matches the
     * pager position only while every earlier tab still has its view.
     */
    private static RecyclerView list(KccsActivity market, int tab) {
        List<Fragment> lists = fragments(market.getSupportFragmentManager().getFragments(), CourseListFragment.class);
        return lists.get(tab).getView().findViewById(R.id.xrv_course);
    }

    /**
     * Keeps the fragment manager's order and drops fragments of other classes and those with no
     * view, so callers can use getView() on the result without a null check. An empty input gives
     * an empty list.
     */
    private static List<Fragment> fragments(List<Fragment> all, Class<?> cls) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : all) {
            if (cls.isInstance(f) && f.getView() != null) {
                out.add(f);
            }
        }
        return out;
    }
}
