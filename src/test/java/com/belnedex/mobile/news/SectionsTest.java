package com.belnedex.mobile.news;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.ListActivity;
import com.belnedex.mobile.activity.index.JghActivity;
import com.belnedex.mobile.activity.index.ZxtdActivity;
import com.belnedex.mobile.base.NewNewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        if (v instanceof ImageView && v.hasOnClickListeners() && v.isShown()) {
            return (ImageView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ImageView found = clickable(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void newsHubShowsBannersAndCategoryTabs() throws Exception {
        ZxtdActivity hub = Robolectric.buildActivity(ZxtdActivity.class).setup().get();
        View root = hub.getWindow().getDecorView();
        TestServer.waitFor(() -> Views.text(root, "职工技能大赛圆满落幕") != null
                && hub.findViewById(R.id.banner_index).getVisibility() == View.VISIBLE);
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
        assertEquals("203", sub.getStringExtra("categoryId"));
        ListActivity list = Robolectric.buildActivity(ListActivity.class, sub).setup().get();
        TestServer.waitFor(() -> Views.text(list.getWindow().getDecorView(), "暂无数据") != null);

        // the women's school needs a verified member: logged out, a login prompt instead
        Views.tapRow(root, "女子学堂");
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
