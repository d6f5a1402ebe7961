/*
 * Checks the maker park home and its achievements screen against the stub server. openHome waits
 * until all ten rows are bound, so the tests can address sections by fixed adapter positions. The
 * tests then click rows or header views and read the started intent with Ui.next. The guest test
 * makes no login, so the forum asks for one while achievements still open.
 */
package com.belnedex.mobile.parks;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.ListActivity;
import com.belnedex.mobile.activity.cky.CgzActivity;
import com.belnedex.mobile.activity.cky.CkyZgsActivity;
import com.belnedex.mobile.activity.cky.CkyjlzDetailActivity;
import com.belnedex.mobile.activity.index.CkyActivity;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.fragment.ListFragment;
import com.belnedex.mobile.model.TopicModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The maker park's home page (service hall tile 创客园). */
@RunWith(RobolectricTestRunner.class)
public class MakerParkTest {

    /**
     * Gets the stub server before any screen starts loading from it.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.get();
    }

    /**
     * Starts the park home and waits for all ten rows. The positions used below follow from that
     * count: 1 is the header view, 2 opens the studios list, 4 is the achievements heading, 5 the
     * first achievement and 9 the last post.
     */
    private CkyActivity openHome() throws Exception {
        // ServiceHallFragment builds a plain intent for the tile
        CkyActivity home = Ui.start(CkyActivity.class, new Intent(RuntimeEnvironment.getApplication(), CkyActivity.class));
        RecyclerView rv = home.findViewById(R.id.xrv_cky);
        // refresh header + header view + 3 headings, the studios row, 2 achievements, 2 posts
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        return home;
    }

    @Test
    public void homeListsSectionsAndOpensEach() throws Exception {
        TestServer.logIn();
        CkyActivity home = openHome();
        RecyclerView rv = home.findViewById(R.id.xrv_cky);
        // Ui.row lays the list out tall enough that row 4 is bound before its 更多成果 label is read.
        assertEquals("更多成果", ((TextView) Ui.row(rv, 4).findViewById(R.id.tv_more)).getText().toString());

        Ui.click(rv, 2);
        Ui.next(home, CkyZgsActivity.class);

        // the achievements heading opens the same category as the achievements screen (501)
        Ui.click(rv, 4);
        Intent list = Ui.next(home, ListActivity.class);
        assertEquals("501", list.getStringExtra("categoryId"));

        Ui.click(rv, 5);
        // An achievement opens as a news page by its own URL.
        assertEquals("http://news.example/cgz/5102.html", Ui.next(home, NewNewsActivity.class).getStringExtra("url"));

        // The post's TopicModel is passed whole as a serializable extra, so its post id and author
        // id arrive through the intent.
        Ui.click(rv, 9);
        TopicModel post = (TopicModel) Ui.next(home, CkyjlzDetailActivity.class).getSerializableExtra("topicModel");
        assertEquals("t1", post.getPostId());
        assertEquals("u1", post.getAuid());
    }

    /**
     * A guest taps the forum link in the header, then a post; the null check proves neither
     * started anything, and a dialog is showing. The achievements link in the same header still
     * opens CgzActivity.
     */
    @Test
    public void guestIsAskedToLogInForTheForumButNotForAchievements() throws Exception {
        CkyActivity home = openHome();
        RecyclerView rv = home.findViewById(R.id.xrv_cky);
        // The header view is row 1, right after the refresh header.
        View header = Ui.row(rv, 1);

        header.findViewById(R.id.tv_jlz).performClick();
        Ui.click(rv, 9);
        assertNull(shadowOf(home).getNextStartedActivity());
        // Only the latest dialog is checked, so this shows that a prompt is up, not which of the
        // two taps raised it.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        header.findViewById(R.id.tv_cgz).performClick();
        Ui.next(home, CgzActivity.class);
    }

    /**
     * CgzActivity hosts a ListFragment for category 501, whose two rows are the achievements the
     * park home shows. Its 省部级 link opens sub-category 50102 under a prefixed title.
     */
    @Test
    public void achievementsListCategory501AndOpenItsLevels() throws Exception {
        CgzActivity achievements = Ui.start(CgzActivity.class, new Intent(RuntimeEnvironment.getApplication(), CgzActivity.class));
        ListFragment list = (ListFragment) achievements.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertEquals("501", list.getArguments().getString("categoryId"));
        // the same achievements the park's home shows
        RecyclerView rows = list.getView().findViewById(R.id.base_rv);
        // Waits for the stub server's two achievements before reading row 0's title.
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("隧道通风节能装置获国家专利",
                ((TextView) Ui.row(rows, 0).findViewById(R.id.tv_information_title)).getText().toString());

        achievements.findViewById(R.id.tv_sb).performClick();
        Intent level = Ui.next(achievements, ListActivity.class);
        assertEquals("50102", level.getStringExtra("categoryId"));
        assertEquals("成果展-省部级", level.getStringExtra("title"));
    }
}
