/*
 * These Robolectric tests cover the show feed against TestServer's server: liking, commenting,
 * publishing a post with two pictures, and deleting the user's own posts. Each result on screen is
 * checked against the server through posts, which reads the list of posts for one author id.
 * Publishing feeds the picker result straight into onActivityResult, then reads the uploaded
 * pictures back over HTTP. Deleting goes from the feed to the author's own page through the
 * nickname tap.
 */
package com.belnedex.mobile.community;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.show.PublishXiuActivity;
import com.belnedex.mobile.activity.show.UserShowActivity;
import com.belnedex.mobile.module_new.show.ShowActivity;
import com.belnedex.mobile.view.actiondialog.ActionDialog;
import com.luck.picture.lib.config.PictureConfig;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        TestServer.logIn();
    }

    private static JSONArray posts(String auid) throws Exception {
        // The server's show/list for one author id, in the order the server returns it; the tests
        // read index 0 as that author's first post.
        return Api.get("show/list?auid=" + auid).getJSONArray("data");
    }

    @Test
    public void showListLikesCommentsAndPublishes() throws Exception {
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
        RecyclerView list = show.findViewById(R.id.xrv_show);
        View sunset = Views.waitRow(list, "今天的晚霞");

        TextView zan = sunset.findViewById(R.id.tv_show_zan);
        zan.performClick();
        TestServer.waitFor(() -> "1".equals(zan.getText().toString()));
        // The like must show on the row as "1" and must also raise the server's thump_up_num for
        // u2's post to 1.
        assertEquals(1, posts("u2").getJSONObject(0).getInt("thump_up_num"));

        sunset.findViewById(R.id.tv_comment).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_cmmt_content)).setText("好看");
        popup.getContentView().findViewById(R.id.tv_cmmt_ok).performClick();
        // u2 still has exactly one post, and its comment count goes from the seeded one to 2.
        TestServer.waitFor(() -> Api.count("show/list?auid=u2") == 1 && commentsOfSunset() == 2);

        show.findViewById(R.id.iv_post).performClick();
        Intent publish = shadowOf(show).getNextStartedActivity();
        PublishXiuActivity form = Robolectric.buildActivity(PublishXiuActivity.class, publish).setup().get();
        ((EditText) form.findViewById(R.id.et_xiu_content)).setText("新的一天");
        // two pictures from the album, sent under one field name: both are kept and served
        File first = new File(form.getCacheDir(), "first.png");
        File second = new File(form.getCacheDir(), "second.png");
        // The files are 3 and 2 bytes long, so reading back 2 bytes from the second attachment
        // shows that the second upload was kept, not replaced by the first.
        Files.write(first.toPath(), new byte[]{1, 2, 3});
        Files.write(second.toPath(), new byte[]{4, 5});
        ClipData album = ClipData.newRawUri("", Uri.fromFile(first));
        // Both files go in one ClipData, the form a multi-select album result takes.
        album.addItem(new ClipData.Item(Uri.fromFile(second)));
        Intent picked = new Intent();
        picked.setClipData(album);
        // The picker is bypassed: its result is handed to the form directly with
        // PictureConfig.CHOOSE_REQUEST.
        form.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, picked);
        form.findViewById(R.id.tv_right).performClick();
        // The form finishes only once publishing is done, so the server reads that follow see the
        // new post.
        TestServer.waitFor(form::isFinishing);
        assertEquals("新的一天", posts("u1").getJSONObject(0).getString("content"));
        JSONArray pictures = posts("u1").getJSONObject(0).getJSONArray("attachment");
        assertEquals(2, pictures.length());
        try (InputStream in = new URL(pictures.getString(1)).openStream()) {
            assertEquals(2, in.readAllBytes().length);
        }
    }

    private static int commentsOfSunset() {
        try {
            return posts("u2").getJSONObject(0).getJSONArray("comments").length();
        } catch (Exception e) {
            // The checked exception is wrapped so this can be called inside the waitFor lambda.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void ownPageDeletesEachTappedPost() throws Exception {
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
        RecyclerView feed = show.findViewById(R.id.xrv_show);
        // Tapping the nickname on the user's own post must open UserShowActivity.
        Views.waitRow(feed, "早起跑步").findViewById(R.id.tv_show_nickname).performClick();
        Intent mine = shadowOf(show).getNextStartedActivity();
        assertEquals(UserShowActivity.class.getName(), mine.getComponent().getClassName());

        UserShowActivity page = Robolectric.buildActivity(UserShowActivity.class, mine).setup().get();
        RecyclerView list = page.findViewById(R.id.xrv_show);
        Views.waitRow(list, "早起跑步").findViewById(R.id.iv_menu_more).performClick();
        ((ActionDialog) ShadowDialog.getLatestDialog()).onItemClick(null, null, 0, 0);
        TestServer.waitFor(() -> Views.row(list, "早起跑步") == null);

        Views.waitRow(list, "加班的夜").findViewById(R.id.iv_menu_more).performClick();
        ((ActionDialog) ShadowDialog.getLatestDialog()).onItemClick(null, null, 0, 0);
        // The second post is deleted from the same page, and the server count drops to 0, so each
        // tap deletes its own row and not an earlier one twice.
        TestServer.waitFor(() -> Api.count("show/list?auid=u1") == 0);
    }
}
