/*
 * Robolectric tests of the meetings module's main screen. The first test checks which service
 * tiles start a web page and which only show a toast. The second checks the user page's name and
 * the help, settings, privacy and about screens it leads to. Each test builds MainActivity, moves
 * its ViewPager to a page and finds the fragment through Zdh.fragment, which also searches child
 * fragment managers. setUp logs in to the meetings side before every test. Started screens are
 * read from the launching activity's shadow, and each getNextStartedActivity call, including the
 * one inside Zdh.next, takes one intent off the queue.
 */
package com.belnedex.mobile.meetings;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.module_zdh.common.Urls;
import com.belnedex.mobile.module_zdh.sub_module.ZdhNewsActivity;
import com.belnedex.mobile.module_zdh.sub_module.main.msg.MainActivity;
import com.belnedex.mobile.module_zdh.sub_module.main.my.SystemHelpActivity;
import com.belnedex.mobile.module_zdh.sub_module.main.my.ZdhMyFragment;
import com.belnedex.mobile.module_zdh.sub_module.main.my.ZdhSettingActivity;
import com.belnedex.mobile.module_zdh.sub_module.my_meeting.AboutActivity;
import com.belnedex.mobile.module_zdh.sub_module.main.other.ZdhServiceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.belnedex.mobile.meetings.Zdh.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesMeTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        TestServer.logInMeetings();
    }

    @Test
    public void serviceTilesOpenTheirPagesOrSayThereIsNone() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.zdh_main_vp)).setCurrentItem(3, false);
        // Zdh.laidOut measures the list at 1080 by 5000 pixels, tall enough for all six tiles to
        // be bound as children, since a RecyclerView only creates rows that fit its height.
        RecyclerView tiles = Zdh.laidOut(Zdh.fragment(main, ZdhServiceFragment.class).getView().findViewById(R.id.column_rv));
        assertEquals(6, tiles.getChildCount());
        click(tiles.getChildAt(1));
        // peek leaves the intent queued, and getNextStartedActivity below then takes it off.
        TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ZdhNewsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("会场导航", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("/map.html"));

        click(tiles.getChildAt(2));
        TestServer.waitFor(() -> "暂无内容".equals(ShadowToast.getTextOfLatestToast()));
        // The second tile's intent was already taken above, so null here means the third tile
        // started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void myPageShowsTheUserAndOpensHelpAndPrivacy() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.zdh_main_vp)).setCurrentItem(4, false);
        View my = Zdh.fragment(main, ZdhMyFragment.class).getView();
        assertEquals("张三", ((TextView) my.findViewById(R.id.my_user_name)).getText().toString());

        click(my.findViewById(R.id.my_system_tv));
        SystemHelpActivity help = Zdh.next(main, SystemHelpActivity.class);
        RecyclerView rv = help.findViewById(R.id.base_rv);
        TestServer.waitFor(() -> Zdh.laidOut(rv).getChildCount() == 2);
        // texts appends '|' after each visible text, so two rows with one text each give two
        // entries and a trailing bar.
        assertEquals("如何签到|如何投票|", Zdh.texts(rv));

        // Zdh.next already consumed the help intent, so the next intent read from main is the
        // settings screen.
        click(my.findViewById(R.id.my_setting_tv));
        ZdhSettingActivity settings = Zdh.next(main, ZdhSettingActivity.class);
        click(settings.findViewById(R.id.setting_ys_rl));
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        // The privacy intent is read without Zdh.next because only its url extra, the host plus a
        // fixed path, is checked.
        assertEquals(Urls.INSTANCE.getHOST() + "tools/getWebPage?pageType=15", privacy.getStringExtra("url"));

        click(settings.findViewById(R.id.setting_about_rl));
        // About is started by the settings screen, not by main, so its intent is taken from
        // settings.
        AboutActivity about = Zdh.next(settings, AboutActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().endsWith("  V1.0"));
    }
}
