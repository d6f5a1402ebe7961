package com.belnedex.mobile.service;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.bfhz.BfhzDetailActivity;
import com.belnedex.mobile.activity.bfhz.BfhzListActivity;
import com.belnedex.mobile.activity.index.BfhzActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.belnedex.mobile.service.Ui.idle;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OldApplicationTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        TestServer.logIn();
    }

    private static int rows(RecyclerView rv) {
        int n = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(R.id.tv_bfhz_title) != null) {
                n++;
            }
        }
        return n;
    }

    private static View row(RecyclerView rv, int index) {
        for (int i = 0, n = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(R.id.tv_bfhz_title) != null && n++ == index) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void pendingApplicationIsWithdrawnAndThenANewOneMayBeMade() throws Exception {
        ActivityController<BfhzListActivity> controller = Robolectric.buildActivity(BfhzListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BfhzListActivity.class)).setup();
        BfhzListActivity list = controller.get();
        RecyclerView rv = list.findViewById(R.id.xrv_apply);
        TestServer.waitFor(() -> rows(rv) == 2);
        assertEquals(View.GONE, list.findViewById(R.id.tv_right).getVisibility());

        row(rv, 0).performClick();
        BfhzDetailActivity detail = Ui.next(list, BfhzDetailActivity.class);
        assertEquals("身份证号码:110101198001010010", ((TextView) detail.findViewById(R.id.tv_idnumber)).getText().toString());
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_content)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_right).getVisibility());
        detail.findViewById(R.id.tv_right).performClick();
        TestServer.waitFor(detail::isFinishing);
        assertEquals("success", ShadowToast.getTextOfLatestToast());

        controller.pause().resume();
        TestServer.waitFor(() -> rows(rv) == 1);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_right).getVisibility());
        list.findViewById(R.id.tv_right).performClick();
        idle();
        BfhzActivity form = Ui.next(list, BfhzActivity.class);
        assertEquals("帮扶互助申请", form.getIntent().getStringExtra("title"));
    }
}
