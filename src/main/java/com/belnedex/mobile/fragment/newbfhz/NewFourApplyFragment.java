/*
 * Collects a family's income figures and bank details on one page of a multi-page form. It derives
 * the yearly family income and the monthly income per person, and writes each value into the host
 * activity's shared model as soon as that value passes its check. Text watchers on the inputs call
 * canNext after every edit. canNext checks the fields in a fixed order, stops at the first empty
 * one, and keeps the next button disabled until every check passes. The two radio pairs are set
 * from the model in init and written back by saveValue when the user moves forward. In read-only
 * mode init disables the whole form.
 */
package com.belnedex.mobile.fragment.newbfhz;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.bfhz.NewKnbfActivity;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.model.DifficultHelpAchivesFamilyMember;
import com.belnedex.mobile.utils.CommonUtils;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 家庭经济状况信息
 */
public class NewFourApplyFragment extends BaseFragment implements TextWatcher {

    /**
     * Host activity, set in onAttach by a cast. It owns the shared model that every method here
     * reads and writes, so attaching to any other activity type throws ClassCastException.
     */
    private NewKnbfActivity bfhzActivity = null;

    @ViewInject(R.id.et_monthIncomeAvg)
    private EditText et_monthIncomeAvg;
    @ViewInject(R.id.et_familyOtherIncome)
    private EditText et_familyOtherIncome;
    @ViewInject(R.id.et_familyIncome)
    private EditText et_familyIncome;
    @ViewInject(R.id.et_familyNumbers)
    private EditText et_familyNumbers;
    @ViewInject(R.id.et_familyAvgIncome)
    private EditText et_familyAvgIncome;
    @ViewInject(R.id.rb_yes)
    private RadioButton rb_yes;
    @ViewInject(R.id.rb_no)
    private RadioButton rb_no;
    @ViewInject(R.id.rb_zj_yes)
    private RadioButton rb_zj_yes;
    @ViewInject(R.id.rb_zj_no)
    private RadioButton rb_zj_no;
    @ViewInject(R.id.et_ndbyzc)
    private EditText et_ndbyzc;
    @ViewInject(R.id.et_other_info)
    private EditText et_other_info;
    @ViewInject(R.id.et_khyh)
    private EditText et_khyh;
    @ViewInject(R.id.et_zhmc)
    private EditText et_zhmc;
    @ViewInject(R.id.et_yhkh)
    private EditText et_yhkh;
    @ViewInject(R.id.btn_next)
    private Button btn_next;
    @ViewInject(R.id.et_khm)
    EditText etKhm;


