/*
 * Robolectric tests of the section hubs named by the test methods, run on a 1000dp-high screen.
 * Each test builds a hub, waits for its seeded content, then taps a banner, row or button and
 * checks the intent that tap started. That intent is NewNewsActivity with an article id,
 * ListActivity with a categoryId, or a deeper hub that is built from it and checked in turn. setUp
 * does not log in, so the women's school and suggestions entries show a dialog and start nothing.
 * Only the last test logs in and opens the women's school.
 */
package com.belnedex.mobile.news;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.ListActivity;
import com.belnedex.mobile.activity.QywhActivity;
import com.belnedex.mobile.activity.index.MztActivity;
import com.belnedex.mobile.activity.index.QypActivity;
import com.belnedex.mobile.activity.index.XjlActivity;
import com.belnedex.mobile.activity.index.XjlSubActivity;
import com.belnedex.mobile.activity.jgh.NzxtActivity;
import com.belnedex.mobile.activity.index.JghActivity;
import com.belnedex.mobile.activity.index.ZxtdActivity;
import com.belnedex.mobile.base.NewNewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import android.os.Looper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SectionsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
    }

    private static ImageView clickable(View v) {
        // A depth-first search for the first shown ImageView with a click listener, which finds a
        // banner page without knowing its id.
        if (v instanceof ImageView && v.hasOnClickListeners() && v.isShown()) {
            return (ImageView) v;
        }
        // The loop condition also guards the cast, so a view with no children falls through to
        // null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ImageView found = clickable(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // Null means no shown, clickable image lies under v.
        return null;
    }

    @Test
    public void newsHubShowsBannersAndCategoryTabs() throws Exception {
        ZxtdActivity hub = Robolectric.buildActivity(ZxtdActivity.class).setup().get();
        View root = hub.getWindow().getDecorView();
        // The banner must be visible as well as the article loaded, because clickable skips views
        // that are not shown.
        TestServer.waitFor(() -> Views.text(root, "职工技能大赛圆满落幕") != null
                && hub.findViewById(R.id.banner_index).getVisibility() == View.VISIBLE);
        // A seeded article from another section must be absent from this hub.
        assertNull(Views.text(root, "工会送温暖活动走进工地"));
        clickable(hub.findViewById(R.id.banner_index)).performClick();
        Intent article = shadowOf(hub).getNextStartedActivity();
        assertEquals(NewNewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("9001", article.getStringExtra("id"));
    }

    @Test
    public void catalogHubListsSubSectionsThenArticlesAndGatesSchool() throws Exception {
        JghActivity hub = Robolectric.buildActivity(JghActivity.class).setup().get();
        View root = hub.getWindow().getDecorView();
        TestServer.waitFor(() -> Views.text(root, "巾帼风采：女职工技能大赛") != null && Views.text(root, "巾帼建功") != null);

        Views.tapRow(root, "巾帼绽放");
        Intent sub = shadowOf(hub).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), sub.getComponent().getClassName());
        // The sub-section row passes category 203, and that list then shows its no-data text.
        assertEquals("203", sub.getStringExtra("categoryId"));
        ListActivity list = Robolectric.buildActivity(ListActivity.class, sub).setup().get();
        TestServer.waitFor(() -> Views.text(list.getWindow().getDecorView(), "暂无数据") != null);

        // the women's school needs a verified member: logged out, a login prompt instead
        Views.tapRow(root, "女子学堂");
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps a view by id and lets the main looper run. */
    private static Intent tap(android.app.Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Running the main looper lets work posted by the click finish before the intent is read;
        // the result is null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void heroesHubLeadsToAdvancedCorridorAndItsNationalTabs() throws Exception {
        QypActivity hub = Robolectric.buildActivity(QypActivity.class).setup().get();
        View root = hub.getWindow().getDecorView();
        TestServer.waitFor(() -> Views.text(root, "群英谱：大国工匠访谈") != null
                && hub.findViewById(R.id.banner_index).getVisibility() == View.VISIBLE);
        clickable(hub.findViewById(R.id.banner_index)).performClick();
        assertEquals("9004", shadowOf(hub).getNextStartedActivity().getStringExtra("id"));

        // The corridor screen is built from the hub's intent without checking its class; waiting
        // for its content shows that it loaded.
        Intent open = tap(hub, R.id.tv_xjl);
        XjlActivity xjl = Robolectric.buildActivity(XjlActivity.class, open).setup().get();
        TestServer.waitFor(() -> Views.text(xjl.getWindow().getDecorView(), "先进廊：劳模事迹展") != null);

        Intent sub = tap(xjl, R.id.tv_qg);
        // The national-level entry passes its title as an extra, which is checked before the tabs
        // screen is built.
        assertEquals("先进廊-全国级", sub.getStringExtra("title"));
        XjlSubActivity tabs = Robolectric.buildActivity(XjlSubActivity.class, sub).setup().get();
        View page = tabs.getWindow().getDecorView();
        TestServer.waitFor(() -> Views.text(page, "全国劳模李师傅的一天") != null);
        Views.tapRow(page, "全国劳模李师傅的一天");
        Intent article = shadowOf(tabs).getNextStartedActivity();
        assertEquals(NewNewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("9007", article.getStringExtra("id"));
    }

    @Test
    public void democracyHubListsFactoryNewsAndGatesSuggestions() throws Exception {
        MztActivity hub = Robolectric.buildActivity(MztActivity.class).setup().get();
        TestServer.waitFor(() -> Views.text(hub.getWindow().getDecorView(), "厂务公开：年度预算报告") != null);
        Intent list = tap(hub, R.id.tv_cwgk);
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        // The factory-affairs button opens ListActivity for category 301.
        assertEquals("301", list.getStringExtra("categoryId"));
        // suggestions need a member: logged out, a login prompt instead
        assertNull(tap(hub, R.id.tv_jyxc));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rightsHubShowsContractsAndOpensThem() throws Exception {
        QywhActivity hub = Robolectric.buildActivity(QywhActivity.class).setup().get();
        View root = hub.getWindow().getDecorView();
        TestServer.waitFor(() -> Views.text(root, "集体合同签订仪式举行") != null);
        Views.tapRow(root, "集体合同签订仪式举行");
        // Tapping the contract row opens article 9010.
        assertEquals("9010", shadowOf(hub).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void womensSchoolShowsWomensCoursesToMember() throws Exception {
        // Logging in first is what lets the women's school open here, unlike in the logged-out
        // catalog test.
        TestServer.logIn();
        JghActivity hub = Robolectric.buildActivity(JghActivity.class).setup().get();
        View root = hub.getWindow().getDecorView();
        TestServer.waitFor(() -> Views.text(root, "女子学堂") != null);
        Views.tapRow(root, "女子学堂");
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals(NzxtActivity.class.getName(), open.getComponent().getClassName());
        NzxtActivity school = Robolectric.buildActivity(NzxtActivity.class, open).setup().get();
        View page = school.getWindow().getDecorView();
        TestServer.waitFor(() -> Views.text(page, "女职工权益保护") != null);
        // Only women's courses are listed: a course from elsewhere in the seed is absent.
        assertNull(Views.text(page, "安全生产法解读"));
    }
}
