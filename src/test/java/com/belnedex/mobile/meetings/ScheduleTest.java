/*
 * Checks the schedule screens. ScheduleManageActivity's pages are ScheduleListFragments told apart
 * by a pos argument: page 2 lists today's meetings and page 3 tomorrow's. A mark on the indicator
 * tab shows 1 while a meeting of today is unsigned and disappears after sign-in. Sign-in happens
 * through a row's expanded actions, and the state is checked again on a freshly built screen so it
 * must come from the server. The helpers list, mark and name reach into the pages, the indicator
 * and the rows.
 */
package com.belnedex.mobile.meetings;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.module_zdh.sub_module.main.center.CenterFragment;
import com.belnedex.mobile.module_zdh.sub_module.main.msg.MainActivity;
import com.belnedex.mobile.module_zdh.sub_module.meeting_data.MeetingDataActivity;
import com.belnedex.mobile.module_zdh.sub_module.meeting_data.ScheduleMeetingDataActivity;
import com.belnedex.mobile.module_zdh.sub_module.schedule_manager.schedule.ScheduleListFragment;
import com.belnedex.mobile.module_zdh.sub_module.schedule_manager.schedule.ScheduleManageActivity;
import com.shizhefei.view.indicator.Indicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.belnedex.mobile.meetings.Zdh.click;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        TestServer.logInMeetings();
    }

    @Test
    public void todaysMeetingsAreSignedInOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView columns = Zdh.laidOut(Zdh.fragment(main, CenterFragment.class).getView()
                .findViewById(R.id.center_top_column_rv));
        // Column index 1 starts ScheduleManageActivity.
        click(columns.getChildAt(1));
        ScheduleManageActivity schedule = Zdh.next(main, ScheduleManageActivity.class);
        RecyclerView today = list(schedule, 2);
        TestServer.waitFor(() -> Zdh.laidOut(today).getChildCount() == 2);
        assertEquals("第一次全体会议", name(today, 0));
        assertEquals("分组讨论", name(today, 1));
        TextView mark = mark(schedule, 2);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals("1", mark.getText().toString());

        View row = today.getChildAt(0);
        // tv_more expands the row's actions, among them sign-in.
        click(row.findViewById(R.id.tv_more));
        click(row.findViewById(R.id.tv_sign));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        // After confirming, the tab mark is hidden and the success toast shows.
        TestServer.waitFor(() -> mark.getVisibility() == View.GONE);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());

        View other = Zdh.laidOut(today).getChildAt(1);
        // The second meeting's expanded actions hide the sign-in button.
        click(other.findViewById(R.id.tv_more));
        assertEquals(View.GONE, other.findViewById(R.id.tv_sign).getVisibility());

        // A fresh screen loads both pages again and its mark stays hidden, so the sign-in was kept
        // by the server.
        ScheduleManageActivity again = Robolectric.buildActivity(ScheduleManageActivity.class).setup().get();
        RecyclerView tomorrow = list(again, 3);
        TestServer.waitFor(() -> Zdh.laidOut(tomorrow).getChildCount() == 1 && Zdh.laidOut(list(again, 2)).getChildCount() == 2);
        assertEquals("闭幕会", name(tomorrow, 0));
        assertEquals(View.GONE, mark(again, 2).getVisibility());

        // The first screen's today list is still attached; its data button opens one meeting's
        // materials.
        click(Zdh.laidOut(today).getChildAt(0).findViewById(R.id.tv_data));
        ScheduleMeetingDataActivity data = Zdh.next(schedule, ScheduleMeetingDataActivity.class);
        RecyclerView files = data.findViewById(R.id.base_rv);
        TestServer.waitFor(() -> Zdh.laidOut(files).getChildCount() == 1);
        assertEquals("会议材料一", ((TextView) files.getChildAt(0).findViewById(R.id.information_title)).getText().toString());
    }

    @Test
    public void aMeetingsScheduleShowsEachDayOnItsOwnTab() throws Exception {
        // as 日程 on a meeting's page opens it: ScheduleManageActivity.start(ctx, meeting id)
        ScheduleManageActivity series = Robolectric.buildActivity(ScheduleManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScheduleManageActivity.class).putExtra("meeting_id", "mt1")).setup().get();
        // With meeting_id mt1 the same split holds: two meetings today and one tomorrow.
        RecyclerView today = list(series, 2);
        RecyclerView tomorrow = list(series, 3);
        TestServer.waitFor(() -> Zdh.laidOut(today).getChildCount() == 2 && Zdh.laidOut(tomorrow).getChildCount() == 1);
        assertEquals("闭幕会", name(tomorrow, 0));
    }

    @Test
    public void meetingDataShowsACategoryPerTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView columns = Zdh.laidOut(Zdh.fragment(main, CenterFragment.class).getView()
                .findViewById(R.id.center_top_column_rv));
        // Column index 0 starts MeetingDataActivity, with two categories on the server.
        click(columns.getChildAt(0));
        MeetingDataActivity data = Zdh.next(main, MeetingDataActivity.class);
        android.support.v4.view.ViewPager vp = data.findViewById(R.id.category_vp);
        TestServer.waitFor(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 2);
        RecyclerView first = ((Fragment) vp.getAdapter().instantiateItem(vp, 0)).getView().findViewById(R.id.base_rv);
        TestServer.waitFor(() -> Zdh.laidOut(first).getChildCount() == 1);
        assertEquals("大会议程", ((TextView) first.getChildAt(0).findViewById(R.id.information_title)).getText().toString());
        // Page 1 is made current and idled before its fragment is fetched.
        vp.setCurrentItem(1, false);
        Zdh.idle();
        RecyclerView second = ((Fragment) vp.getAdapter().instantiateItem(vp, 1)).getView().findViewById(R.id.base_rv);
        TestServer.waitFor(() -> Zdh.laidOut(second).getChildCount() == 1);
        assertEquals("会议材料一", ((TextView) second.getChildAt(0).findViewById(R.id.information_title)).getText().toString());
    }

    /**
     * Finds the added ScheduleListFragment with the given pos and fails the test if none exists.
     */
    private static RecyclerView list(ScheduleManageActivity a, int pos) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScheduleListFragment && f.getArguments().getInt("pos") == pos) {
                // Marks an off-screen page visible, as its pager would when showing it, before
                // returning its list.
                if (!f.getUserVisibleHint()) {
                    f.setUserVisibleHint(true);
                }
                return f.getView().findViewById(R.id.base_rv);
            }
        }
        throw new AssertionError("no page " + pos);
    }

    /**
     * The indicator's tab view at pos holds the tv_mark badge.
     */
    private static TextView mark(ScheduleManageActivity a, int pos) {
        Indicator indicator = a.findViewById(R.id.schedule_indicator_view);
        return indicator.getItemView(pos).findViewById(R.id.tv_mark);
    }

    /**
     * Reads tv_name of the attached child i, not adapter item i.
     */
    private static String name(RecyclerView rv, int i) {
        return ((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
    }
}
