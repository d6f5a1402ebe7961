/*
 * Exercises the studio screens. It covers the list of all studios, one level's list, a studio's
 * detail page with its summary and honours tabs, and a level with no studios. Intents recorded by
 * one screen are passed to Ui.start to open the next, so each screen gets exactly the extras the
 * previous one built. The last test gives the detail page a studio built in the test, s9, and
 * checks that the page shows the name and company from the intent.
 */
package com.belnedex.mobile.parks;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.cky.CkyTypeListActivity;
import com.belnedex.mobile.activity.cky.CkyZgsActivity;
import com.belnedex.mobile.activity.cky.ZgsDetailActivity;
import com.belnedex.mobile.fragment.cky.CkyGzsDetailTab2Fragment;
import com.belnedex.mobile.fragment.cky.CkyWebDetailFragment;
import com.belnedex.mobile.model.StudioModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Studios: the list, one level's list, a studio's page with its summary and honours. */
@RunWith(RobolectricTestRunner.class)
public class StudiosTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
    }

    @Test
    public void studioListByLevelThenStudioPage() throws Exception {
        CkyTypeListActivity all = Ui.start(CkyTypeListActivity.class, new Intent(RuntimeEnvironment.getApplication(), CkyTypeListActivity.class));
        RecyclerView rv = all.findViewById(R.id.xrv_gzs);
        // The all-studios list holds four rows; position 1 is studio s1, as the click further down
        // shows.
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 4);

        all.findViewById(R.id.tv_sb).performClick();
        Intent level = Ui.next(all, CkyZgsActivity.class);
        // The recorded intent is started unchanged, so the level screen gets whatever extras the
        // 省部级 link put in it; its title is checked below.
        CkyZgsActivity provincial = Ui.start(CkyZgsActivity.class, level);
        RecyclerView levelRv = provincial.findViewById(R.id.xrv_gzs);
        TestServer.waitFor(() -> levelRv.getAdapter().getItemCount() == 3);
        assertEquals("工作室-省部级", ((TextView) provincial.findViewById(com.gbs.sz.zdh.R.id.tv_title)).getText().toString());
        // The level lists three rows; row 2, the last, is a named studio.
        assertEquals("桥梁焊接创新工作室", ((TextView) Ui.row(levelRv, 2).findViewById(R.id.tv_studio_name)).getText().toString());

        // This goes back to the all-studios activity, which is still alive after the level screen
        // was opened on its own.
        Ui.click(rv, 1);
        Intent open = Ui.next(all, ZgsDetailActivity.class);
        assertEquals("s1", ((StudioModel) open.getSerializableExtra("studioModel")).getId());
        ZgsDetailActivity studio = Ui.start(ZgsDetailActivity.class, open);
        TextView company = studio.findViewById(R.id.tv_studio_com);
        // The company name appears once the studio's data is in place, so the banner and tabs are
        // checked only after it.
        TestServer.waitFor(() -> "第一工程局".equals(company.getText().toString()));
        assertEquals(View.VISIBLE, studio.findViewById(R.id.banner_index).getVisibility());

        ViewPager pager = studio.findViewById(R.id.vp_zgs);
        // Moving to tab 1 and idling lets the pager build the tab fragments before the helper
        // looks them up.
        pager.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CkyWebDetailFragment summary = fragment(studio, CkyWebDetailFragment.class);
        // The summary tab loads the studio's own page URL into its web view.
        assertEquals("http://news.example/studio/s1.html", Ui.webUrl(summary.getView()));
        RecyclerView honours = fragment(studio, CkyGzsDetailTab2Fragment.class).getView().findViewById(R.id.rv_honours);
        assertEquals(2, honours.getAdapter().getItemCount());
    }

    /**
     * A level of type 2 that has no studios shows 暂无数据 in its row at position 1. Ui.find takes the
     * first TextView in that row.
     */
    @Test
    public void levelWithNoStudiosShowsTheEmptyView() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CkyZgsActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("title", "工作室-中国中铁");
        CkyZgsActivity empty = Ui.start(CkyZgsActivity.class, intent);
        RecyclerView rv = empty.findViewById(R.id.xrv_gzs);
        TestServer.waitFor(() -> "暂无数据".equals(Ui.find(Ui.row(rv, 1), TextView.class).getText().toString()));
    }

    @Test
    public void studioTheServerNoLongerHasKeepsWhatTheListGave() throws Exception {
        StudioModel gone = new StudioModel();
        gone.setId("s9");
        gone.setName("隧道掘进创新工作室（已撤销）");
        gone.setCover("");
        gone.setCreateBy("第三工程局");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZgsDetailActivity.class);
        intent.putExtra("studioModel", gone);
        ZgsDetailActivity studio = Ui.start(ZgsDetailActivity.class, intent);
        TextView company = studio.findViewById(R.id.tv_studio_com);
        // The company shown is the intent's createBy value, so the page keeps what the list gave.
        TestServer.waitFor(() -> "第三工程局".equals(company.getText().toString()));
        // The name has 14 characters and the title shows its first 12 followed by "...".
        assertEquals("隧道掘进创新工作室（已撤...", ((TextView) studio.findViewById(com.gbs.sz.zdh.R.id.tv_title)).getText().toString());
        // The honour label reads 工作室 for this studio.
        assertEquals("工作室", ((TextView) studio.findViewById(R.id.tv_studio_honour)).getText().toString());
        // Only two tabs are built for this studio.
        assertEquals(2, ((ViewPager) studio.findViewById(R.id.vp_zgs)).getAdapter().getCount());
    }

    /** The last added fragment of the class (the page is rebuilt when the detail arrives). */
    private static <F extends Fragment> F fragment(ZgsDetailActivity activity, Class<F> cls) {
        // Keeps overwriting found, so the result is the last matching fragment that has a view, or
        // null when none has one.
        F found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) {
                found = cls.cast(f);
            }
        }
        return found;
    }
}
