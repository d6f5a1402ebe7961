/*
 * Checks under Robolectric that the guide shows three pages and that its go-to button appears on
 * the last page. It then checks that the button opens NewMainActivity and finishes the guide, and
 * that a second launch goes straight to NewMainActivity. setUp resets the server and logs out
 * before the test.
 */
package com.belnedex.mobile;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belnedex.mobile.module_new.main.NewMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
    }

    @Test
    public void guideLeadsToMainScreenOnceThenStartGoesStraightThere() {
        ActivityController<GuideActivity> first = Robolectric.buildActivity(GuideActivity.class).setup();
        GuideActivity guide = first.get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        assertEquals(3, pager.getAdapter().getCount());
        View go = guide.findViewById(R.id.tv_goto);
        // This is the first tv_goto in the view tree, which stays hidden while the guide is not on
        // its last page.
        assertEquals(View.GONE, go.getVisibility());

        pager.setCurrentItem(2, false);
        // Runs the posted main-looper work, so the page change and its visibility updates take
        // effect before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View lastGo = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.tv_goto);
        // ViewPager child order need not follow page order, so the loop takes whichever page's
        // button is visible instead of relying on the last child.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i).findViewById(R.id.tv_goto);
            if (v.getVisibility() == View.VISIBLE) {
                lastGo = v;
            }
        }
        assertEquals(View.VISIBLE, lastGo.getVisibility());
        lastGo.performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // The second launch in the same test sees the state the first run left behind and goes
        // straight on.
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(NewMainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
