/*
 * Robolectric tests of the matrix grid in module_new.my and the matrix page it opens, a different
 * class also named MatrixActivity, under activity. For a logged-in user, tapping a grid row starts
 * the matrix page with that row's matrixId. The page then lists that matrix's article and not
 * another matrix's. For an account set from a second login response, the same tap shows a dialog
 * and starts nothing.
 */
package com.belnedex.mobile.news;

import android.content.Intent;
import android.view.View;

import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.MatrixActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatrixTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
    }

    @Test
    public void matrixGridOpensMatrixPageWithItsOwnArticles() throws Exception {
        TestServer.logIn();
        // The name is fully qualified because the imported MatrixActivity is the page, not this
        // grid.
        com.belnedex.mobile.module_new.my.MatrixActivity grid =
                Robolectric.buildActivity(com.belnedex.mobile.module_new.my.MatrixActivity.class).setup().get();
        View root = grid.getWindow().getDecorView();
        TestServer.waitFor(() -> Views.text(root, "女职工委员会") != null);
        Views.tapRow(root, "中铁一局工会");
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(MatrixActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("11", open.getStringExtra("matrixId"));

        MatrixActivity matrix = Robolectric.buildActivity(MatrixActivity.class, open).setup().get();
        View page = matrix.getWindow().getDecorView();
        TestServer.waitFor(() -> Views.text(page, "工会送温暖活动走进工地") != null);
        assertNull(Views.text(page, "中国中铁召开年度工作会议"));
    }

    @Test
    public void openingMatrixNeedsVerifiedMember() throws Exception {
        // The app's user is built directly from the JSON that TestServer returns for this second
        // account.
        com.belnedex.mobile.App.getInstance().setUserInfo(com.belnedex.mobile.model.UserInfo.getUserInfo(
                new org.json.JSONObject(TestServer.get().logIn("api", "13800000002"))));
        com.belnedex.mobile.module_new.my.MatrixActivity grid =
                Robolectric.buildActivity(com.belnedex.mobile.module_new.my.MatrixActivity.class).setup().get();
        View root = grid.getWindow().getDecorView();
        TestServer.waitFor(() -> Views.text(root, "中铁一局工会") != null);
        Views.tapRow(root, "中铁一局工会");
        // For this account the tap must start nothing and leave a dialog showing.
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
