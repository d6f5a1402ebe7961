/*
 * These Robolectric tests check the audio book and video lists, sharing a video link, and signing
 * up for a group activity against TestServer's server after logging in. ShadowMediaPlayer is given
 * media info for each tape URL before any playback, so the player can prepare. Time is moved
 * forward with the main looper so that playback can end and move on to the next tape. The sign-up
 * test goes from a group detail screen to the activity screen, and then checks the server record
 * and a second activity that has already ended.
 */
package com.belnedex.mobile.community;

import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.module_new.look.LookActivity;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.show.NewTeamDetailActivity;
import com.belnedex.mobile.activity.show.TeamActDetailActivity;
import com.belnedex.mobile.module_new.audio_books.AudioBooksActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaAndActivitiesTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        TestServer.logIn();
    }

    @Test
    public void audioBooksListTheTapes() throws Exception {
        AudioBooksActivity books = Robolectric.buildActivity(AudioBooksActivity.class).setup().get();
        RecyclerView list = books.findViewById(R.id.recycler);
        Views.waitRow(list, "劳模故事");
        Views.waitRow(list, "法律讲堂");
        for (String tape : new String[]{"http://127.0.0.1/a1.mp3", "http://127.0.0.1/a2.mp3"}) {
            // MediaInfo takes a duration of 1000 ms and a preparation delay of 0, so a tape
            // prepares at once and ends after one fake second.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tape), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }

        TextView title = books.findViewById(R.id.txw_header_title);
        // Tapping the header starts the first tape. After 2 seconds idle, the 1000 ms tape has
        // ended and the header title has moved on to the second tape.
        books.findViewById(R.id.txw_header_center_head).performClick();
        assertEquals("劳模故事", title.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("法律讲堂", title.getText().toString());
    }

    @Test
    public void anotherTapeTappedAfterAPauseShowsThePauseIcon() throws Exception {
        AudioBooksActivity books = Robolectric.buildActivity(AudioBooksActivity.class).setup().get();
        RecyclerView list = books.findViewById(R.id.recycler);
        Views.waitRow(list, "法律讲堂");
        for (String tape : new String[]{"http://127.0.0.1/a1.mp3", "http://127.0.0.1/a2.mp3"}) {
            // Here the duration is 60000 ms, so no tape ends during the test and the icon changes
            // come only from taps.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tape), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        ImageView play = books.findViewById(R.id.txw_header_center_play);
        Views.row(list, "劳模故事").findViewById(R.id.item_listen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first tap plays this tape, and the second tap on the same row pauses it, so the
        // header shows the play image txw_header_center.
        Views.row(list, "劳模故事").findViewById(R.id.item_listen).performClick();
        assertEquals(R.mipmap.txw_header_center, shadowOf(play.getDrawable()).getCreatedFromResId());
        Views.row(list, "法律讲堂").findViewById(R.id.item_listen).performClick();
        // Tapping a different tape while paused starts it, so the header must switch to the pause
        // image.
        assertEquals(R.mipmap.txw_header_center_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void videosListTheClips() throws Exception {
        LookActivity look = Robolectric.buildActivity(LookActivity.class).setup().get();
        RecyclerView list = look.findViewById(R.id.recycler);
        Views.waitRow(list, "安全生产");
        Views.waitRow(list, "职工运动会");
    }

    @Test
    public void eachSharedVideoCopiesItsOwnLink() throws Exception {
        LookActivity look = Robolectric.buildActivity(LookActivity.class).setup().get();
        RecyclerView list = look.findViewById(R.id.recycler);
        ClipboardManager clip = look.getSystemService(ClipboardManager.class);
        // Each pair is a row title and the link that sharing that row must copy.
        String[][] videos = {{"安全生产", "http://127.0.0.1/v1.mp4"}, {"职工运动会", "http://127.0.0.1/v2.mp4"}};
        for (String[] video : videos) {
            Views.waitRow(list, video[0]).findViewById(R.id.item_share).performClick();
            PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            share.getContentView().findViewById(R.id.tv_share_copy).performClick();
            // Because the clipboard is checked after each share, a share that copied an earlier
            // row's link would fail on the second video.
            assertEquals(video[1], clip.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }

    @Test
    public void groupActivityIsSignedUpAndAnEndedOneIsNot() throws Exception {
        NewTeamDetailActivity detail = Robolectric.buildActivity(NewTeamDetailActivity.class,
                GroupsTest.detailOf("2").setClass(RuntimeEnvironment.getApplication(), NewTeamDetailActivity.class)).setup().get();
        detail.findViewById(R.id.tv_tab_act).performClick();
        // Switching to the activities tab posts work to the main looper, and idle runs it before
        // the list is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView acts = detail.findViewById(R.id.xrv_team_act);
        Views.waitRow(acts, "投篮比赛");
        Views.waitRow(acts, "篮球友谊赛").performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        // The activity id is passed as the string extra "501", not an int.
        assertEquals("501", open.getStringExtra("activityId"));

        TeamActDetailActivity act = Robolectric.buildActivity(TeamActDetailActivity.class, open).setup().get();
        Button signUp = act.findViewById(R.id.btn_sign_up);
        TestServer.waitFor(() -> "立即报名".equals(signUp.getText().toString()));
        signUp.performClick();
        // The sign-up asks for confirmation in a dialog, and btn_sure sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        TestServer.waitFor(() -> "取消报名".equals(signUp.getText().toString()));
        // The server's own detail record, not only the button text, must show that the user is
        // registered.
        assertEquals(1, Api.get("interact/getGroupActivityDetail?activityId=501").getJSONObject("data").getInt("is_register"));

        TeamActDetailActivity ended = Robolectric.buildActivity(TeamActDetailActivity.class,
                new Intent(open).putExtra("activityId", "502")).setup().get();
        Button no = ended.findViewById(R.id.btn_sign_up);
        TestServer.waitFor(() -> "已结束".equals(no.getText().toString()));
        assertFalse(no.isEnabled());
    }
}
