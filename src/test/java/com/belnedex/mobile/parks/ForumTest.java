/*
 * Exercises the forum list, a post's page, posting and deleting against the stub server, with the
 * user logged in for every test. forum builds the list activity and waits until its adapter holds
 * one more item than the expected posts. open taps a row, starts the post page from the recorded
 * intent, and waits until that page has reloaded its post and shows the reply rows. Tests that
 * change the server's data come back to the list through pause then resume and wait for the new
 * count, since every load finishes asynchronously.
 */
package com.belnedex.mobile.parks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.cky.CkyjlzActivity;
import com.belnedex.mobile.activity.cky.CkyjlzDetailActivity;
import com.belnedex.mobile.activity.show.PublishTopicActivity;
import com.belnedex.mobile.view.actiondialog.ActionDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forum (贴吧): posts, a post's page with replies, new posts, deleting one's own post. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /**
     * The stub server, whose record lists a test may change before a screen loads them.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        TestServer.logIn();
    }

    private ActivityController<CkyjlzActivity> forum(int rows) throws Exception {
        ActivityController<CkyjlzActivity> forum = Robolectric.buildActivity(CkyjlzActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CkyjlzActivity.class)).setup();
        RecyclerView rv = forum.get().findViewById(R.id.xrv_jlz);
        // The adapter holds one item beyond the posts, so two posts give a count of 3 and sixteen
        // give 17.
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == rows + 1);
        return forum;
    }

    /** Opens the post at the row (newest first: 1 is t2 by 李四, 2 is t1 by 张三) and waits for its page. */
    private CkyjlzDetailActivity open(CkyjlzActivity forum, int row, int replies) throws Exception {
        Ui.click(forum.findViewById(R.id.xrv_jlz), row);
        // Ui.next returns the intent the list started, and Ui.start builds the post page from it,
        // so the page gets the same topicModel extra the list passed.
        CkyjlzDetailActivity post = Ui.start(CkyjlzDetailActivity.class, Ui.next(forum, CkyjlzDetailActivity.class));
        // The extra is kept so the wait below can tell when the page has swapped it for the post
        // it loaded; comparing by reference means a page still showing the list's copy is not
        // taken as loaded. The item count is the replies plus two rows.
        Object fromList = post.getIntent().getSerializableExtra("topicModel");
        RecyclerView rv = post.findViewById(R.id.xrv_topic_comment);
        // the post's page is refilled from cky/topicDetail
        TestServer.waitFor(() -> ReflectionHelpers.getField(post, "topicModel") != fromList
                && rv.getAdapter().getItemCount() == replies + 2);
        return post;
    }

    @Test
    public void postPageShowsItsImagesOnceAndTakesAReply() throws Exception {
        CkyjlzDetailActivity post = open(forum(2).get(), 2, 2);
        // Row 1 is the post's own row; its image strip must hold exactly two pictures, each added
        // once.
        LinearLayout images = (LinearLayout) Ui.row(post.findViewById(R.id.xrv_topic_comment), 1).findViewById(R.id.ll_images);
        assertEquals(2, images.getChildCount());

        EditText reply = post.findViewById(R.id.et_topic_comment);
        reply.setText("   ");
        // Text made only of blanks counts as empty, so sending is refused with a toast and nothing
        // is added.
        post.findViewById(R.id.tv_commnet_send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        reply.setText(" 收藏了 ");
        post.findViewById(R.id.tv_commnet_send).performClick();
        RecyclerView rv = post.findViewById(R.id.xrv_topic_comment);
        // Two replies plus two rows made four; the accepted reply makes five, and the input box is
        // then cleared.
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 5);
        assertEquals("", reply.getText().toString());
    }

    @Test
    public void secondPageIsAddedBelowTheFirst() throws Exception {
        JsonArray topics = server.records("ckyTopics");
        // Fourteen copies of the second topic record, each with its own topic_id and a later
        // create_time, make sixteen topics, one more than a page holds.
        for (int i = 1; i <= 14; i++) {
            JsonObject t = topics.get(1).getAsJsonObject().deepCopy();
            t.addProperty("topic_id", "n" + i);
            t.addProperty("create_time", "2020-01-" + (10 + i) + " 08:00");
            topics.add(t);
        }
        CkyjlzActivity forum = forum(16).get(); // a full first page of 15, then the load-more row
        RecyclerView rv = forum.findViewById(R.id.xrv_jlz);
        // Points the app at an address with no listener, so this load-more fails with the network
        // error toast and the list stays as it was.
        System.setProperty("app.api.base", "http://127.0.0.1:1/zt-api/"); // no server there: this load-more fails
        forum.onLoadMore();
        TestServer.waitFor(() -> forum.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        // Restores the stub server's address so the retry reaches it.
        server.pointAppHere();
        forum.onLoadMore();
        // The wait ends once the list size changes or row 16 has become a post row with a title,
        // so the assertion reads the row that follows the first page.
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() != 17 || Ui.row(rv, 16).findViewById(R.id.tv_team_news_title) != null);
        TextView last = Ui.row(rv, 16).findViewById(R.id.tv_team_news_title);
        // The sixteenth post, fetched by the second page, is placed after the first fifteen.
        assertEquals("盾构机刀具更换经验分享", last.getText().toString());
    }

    @Test
    public void onlyTheAuthorCanDeleteAPost() throws Exception {
        ActivityController<CkyjlzActivity> forum = forum(2);
        CkyjlzDetailActivity others = open(forum.get(), 1, 0);
        // Row 1 is a post by another user, and its page hides the delete action.
        assertEquals(View.GONE, others.findViewById(R.id.tv_right).getVisibility());

        CkyjlzDetailActivity own = open(forum.get(), 2, 2);
        own.findViewById(R.id.tv_right).performClick();
        ActionDialog menu = (ActionDialog) ShadowDialog.getLatestDialog();
        // The first menu item deletes the post; the page finishes once the server has accepted it.
        menu.onItemClick(null, null, 0, 0);
        TestServer.waitFor(own::isFinishing);

        // Resuming the list reloads it, so the deleted post is gone and the count falls to one
        // post plus the extra item.
        forum.pause().resume();
        RecyclerView rv = forum.get().findViewById(R.id.xrv_jlz);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 2);
    }

    @Test
    public void newPostAfterTheConfirmPopupShowsInTheList() throws Exception {
        ActivityController<CkyjlzActivity> forum = forum(2);
        forum.get().findViewById(R.id.iv_post).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The post button first shows a confirm popup; only its confirm button opens the editor,
        // with a type extra of 1.
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        Intent publish = Ui.next(forum.get(), PublishTopicActivity.class);
        assertEquals(1, publish.getIntExtra("type", 0));

        PublishTopicActivity editor = Ui.start(PublishTopicActivity.class, publish);
        ((EditText) editor.findViewById(R.id.et_topic_title)).setText("隧道防水做法");
        ((EditText) editor.findViewById(R.id.et_topic_content)).setText("请教大家的经验");
        File picture = new File(editor.getCacheDir(), "joint.png");
        // A three-byte file in the cache directory is handed to the editor as the chosen image,
        // through the same activity result the picture picker delivers.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        editor.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The header's right button publishes, and the editor finishes once the server has stored
        // the post.
        editor.findViewById(R.id.tv_right).performClick();
        TestServer.waitFor(editor::isFinishing);

        forum.pause().resume();
        RecyclerView rv = forum.get().findViewById(R.id.xrv_jlz);
        // Three posts plus the extra item.
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 4);
        // the new post, newest, keeps its picture
        CkyjlzDetailActivity post = open(forum.get(), 1, 0);
        LinearLayout images = (LinearLayout) Ui.row(post.findViewById(R.id.xrv_topic_comment), 1).findViewById(R.id.ll_images);
        assertEquals(1, images.getChildCount());
    }
}
