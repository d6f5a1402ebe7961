/*
 * Checks several service hall screens for a logged-in user. They are the online survey list and
 * its answer page, the poverty zone's shop columns with and without a user, the VIP news list's
 * argument, and the dialog that member tiles show at vip level 0. Screens start from plain intents
 * through open, and started activities are read from each screen's Robolectric shadow.
 */
package com.belnedex.mobile.service;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.fragment.ListFragment;
import com.belnedex.mobile.module_new.activity_park.OnlineSurveyActivity;
import com.belnedex.mobile.module_new.main.NewMainActivity;
import com.belnedex.mobile.module_new.my.VipListActivity;
import com.belnedex.mobile.module_new.welfare_paradise.PovertyAlleviationZoneActivity;
import com.belnedex.mobile.ui.BindCardNoticeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.belnedex.mobile.service.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceHallTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        TestServer.logIn();
    }

    /**
     * Builds the activity with a plain intent carrying no extras and runs it through setup, so it
     * is created, started and resumed before the test reads its views.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void onlineSurveysAreListedAndOpenTheirAnswerPage() throws Exception {
        OnlineSurveyActivity surveys = open(OnlineSurveyActivity.class);
        RecyclerView rv = surveys.findViewById(R.id.base_rv);
        // Waits for three items and at least two attached children, since the assertions read
        // child views rather than adapter data.
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 3 && rv.getChildCount() >= 2);
        // Child 1 is a survey with no end time, shown as "- -", and a count of 56.
        assertEquals("工会服务需求调查", ((TextView) rv.getChildAt(1).findViewById(R.id.item_tv_name)).getText().toString());
        assertEquals("结束时间：- -", ((TextView) rv.getChildAt(1).findViewById(R.id.item_tv_time)).getText().toString());
        assertEquals("结束时间：2026-12-31", ((TextView) rv.getChildAt(0).findViewById(R.id.item_tv_time)).getText().toString());
        assertEquals("56", ((TextView) rv.getChildAt(1).findViewById(R.id.item_tv_count)).getText().toString());
        // The click goes on the row's content_cd view and opens the survey's page in
        // NewNewsActivity.
        rv.getChildAt(1).findViewById(R.id.content_cd).performClick();
        Intent page = shadowOf(surveys).getNextStartedActivity();
        assertEquals(NewNewsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/survey/2", page.getStringExtra("url"));
    }

    @Test
    public void povertyZoneOpensItsShopsOnlyForALoggedInUser() {
        PovertyAlleviationZoneActivity zone = open(PovertyAlleviationZoneActivity.class);
        zone.findViewById(R.id.poverty_alleviation_zone_column_first).performClick();
        Intent page = shadowOf(zone).getNextStartedActivity();
        assertEquals("http://dsfp.esgcc.com.cn/site/index.html", page.getStringExtra("url"));

        // Removing the user mid-test sends the second column down the guest path: it starts
        // nothing and shows a dialog.
        App.getInstance().removeUser();
        zone.findViewById(R.id.poverty_alleviation_zone_column_second).performClick();
        idle();
        assertNull(shadowOf(zone).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void vipListShowsTheNewsOfTheMembersUnion() {
        VipListActivity vip = open(VipListActivity.class);
        // Idling lets the activity add its fragment before the fragment list is read.
        idle();
        Fragment list = vip.getSupportFragmentManager().getFragments().get(0);
        assertTrue(list instanceof ListFragment);
        // The list fragment is created with the matrixId the activity passes as an argument.
        assertEquals("11", list.getArguments().getString("matrixId"));
    }

    @Test
    public void memberTilesAskAnUnverifiedUserToVerify() {
        // Sets vip level 0 on the logged-in user before the service hall opens, so both tiles see
        // that level.
        App.getInstance().getUserInfo().setVipLevel(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        NewMainActivity main = Ui.serviceHall();
        Ui.tapTile(main, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindCardNoticeDialog);
        ShadowDialog.getLatestDialog().dismiss();
        Ui.tapTile(main, 3);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindCardNoticeDialog);
        // Null here shows that neither tile started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
