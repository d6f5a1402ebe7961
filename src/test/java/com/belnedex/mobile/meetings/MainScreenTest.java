/*
 * Exercises MainActivity for a logged-in meetings user. It checks the five-page pager that opens
 * on page 2, the unread badge, reading and confirming messages on the message page, and logging
 * out from settings. MsgFragment holds one MsgListFragment per tab, told apart by its msg_type
 * argument, and list finds the right one. The counts assume the server's starting data of three
 * unread messages, and each test builds its own MainActivity after setUp's meetings login.
 */
package com.belnedex.mobile.meetings;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.module_zdh.sub_module.login.LoginActivity;
import com.belnedex.mobile.module_zdh.sub_module.main.msg.MainActivity;
import com.belnedex.mobile.module_zdh.sub_module.main.msg.MsgFragment;
import com.belnedex.mobile.module_zdh.sub_module.main.msg.MsgListFragment;
import com.belnedex.mobile.module_zdh.sub_module.main.my.ZdhMyFragment;
import com.belnedex.mobile.module_zdh.sub_module.main.my.ZdhSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static com.belnedex.mobile.meetings.Zdh.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        TestServer.logInMeetings();
    }

    @Test
    public void mainScreenOpensOnCentreAndCountsUnreadMessages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView count = main.findViewById(R.id.zdh_main_msg_count);
        // The badge is shown once the unread count arrives.
        TestServer.waitFor(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("3", count.getText().toString());
        ViewPager vp = main.findViewById(R.id.zdh_main_vp);
        assertEquals(5, vp.getAdapter().getCount());
        assertEquals(2, vp.getCurrentItem());
    }

    /** Reading a message and confirming one change the server and the unread count. */
    @Test
    public void messagesAreReadAndConfirmed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView count = main.findViewById(R.id.zdh_main_msg_count);
        // Waits for the count of 3 before paging, so the later drop to 2 is measured from it.
        TestServer.waitFor(() -> "3".equals(count.getText().toString()));
        ((ViewPager) main.findViewById(R.id.zdh_main_vp)).setCurrentItem(0, false);
        Zdh.idle();
        MsgFragment msg = Zdh.fragment(main, MsgFragment.class);
        RecyclerView schedule = list(msg, 0);
        TestServer.waitFor(() -> Zdh.laidOut(schedule).getChildCount() == 2);
        assertTrue(Zdh.texts(schedule).contains("明天 9:00 召开第一次全体会议"));
        View first = schedule.getChildAt(0);
        // An unread row shows its mark and no join button.
        assertEquals(View.VISIBLE, first.findViewById(R.id.msg_item_mark).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.zdh_msg_join).getVisibility());
        click(first);
        // The mark is hidden right after the click, before the wait for the server's new count.
        assertEquals(View.GONE, first.findViewById(R.id.msg_item_mark).getVisibility());
        TestServer.waitFor(() -> "2".equals(count.getText().toString()));

        ViewPager tabs = msg.getView().findViewById(R.id.zdh_msg_vp);
        tabs.setCurrentItem(1, false);
        Zdh.idle();
        RecyclerView confirm = list(msg, 1);
        TestServer.waitFor(() -> Zdh.laidOut(confirm).getChildCount() == 2);
        TextView join = confirm.getChildAt(0).findViewById(R.id.zdh_msg_join);
        TextView done = confirm.getChildAt(1).findViewById(R.id.zdh_msg_join);
        // The second confirm row is already confirmed; clicking it must show no dialog at all in
        // this test.
        assertEquals("已确认", done.getText().toString());
        click(done);
        assertNull(ShadowDialog.getLatestDialog());
        // The first row asks for confirmation in a dialog; after confirming, its button reads as
        // confirmed on a fresh layout.
        click(join);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.confirm_button));
        TestServer.waitFor(() -> "已确认".equals(((TextView) Zdh.laidOut(confirm).getChildAt(0)
                .findViewById(R.id.zdh_msg_join)).getText().toString()));
    }

    @Test
    public void logoutFromSettingsReturnsToLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.zdh_main_vp)).setCurrentItem(4, false);
        Zdh.idle();
        ZdhMyFragment my = Zdh.fragment(main, ZdhMyFragment.class);
        click(my.getView().findViewById(R.id.my_setting_tv));
        ZdhSettingActivity settings = Zdh.next(main, ZdhSettingActivity.class);
        click(settings.findViewById(R.id.setting_exit));
        // Confirming logout clears the stored user and finishes both screens. The main screen then
        // starts LoginActivity, which next checks.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        assertNull(App.getInstance().getZdhUserInfo());
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        Zdh.next(main, LoginActivity.class);
    }

    /** The message list of the tab at the index (tabs: schedule 1, confirm 0, system 2). */
    private static RecyclerView list(MsgFragment msg, int tab) {
        // Maps a tab index to msg_type: tab 0 gives 1, tab 1 gives 0, tab 2 gives 2.
        int[] category = {1, 0, 2};
        // Only fragments already added to the child manager are searched; with none matching the
        // helper fails the test.
        for (android.support.v4.app.Fragment f : msg.getChildFragmentManager().getFragments()) {
            if (f instanceof MsgListFragment && f.getArguments().getInt("msg_type") == category[tab]) {
                return f.getView().findViewById(R.id.base_rv);
            }
        }
        throw new AssertionError("no list for tab " + tab);
    }
}
