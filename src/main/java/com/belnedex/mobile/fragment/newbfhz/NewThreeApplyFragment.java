/*
 * Runs the family-member step of a multi-step application hosted by NewKnbfActivity. The user says
 * whether there are family members, then adds, edits and deletes one inflated row per member
 * inside ll_family_content. Rows are rebuilt from the activity's shared model on each lazy start
 * by initFirstData, and written back into that model by saveValue when the user moves back or
 * forward. Option dialogs and pickers are built once and shared by all rows. Before opening one, a
 * row's click handler stores its own field in a fragment field, and the chosen value is written
 * into that field. Most edits and choices rerun canNext, which enables the next button only when
 * every row has its required fields filled.
 */
package com.belnedex.mobile.fragment.newbfhz;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.bfhz.NewKnbfActivity;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.model.DifficultHelpAchivesFamilyMember;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.RegexUtils;
import com.belnedex.mobile.view.MyEditText;
import com.belnedex.mobile.view.SweetAlert.SweetAlertDialog;
import com.belnedex.mobile.view.actiondialog.ActionDialog;
import com.belnedex.mobile.view.datePick.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * While the step is on screen, row values live only in the inflated row views. saveValue copies
 * them into the member list that the activity's model holds.
 */
public class NewThreeApplyFragment extends BaseFragment {

    /**
     * saveValue and canNext read this radio to decide whether any rows count at all.
     */
    @ViewInject(R.id.rb_has_family)
    private RadioButton rb_has_family;

    @ViewInject(R.id.rb_has_no_family)
    private RadioButton rb_has_no_family;

    /**
     * Holds one inflated row per family member. The child order here is the order in which
     * saveValue writes members to the model.
     */
    @ViewInject(R.id.ll_family_content)
    private LinearLayout ll_family_content;

    /**
     * Turned on and off by canNext and by the has-family radio handler. saveValue(true) repeats
     * its own checks, so the button state alone does not guard the next step.
     */
    @ViewInject(R.id.btn_next)
    private Button btn_next;

    /**
     * Shown only while the has-family option is chosen.
     */
    @ViewInject(R.id.tv_add_family)
    private TextView tv_add_family;

    /**
     * Each ActionDialog below serves one option list. It is created on first use and then reused
     * for every row; its target is the matching TextView field that a row's click handler sets
     * just before showing it.
     */
    private ActionDialog actionRelationDialog = null;
    private ActionDialog actionMzDialog = null;
    private ActionDialog actionSexDialog = null;
    private ActionDialog actionZzmmDialog = null;
    private ActionDialog actionLmlxDialog = null;
    private ActionDialog actionJkztDialog = null;
    private ActionDialog actionYbzkDialog = null;
    private ActionDialog actionMarryDialog = null;
    private ActionDialog actionJblxDialog = null;
    private ActionDialog actionRylxDialog = null;
    private ActionDialog actionXlDialog = null;
    private ActionDialog actionSchoolYearDialog = null;
    private ActionDialog actionDwxzDialog = null;
    private ActionDialog actionGzztDialog = null;
    private ActionDialog actionSshyDialog = null;
    private ActionDialog actionQyzkDialog = null;
    private ActionDialog actionHklxDialog = null;

    /**
     * One birthday picker is shared by all rows. Its result goes into whichever row's birthday
     * field was stored in tv_family_birthday last.
     */
    private CustomDatePicker birthdayDatePicker;
    private CustomDatePicker workTimeDatePicker;

    /**
     * Two-level disability picker, built on its first use from the lists that init loads.
     */
    private OptionsPickerView pvOptions;

    /**
     * Set in onAttach. It supplies the shared model, the option lists, the read-only flag and
     * fragment navigation.
     */
    private NewKnbfActivity bfhzActivity = null;

    @Override
    protected int getContentViewId() {
        return R.layout.new_fragment_three_apply;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a NewKnbfActivity; any other host makes this cast throw
        // ClassCastException.
        bfhzActivity = (NewKnbfActivity) context;
    }

    /**
     * First-level disability categories. Entry i pairs with entry i of disabilityOptions2Items,
     * whose sub-list holds that category's second-level choices.
     */
    private ArrayList<String> disabilityOptions1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> disabilityOptions2Items = new ArrayList<>();

    @Override
    protected void init() {
        monitorVal();
        initBirthdayPickerView();
        initWorkTimeView();
        // Loaded here, before any row can open the disability picker, which takes these lists when
        // it is first built.
        disabilityOptions1Items = this.bfhzActivity.getParametersModel().getDisability();
        disabilityOptions2Items = this.bfhzActivity.getParametersModel().getSubDisability();

        // Read-only mode disables only the two radios and the add link here. The fields inside
        // rows are disabled per row in addFamilyItem.
        if(bfhzActivity.isOnlyRead()){
            for(int id : ids){
                findViewById(id).setEnabled(false);
            }
        }
    }

    /**
     * Shares its object with the model: initFirstData takes the model's list, and saveValue clears
     * and refills this same object after handing it to the model.
     */
    ArrayList<DifficultHelpAchivesFamilyMember> difficultHelpAchivesFamilyMemberList = new ArrayList<>();

    /**
     * Rebuilds the rows from the model. With saved members it adds one filled row each and then
     * makes a single canNext pass. With no saved members but has-family set, it adds one blank
     * row.
     */
    public void initFirstData() {
        difficultHelpAchivesFamilyMemberList = bfhzActivity.getBfbzModel().getDifficultHelpAchivesFamilyMemberList();
        rb_has_family.setChecked(bfhzActivity.getBfbzModel().isHasFamily());
        rb_has_no_family.setChecked(!bfhzActivity.getBfbzModel().isHasFamily());
        if (difficultHelpAchivesFamilyMemberList.size() > 0) {
            for (DifficultHelpAchivesFamilyMember member : difficultHelpAchivesFamilyMemberList) {
                addFamilyItem(member);
            }
            // A single pass suffices here because addFamilyItem attaches its edit watchers only
            // after filling a row, so filling saved values triggers no checks of its own.
            canNext();
        } else {
            if (bfhzActivity.getBfbzModel().isHasFamily()) {
                // canNext is not called for this blank row, so the next button keeps whatever
                // state it already had.
                addFamilyItem(null);
            }
        }
    }
    //控制可编辑性
    private int[] ids = {R.id.rb_has_family, R.id.rb_has_no_family, R.id.tv_add_family};

