/*
 * Follows a meeting from the centre page into its detail screen, then checks attendance replies
 * and the message board with its paged history. openFirstMeeting is the shared route: the fifth
 * column opens the meeting list, whose first of two meetings opens the detail screen. The
 * long-history test skips that route and builds the board and history screens directly for meeting
 * mt1. It posts exactly one page of messages, so with the one message the server already has, the
 * history needs a second page.
 */
package com.belnedex.mobile.meetings;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.module_zdh.sub_module.main.center.CenterFragment;
import com.belnedex.mobile.module_zdh.sub_module.main.msg.MainActivity;
import com.belnedex.mobile.module_zdh.sub_module.my_meeting.HistoryMessageBoardActivity;
import com.belnedex.mobile.module_zdh.sub_module.my_meeting.MeetingMessageBoardActivity;
import com.belnedex.mobile.module_zdh.sub_module.my_meeting.MyMeetingDetailActivity;
import com.belnedex.mobile.module_zdh.sub_module.my_meeting.MyMeetingListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.belnedex.mobile.meetings.Zdh.click;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyMeetingsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        TestServer.logInMeetings();
    }

    /**
     * Opens the centre page, the meeting list and the first meeting in turn, returning the detail
     * screen started from the list.
     */
    private static MyMeetingDetailActivity openFirstMeeting() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView columns = Zdh.laidOut(Zdh.fragment(main, CenterFragment.class).getView()
                .findViewById(R.id.center_top_column_rv));
        // Column index 4 starts MyMeetingListActivity.
        click(columns.getChildAt(4));
        MyMeetingListActivity list = Zdh.next(main, MyMeetingListActivity.class);
        RecyclerView rv = list.findViewById(R.id.base_rv);
        TestServer.waitFor(() -> Zdh.laidOut(rv).getChildCount() == 2);
        click(rv.getChildAt(0));
        return Zdh.next(list, MyMeetingDetailActivity.class);
    }

    @Test
    public void attendanceIsConfirmedOrLeaveAskedPerMeeting() throws Exception {
        MyMeetingDetailActivity detail = openFirstMeeting();
        assertEquals("第五届职工代表大会", text(detail.findViewById(R.id.meeting_detail_title)));
        assertEquals("地点：工会大楼一楼礼堂", text(detail.findViewById(R.id.tv_address)));

        click(detail.findViewById(R.id.tv_confirm));
        // The dialog appears only after a server reply, so the test waits until one exists that
        // holds the list.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rv = dialog.findViewById(R.id.rv);
        // Three rows; row 0 offers leave and row 1 offers attend.
        assertEquals(3, Zdh.laidOut(rv).getChildCount());
        assertEquals("请假", text(rv.getChildAt(0).findViewById(R.id.tv_status)));
        assertEquals("参加", text(rv.getChildAt(1).findViewById(R.id.tv_status)));

        // Asking leave on row 0 gives a success toast and flips its button to attend; row 1 flips
        // the other way. Each button toggles between the two labels.
        click(rv.getChildAt(0).findViewById(R.id.tv_status));
        TestServer.waitFor(() -> "请假成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("参加", text(Zdh.laidOut(rv).getChildAt(0).findViewById(R.id.tv_status)));

        click(Zdh.laidOut(rv).getChildAt(1).findViewById(R.id.tv_status));
        TestServer.waitFor(() -> "参加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请假", text(Zdh.laidOut(rv).getChildAt(1).findViewById(R.id.tv_status)));
    }

    @Test
    public void messageBoardTakesNonEmptyMessagesShownInHistory() throws Exception {
        MyMeetingDetailActivity detail = openFirstMeeting();
        click(detail.findViewById(R.id.tv_online));
        MeetingMessageBoardActivity board = Zdh.next(detail, MeetingMessageBoardActivity.class);
        // An empty message is refused locally with a toast.
        click(board.findViewById(R.id.tv_submit));
        assertEquals("留言内容不能为空", ShadowToast.getTextOfLatestToast());

        EditText msg = board.findViewById(R.id.et_msg);
        msg.setText("会场空调太冷");
        Thread.sleep(900);
        click(board.findViewById(R.id.tv_submit));
        TestServer.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful post clears the input field.
        assertEquals("", msg.getText().toString());

        // The title bar's right button opens the history screen.
        click(board.getTvRight());
        HistoryMessageBoardActivity history = Zdh.next(board, HistoryMessageBoardActivity.class);
        RecyclerView rv = history.findViewById(R.id.base_rv);
        // Two entries: the just-posted message comes before the one the server already had.
        TestServer.waitFor(() -> Zdh.laidOut(rv).getChildCount() == 2);
        assertEquals("会场空调太冷", text(rv.getChildAt(0).findViewById(R.id.tv_title)));
        assertEquals("建议延长午休时间", text(rv.getChildAt(1).findViewById(R.id.tv_title)));
    }

    /** A history longer than a page shows the rest when pulled up at its end. */
    @Test
    public void longHistoryLoadsItsSecondPage() throws Exception {
        MeetingMessageBoardActivity board = Robolectric.buildActivity(MeetingMessageBoardActivity.class,
                new android.content.Intent().putExtra("meeting_id", "mt1")).setup().get();
        EditText msg = board.findViewById(R.id.et_msg);
        // Posting PAGE_SIZE messages plus the server's existing one makes the history one item
        // longer than a page.
        int size = com.belnedex.mobile.utils.Constants.PAGE_SIZE;
        for (int i = 1; i <= size; i++) {
            msg.setText("留言" + i);
            click(board.findViewById(R.id.tv_submit));
            // An empty field means the post went through, so the next message is only typed after
            // it.
            TestServer.waitFor(() -> msg.getText().length() == 0);
            Thread.sleep(810);
        }
        HistoryMessageBoardActivity history = Robolectric.buildActivity(HistoryMessageBoardActivity.class,
                new android.content.Intent().putExtra("meeting_id", "mt1")).setup().get();
        RecyclerView rv = history.findViewById(R.id.base_rv);
        // The first load holds exactly one page, size items, though size + 1 exist.
        TestServer.waitFor(() -> Zdh.laidOut(rv).getAdapter().getItemCount() == size);
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = history.findViewById(R.id.base_refresh_layout);
        // Scrolls to the last row so a pull at the end can load more.
        rv.scrollToPosition(size - 1);
        Zdh.laidOut(rv);
        // A synthetic drag from y 1000 up to -700, then a release, makes the upward pull that asks
        // for the next page.
        refresh.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 1000, 0));
        refresh.onTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.onTouchEvent(android.view.MotionEvent.obtain(0, 15, android.view.MotionEvent.ACTION_MOVE, 100, -700, 0));
        refresh.onTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 100, -700, 0));
        // The second page adds the one remaining item. The older existing message lands at index
        // size, which assumes all size + 1 rows are attached after layout.
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == size + 1);
        assertEquals("建议延长午休时间", text(Zdh.laidOut(rv).getChildAt(size).findViewById(R.id.tv_title)));
    }

    private static String text(android.view.View v) {
        return ((TextView) v).getText().toString();
    }
}
