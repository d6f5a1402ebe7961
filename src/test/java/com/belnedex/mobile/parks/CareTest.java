/*
 * Drives the mental-health screens under Robolectric against the stub server from TestServer,
 * checking which page, list or dialog each tap leads to. Each test starts its activity through
 * Ui.start and taps views directly with performClick. After a ViewPager page change it idles the
 * main looper, so the new page's fragment has a view before the private fragment helper searches
 * the manager for it by class. setUp never logs in, so a test runs as a guest unless it calls
 * TestServer.logIn itself, as the heart-station test does.
 */
package com.belnedex.mobile.parks;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.XlyzActivity;
import com.belnedex.mobile.activity.xlga.XljgpcActivity;
import com.belnedex.mobile.activity.xlga.XlzxActivity;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.fragment.ListFragment;
import com.belnedex.mobile.fragment.NewsFragment;
import com.belnedex.mobile.fragment.xlyz.XlgaFragment;
import com.belnedex.mobile.fragment.xlyz.XlzxFragment;
import com.belnedex.mobile.module_new.health_paradise.HeartStationActivity;
import com.belnedex.mobile.module_new.health_paradise.PsychologicalKnowledgeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import org.xutils.common.util.MD5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mental-health care: the heart station's tabs, the assessment and the counselling screens. */
@RunWith(RobolectricTestRunner.class)
public class CareTest {

    @Before
    public void setUp() throws Exception {
        // Only fetches the shared stub server and does not log in, which is what lets the guest
        // test reach the dialog instead of the care screens.
        TestServer.get();
    }

    @Test
    public void heartStationTabsLeadToSelfHelpAndCare() throws Exception {
        // Logged in here, unlike the guest test, so the care page's icons open their screens
        // instead of showing a dialog.
        TestServer.logIn();
        HeartStationActivity station = Ui.start(HeartStationActivity.class, new Intent(RuntimeEnvironment.getApplication(), HeartStationActivity.class));
        // Ids come from two R classes, com.gbs.sz.zdh.R and the app's own R, and each id must be
        // taken from the class that declares it.
        ViewPager pager = station.findViewById(com.gbs.sz.zdh.R.id.s_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The first page is shown on start, so its lecture list is already laid out and holds the
        // two lecture records.
        RecyclerView lectures = fragment(station.getSupportFragmentManager().getFragments(), PsychologicalKnowledgeFragment.class)
                .getView().findViewById(com.gbs.sz.zdh.R.id.rv);
        assertEquals(2, lectures.getAdapter().getItemCount());

        pager.setCurrentItem(1);
        // Without idling, the fragment for the newly selected page may have no view yet, and the
        // fragment helper would pass over it and fail.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String bot = Ui.webUrl(fragment(station.getSupportFragmentManager().getFragments(), NewsFragment.class).getView());
        // The web page address must carry the MD5 of "u1" between the unionId and userIcon
        // parameters; the whole address is the assertion message, so a failure shows it.
        assertTrue(bot, bot.contains("&unionId=" + MD5.md5("u1") + "&userIcon="));

        pager.setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment care = fragment(station.getSupportFragmentManager().getFragments(), XlgaFragment.class);
        care.getView().findViewById(R.id.iv1).performClick();
        // iv1 leads to the assessment screen and iv2 to the counselling screen; each Ui.next takes
        // the activity started by the click just before it.
        Ui.next(station, XljgpcActivity.class);
        care.getView().findViewById(R.id.iv2).performClick();
        Ui.next(station, XlzxActivity.class);
    }

    @Test
    public void guestOnTheOldHubSwitchesLecturesButIsAskedToLogInForCare() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XlyzActivity.class);
        intent.putExtra("title", "心灵驿站");
        XlyzActivity hub = Ui.start(XlyzActivity.class, intent);
        // The title extra is echoed into the header.
        assertEquals("心灵驿站", ((TextView) hub.findViewById(com.gbs.sz.zdh.R.id.tv_title)).getText().toString());

        Fragment knowledge = fragment(hub.getSupportFragmentManager().getFragments(), XlzxFragment.class);
        // The lecture list is a child of the knowledge fragment, so it is looked up in that
        // fragment's child manager, not the activity's.
        ListFragment lectures = (ListFragment) fragment(knowledge.getChildFragmentManager().getFragments(), ListFragment.class);
        // The same ListFragment instance is read before and after the radio click: switching the
        // tab changes its categoryId field from 71001 to 71002 rather than replacing the fragment.
        assertEquals("71001", ReflectionHelpers.getField(lectures, "categoryId"));
        ((RadioButton) knowledge.getView().findViewById(R.id.rb_ztwk)).performClick();
        assertEquals("71002", ReflectionHelpers.getField(lectures, "categoryId"));

        ((ViewPager) hub.findViewById(R.id.vp_xiu)).setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        fragment(hub.getSupportFragmentManager().getFragments(), XlgaFragment.class).getView().findViewById(R.id.iv1).performClick();
        // A guest's tap starts nothing; the care screen is withheld and a dialog is shown instead.
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void counsellingExplainsThenOpensTheWebPageOrTheDialer() {
        XlzxActivity counselling = Ui.start(XlzxActivity.class, new Intent(RuntimeEnvironment.getApplication(), XlzxActivity.class));
        assertEquals(4, ((RecyclerView) counselling.findViewById(com.gbs.sz.zdh.R.id.rv)).getAdapter().getItemCount());

        counselling.findViewById(R.id.left_btn).performClick();
        // Each button first shows an explanation dialog and only that dialog's own button goes on,
        // so the latest dialog is taken right after each click.
        Dialog online = ShadowDialog.getLatestDialog();
        assertEquals("网上心理咨询说明", ((TextView) online.findViewById(com.gbs.sz.zdh.R.id.tv_title)).getText().toString());
        online.findViewById(R.id.btn).performClick();
        // The online dialog opens the in-app web page, passing the address as the url extra.
        assertEquals("http://consult.example/online", Ui.next(counselling, NewNewsActivity.class).getStringExtra("url"));

        counselling.findViewById(R.id.right_btn).performClick();
        Dialog phone = ShadowDialog.getLatestDialog();
        assertEquals("电话咨询说明", ((TextView) phone.findViewById(com.gbs.sz.zdh.R.id.tv_title)).getText().toString());
        phone.findViewById(R.id.btn).performClick();
        // The phone dialog starts an ACTION_DIAL intent, which fills in the number without placing
        // the call.
        Intent dial = shadowOf(counselling).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000000", dial.getDataString());
    }

    @Test
    public void assessmentShowsTheNoticeThenTheTestPage() {
        XljgpcActivity assessment = Ui.start(XljgpcActivity.class, new Intent(RuntimeEnvironment.getApplication(), XljgpcActivity.class));
        assessment.findViewById(R.id.btn).performClick();
        // The first tap only shows the notice; nothing is started until the dialog's confirm
        // button is pressed.
        assertNull(shadowOf(assessment).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertEquals("https://assessment.example", Ui.next(assessment, NewNewsActivity.class).getStringExtra("url"));
    }

    /**
     * Returns the first fragment of the class whose view exists; fragments without a view, such as
     * pages a ViewPager has not created yet, are passed over. When none matches it throws
     * AssertionError naming the class, so the test fails with that message instead of on a null.
     */
    private static Fragment fragment(java.util.List<Fragment> all, Class<?> cls) {
        for (Fragment f : all) {
            if (cls.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
