/*
 * Robolectric tests of an article's comment screen, opened through open() for article 9001 after
 * logging in. The first test checks that the seeded comments load and that a sent comment appears
 * above the newer seed comment with the input cleared. It also checks that tapping a like raises
 * the count and tapping again lowers it. The second test checks that an empty comment is refused
 * with a toast.
 */
package com.belnedex.mobile.news;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.NewsCommentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
    }

    private static View open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCommentActivity.class);
        intent.putExtra("articleId", "9001");
        // The decor view is returned so that Views lookups search the whole window.
        return Robolectric.buildActivity(NewsCommentActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void commentsListNewestFirstWriteAddsOneAndLikeTogglesCount() throws Exception {
        TestServer.logIn();
        View page = open();
        TestServer.waitFor(() -> Views.text(page, "学习了") != null && Views.text(page, "会议精神要落实") != null);

        ((EditText) page.findViewById(R.id.et_comment)).setText("好文章");
        page.findViewById(R.id.tv_send).performClick();
        TestServer.waitFor(() -> Views.text(page, "好文章") != null);
        assertEquals("", ((EditText) page.findViewById(R.id.et_comment)).getText().toString());

        // newest first: the new one above the seed's newer one
        View mine = (View) Views.text(page, "好文章").getParent();
        // A comment text's parent is taken as its row, which also holds the like counter.
        View row = (View) Views.text(page, "学习了").getParent();
        assertTrue(mine.getTop() < row.getTop());
        TextView like = row.findViewById(R.id.tv_comment_zan);
        assertEquals("1", like.getText().toString());
        like.performClick();
        // Each tap flips the like: 1 goes to 2, and the second tap brings it back to 1.
        TestServer.waitFor(() -> "2".equals(like.getText().toString()));
        like.performClick();
        TestServer.waitFor(() -> "1".equals(like.getText().toString()));
    }

    @Test
    public void emptyCommentIsRefusedBeforeAnyRequest() throws Exception {
        TestServer.logIn();
        View page = open();
        TestServer.waitFor(() -> Views.text(page, "学习了") != null);
        ((EditText) page.findViewById(R.id.et_comment)).setText("");
        page.findViewById(R.id.tv_send).performClick();
        // The toast is read right after the click with no wait, so the refusal must happen on the
        // click itself.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
    }
}
