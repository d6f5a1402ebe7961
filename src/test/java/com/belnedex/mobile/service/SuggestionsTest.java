/*
 * Robolectric tests for the service hall's suggestion and appeal screens, run against TestServer
 * after logging in. Each test opens a tile's screen and takes the form from the fragment it hosts.
 * It submits the form and checks the toast, then opens FeedBackListActivity through the top-right
 * button and reads its rows. Every wait for loaded content or a toast goes through
 * TestServer.waitFor with a condition.
 */
package com.belnedex.mobile.service;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.JyxcActivity;
import com.belnedex.mobile.activity.feed.FeebBackDetailActivity;
import com.belnedex.mobile.activity.feed.FeedBackListActivity;
import com.belnedex.mobile.module_new.main.NewMainActivity;
import com.belnedex.mobile.module_new.service_hall.AppealExpressionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.belnedex.mobile.service.Ui.idle;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        TestServer.logIn();
    }

    /** The form of the SqbdFragment the screen hosts. */
    private static View form(FragmentActivity a) {
        // Uses the view of the first fragment the screen has added, so the form's ids are looked
        // up inside that fragment.
        return a.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private static void submit(View form, String expectedToast) throws Exception {
        // Clears the last toast first; otherwise a toast left by an earlier submit would end the
        // wait at once and be compared instead of the new one.
        ShadowToast.reset();
        form.findViewById(R.id.btn_submit).performClick();
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
    }

    /** Texts of the rows of a list screen's field, once the rows are there. */
    private static List<String> rows(FeedBackListActivity list, int count, int field) throws Exception {
        RecyclerView rv = list.findViewById(R.id.xrv_list);
        List<String> out = new ArrayList<>();
        // The list is rebuilt on every check because rows may still be arriving; children without
        // the field are skipped, and the wait ends only when exactly count texts were found,
        // returned in child order.
        TestServer.waitFor(() -> {
            out.clear();
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView t = rv.getChildAt(i).findViewById(field);
                if (t != null) {
                    out.add(t.getText().toString());
                }
            }
            return out.size() == count;
        });
        return out;
    }

    @Test
    public void suggestionIsCheckedSubmittedAndListedWithItsReply() throws Exception {
        NewMainActivity main = Ui.serviceHall();
        Ui.tapTile(main, 3);
        JyxcActivity jyxc = Ui.next(main, JyxcActivity.class);
        View form = form(jyxc);
        ViewGroup tags = form.findViewById(R.id.fl_content);
        // The type tags are used only once all three are shown.
        TestServer.waitFor(() -> tags.getChildCount() == 3);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_contact).getVisibility());

        // The submits follow the form's checks in order: empty content, then no type chosen, then
        // a malformed phone; only the last one passes.
        submit(form, "内容不能为空");
        ((EditText) form.findViewById(R.id.et_content)).setText("食堂晚餐时间延长");
        submit(form, "请选择类型");
        tags.getChildAt(0).performClick();
        tags.getChildAt(1).performClick();
        ((EditText) form.findViewById(R.id.et_phone)).setText("1380000");
        // The seven-digit 1380000 gets the format toast, while the eleven-digit 13800000001 below
        // is accepted.
        submit(form, "联系电话格式不正确");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000001");
        submit(form, "提交成功");
        assertEquals("", ((EditText) form.findViewById(R.id.et_content)).getText().toString());

        jyxc.findViewById(R.id.tv_right).performClick();
        FeedBackListActivity list = Ui.next(jyxc, FeedBackListActivity.class);
        // Both columns are read from the same three rows, so the type and status at each position
        // belong to one entry.
        assertEquals(List.of("职工生活", "职工生活", "生产经营"), rows(list, 3, R.id.tv_type_name));
        assertEquals(List.of("处理中", "处理中", "处理完成"), rows(list, 3, R.id.tv_status));
        RecyclerView rv = list.findViewById(R.id.xrv_list);
        // The last child is the third row, whose status above is 处理完成, so its detail screen is
        // expected to show a reply.
        rv.getChildAt(rv.getChildCount() - 1).performClick();
        idle();
        FeebBackDetailActivity detail = Ui.next(list, FeebBackDetailActivity.class);
        assertEquals("已安排夜班班车", ((TextView) detail.findViewById(R.id.tv_replay_content)).getText().toString());
    }

    @Test
    public void appealHasNoContactAndListsOnlyAppeals() throws Exception {
        NewMainActivity main = Ui.serviceHall();
        Ui.tapTile(main, 2);
        AppealExpressionActivity appeal = Ui.next(main, AppealExpressionActivity.class);
        View form = form(appeal);
        ViewGroup tags = form.findViewById(R.id.fl_content);
        TestServer.waitFor(() -> tags.getChildCount() == 3);
        // The appeal form hides the contact block with INVISIBLE, which keeps its space, rather
        // than GONE.
        assertEquals(View.INVISIBLE, form.findViewById(R.id.ll_contact).getVisibility());
        assertEquals("提交诉求", ((Button) form.findViewById(R.id.btn_submit)).getText().toString());
        ((EditText) form.findViewById(R.id.et_content)).setText("工伤报销太慢");
        // No phone is entered here, yet the submit still succeeds.
        tags.getChildAt(2).performClick();
        submit(form, "提交成功");

        appeal.findViewById(R.id.tv_right).performClick();
        FeedBackListActivity list = Ui.next(appeal, FeedBackListActivity.class);
        // Exactly two rows, both appeal types, are expected in this list.
        assertEquals(List.of("劳动安全", "劳动报酬"), rows(list, 2, R.id.tv_type_name));
    }
}
