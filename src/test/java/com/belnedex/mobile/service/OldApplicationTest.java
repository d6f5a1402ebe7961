/*
 * Covers the older hardship application: the list of one's applications, withdrawing a pending
 * one, paging, and the seven-step form that stores a new record in the stub server. The list
 * helpers count and find rows by looking for the title view among the RecyclerView's attached
 * children, so only laid-out application rows are seen. The form is driven by setText, by Ui.pick
 * for option lists, and by confirmWheels for wheel pickers, which waits until the wheels are
 * filled from the loaded parameters. next asserts that Next is enabled before pressing it, so a
 * step left incomplete fails right there. The last test reads the stub's record list to check how
 * each choice was stored.
 */
package com.belnedex.mobile.service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.bfhz.BfhzDetailActivity;
import com.belnedex.mobile.activity.bfhz.BfhzListActivity;
import com.belnedex.mobile.activity.index.BfhzActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import static com.belnedex.mobile.service.Ui.idle;
import static com.belnedex.mobile.service.Ui.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OldApplicationTest {

    /**
     * The stub server, whose straitenedOld records the tests change before the list loads and read
     * after submitting.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        TestServer.logIn();
    }

    /**
     * Counts attached children that hold the title view; children without it, and rows that are
     * not laid out, are left out, so the count is of visible application rows.
     */
    private static int rows(RecyclerView rv) {
        int n = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(R.id.tv_bfhz_title) != null) {
                n++;
            }
        }
        return n;
    }

    /**
     * n is advanced only for application rows, because && skips the increment for the others.
     * Returns the index-th such row, or null when there are fewer.
     */
    private static View row(RecyclerView rv, int index) {
        for (int i = 0, n = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(R.id.tv_bfhz_title) != null && n++ == index) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private static void type(BfhzActivity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    private static String text(BfhzActivity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private static void next(BfhzActivity form) {
        View next = form.findViewById(R.id.btn_next);
        // Asserting first makes an incomplete step fail here, at that step, rather than later on a
        // view that is missing.
        assertTrue(next.isEnabled());
        next.performClick();
        idle();
    }

    /**
     * Depth-first search of a view tree for the first NumberPicker; returns null when the tree has
     * none.
     */
    private static NumberPicker wheel(View v) {
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker w = wheel(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /** Taps a field that opens a wheel picker and, once its first wheel has items, confirms the first choices. */
    private static void confirmWheels(View field) throws Exception {
        // A one-element array lets the lambda hand the dialog it found back to this method.
        AlertDialog[] dialog = new AlertDialog[1];
        TestServer.waitFor(() -> {
            field.performClick();
            idle();
            dialog[0] = (AlertDialog) ShadowDialog.getLatestDialog();
            // The wheels are filled from loaded data, so until the first wheel's first value is
            // non-empty the dialog is not ready.
            boolean ready = !wheel(dialog[0].getWindow().getDecorView()).getDisplayedValues()[0].isEmpty();
            if (!ready) {
                // Dismissed so the next try opens a fresh dialog that reads the data again,
                // instead of keeping one built with empty wheels.
                dialog[0].dismiss();
            }
            return ready;
        });
        // The positive button keeps the first value of each wheel, since nothing was scrolled.
        dialog[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void pendingApplicationIsWithdrawnAndThenANewOneMayBeMade() throws Exception {
        ActivityController<BfhzListActivity> controller = Robolectric.buildActivity(BfhzListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BfhzListActivity.class)).setup();
        BfhzListActivity list = controller.get();
        RecyclerView rv = list.findViewById(R.id.xrv_apply);
        // Two applications are stored, one of them pending, and while one is pending the
        // new-application action is hidden.
        TestServer.waitFor(() -> rows(rv) == 2);
        assertEquals(View.GONE, list.findViewById(R.id.tv_right).getVisibility());

        row(rv, 0).performClick();
        BfhzDetailActivity detail = Ui.next(list, BfhzDetailActivity.class);
        // The detail page shows the first application's ID number and one content block, and it
        // offers withdrawal.
        assertEquals("身份证号码:110105198801011234", ((TextView) detail.findViewById(R.id.tv_idnumber)).getText().toString());
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_content)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_right).getVisibility());
        detail.findViewById(R.id.tv_right).performClick();
        // Withdrawing finishes the detail page once the server has accepted it.
        TestServer.waitFor(detail::isFinishing);
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());

        // Resuming reloads the list: one row remains, and the new-application action comes back.
        controller.pause().resume();
        TestServer.waitFor(() -> rows(rv) == 1);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_right).getVisibility());
        list.findViewById(R.id.tv_right).performClick();
        idle();
        BfhzActivity form = Ui.next(list, BfhzActivity.class);
        // The new-application action opens the form with its title passed as an extra.
        assertEquals("帮扶互助申请", form.getIntent().getStringExtra("title"));
    }

    @Test
    public void aSecondPageOfApplicationsIsAddedBelowTheFirst() throws Exception {
        JsonArray old = server.records("straitenedOld");
        // Fourteen copies of the first record, with ids 3 to 16, make sixteen applications.
        for (int id = 3; id <= 16; id++) {
            JsonObject apply = old.get(0).getAsJsonObject().deepCopy();
            apply.addProperty("id", id);
            old.add(apply);
        }
        BfhzListActivity list = Robolectric.buildActivity(BfhzListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BfhzListActivity.class)).setup().get();
        RecyclerView.Adapter<?> shown = ReflectionHelpers.getField(list, "bfhzListAdapter");
        // The count is read from the adapter field, not from attached rows, because a list this
        // long may not lay out every row; the first page holds fifteen.
        TestServer.waitFor(() -> shown.getItemCount() == 15);
        list.onLoadMore();
        // Lets the load finish; the sixteenth application is then added after the first fifteen.
        TestServer.settle();
        assertEquals(16, shown.getItemCount());
    }

    @Test
    public void firstStepChecksIdAndMobileAndSecondStepOffersHardshipLevels() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BfhzActivity.class).putExtra("title", "帮扶互助申请");
        ActivityController<BfhzActivity> controller = Robolectric.buildActivity(BfhzActivity.class, intent).setup();
        BfhzActivity form = controller.get();
        // Step one's options come from the loaded parameters, so nothing is filled in before they
        // arrive.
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
        // A mobile number that begins with 2 is refused, so Next stays off even though every other
        // field is filled.
        assertFalse(next.isEnabled());
        ((TextView) form.findViewById(R.id.et_phone)).setText("13800000001");
        assertTrue(next.isEnabled());
        ((TextView) form.findViewById(R.id.et_card_no)).setText("1101011990030745");
        // Sixteen characters is not an accepted ID length.
        assertFalse(next.isEnabled());
        ((TextView) form.findViewById(R.id.et_card_no)).setText("110101199003074515"); // wrong check digit
        // The last character is a check over the first seventeen, so changing it alone turns Next
        // off.
        assertFalse(next.isEnabled());
        ((TextView) form.findViewById(R.id.et_card_no)).setText("110101199003074514");
        // With the valid number restored, Next moves the form to step two.
        next.performClick();
        idle();

        // the screen made again (turned, say) comes back on the second step
        BfhzActivity again = controller.recreate().get();
        TestServer.waitFor(() -> again.getParametersModel() != null);
        // Two back-stack entries, one for each step shown, tell that the form kept its step; that
        // step's option list still works, and its second choice shows 特别困难.
        assertEquals(2, again.getSupportFragmentManager().getBackStackEntryCount());
        Ui.pick(again.findViewById(R.id.ll_difficult), 1);
        assertEquals("特别困难", ((TextView) again.findViewById(R.id.tv_difficult)).getText().toString());
    }

    @Test
    public void sevenStepsAreFilledAndTheApplicationIsStored() throws Exception {
        JsonArray old = server.records("straitenedOld");
        old.remove(1); // the pending application, which would block a new one
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BfhzActivity.class).putExtra("title", "帮扶互助申请");
        BfhzActivity form = Robolectric.buildActivity(BfhzActivity.class, intent).setup().get();
        TestServer.waitFor(() -> form.getParametersModel() != null);

        // step 1
        type(form, R.id.et_name, "张三");
        type(form, R.id.et_card_no, "110101199003074514");
        type(form, R.id.et_age, "36");
        pick(form.findViewById(R.id.ll_mz), 0);
        pick(form.findViewById(R.id.ll_zzmm), 1);
        type(form, R.id.et_other_phone, "010-12345678");
        type(form, R.id.et_dw, "一公司");
        type(form, R.id.et_year, "10");
        type(form, R.id.et_phone, "13800000001");
        // next fails the test here if step one is incomplete.
        next(form);

        // step 2
        type(form, R.id.et_number, "A001");
        // Index 1 of the difficulty choices, which is stored as "2" below.
        pick(form.findViewById(R.id.ll_difficult), 1);
        pick(form.findViewById(R.id.ll_filingStandard), 0);
        pick(form.findViewById(R.id.ll_workStatus), 1);
        pick(form.findViewById(R.id.ll_health), 0);
        next(form);

        // step 3: house types from the parameters
        confirmWheels(form.findViewById(R.id.ll_house_type));
        // The first house type is taken, and it is stored as "1" below.
        assertEquals("自有住房", text(form, R.id.tv_house_type));
        type(form, R.id.et_house_area, "60");
        pick(form.findViewById(R.id.ll_worker), 1);
        pick(form.findViewById(R.id.ll_marriage), 1);
        pick(form.findViewById(R.id.ll_single), 0);
        next(form);

        // step 4: what is typed below an empty field is kept on going back a step and returning
        type(form, R.id.et_house_zip, "100010");
        type(form, R.id.et_work_unit, "一公司");
        // btn_last goes back a step and next returns; the zip code typed while the address was
        // still empty must still be there.
        form.findViewById(R.id.btn_last).performClick();
        idle();
        next(form);
        assertEquals("100010", text(form, R.id.et_house_zip));
        type(form, R.id.et_house_address, "北京市东城区一号");
        pick(form.findViewById(R.id.ll_unit_type), 0);
        pick(form.findViewById(R.id.ll_enterprise_situation), 1);
        pick(form.findViewById(R.id.ll_industry_type), 1);
        next(form);

        // step 5: the region, picked last, enables Next
        type(form, R.id.et_monthIncome, "1500");
        // The totals are typed, not computed, and they agree with each other: 1500 × 12 + 6000 =
        // 24000, and 24000 / 12 / 1 person = 2000.
        type(form, R.id.et_family_other_annual_income, "6000");
        type(form, R.id.et_family_total_ncome, "24000");
        type(form, R.id.et_population, "1");
        type(form, R.id.et_family_avg_monthly_income, "2000");
        pick(form.findViewById(R.id.ll_household), 1);
        confirmWheels(form.findViewById(R.id.ll_administrative));
        // The first choice on each wheel gives the region text, which is stored unchanged.
        assertEquals("北京市-北京市-东城区", text(form, R.id.tv_administrative));
        next(form);

        // step 6: reasons from the parameters; the dialog shows the chosen secondary reasons again
        pick(form.findViewById(R.id.ll_self_rescue_ability), 1);
        pick(form.findViewById(R.id.ll_zero_employment), 0);
        confirmWheels(form.findViewById(R.id.ll_difficulty_reason));
        assertEquals("因病", text(form, R.id.tv_difficulty_reason));
        // Round 0 ticks items 1 and 3 and closes with cancel; round 1 reopens the list and cancels
        // without touching it. Both times the field reads 因残,因灾, so cancel keeps the ticked items.
        for (int round = 0; round < 2; round++) {
            form.findViewById(R.id.ll_second_difficulty_reason).performClick();
            idle();
            ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.sky_action_dialog_list_content);
            // Four secondary reasons are offered each time.
            assertEquals(4, reasons.getAdapter().getCount());
            if (round == 0) {
                reasons.performItemClick(null, 1, 1);
                reasons.performItemClick(null, 3, 3);
            }
            ShadowDialog.getLatestDialog().findViewById(R.id.sky_action_dialog_layout_cancel).performClick();
            idle();
            assertEquals("因残,因灾", text(form, R.id.tv_second_difficulty_reason));
        }
        type(form, R.id.et_must_xpenditure, "3000");
        type(form, R.id.et_other, "无");
        next(form);

        // step 7: bank, then submit
        type(form, R.id.et_bank_name, "工商银行");
        type(form, R.id.et_sub_bank_name, "东城支行");
        type(form, R.id.et_bank_number, "6222020000000000");
        form.findViewById(R.id.btn_submit).performClick();
        // Waits for any toast, then checks that it is the success toast and that the form closes.
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        // The remaining application plus the new one, appended at the end.
        assertEquals(2, old.size());
        JsonObject stored = old.get(1).getAsJsonObject();
        assertEquals("110101199003074514", stored.get("idcard").getAsString());
        // The male ID number is stored as sex "1".
        assertEquals("1", stored.get("sex").getAsString());
        assertEquals("1", stored.get("house").getAsString());
        // Most choices are stored as index + 1: difficulty, work status, worker and household
        // picked at index 1 give "2", and single parent picked at index 0 gives "1".
        assertEquals("2", stored.get("difficult").getAsString());
        assertEquals("2", stored.get("workStatus").getAsString());
        assertEquals("2", stored.get("workerModel").getAsString());
        assertEquals("1", stored.get("singleParent").getAsString());
        assertEquals("北京市-北京市-东城区", stored.get("administrative").getAsString());
        assertEquals("2", stored.get("household").getAsString());
        // Self-rescue ability picked at index 1 is stored as "0", so not every list follows index
        // + 1.
        assertEquals("0", stored.get("selfRescueAbility").getAsString());
        assertEquals("1", stored.get("difficultyReason").getAsString());
        // The secondary reasons ticked at indexes 1 and 3 are stored as "2,4", matching the names
        // shown.
        assertEquals("2,4", stored.get("secondDifficultyReason").getAsString());
        assertEquals("6222020000000000", stored.get("bankNo").getAsString());
        // A new application is stored with status 0.
        assertEquals(0, stored.get("status").getAsInt());
    }
}
