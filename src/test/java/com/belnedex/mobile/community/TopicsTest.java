/*
 * These Robolectric tests cover group topics against TestServer's server: publishing a topic,
 * commenting from the list popup and from the topic detail screen, and the rules that refuse a
 * topic. basketball opens group "2"'s detail screen through GroupsTest's intent. Each screen
 * action is checked against the server with Api, such as the newest topic in interact/dynamices or
 * the reply count for post 101. Checks that are meant to be refused locally assert at once, while
 * checks that the server refuses wait for the toast.
 */
package com.belnedex.mobile.community;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.show.NewTeamDetailActivity;
import com.belnedex.mobile.activity.show.NewTopicDetailActivity;
import com.belnedex.mobile.activity.show.PublishTopicActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        TestServer.logIn();
    }

    private static NewTeamDetailActivity basketball() throws Exception {
        // Group "2" is the group where the logged-in user can post topics.
        return Robolectric.buildActivity(NewTeamDetailActivity.class,
                GroupsTest.detailOf("2").setClass(RuntimeEnvironment.getApplication(), NewTeamDetailActivity.class)).setup().get();
    }

    @Test
    public void groupTopicsArePublishedAndCommented() throws Exception {
        NewTeamDetailActivity detail = basketball();
        RecyclerView topics = detail.findViewById(R.id.xrv_show);
        Views.waitRow(topics, "新球衣");

        detail.findViewById(R.id.iv_post).performClick();
        Intent publish = shadowOf(detail).getNextStartedActivity();
        PublishTopicActivity form = Robolectric.buildActivity(PublishTopicActivity.class, publish).setup().get();
        ((EditText) form.findViewById(R.id.et_topic_title)).setText("周日加练");
        ((EditText) form.findViewById(R.id.et_topic_content)).setText("周日上午九点");
        form.findViewById(R.id.tv_right).performClick();
        TestServer.waitFor(form::isFinishing);
        // The new topic is the first entry in the group's list.
        JSONArray list = Api.get("interact/dynamices?groupId=2").getJSONArray("data");
        assertEquals("周日加练", list.getJSONObject(0).getString("title"));

        Views.waitRow(topics, "周六约球").findViewById(R.id.tv_comment).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText input = popup.getContentView().findViewById(R.id.et_cmmt_content);
        input.setText("  ");
        popup.getContentView().findViewById(R.id.tv_cmmt_ok).performClick();
        // A comment of only spaces is not sent, and the popup stays open.
        assertTrue(popup.isShowing());
        input.setText("算我一个");
        popup.getContentView().findViewById(R.id.tv_cmmt_ok).performClick();
        // Post 101's replies go from the seeded one to 2. The row must then show a text view
        // reading exactly "1", since texts returns whole strings and List.contains compares them
        // exactly.
        TestServer.waitFor(() -> Api.count("interact/postReply?postId=101") == 2);
        TestServer.waitFor(() -> Views.texts(Views.row(topics, "周六约球")).contains("1"));
    }

    @Test
    public void topicWithoutTitleIsNotSentAndNonMembersCannotPost() throws Exception {
        Intent publish = new Intent(RuntimeEnvironment.getApplication(), PublishTopicActivity.class).putExtra("groupId", "2");
        PublishTopicActivity form = Robolectric.buildActivity(PublishTopicActivity.class, publish).setup().get();
        ((EditText) form.findViewById(R.id.et_topic_content)).setText("没有标题");
        form.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        // A missing title is refused with a toast before any request, and the form stays open.
        assertFalse(form.isFinishing());

        NewTeamDetailActivity photo = Robolectric.buildActivity(NewTeamDetailActivity.class,
                GroupsTest.detailOf("1").setClass(RuntimeEnvironment.getApplication(), NewTeamDetailActivity.class)).setup().get();
        // For group "1" the post button is hidden.
        assertEquals(View.GONE, photo.findViewById(R.id.iv_post).getVisibility());
        PublishTopicActivity other = Robolectric.buildActivity(PublishTopicActivity.class,
                new Intent(publish).putExtra("groupId", "1")).setup().get();
        ((EditText) other.findViewById(R.id.et_topic_title)).setText("标题");
        ((EditText) other.findViewById(R.id.et_topic_content)).setText("内容");
        other.findViewById(R.id.tv_right).performClick();
        TestServer.waitFor(() -> "加入小组后才能发布话题".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(other.isFinishing());
    }

    @Test
    public void topicDetailListsAndAddsComments() throws Exception {
        NewTeamDetailActivity detail = basketball();
        RecyclerView topics = detail.findViewById(R.id.xrv_show);
        Views.waitRow(topics, "周六约球").performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        NewTopicDetailActivity topic = Robolectric.buildActivity(NewTopicDetailActivity.class, open).setup().get();
        RecyclerView comments = topic.findViewById(R.id.xrv_topic);
        // The detail screen loads the seeded reply first.
        Views.waitRow(comments, "我来");

        topic.findViewById(R.id.tv_commnet_send).performClick();
        // An empty comment is refused locally with a toast.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) topic.findViewById(R.id.et_topic_comment)).setText("带上水");
        topic.findViewById(R.id.tv_commnet_send).performClick();
        // The reply count for post 101 reaches 2 on the server before the new comment is expected
        // in the list.
        TestServer.waitFor(() -> Api.count("interact/postReply?postId=101") == 2);
        Views.waitRow(comments, "带上水");
    }
}
