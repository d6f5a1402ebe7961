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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        assertEquals("身份证号码:110105198801011234", ((TextView) detail.findViewById(R.id.tv_idnumber)).getText().toString());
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

    @Test
    public void firstStepChecksIdAndMobileAndSecondStepOffersHardshipLevels() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BfhzActivity.class).putExtra("title", "帮扶互助申请");
        BfhzActivity form = Robolectric.buildActivity(BfhzActivity.class, intent).setup().get();
        TestServer.waitFor(() -> form.getParametersModel() != null);
        View next = form.findViewById(R.id.btn_next);
        ((TextView) form.findViewById(R.id.et_name)).setText("张三");
        ((TextView) form.findViewById(R.id.et_card_no)).setText("110101199003074514");
        assertEquals("男", ((TextView) form.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("1990-03-07", ((TextView) form.findViewById(R.id.tv_birthday)).getText().toString());
        ((TextView) form.findViewById(R.id.et_age)).setText("36");
        Ui.pick(form.findViewById(R.id.ll_mz), 0);
        Ui.pick(form.findViewById(R.id.ll_zzmm), 1);
        ((TextView) form.findViewById(R.id.et_other_phone)).setText("010-12345678");
        ((TextView) form.findViewById(R.id.et_dw)).setText("一公司");
        ((TextView) form.findViewById(R.id.et_year)).setText("10");
        ((TextView) form.findViewById(R.id.et_phone)).setText("23800000001");
        assertFalse(next.isEnabled());
        ((TextView) form.findViewById(R.id.et_phone)).setText("13800000001");
        assertTrue(next.isEnabled());
        ((TextView) form.findViewById(R.id.et_card_no)).setText("1101011990030745");
        assertFalse(next.isEnabled());
        ((TextView) form.findViewById(R.id.et_card_no)).setText("110101199003074514");
        next.performClick();
        idle();

        Ui.pick(form.findViewById(R.id.ll_difficult), 1);
        assertEquals("特别困难", ((TextView) form.findViewById(R.id.tv_difficult)).getText().toString());
    }
}