    /**
     * Choosing has-family disables next and adds a blank row that must be filled before canNext
     * turns next back on. Choosing the other option removes every row, discarding its unsaved
     * input, and enables next.
     */
    @Event(value = R.id.rg_has_family, type = RadioGroup.OnCheckedChangeListener.class)
    private void onHasCheckedChange(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_has_family) {
            btn_next.setEnabled(false);
            addFamilyItem(null);
            tv_add_family.setVisibility(View.VISIBLE);
        } else {
            btn_next.setEnabled(true);
            ll_family_content.removeAllViews();
            tv_add_family.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFragmentStartLazy() {
        // Runs on each lazy start, so the rows always reflect the model as it was last saved.
        super.onFragmentStartLazy();
        initFirstData();
    }

    @Event({R.id.btn_pre, R.id.btn_next, R.id.tv_add_family})
    private void click(View v) {
        hideInput();
        switch (v.getId()) {
            case R.id.btn_pre:
                // Back saves with checks skipped. With false, saveValue has no failing path and
                // always returns true, so partial input is kept in the model and the fragment is
                // always removed.
                if(saveValue(false)){
                    bfhzActivity.removeFragment();
                }
                break;
            case R.id.btn_next:
                // The next fragment is pushed only after every row passes the checks in
                // saveValue(true).
                if (saveValue(true)) {
                    bfhzActivity.addFragment(new NewFourApplyFragment());
                }
                break;
            case R.id.tv_add_family:
                // The new row's fields are empty, so this canNext pass turns next off until the
                // row is filled.
                addFamilyItem(null);
                canNext();
                break;
        }
    }

    /**
     * Copies each row into a new model entry in child order. With isCanNext true it also checks
     * the ID, the monthly income and a non-empty phone, shows a toast and returns false at the
     * first row that fails. With false it never fails.
     */
    private boolean saveValue(boolean isCanNext) {
        // When the list already exists, clear empties the model's own list too, because it is the
        // same object handed back and forth, before it is refilled below.
        if (difficultHelpAchivesFamilyMemberList == null) {
            difficultHelpAchivesFamilyMemberList = new ArrayList<>();
        } else {
            difficultHelpAchivesFamilyMemberList.clear();
        }
        // The flag and the list reach the model before any row is read. If a check fails and
        // returns early, the model already holds every row read so far, plus the partly filled
        // failing row.
        bfhzActivity.getBfbzModel().setHasFamily(rb_has_family.isChecked());
        bfhzActivity.getBfbzModel().setDifficultHelpAchivesFamilyMemberList(difficultHelpAchivesFamilyMemberList);

        // With has-family unchecked, no rows are read and the model's list stays empty.
        if (rb_has_family.isChecked()) {
            for (int i = 0; i < ll_family_content.getChildCount(); i++) {
                DifficultHelpAchivesFamilyMember member = new DifficultHelpAchivesFamilyMember();
                // The entry joins the list before its fields are set, so an early return leaves it
                // in the list partly filled.
                difficultHelpAchivesFamilyMemberList.add(member);
                View view = ll_family_content.getChildAt(i);
                EditText et_member_name = view.findViewById(R.id.et_member_name);
                member.setName(et_member_name.getText().toString());
                TextView tv_member_relation = view.findViewById(R.id.tv_member_relation);
                member.setFamilyRelation(tv_member_relation.getText().toString());
                TextView tv_family_mm = view.findViewById(R.id.tv_family_mm);
                member.setNation(tv_family_mm.getText().toString());
                EditText et_member_id_no = view.findViewById(R.id.et_member_id_no);
                // The ID is checked here only for being non-empty. Its format matters only to the
                // row watcher that derives sex, birthday and age.
                if(isCanNext){
                    if (TextUtils.isEmpty(et_member_id_no.getText().toString())) {
                        showToast("请输入正确的身份证号", false);
                        return false;
                    }
                }
                member.setIdcardNumber(et_member_id_no.getText().toString());
                TextView tv_family_sex = view.findViewById(R.id.tv_family_sex);
                member.setSex(tv_family_sex.getText().toString());
                TextView tv_family_birthday = view.findViewById(R.id.tv_family_birthday);
                member.setBirthday(tv_family_birthday.getText().toString());
                TextView tv_family_zzmm = view.findViewById(R.id.tv_family_zzmm);
                member.setPoliticalStatus(tv_family_zzmm.getText().toString());
                EditText et_monthIncome = view.findViewById(R.id.et_monthIncome);
                if(isCanNext){
                    // Moving forward needs the income text to match regexNumber.
                    if (!RegexUtils.isMatch(regexNumber, et_monthIncome.getText().toString())) {
                        showToast("请输入正确的月收入", false);
                        return false;
                    }
                }
                member.setMonthIncome(et_monthIncome.getText().toString());
                TextView tv_family_jkzt = view.findViewById(R.id.tv_family_jkzt);
                member.setHealthStatus(tv_family_jkzt.getText().toString());
                TextView tv_family_cjlx = view.findViewById(R.id.tv_family_cjlx);
                // The health status decides which field receives the category text. "良好" sets the
                // disability to empty, "残疾" fills disability2 and "疾病" fills disease. Any other
                // status leaves all three unset.
                if("良好".equals(tv_family_jkzt.getText().toString())){
                    member.setDisability("");
                }else  if("残疾".equals(tv_family_jkzt.getText().toString())){
                    member.setDisability2(tv_family_cjlx.getText().toString());
                }else if("疾病".equals(tv_family_jkzt.getText().toString())){
                    member.setDisease(tv_family_cjlx.getText().toString());
                }
                TextView tv_family_ybzk = view.findViewById(R.id.tv_family_ybzk);
                member.setInsuranceStatus(tv_family_ybzk.getText().toString());
                TextView tv_family_marry = view.findViewById(R.id.tv_family_marry);
                member.setMaritalStatus(tv_family_marry.getText().toString());
                TextView tv_family_hklx = view.findViewById(R.id.tv_family_hklx);
                member.setHouseholdType(tv_family_hklx.getText().toString());
                TextView tv_family_rylx = view.findViewById(R.id.tv_family_rylx);
                member.setSocialIdentity(tv_family_rylx.getText().toString());
                EditText et_family_phone = view.findViewById(R.id.et_family_phone);
                // The phone is optional: only a non-empty phone has to pass
                // RegexUtils.isMobileSimple. The other phone is saved unchecked.
                if(isCanNext){
                    if(!TextUtils.isEmpty(et_family_phone.getText())) {
                        if (!RegexUtils.isMobileSimple(et_family_phone.getText().toString())) {
                            showToast("请输入正确的手机号码", false);
                            return false;
                        }
                    }
                }
                member.setMobile(et_family_phone.getText().toString());
                EditText et_other_phone = view.findViewById(R.id.et_family_other_phone);
                member.setOtherTel(et_other_phone.getText().toString());
                TextView tv_family_education = view.findViewById(R.id.tv_family_education);
                member.setEducation(tv_family_education.getText().toString());
                TextView et_school_year = view.findViewById(R.id.et_school_year);
                member.setSchoolYear(et_school_year.getText().toString());
                TextView et_eduction_year = view.findViewById(R.id.et_eduction_year);
                member.setEntranceYear(et_eduction_year.getText().toString());
                TextView et_unit_name = view.findViewById(R.id.et_unit_name);
                member.setUnit(et_unit_name.getText().toString());
                EditText tv_family_nl = view.findViewById(R.id.tv_family_nl);
                member.setNl(tv_family_nl.getText().toString());
                RadioButton rb_yes = view.findViewById(R.id.rb_yes);
                // jyNl becomes "1" only when the yes radio is checked, and "0" otherwise,
                // including when neither radio is checked.
                if (rb_yes.isChecked()) {
                    member.setJyNl("1");
                } else {
                    member.setJyNl("0");
                }
            }
        }
        // The family count is the row count plus one, stored as text: two rows give "3", and no
        // rows give "1".
        bfhzActivity.getBfbzModel().setFamilyNumbers((ll_family_content.getChildCount() + 1) + "");

        return true;
    }

    /**
     * Walks the rows in order. The first row with an empty required field, or with a health status
     * other than "良好" and an empty category, turns next off and stops the walk. Each row that
     * passes turns next on, so when all pass, next ends up on. The method always returns true; its
     * real result is the button state. With has-family checked and no rows, the loop does nothing
     * and the button keeps its state.
     */
    public boolean canNext() {
        if (rb_has_family.isChecked()) {
            for (int i = 0; i < ll_family_content.getChildCount(); i++) {
                View view = ll_family_content.getChildAt(i);
                EditText et_member_name = view.findViewById(R.id.et_member_name);
                TextView tv_member_relation = view.findViewById(R.id.tv_member_relation);
                TextView tv_family_mm = view.findViewById(R.id.tv_family_mm);
                EditText et_member_id_no = view.findViewById(R.id.et_member_id_no);
                TextView tv_family_sex = view.findViewById(R.id.tv_family_sex);
                TextView tv_family_birthday = view.findViewById(R.id.tv_family_birthday);
                TextView tv_family_zzmm = view.findViewById(R.id.tv_family_zzmm);
                EditText et_monthIncome = view.findViewById(R.id.et_monthIncome);
                TextView tv_family_jkzt = view.findViewById(R.id.tv_family_jkzt);
                TextView tv_family_cjlx = view.findViewById(R.id.tv_family_cjlx);
                TextView tv_family_ybzk = view.findViewById(R.id.tv_family_ybzk);
                TextView tv_family_marry = view.findViewById(R.id.tv_family_marry);
                TextView tv_family_hklx = view.findViewById(R.id.tv_family_hklx);
                TextView tv_family_rylx = view.findViewById(R.id.tv_family_rylx);
                EditText tv_family_nl = view.findViewById(R.id.tv_family_nl);
                // Required fields are name, relation, mm, ID, sex, birthday, zzmm, income, health,
                // ybzk, hklx, rylx, marriage and nl. Phones, education, school year, entrance
                // year, unit and the yes/no radio are not checked here.
                if (
                        TextUtils.isEmpty(et_member_name.getText().toString()) ||
                                TextUtils.isEmpty(tv_member_relation.getText().toString()) ||
                                TextUtils.isEmpty(tv_family_mm.getText().toString()) ||
                                TextUtils.isEmpty(et_member_id_no.getText().toString()) ||
                                TextUtils.isEmpty(tv_family_sex.getText().toString()) ||
                                TextUtils.isEmpty(tv_family_birthday.getText().toString()) ||
                                TextUtils.isEmpty(tv_family_zzmm.getText().toString()) ||
                                TextUtils.isEmpty(et_monthIncome.getText().toString()) ||
                                TextUtils.isEmpty(tv_family_jkzt.getText().toString()) ||
                                TextUtils.isEmpty(tv_family_ybzk.getText().toString()) ||
                                TextUtils.isEmpty(tv_family_hklx.getText().toString()) ||
                                TextUtils.isEmpty(tv_family_hklx.getText().toString()) ||
                                TextUtils.isEmpty(tv_family_rylx.getText().toString()) ||
                                TextUtils.isEmpty(tv_family_marry.getText().toString()) ||
                                TextUtils.isEmpty(tv_family_nl.getText().toString())
                        ) {
                    btn_next.setEnabled(false);
                    break;
                } else {
                    // "良好" needs no category. Any other non-empty status needs the category field
                    // filled, whether or not the health dialog set that row up.
                    if("良好".equals(tv_family_jkzt.getText().toString())){
                        btn_next.setEnabled(true);
                    }else {
                        if (TextUtils.isEmpty(tv_family_cjlx.getText().toString())) {
                            btn_next.setEnabled(false);
                            break;
                        } else {
                            btn_next.setEnabled(true);
                        }
                    }
                }
            }
        } else {
            btn_next.setEnabled(true);
        }

        return true;
    }

    /**
     * Builds one row and appends it. With a null member the row starts blank; otherwise it is
     * filled from the member and, in read-only mode, disabled. Each clickable field stores itself
     * in the matching fragment field before opening the shared dialog, which is how one dialog
     * writes into the right row.
     */
    public void addFamilyItem(DifficultHelpAchivesFamilyMember member) {
        // Inflating with a null parent means the layout_ attributes on the row's root element are
        // not applied. The row gets default parameters when addView appends it.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.family_memeber_info_item, null);
        TextView tv_family_del = view.findViewById(R.id.tv_family_del);
        final LinearLayout ll_fmily_cj_root = view.findViewById(R.id.ll_fmily_cj_root);
        final View ll_fmily_cj_split = view.findViewById(R.id.ll_fmily_cj_split);
        // Kept final so the ID watcher below can write the derived age into this row.
        final EditText nlET = (EditText)view.findViewById(R.id.tv_family_nl);
        final MyEditText et_member_id_no = (MyEditText) view.findViewById(R.id.et_member_id_no);
        // Runs on ID edits. Only text that RegexUtils accepts as a 15- or 18-character ID fills
        // sex, birthday and age; any other text returns early and leaves earlier values in place.
        et_member_id_no.setTextViewWatcherInterface(new MyEditText.TextViewWatcherInterface() {
            @Override
            public void onTextChange(View myeditText, String s) {
                String idcard = s.toString();
                // Reaches the sex and birthday fields through the ID field's grandparent. The
                // layout must nest the ID field two levels below a LinearLayout that also contains
                // both fields, or this cast or lookup fails.
                LinearLayout parent = (LinearLayout) myeditText.getParent().getParent();
                TextView tv_family_sex = parent.findViewById(R.id.tv_family_sex);
                TextView tv_family_birthday = parent.findViewById(R.id.tv_family_birthday);
                String birthday; //生日
                if (!RegexUtils.isIDCard18(idcard) && !RegexUtils.isIDCard15(idcard)) {
                    return;
                }else{
                    if(idcard.length()==15){
		    			/*性别*/
                        if(Integer.parseInt(idcard.substring(14,15))%2==0){
                            tv_family_sex.setText("女");
                        }else{
                            tv_family_sex.setText("男");
                        }
		    			/*生日*/
                        birthday = CommonUtils.getBirthdayByIdCard15(idcard);
                        tv_family_birthday.setText(birthday);
                        nlET.setText(""+CommonUtils.getAgeByIDNumber(idcard));

                    }else if(idcard.length()==18){
                        // For an 18-character ID, the character at index 16 decides sex by the
                        // same parity rule. The final character at index 17 is never parsed.
                        String id17Tmp = idcard.substring(16).substring(0,1);
		    			/*性别*/
                        if(Integer.parseInt(id17Tmp)%2==0){
                            tv_family_sex.setText("女");
                        }else{
                            tv_family_sex.setText("男");
                        }
		    			/*生日*/
                        id17Tmp = idcard.substring(6).substring(0,4)+"-";
                        String id17 = idcard.substring(10).substring(0,2) +"-";
                        id17Tmp += id17;
                        id17 = idcard.substring(12).substring(0,2);
                        id17Tmp += id17;
                        birthday=  id17Tmp;
                        tv_family_birthday.setText(birthday);
                        nlET.setText(""+CommonUtils.getAgeByIDNumber(idcard));

                    }
                }
            }

        });
        et_member_id_no.addTextViewWatcher();
        if (member != null) {
            EditText et_member_name = view.findViewById(R.id.et_member_name);
            et_member_name.setText(member.getName());
            TextView tv_member_relation = view.findViewById(R.id.tv_member_relation);
            tv_member_relation.setText(member.getFamilyRelation());
            TextView tv_family_mm = view.findViewById(R.id.tv_family_mm);
            tv_family_mm.setText(member.getNation());
            // The ID is set before sex, birthday and age. If the ID watcher reacts to this
            // setText, the lines after it put back the saved sex, birthday and age.
            et_member_id_no.setText(member.getIdcardNumber());
            TextView tv_family_sex = view.findViewById(R.id.tv_family_sex);
            tv_family_sex.setText(member.getSex());
            TextView tv_family_birthday = view.findViewById(R.id.tv_family_birthday);
            tv_family_birthday.setText(member.getBirthday());
            TextView tv_family_zzmm = view.findViewById(R.id.tv_family_zzmm);
            tv_family_zzmm.setText(member.getPoliticalStatus());
            EditText et_monthIncome = view.findViewById(R.id.et_monthIncome);
            et_monthIncome.setText(member.getMonthIncome());
            final TextView tv_family_jkzt = view.findViewById(R.id.tv_family_jkzt);
            tv_family_jkzt.setText(member.getHealthStatus());
            final TextView tv_family_cjlx_title = view.findViewById(R.id.tv_family_cjlx_title);
            final TextView tv_family_cjlx = view.findViewById(R.id.tv_family_cjlx);
            // Restores the category from the saved status. The tag records which picker the
            // category field opens: "2" for disability, "1" for disease, and "0" when neither
            // applies, in which case the text is cleared and the section is hidden.
            if("残疾".equals(member.getHealthStatus())){
                tv_family_cjlx.setText(member.getDisability2());
                ll_fmily_cj_root.setVisibility(View.VISIBLE);
                ll_fmily_cj_split.setVisibility(View.VISIBLE);
                tv_family_cjlx.setTag("2");
                tv_family_cjlx_title.setText("残疾类别");
            }else if("疾病".equals(member.getHealthStatus())){
                tv_family_cjlx.setText(member.getDisease());
                ll_fmily_cj_root.setVisibility(View.VISIBLE);
                ll_fmily_cj_split.setVisibility(View.VISIBLE);
                tv_family_cjlx.setTag("1");
                tv_family_cjlx_title.setText("疾病类别");
            }else{
                ll_fmily_cj_root.setVisibility(View.GONE);
                ll_fmily_cj_split.setVisibility(View.GONE);
                tv_family_cjlx_title.setText("残疾/疾病类别");
                tv_family_cjlx.setTag("0");
                tv_family_cjlx.setText("");
            }
            TextView tv_family_ybzk = view.findViewById(R.id.tv_family_ybzk);
            tv_family_ybzk.setText(member.getInsuranceStatus());
            TextView tv_family_marry = view.findViewById(R.id.tv_family_marry);
            tv_family_marry.setText(member.getMaritalStatus());
            TextView tv_family_hklx = view.findViewById(R.id.tv_family_hklx);
            tv_family_hklx.setText(member.getHouseholdType());
            TextView tv_family_rylx = view.findViewById(R.id.tv_family_rylx);
            tv_family_rylx.setText(member.getSocialIdentity());
            EditText et_family_phone = view.findViewById(R.id.et_family_phone);
            et_family_phone.setText(member.getMobile());
            EditText et_family_other_phone = view.findViewById(R.id.et_family_other_phone);
            et_family_other_phone.setText(member.getOtherTel());
            TextView tv_family_education = view.findViewById(R.id.tv_family_education);
            tv_family_education.setText(member.getEducation());
            TextView et_school_year = view.findViewById(R.id.et_school_year);
            et_school_year.setText(member.getSchoolYear());
            TextView et_eduction_year = view.findViewById(R.id.et_eduction_year);
            et_eduction_year.setText(member.getEntranceYear());
            TextView et_unit_name = view.findViewById(R.id.et_unit_name);
            et_unit_name.setText(member.getUnit());
            EditText tv_family_nl = view.findViewById(R.id.tv_family_nl);
            tv_family_nl.setText(member.getNl());
            RadioButton rb_yes = view.findViewById(R.id.rb_yes);
            RadioButton rb_no = view.findViewById(R.id.rb_no);
            // Any value other than "1", including null, checks the no radio.
            if("1".equals(member.getJyNl())){
                rb_yes.setChecked(true);
            }else{
                rb_no.setChecked(true);
            }

            // Read-only mode disables every field in a filled row, and also its delete link, so
            // saved rows can be neither edited nor removed.
            if(bfhzActivity.isOnlyRead()){
                et_member_name.setEnabled(false);
                tv_member_relation.setEnabled(false);
                tv_family_mm.setEnabled(false);
                et_member_id_no.setEnabled(false);
                tv_family_sex.setEnabled(false);
                tv_family_birthday.setEnabled(false);
                tv_family_zzmm.setEnabled(false);
                et_monthIncome.setEnabled(false);
                tv_family_jkzt.setEnabled(false);
                tv_family_cjlx_title.setEnabled(false);
                tv_family_cjlx.setEnabled(false);
                tv_family_ybzk.setEnabled(false);
                tv_family_marry.setEnabled(false);
                tv_family_hklx.setEnabled(false);
                tv_family_rylx.setEnabled(false);
                et_family_phone.setEnabled(false);
                et_family_other_phone.setEnabled(false);
                tv_family_education.setEnabled(false);
                et_school_year.setEnabled(false);
                et_eduction_year.setEnabled(false);
                et_unit_name.setEnabled(false);
                view.findViewById(R.id.tv_family_nl).setEnabled(false);
                rb_yes.setEnabled(false);
                rb_no.setEnabled(false);

                view.findViewById(R.id.tv_family_del).setEnabled(false);
            }
        }
        // The typed fields recheck next after every edit, as the pickers do after a choice.
        TextWatcher nextWatcher = new TextWatcher() {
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
        };
        ((EditText) view.findViewById(R.id.et_member_name)).addTextChangedListener(nextWatcher);
        et_member_id_no.addTextChangedListener(nextWatcher);
        ((EditText) view.findViewById(R.id.et_monthIncome)).addTextChangedListener(nextWatcher);
        nlET.addTextChangedListener(nextWatcher);
        // Deleting asks for confirmation first. The row to remove travels as the dialog's data,
        // taken as the delete link's grandparent, and canNext runs again after removal.
        tv_family_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog pDialog = CommonUtils.getConfirmDialog(getActivity(), "提示", "是否确认删除?", "确认", "取消", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        View view = (View) sweetAlertDialog.getData();
                        ll_family_content.removeView(view);
                        canNext();
                    }
                });
                pDialog.setData(v.getParent().getParent());
                pDialog.show();
            }
        });

        LinearLayout ll_item_root = view.findViewById(R.id.ll_item_root);
        View view_split = view.findViewById(R.id.view_split);
        // The first row added to an empty container hides ll_item_root and view_split, and every
        // later row shows them. This is decided only when the row is built, so deleting the first
        // row leaves the next row with both still shown.
        if (ll_family_content.getChildCount() == 0) {
            view_split.setVisibility(View.GONE);
            ll_item_root.setVisibility(View.GONE);
        } else {
            ll_item_root.setVisibility(View.VISIBLE);
            view_split.setVisibility(View.VISIBLE);
        }

        TextView tv_member_relation = view.findViewById(R.id.tv_member_relation);
        tv_member_relation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the clicked field is what lets the shared relation dialog write into
                // this row rather than into the row that opened it earlier.
                NewThreeApplyFragment.this.tv_member_relation = (TextView) v;
                showRelationDialog();
            }
        });
        TextView tv_family_mm = view.findViewById(R.id.tv_family_mm);
        tv_family_mm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_member_mm = (TextView) v;
                showMmDialog();
            }
        });
        TextView tv_family_sex = view.findViewById(R.id.tv_family_sex);
        tv_family_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewThreeApplyFragment.this.tv_family_sex = (TextView) v;
                showSexDialog();
            }
        });
        TextView tv_birthday_sex = view.findViewById(R.id.tv_family_birthday);
        tv_birthday_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The birthday picker opens on the field's current date, or on "1980-01-01" when
                // the field is empty.
                tv_family_birthday = (TextView) v;
                String birthday = tv_family_birthday.getText().toString();
                if (TextUtils.isEmpty(birthday)) {
                    birthday = "1980-01-01";
                }
                birthdayDatePicker.show(birthday);
            }
        });
        TextView tv_family_zzmm = view.findViewById(R.id.tv_family_zzmm);
        tv_family_zzmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewThreeApplyFragment.this.tv_family_zzmm = (TextView) v;
                showZzmmDialog();
            }
        });

        TextView tv_family_jkzt = view.findViewById(R.id.tv_family_jkzt);
        tv_family_jkzt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewThreeApplyFragment.this.tv_family_jkzt = (TextView) v;
                showJkztDialog();
            }
        });
        TextView tv_family_cjlx = view.findViewById(R.id.tv_family_cjlx);
        tv_family_cjlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set by the health choice or the restore decides the picker. A tag never
                // set reads as "null" and opens the disease list.
                NewThreeApplyFragment.this.tv_family_cjlx = (TextView) v;
                String type = v.getTag()+"";
                showDisabilityView(type);
            }
        });

        TextView tv_family_ybzk = view.findViewById(R.id.tv_family_ybzk);
        tv_family_ybzk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewThreeApplyFragment.this.tv_family_ybzk = (TextView) v;
                showYbzkDialog();
            }
        });
        TextView tv_family_marry = view.findViewById(R.id.tv_family_marry);
        tv_family_marry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewThreeApplyFragment.this.tv_family_marry = (TextView) v;
                showMarryDialog();
            }
        });
        TextView tv_family_hklx = view.findViewById(R.id.tv_family_hklx);
        tv_family_hklx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewThreeApplyFragment.this.tv_family_hklx = (TextView) v;
                showHklxDialog();
            }
        });
        TextView tv_family_rylx = view.findViewById(R.id.tv_family_rylx);
        tv_family_rylx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewThreeApplyFragment.this.tv_family_rylx = (TextView) v;
                showRylxDialog();
            }
        });
        TextView tv_family_education = view.findViewById(R.id.tv_family_education);
        tv_family_education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewThreeApplyFragment.this.tv_family_education = (TextView) v;
                showXlDialog();
            }
        });
        TextView et_school_year = view.findViewById(R.id.et_school_year);
        et_school_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // School year uses a fixed resource list, and picking from it does not rerun
                // canNext.
                NewThreeApplyFragment.this.et_school_year = (TextView) v;
                showSchoolYearDialog();
            }
        });
        // The row is appended last, so the child-count check above sees only the rows that existed
        // before it.
        ll_family_content.addView(view);
    }

    /**
     * Targets for the shared dialogs. Each holds the field of the row clicked most recently, and a
     * dialog's handler writes into whatever is stored there when the user picks.
     */
    TextView tv_member_relation;

    /**
     * The dialog is created on the first call with the model's relation list; later calls reuse
     * it.
     */
    public void showRelationDialog() {
        if (actionRelationDialog == null) {
            actionRelationDialog = new ActionDialog(getActivity());
            actionRelationDialog.setActions(this.bfhzActivity.getParametersModel().getFamilyRelation());
            actionRelationDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                    tv_member_relation.setText(item.title);

                    canNext();
                }

                @Override
                public void onCancelItemClick(ActionDialog dialog) {

                }
            });
        }

        actionRelationDialog.show();
    }

    TextView tv_member_mm;

    /**
     * Same lazy pattern, using the model's mz list and writing into tv_member_mm.
     */
    public void showMmDialog() {
        if (actionMzDialog == null) {
            actionMzDialog = new ActionDialog(getActivity());
            actionMzDialog.setActions(this.bfhzActivity.getParametersModel().getMz());
            actionMzDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                    tv_member_mm.setText(item.title);

                    canNext();
                }

                @Override
                public void onCancelItemClick(ActionDialog dialog) {

                }
            });
        }

        actionMzDialog.show();
    }

    TextView tv_family_sex;

    TextView tv_family_birthday;

    /**
     * Same lazy pattern for sex. A choice made here can later be overwritten by the ID watcher
     * when a valid ID is typed.
     */
    public void showSexDialog() {
        if (actionSexDialog == null) {
            actionSexDialog = new ActionDialog(getActivity());
            actionSexDialog.setActions(this.bfhzActivity.getParametersModel().getSex());
            actionSexDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                    tv_family_sex.setText(item.title);

                    canNext();
                }

                @Override
                public void onCancelItemClick(ActionDialog dialog) {

                }
            });
        }

        actionSexDialog.show();
    }


    TextView tv_family_zzmm;

    /**
     * Same lazy pattern for zzmm; the choice reruns canNext because zzmm is required.
     */
    public void showZzmmDialog() {
        if (actionZzmmDialog == null) {
            actionZzmmDialog = new ActionDialog(getActivity());
            actionZzmmDialog.setActions(this.bfhzActivity.getParametersModel().getZzmm());
            actionZzmmDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                    tv_family_zzmm.setText(item.title);

                    canNext();
                }

                @Override
                public void onCancelItemClick(ActionDialog dialog) {

                }
            });
        }

        actionZzmmDialog.show();
    }

    TextView tv_family_lm;

    /**
     * Same lazy pattern, using the model's worker list and writing into tv_family_lm.
     */
    public void showLmlxDialog() {
        if (actionLmlxDialog == null) {
            actionLmlxDialog = new ActionDialog(getActivity());
            actionLmlxDialog.setActions(this.bfhzActivity.getParametersModel().getWorker());
            actionLmlxDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                    tv_family_lm.setText(item.title);

                    canNext();
                }

                @Override
                public void onCancelItemClick(ActionDialog dialog) {

                }
            });
        }

        actionLmlxDialog.show();
    }

    TextView tv_family_jkzt;

    /**
     * After setting the status, the handler switches the category section of the same row, found
     * through the status field's grandparent, to match the choice.
     */
    public void showJkztDialog() {
        if (actionJkztDialog == null) {
            actionJkztDialog = new ActionDialog(getActivity());
            actionJkztDialog.setActions(bfhzActivity.getParametersModel().getHealth());
            actionJkztDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                    tv_family_jkzt.setText(item.title);
                    View view = (View) tv_family_jkzt.getParent().getParent();
                    View root_View = (View) tv_family_jkzt.getParent().getParent();
                    TextView tv_family_cjlx = view.findViewById(R.id.tv_family_cjlx);
                    TextView tv_family_cjlx_title = view.findViewById(R.id.tv_family_cjlx_title);
                    // "良好" hides the category section and sets the tag to "0". saveValue and
                    // canNext ignore the category for this status.
                    if ("良好".equals(item.title)) {
                        tv_family_cjlx.setTag("0");
                        tv_family_cjlx_title.setText("残疾/疾病类别");
                        root_View.findViewById(R.id.ll_fmily_cj_root).setVisibility(View.GONE);
                        root_View.findViewById(R.id.ll_fmily_cj_split).setVisibility(View.GONE);
                    } else if ("疾病".equals(item.title)) {
                        tv_family_cjlx.setText("");
                        tv_family_cjlx.setHint("请选择疾病类别");
                        tv_family_cjlx.setTag("1");
                        tv_family_cjlx_title.setText("疾病类型");
                        root_View.findViewById(R.id.ll_fmily_cj_root).setVisibility(View.VISIBLE);
                        root_View.findViewById(R.id.ll_fmily_cj_split).setVisibility(View.VISIBLE);
                    } else if ("残疾".equals(item.title)) {
                        tv_family_cjlx.setTag("2");
                        tv_family_cjlx.setText("");
                        tv_family_cjlx.setHint("请选择残疾类别");
                        tv_family_cjlx_title.setText("残疾类型");
                        root_View.findViewById(R.id.ll_fmily_cj_root).setVisibility(View.VISIBLE);
                        root_View.findViewById(R.id.ll_fmily_cj_split).setVisibility(View.VISIBLE);
                    }

                    canNext();
                }

                @Override
                public void onCancelItemClick(ActionDialog dialog) {

                }
            });
        }

        actionJkztDialog.show();
    }

    TextView tv_family_ybzk;

    /**
     * Same lazy pattern for ybzk, which canNext treats as required.
     */
    public void showYbzkDialog() {
        if (actionYbzkDialog == null) {
            actionYbzkDialog = new ActionDialog(getActivity());
            actionYbzkDialog.setActions(this.bfhzActivity.getParametersModel().getInsuranceStatus());
            actionYbzkDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                    tv_family_ybzk.setText(item.title);

                    canNext();
                }

                @Override
                public void onCancelItemClick(ActionDialog dialog) {

                }
            });
        }

        actionYbzkDialog.show();
    }

    TextView tv_family_marry;

    /**
     * Same lazy pattern for marriage, which canNext treats as required.
     */
    public void showMarryDialog() {
        if (actionMarryDialog == null) {
            actionMarryDialog = new ActionDialog(getActivity());
            actionMarryDialog.setActions(bfhzActivity.getParametersModel().getMarriage());
            actionMarryDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                    tv_family_marry.setText(item.title);

                    canNext();
                }

                @Override
                public void onCancelItemClick(ActionDialog dialog) {

                }
            });
        }

        actionMarryDialog.show();
    }

    /**
     * Target of both category pickers in showDisabilityView.
     */
    TextView tv_family_cjlx;

    TextView tv_family_rylx;

    /**
     * Same lazy pattern for rylx, using the model's social identity list.
     */
    public void showRylxDialog() {
        if (actionRylxDialog == null) {
            actionRylxDialog = new ActionDialog(getActivity());
            actionRylxDialog.setActions(bfhzActivity.getParametersModel().getSocialIdentity());
            actionRylxDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                    tv_family_rylx.setText(item.title);

                    canNext();
                }

                @Override
                public void onCancelItemClick(ActionDialog dialog) {

                }
            });
        }

        actionRylxDialog.show();
    }

    TextView tv_family_education;

    /**
     * Same lazy pattern for education. canNext runs after a choice, though education is not one of
     * its required fields.
     */
    public void showXlDialog() {
        if (actionXlDialog == null) {
            actionXlDialog = new ActionDialog(getActivity());
            actionXlDialog.setActions(bfhzActivity.getParametersModel().getEducationType());
            actionXlDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                    tv_family_education.setText(item.title);

                    canNext();
                }

                @Override
                public void onCancelItemClick(ActionDialog dialog) {

                }
            });
        }

        actionXlDialog.show();
    }

    TextView et_school_year;

    /**
     * Options come from the schoolYear array resource instead of the model, and a choice does not
     * rerun canNext.
     */
    public void showSchoolYearDialog() {
        if (actionSchoolYearDialog == null) {
            actionSchoolYearDialog = new ActionDialog(getActivity());
            actionSchoolYearDialog.setActions(R.array.schoolYear);
            actionSchoolYearDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                    et_school_year.setText(item.title);

                }

                @Override
                public void onCancelItemClick(ActionDialog dialog) {

                }
            });
        }

        actionSchoolYearDialog.show();
    }

    TextView tv_unit_type;

    /**
     * Same lazy pattern, using the model's unit types and writing into tv_unit_type.
     */
    public void showDwxzDialog() {
        if (actionDwxzDialog == null) {
            actionDwxzDialog = new ActionDialog(getActivity());
            actionDwxzDialog.setActions(bfhzActivity.getParametersModel().getUnitType());
            actionDwxzDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                    tv_unit_type.setText(item.title);

                    canNext();
                }

                @Override
                public void onCancelItemClick(ActionDialog dialog) {

                }
            });
        }

        actionDwxzDialog.show();
    }

    TextView tv_enterprise_info;

    /**
     * Same lazy pattern, using the model's enterprise list and writing into tv_enterprise_info.
     */
    public void showQyzkDialog() {
        if (actionQyzkDialog == null) {
            actionQyzkDialog = new ActionDialog(getActivity());
            actionQyzkDialog.setActions(bfhzActivity.getParametersModel().getEnterpriseSituation());
            actionQyzkDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                    tv_enterprise_info.setText(item.title);

                    canNext();
                }

                @Override
                public void onCancelItemClick(ActionDialog dialog) {

                }
            });
        }

        actionQyzkDialog.show();
    }

    TextView tv_family_sshy;

    /**
     * Same lazy pattern, using the model's industry types and writing into tv_family_sshy.
     */
    public void showSshyDialog() {
        if (actionSshyDialog == null) {
            actionSshyDialog = new ActionDialog(getActivity());
            actionSshyDialog.setActions(bfhzActivity.getParametersModel().getIndustryType());
            actionSshyDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                    tv_family_sshy.setText(item.title);

                    canNext();
                }

                @Override
                public void onCancelItemClick(ActionDialog dialog) {

                }
            });
        }

        actionSshyDialog.show();
    }

    TextView tv_family_work_status;

    /**
     * Same lazy pattern, using the model's work statuses and writing into tv_family_work_status.
     */
    public void showGzztDialog() {
        if (actionGzztDialog == null) {
            actionGzztDialog = new ActionDialog(getActivity());
            actionGzztDialog.setActions(bfhzActivity.getParametersModel().getWorkStatus());
            actionGzztDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                    tv_family_work_status.setText(item.title);

                    canNext();
                }

                @Override
                public void onCancelItemClick(ActionDialog dialog) {

                }
            });
        }

        actionGzztDialog.show();
    }

    /**
     * Target of the work-time picker's result.
     */
    TextView tv_ldht;

    TextView tv_family_hklx;

    /**
     * Same lazy pattern for hklx, which canNext treats as required.
     */
    public void showHklxDialog() {
        if (actionHklxDialog == null) {
            actionHklxDialog = new ActionDialog(getActivity());
            actionHklxDialog.setActions(bfhzActivity.getParametersModel().getHousehold());
            actionHklxDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                    tv_family_hklx.setText(item.title);

                    canNext();
                }

                @Override
                public void onCancelItemClick(ActionDialog dialog) {

                }
            });
        }

        actionHklxDialog.show();
    }

    /**
     * The birthday range runs from 1900-01-01 00:00 to the time at setup. The end is fixed when
     * the fragment initialises, not when the picker is opened.
     */
    private void initBirthdayPickerView() {
        String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        birthdayDatePicker = new CustomDatePicker(getActivity(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker returns "yyyy-MM-dd HH:mm", and only the part before the space is
                // kept: "2001-05-20 00:00" becomes "2001-05-20".
                tv_family_birthday.setText(time.split(" ")[0]);
                canNext();
            }
        }, "1900-01-01 00:00", nowTime);
        birthdayDatePicker.showSpecificTime(false); // 不显示时和分
        birthdayDatePicker.setIsLoop(false); // 不允许循环滚动
    }

    /**
     * Builds the work-time picker with a range from 1980-01-01 00:00 to the time at setup, showing
     * dates only, with the result written into tv_ldht.
     */
    private void initWorkTimeView() {
        String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        workTimeDatePicker = new CustomDatePicker(getActivity(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_ldht.setText(time.split(" ")[0]);
                canNext();
            }
        }, "1980-01-01 00:00", nowTime);
        workTimeDatePicker.showSpecificTime(false); // 不显示时和分
        workTimeDatePicker.setIsLoop(false); // 不允许循环滚动
    }


    /**
     * Tag "2" opens the two-level disability picker; any other tag opens the disease list. Both
     * write into tv_family_cjlx and rerun canNext.
     */
    private void showDisabilityView(String type) {
        if ("2".equals(type)) {
            if (pvOptions == null) {
                //条件选择器
                pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Joins the chosen first-level item and its second-level item with "-".
                        // For example, options1 = 1 and option2 = 0 give item 1 of the first list,
                        // "-", then item 0 of sub-list 1, such as "A-B".
                        String tx = disabilityOptions1Items.get(options1) + "-" + disabilityOptions2Items.get(options1).get(option2);
                        tv_family_cjlx.setText(tx);

                        canNext();
                    }
                }).setTitleText("请选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();

                // The picker keeps the lists as they were on its first use. Sub-list i must hold
                // the choices for first-level item i, or the lookup in the handler picks the wrong
                // one or fails.
                pvOptions.setPicker(disabilityOptions1Items, disabilityOptions2Items);
            }
            pvOptions.show();
        } else {
            if (actionJblxDialog == null) {
                actionJblxDialog = new ActionDialog(getActivity());
                actionJblxDialog.setActions(bfhzActivity.getParametersModel().getDisease());
                actionJblxDialog.setEventListener(new ActionDialog.OnEventListener() {
                    @Override
                    public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                        tv_family_cjlx.setText(item.title);

                        canNext();
                    }

                    @Override
                    public void onCancelItemClick(ActionDialog dialog) {

                    }
                });
            }

            actionJblxDialog.show();
        }
    }

    private void hideInput() {
    }

    private void monitorVal() {
    }

}
