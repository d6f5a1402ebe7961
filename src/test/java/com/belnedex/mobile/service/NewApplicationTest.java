/*
 * Takes a logged-in member through the seven-step hardship application opened from the service
 * hall's first tile. It then checks that the same tile opens the audit result, from which the
 * stored application opens read-only. The local helpers work on the form activity: v finds a view,
 * type sets an EditText, and next asserts that the next button is enabled, clicks it and idles the
 * looper so the following step's views exist.
 */
package com.belnedex.mobile.service;

import android.Manifest;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.bfhz.NewKnbfActivity;
import com.belnedex.mobile.activity.bfhz.NewKnbfResultActivity;
import com.belnedex.mobile.module_new.main.NewMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.belnedex.mobile.service.Ui.idle;
import static com.belnedex.mobile.service.Ui.pick;
import static com.belnedex.mobile.service.Ui.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewApplicationTest {

    /**
     * Logs in and grants camera and storage permissions before any screen starts, as the picture
     * steps below use them.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.get();
        TestServer.logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Returns the view with the type the caller expects, so the test needs no casts for picks and
     * clicks.
     */
    private static <T extends android.view.View> T v(NewKnbfActivity a, int id) {
        return a.findViewById(id);
    }

    /**
     * setText fires the field's text listeners, which is how step 4 recomputes its income fields
     * as values are typed.
     */
    private static void type(NewKnbfActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Asserting isEnabled first makes a step with a missing field fail here. A click on a disabled
     * button would leave the form on the same step without any error.
     */
    private static void next(NewKnbfActivity a) {
        Button next = a.findViewById(R.id.btn_next);
        assertTrue(next.isEnabled());
        next.performClick();
        idle();
    }

    @Test
    public void tileOpensNewApplicationWhichIsSubmittedAndThenShownAsItsAuditSteps() throws Exception {
        NewMainActivity main = Ui.serviceHall();
        Ui.tapTile(main, 0);
        NewKnbfActivity form = Ui.next(main, NewKnbfActivity.class);
        // Nothing is filled in until the form holds its parameters model.
        TestServer.waitFor(() -> form.getParametersModel() != null);

        // step 1: name and ID number come from the member record; sex, birthday and age from the ID
        assertEquals("张三", ((TextView) v(form, R.id.tv_name)).getText().toString());
        assertEquals("男", ((TextView) v(form, R.id.tv_sex)).getText().toString());
        assertEquals("1988-01-01", ((TextView) v(form, R.id.tv_birthday)).getText().toString());
        pick(v(form, R.id.tv_mz), 0);
        pick(v(form, R.id.tv_zzmm), 1);
        pick(v(form, R.id.tv_jkzk), 0);
        pick(v(form, R.id.tv_gzzk), 0);
        pick(v(form, R.id.tv_ybzk), 0);
        ((TextView) v(form, R.id.tv_work_year)).performClick();
        // Confirms the work-year dialog with the selection it opened on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
        type(form, R.id.et_sjhm, "13800000001");
        type(form, R.id.et_gzdw, "一公司");
        type(form, R.id.et_ssjcgh, "一公司工会");
        // The next button stays disabled until et_zdgzbz, the last required field on this step, is
        // filled.
        assertFalse(((Button) v(form, R.id.btn_next)).isEnabled());
        type(form, R.id.et_zdgzbz, "2000");
        next(form);

        // step 2
        pick(v(form, R.id.tv_zflx), 1);
        type(form, R.id.et_family_address, "北京市东城区");
        pick(v(form, R.id.tv_hyzk), 0);
        pick(v(form, R.id.tv_zkyy), 0);
        ((TextView) v(form, R.id.tv_cyyy)).performClick();
        idle();
        android.widget.ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.sky_action_dialog_list_content);
        // Items 1 and 2 are ticked in the multiple-choice list; after the cancel view closes it,
        // both choices stay joined by a comma.
        reasons.performItemClick(null, 1, 1);
        reasons.performItemClick(null, 2, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.sky_action_dialog_layout_cancel).performClick();
        idle();
        assertEquals("因残,因学", ((TextView) v(form, R.id.tv_cyyy)).getText().toString());
        next(form);

        // step 3: no family members
        next(form);

        // step 4: family income = own monthly x 12 + other; per-capita monthly = income / 12 / size
        assertEquals("1", ((EditText) v(form, R.id.et_familyNumbers)).getText().toString());
        type(form, R.id.et_monthIncomeAvg, "1500");
        type(form, R.id.et_familyOtherIncome, "6000");
        // With the figures above: 1500 × 12 + 6000 = 24000, and 24000 / 12 / 1 = 2000.
        assertEquals("24000", ((EditText) v(form, R.id.et_familyIncome)).getText().toString());
        assertEquals("2000", ((EditText) v(form, R.id.et_familyAvgIncome)).getText().toString());
        type(form, R.id.et_ndbyzc, "3000");
        type(form, R.id.et_other_info, "无");
        type(form, R.id.et_khyh, "工商银行");
        type(form, R.id.et_zhmc, "东城支行");
        type(form, R.id.et_yhkh, "6222020000000000");
        type(form, R.id.et_khm, "张三");
        next(form);

        // steps 5 to 7: pictures; unmarried, so step 7 submits
        picture(form, v(form, R.id.sdv_front_idcard));
        picture(form, v(form, R.id.sdv_back_idcard));
        next(form);
        picture(form, v(form, R.id.sdv_front_idcard));
        picture(form, v(form, R.id.sdv_back_idcard));
        next(form);
        picture(form, v(form, R.id.sdv_front_idcard));
        picture(form, v(form, R.id.sdv_back_idcard));
        // The last picture step also needs sdv_profile_idcard.
        picture(form, v(form, R.id.sdv_profile_idcard));
        // On the last step the next button reads 提交 and submits the form.
        assertEquals("提交", ((Button) v(form, R.id.btn_next)).getText().toString());
        next(form);
        // The form finishes itself once the submission returns, so the wait covers that round
        // trip.
        TestServer.waitFor(form::isFinishing);

        // the tile now shows the audit steps; the application opens read-only as stored
        Ui.tapTile(main, 0);
        // The same tile now starts NewKnbfResultActivity instead of the form.
        NewKnbfResultActivity result = Ui.next(main, NewKnbfResultActivity.class);
        TextView button = result.findViewById(R.id.btn_re_submit);
        assertEquals("查看困难档案信息", button.getText().toString());
        assertEquals("待审核", ((TextView) result.findViewById(R.id.tv_result_desc)).getText().toString());
        button.performClick();
        NewKnbfActivity shown = Ui.next(result, NewKnbfActivity.class);
        // The stored values come back: the nation chosen by the first pick, the joined reasons,
        // the computed income, and the front ID picture as an http URL.
        assertTrue(shown.isOnlyRead());
        assertEquals("汉族", shown.getBfbzModel().getNation());
        assertEquals("因残,因学", shown.getBfbzModel().getDifficultyReason2());
        assertEquals("24000", shown.getBfbzModel().getFamilyIncome());
        assertTrue(shown.getBfbzModel().getIdCardPositiveFile().startsWith("http://"));
        // In read-only mode the pick fields are disabled.
        assertFalse(((TextView) shown.findViewById(R.id.tv_mz)).isEnabled());
    }
}
