/*
 * Checks the step rules of the new hardship application form when it is opened again from a model
 * filled like a stored application. reopened builds that model, passes it as the bfbzModel extra,
 * and waits until the form's parameters have loaded. next presses Next and idles without checking
 * whether the button is enabled, so a test can still see a refusal toast. text writes straight
 * into a view, and after each edit the tests read Next's enabled state to find which field
 * completes a step. The tests move forward step by step, so each step's assertions depend on the
 * earlier steps being accepted.
 */
package com.belnedex.mobile.service;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.bfhz.NewKnbfActivity;
import com.belnedex.mobile.model.NewBfbzModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.belnedex.mobile.service.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The new application's step rules, on a form opened again with stored data (as the audit screen opens it). */
@RunWith(RobolectricTestRunner.class)
public class NewApplicationRulesTest {

    /**
     * Set in setUp and read by the static reopened, so the picture addresses point at the running
     * stub server.
     */
    private static String base;

    @Before
    public void setUp() throws Exception {
        base = TestServer.get().baseUrl();
        TestServer.logIn();
    }

    /** A form filled as the server gives back an earlier application, with a marital status. */
    private static NewKnbfActivity reopened(String marriage) throws Exception {
        NewBfbzModel m = new NewBfbzModel();
        m.setNation("汉族");
        m.setPoliticalStatus("群众");
        m.setHealthStatus("良好");
        m.setWorkStatus("在岗");
        m.setWorkStartTime("2000-07-01");
        m.setInsuranceStatus("已参保");
        m.setSjHm("13800000001");
        m.setGzDw("一公司");
        m.setSsJcGh("一公司工会");
        m.setGzSzdZdGz("2000");
        m.setHouseType("租房");
        m.setHomeAddress("北京市东城区");
        m.setMaritalStatus(marriage);
        m.setSingleParent("0");
        m.setDifficultyReason1("因病");
        m.setDifficultyReason2("因学");
        m.setMonthIncome("1000");
        m.setFamilyOtherIncome("0");
        m.setExpenditureYear("3000");
        m.setOther("无");
        m.setBankName("工商银行");
        m.setBankBranchName("东城支行");
        m.setBankCardNo("6222020000000000");
        m.setKhm("张三");
        // Every picture field gets the same address on the stub server, so the reopened form
        // starts with all its pictures in place.
        String pic = base + "upload/files/srv/0";
        m.setIdCardPositiveFile(pic);
        m.setIdCardOtherSideFile(pic);
        m.setYhkZm(pic);
        m.setYhkFm(pic);
        m.setSubsistenceAllowances1File(pic);
        m.setSubsistenceAllowances2File(pic);
        m.setSubsistenceAllowances3File(pic);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewKnbfActivity.class).putExtra("bfbzModel", m);
        NewKnbfActivity form = Robolectric.buildActivity(NewKnbfActivity.class, intent).setup().get();
        // Next depends on choices loaded from the server, so the form is used only after its
        // parameters model is set.
        TestServer.waitFor(() -> form.getParametersModel() != null);
        return form;
    }

    private static void next(NewKnbfActivity form) {
        form.findViewById(R.id.btn_next).performClick();
        idle();
    }

    /**
     * setText fires the field's text watchers just as typing does, so derived fields and the Next
     * button update at once.
     */
    private static void text(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    @Test
    public void idNumberGivesSexAndBirthdayAndOnly15Or18CharactersPass() throws Exception {
        NewKnbfActivity form = reopened("未婚");
        Button next = form.findViewById(R.id.btn_next);
        assertTrue(next.isEnabled());
        // A 15-character number carries a six-digit birth date, 800101, read as 1980-01-01, and
        // its last digit, 2, is even, which gives 女.
        text(form.getWindow().getDecorView(), R.id.et_card_no, "110101800101002");
        assertEquals("女", ((TextView) form.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("1980-01-01", ((TextView) form.findViewById(R.id.tv_birthday)).getText().toString());
        assertTrue(next.isEnabled());
        // Sixteen characters is neither accepted length, so Next turns off.
        text(form.getWindow().getDecorView(), R.id.et_card_no, "1101018001010021");
        assertFalse(next.isEnabled());
    }

    @Test
    public void familyMembersAreCheckedCountedAndTheirIncomeAdded() throws Exception {
        NewKnbfActivity form = reopened("未婚");
        // Two accepted steps reach the family-member step.
        next(form);
        next(form);
        ViewGroup rows = form.findViewById(R.id.ll_family_content);
        assertEquals(0, rows.getChildCount());
        // Choosing to add family puts in one empty member row, and Next stays off until that row
        // is complete.
        form.findViewById(R.id.rb_has_family).performClick();
        idle();
        assertEquals(1, rows.getChildCount());
        assertFalse(form.findViewById(R.id.btn_next).isEnabled());

        View row = rows.getChildAt(0);
        text(row, R.id.tv_member_relation, "配偶");
        text(row, R.id.tv_family_mm, "汉族");
        // In this 18-character number the birth date is 19900307 and the seventeenth digit, 1, is
        // odd, which gives 男; both fields are filled from the number alone.
        text(row, R.id.et_member_id_no, "110101199003074514");
        assertEquals("男", ((TextView) row.findViewById(R.id.tv_family_sex)).getText().toString());
        assertEquals("1990-03-07", ((TextView) row.findViewById(R.id.tv_family_birthday)).getText().toString());
        text(row, R.id.tv_family_zzmm, "群众");
        text(row, R.id.et_monthIncome, "1500.5");
        text(row, R.id.tv_family_ybzk, "已参保");
        text(row, R.id.tv_family_marry, "未婚");
        text(row, R.id.tv_family_hklx, "城镇");
        text(row, R.id.tv_family_rylx, "职工");
        text(row, R.id.et_family_phone, "12345");
        // The health field is set by picking the first choice in its picker rather than by typing.
        Ui.pick(row.findViewById(R.id.tv_family_jkzt), 0);
        // Every field but the name is set, so Next stays off.
        assertFalse(form.findViewById(R.id.btn_next).isEnabled());
        text(row, R.id.et_member_name, "王五"); // a typed field filled last
        assertTrue(form.findViewById(R.id.btn_next).isEnabled());

        next(form);
        // A five-digit phone is enough to enable Next, but pressing it is refused with this toast
        // and the form stays on the step.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        text(row, R.id.et_family_phone, "13900000009");
        next(form);

        // step 4: the applicant and one member make 2; (1000 + 1500) x 12 + 0 = 30000; 30000 / 12 / 2 = 1250
        assertEquals("2", ((EditText) form.findViewById(R.id.et_familyNumbers)).getText().toString());
        assertEquals("30000", ((EditText) form.findViewById(R.id.et_familyIncome)).getText().toString());
        assertEquals("1250", ((EditText) form.findViewById(R.id.et_familyAvgIncome)).getText().toString());
        text(form.getWindow().getDecorView(), R.id.et_familyNumbers, "0"); // no average for a family of none
        assertFalse(form.findViewById(R.id.btn_next).isEnabled());
    }

    @Test
    public void marriedApplicantAddsBothMarriageCertificatesBeforeSubmitting() throws Exception {
        NewKnbfActivity form = reopened("已婚");
        // Six accepted steps bring the form to a step whose button still reads 下一步, so a married
        // applicant has a further step before the submit.
        for (int step = 1; step <= 6; step++) {
            next(form);
        }
        Button button = form.findViewById(R.id.btn_next);
        assertEquals("下一步", button.getText().toString());
        next(form);

        button = form.findViewById(R.id.btn_next);
        // That extra step starts with Next off, and Next turns on only after both pictures have
        // been chosen.
        assertFalse(button.isEnabled());
        Ui.picture(form, form.findViewById(R.id.sdv_front_idcard));
        assertFalse(button.isEnabled());
        Ui.picture(form, form.findViewById(R.id.sdv_back_idcard));
        assertTrue(button.isEnabled());
        next(form);
        // This press submits; the form finishes when the server accepts the application, and the
        // toast confirms it.
        TestServer.waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