    /**
     * Views that init disables in read-only mode. The list includes the two computed income fields
     * and both radio pairs but not the next button, so that button still follows canNext.
     */
    private int[] ids = new int[]{R.id.et_monthIncomeAvg, R.id.et_familyOtherIncome, R.id.et_familyIncome, R.id.et_familyNumbers, R.id.et_familyAvgIncome, R.id.rb_yes, R.id.rb_no, R.id.rb_zj_yes, R.id.rb_zj_no, R.id.et_ndbyzc, R.id.et_other_info, R.id.et_khyh, R.id.et_zhmc, R.id.et_khm, R.id.et_yhkh};

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bfhzActivity = (NewKnbfActivity) context;
    }

    @Override
    protected void init() {
        // etKhm is not wired through monitorVal. It gets its own watcher, which runs canNext from
        // onTextChanged instead of afterTextChanged, with the same effect on the next button.
        etKhm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                canNext();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Any value other than "1", including null, selects the "no" button. A model with no flags
        // set therefore starts with both radio pairs on the negative choice.
        if ("1".equals(bfhzActivity.getBfbzModel().getIsNoWoker())) {
            rb_yes.setChecked(true);
        } else {
            rb_no.setChecked(true);
        }

        if ("1".equals(bfhzActivity.getBfbzModel().getSfZj())) {
            rb_zj_yes.setChecked(true);
        } else {
            rb_zj_no.setChecked(true);
        }

        monitorVal();
        // Disabling runs after the radio buttons are set, so a read-only form still shows the
        // stored choices.
        if (bfhzActivity.isOnlyRead()) {
            for (int id : ids) {
                findViewById(id).setEnabled(false);
            }
        }
    }

    /**
     * Registers this fragment as the watcher for the typed inputs. et_familyIncome and
     * et_familyAvgIncome are not watched. canNext writes both with setText, so watching them would
     * call canNext again from inside its own setText calls.
     */
    private void monitorVal() {
        et_monthIncomeAvg.addTextChangedListener(this);
        et_familyOtherIncome.addTextChangedListener(this);
        et_familyNumbers.addTextChangedListener(this);
        et_ndbyzc.addTextChangedListener(this);
        et_other_info.addTextChangedListener(this);
        et_khyh.addTextChangedListener(this);
        et_zhmc.addTextChangedListener(this);
        et_yhkh.addTextChangedListener(this);
    }

    /**
     * Copies every stored value from the model into the form, then runs canNext once so the next
     * button matches the loaded data. Once init has attached the watchers, each setText on a
     * watched field also runs canNext, so the check repeats several times while loading.
     */
    public void initFirstData() {//初始化备份数据
        et_monthIncomeAvg.setText(bfhzActivity.getBfbzModel().getMonthIncome());
        et_familyOtherIncome.setText(bfhzActivity.getBfbzModel().getFamilyOtherIncome());
        et_familyIncome.setText(bfhzActivity.getBfbzModel().getFamilyIncome());
        et_familyNumbers.setText(bfhzActivity.getBfbzModel().getFamilyNumbers());
        et_familyAvgIncome.setText(bfhzActivity.getBfbzModel().getFamilyAvgIncome());
        et_ndbyzc.setText(bfhzActivity.getBfbzModel().getExpenditureYear());
        et_other_info.setText(bfhzActivity.getBfbzModel().getOther());
        et_khyh.setText(bfhzActivity.getBfbzModel().getBankName());
        et_zhmc.setText(bfhzActivity.getBfbzModel().getBankBranchName());
        et_yhkh.setText(bfhzActivity.getBfbzModel().getBankCardNo());
        etKhm.setText(bfhzActivity.getBfbzModel().getKhm());
        canNext();
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();

        // Because loading happens here rather than in init, the form is refilled from the model
        // whenever this lazy start hook runs.
        initFirstData();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.new_fragment_four_apply;
    }

    @Event({R.id.btn_pre, R.id.btn_next})
    private void click(View view) {
        hideInput();
        switch (view.getId()) {
            case R.id.btn_pre:
                hideInput();
                // Goes back a page through the activity's fragment stack without saving the radio
                // choices.
                bfhzActivity.removeFragment();
                break;
            case R.id.btn_next:
                // Only the two radio flags are written here; the other values were already written
                // to the model by canNext as they became valid.
                saveValue();
                hideInput();
                // saveValue runs first, so the model holds this page's flags before the next page
                // is pushed.
                bfhzActivity.addFragment(new NewFiveApplyFragment());
                break;
        }
    }

    /**
     * Stores each flag as the string "1" or "0", the same encoding that init tests with
     * "1".equals.
     */
    private void saveValue() {
        String isNoWoker = rb_yes.isChecked() ? "1" : "0";
        bfhzActivity.getBfbzModel().setIsNoWoker(isNoWoker);
        bfhzActivity.getBfbzModel().setSfZj(rb_zj_yes.isChecked() ? "1" : "0");
    }

    private void hideInput() {
        CommonUtils.hideSoftInput(et_monthIncomeAvg);
        CommonUtils.hideSoftInput(et_familyOtherIncome);
        CommonUtils.hideSoftInput(et_familyIncome);
        CommonUtils.hideSoftInput(et_familyNumbers);
        CommonUtils.hideSoftInput(et_familyAvgIncome);
        CommonUtils.hideSoftInput(et_ndbyzc);
        CommonUtils.hideSoftInput(et_other_info);
        CommonUtils.hideSoftInput(et_khyh);
        CommonUtils.hideSoftInput(et_zhmc);
        CommonUtils.hideSoftInput(et_yhkh);
    }

    /**
     * Returns true only when every field is filled. It disables next first and enables it only at
     * the very end, so any early return leaves next disabled. Values are saved to the model as
     * they pass, so a partly filled form keeps its earlier values saved while later fields keep
     * their old model values. Example: applicant 2000 plus members 1500, other income 6000 and 2
     * people gives 3500*12+6000 = 48000 yearly and 48000/12/2 = 2000 per person per month.
     */
    public boolean canNext() {
        btn_next.setEnabled(false);
        String jhjyMonthInfo = et_monthIncomeAvg.getText().toString();
        if (TextUtils.isEmpty(jhjyMonthInfo)) {
            return false;
        }
        bfhzActivity.getBfbzModel().setMonthIncome(et_monthIncomeAvg.getText().toString());
        // getMonthCount parses the applicant's income with Integer.parseInt, so text such as
        // "12.5" throws NumberFormatException here instead of returning false.
        int monthIncome = getMonthCount();
        String familyOtherIncome = et_familyOtherIncome.getText().toString().trim();
        if (TextUtils.isEmpty(familyOtherIncome)) {
            return false;
        }
        bfhzActivity.getBfbzModel().setFamilyOtherIncome(familyOtherIncome);
        // Other income must also be a whole number; non-numeric text throws NumberFormatException.
        int monthOtherIncome = Integer.parseInt(familyOtherIncome);
        // 年收入 = 月收入 * 12 + 其他收入
        int familyIncome = annualIncome(monthIncome * 12, monthOtherIncome);
        et_familyIncome.setText(String.valueOf(familyIncome));
        if(TextUtils.isEmpty(et_familyIncome.getText().toString())) {
            return false;
        }
        bfhzActivity.getBfbzModel().setFamilyIncome(et_familyIncome.getText().toString());
        String familyMembers = et_familyNumbers.getText().toString().trim();
        if (TextUtils.isEmpty(familyMembers)) {
            return false;
        }
        bfhzActivity.getBfbzModel().setFamilyNumbers(familyMembers);
        int members = Integer.parseInt(familyMembers);
        // Returning on zero members comes before the division below, which would otherwise throw
        // ArithmeticException.
        if (members == 0) {
            return false;
        }
        // Integer division truncates at each step. For example, 48000/12 = 4000, then 4000/3 =
        // 1333.
        int familyAvgIncome = familyIncome / 12 / members;
        et_familyAvgIncome.setText(String.valueOf(familyAvgIncome));
        String familyAvgIncomeTxt = et_familyAvgIncome.getText().toString().trim();
        if (TextUtils.isEmpty(familyAvgIncomeTxt)) {
            return false;
        }
        bfhzActivity.getBfbzModel().setFamilyAvgIncome(familyAvgIncomeTxt);
        // Keeps the model's flag in step on every check. saveValue writes the same flag again when
        // next is pressed.
        if (rb_yes.isChecked()) {
            bfhzActivity.getBfbzModel().setIsNoWoker("1");
        } else if (rb_no.isChecked()) {
            bfhzActivity.getBfbzModel().setIsNoWoker("0");
        }
        String ndbyzcInfo = et_ndbyzc.getText().toString().trim();
        if (TextUtils.isEmpty(ndbyzcInfo)) {
            return false;
        }
        bfhzActivity.getBfbzModel().setExpenditureYear(ndbyzcInfo);
        String otherFamilyInfo = et_other_info.getText().toString().trim();
        if (TextUtils.isEmpty(otherFamilyInfo)) {
            return false;
        }
        bfhzActivity.getBfbzModel().setOther(otherFamilyInfo);
        String khyhInfo = et_khyh.getText().toString().trim();
        if (TextUtils.isEmpty(khyhInfo)) {
            return false;
        }
        bfhzActivity.getBfbzModel().setBankName(khyhInfo);
        String zhmcInfo = et_zhmc.getText().toString().trim();
        if (TextUtils.isEmpty(zhmcInfo)) {
            return false;
        }
        bfhzActivity.getBfbzModel().setBankBranchName(zhmcInfo);
        String yhkhInfo = et_yhkh.getText().toString().trim();
        if (TextUtils.isEmpty(yhkhInfo)) {
            return false;
        }
        bfhzActivity.getBfbzModel().setBankCardNo(yhkhInfo);
        if(TextUtils.isEmpty(etKhm.getText().toString())) {
            return false;
        }
        bfhzActivity.getBfbzModel().setKhm(etKhm.getText().toString());
        // Unlike the fields above, this flag is written without a check, because one of the two
        // buttons is set in init.
        if (rb_zj_yes.isChecked()) {
            bfhzActivity.getBfbzModel().setSfZj("1");
        } else {
            bfhzActivity.getBfbzModel().setSfZj("0");
        }
        btn_next.setEnabled(true);
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        canNext();
    }

    //计算人员总收入
    private int annualIncome(int wages, int otherIncome) {
        return wages + otherIncome;
    }


    //月收入计算（本人及家庭成员）
    private int getMonthCount() {
        // Sums the applicant's monthly income and the monthly income of each family member in the
        // model's member list. The total is the monthly figure that canNext multiplies by 12.
        int monthCount = 0;
        String jhjyMonthInfo = et_monthIncomeAvg.getText().toString();
        // canNext calls this only after confirming this field is non-empty, so parsing fails only
        // on text that is not a whole number.
        int jhjyMonthInfoCount = Integer.parseInt(jhjyMonthInfo);
        monthCount = monthCount + jhjyMonthInfoCount;
        int zykcMonth;

        // Each member's monthly income is parsed as a number and its decimals dropped (step 3 accepts
        // "1500.5"), so a member with an empty or
        // non-numeric value throws NumberFormatException.
        if (bfhzActivity.getBfbzModel().getDifficultHelpAchivesFamilyMemberList().size() > 0) {
            List<DifficultHelpAchivesFamilyMember> zykcMembersList = bfhzActivity.getBfbzModel().getDifficultHelpAchivesFamilyMemberList();
            for (DifficultHelpAchivesFamilyMember zykcBean : zykcMembersList) {
                String zykcInfo = zykcBean.getMonthIncome();
                zykcMonth = (int) Double.parseDouble(zykcInfo);
                // An empty member list adds nothing, so the total is just the applicant's income.
                monthCount = monthCount + zykcMonth;
            }
        }
        return monthCount;
    }
}
