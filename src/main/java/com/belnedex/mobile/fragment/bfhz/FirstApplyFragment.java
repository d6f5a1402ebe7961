/*
 * First step of an application form hosted by BfhzActivity, whose shared model holds the
 * applicant's personal details across steps. When the step starts, initFirstData copies the model
 * into the views. Every edit, picker choice or dialog choice then calls canNext, which checks the
 * fields in a fixed order, writes each valid value back to the model and enables the next button
 * only when all of them pass. Typing a valid ID number also fills in the birthday and sex from it,
 * and the next button pushes SecondApplyFragment through the activity.
 */
package com.belnedex.mobile.fragment.bfhz;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.index.BfhzActivity;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.RegexUtils;
import com.belnedex.mobile.view.actiondialog.ActionDialog;
import com.belnedex.mobile.view.datePick.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 申请第一步
 */
public class FirstApplyFragment extends BaseFragment {


    @ViewInject(R.id.et_name)
    private EditText et_name;//姓名

    @ViewInject(R.id.et_card_no)
    private EditText et_card_no;//身份证号码

    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;//性别

    @ViewInject(R.id.tv_birthday)
    private TextView tv_birthday;//出生年月

    @ViewInject(R.id.et_age)
    private EditText et_age;//年龄

    @ViewInject(R.id.tv_mz)
    private TextView tv_mz;//民族

    @ViewInject(R.id.et_phone)
    private EditText et_phone;//手机号码

    @ViewInject(R.id.et_other_phone)
    private EditText et_other_phone;//其他联系方式

    @ViewInject(R.id.et_dw)
    private EditText et_dw;//单位

    @ViewInject(R.id.et_year)
    private EditText et_year;//工作年限

    @ViewInject(R.id.tv_zzmm)
    private TextView tv_zzmm;//政治面貌

    @ViewInject(R.id.btn_next)
    private Button btn_next;

    /**
     * Sex, nation and political-status dialogs are created on first tap and then reused, so each
     * one reads its items from the parameters model only once.
     */
    private ActionDialog actionDialog = null;

    private ActionDialog actionMzDialog = null;

    private ActionDialog actionMmDialog = null;

    /**
     * Set in onAttach, which runs before init and before any click, so every later method can use
     * it without a null check.
     */
    private BfhzActivity bfhzActivity = null;


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_first_apply;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only be attached to a BfhzActivity; any other host
        // throws ClassCastException here.
        bfhzActivity = (BfhzActivity) context;
    }

    @Override
    protected void init() {
        initBirthdayPickerView();
        monitorVal();
    }


    /**
     * 监听输入框的输入
     */
    private void monitorVal() {
        et_name.addTextChangedListener(new MyFirstTextChange());
        et_card_no.addTextChangedListener(new MyFirstTextChange(1));
        et_age.addTextChangedListener(new MyFirstTextChange());
        et_phone.addTextChangedListener(new MyFirstTextChange());
        et_other_phone.addTextChangedListener(new MyFirstTextChange());
        et_dw.addTextChangedListener(new MyFirstTextChange());
        et_year.addTextChangedListener(new MyFirstTextChange());
    }

    /**
     * Each setText on an edit field fires its text watcher, so loading the model also reruns
     * canNext and updates the next button to match the loaded data.
     */
    public void initFirstData() {
        et_name.setText(bfhzActivity.getBfbzModel().getName());
        et_card_no.setText(bfhzActivity.getBfbzModel().getIdcard());
        tv_sex.setText(bfhzActivity.getBfbzModel().getSex());
        tv_birthday.setText(bfhzActivity.getBfbzModel().getBirthday());
        et_age.setText(bfhzActivity.getBfbzModel().getAge());
        tv_mz.setText(bfhzActivity.getBfbzModel().getNation());
        tv_zzmm.setText(bfhzActivity.getBfbzModel().getPoliticalOutlook());
        et_phone.setText(bfhzActivity.getBfbzModel().getMobile());
        et_other_phone.setText(bfhzActivity.getBfbzModel().getOtherContact());
        et_dw.setText(bfhzActivity.getBfbzModel().getUnit());
        et_year.setText(bfhzActivity.getBfbzModel().getWorkTime());
    }

    /**
     * Loads the data on each lazy start, so values saved to the model by a later step show up when
     * the user returns here.
     */
    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        initFirstData();//首先初始化数据
        bfhzActivity.changeTopDesc(0);//当前页修改头部描述
    }

    private CustomDatePicker birthdayDatePicker;

    private void initBirthdayPickerView() {
        // "now" is the latest date the picker offers. The earliest is 1900-01-01 00:00.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        birthdayDatePicker = new CustomDatePicker(getActivity(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The picker returns "yyyy-MM-dd HH:mm", and only the date part before the space
                // is kept. For example, "1990-02-15 00:00" becomes "1990-02-15".
                String timeStr = time.split(" ")[0];
                tv_birthday.setText(timeStr);
                canNext();
            }
        }, "1900-01-01" + " " + "00:00", now); // 日期格式：yyyy-MM-dd HH:mm
        birthdayDatePicker.showSpecificTime(false); // 不显示时和分
        birthdayDatePicker.setIsLoop(false); // 不允许循环滚动
    }


    @Event({
            R.id.ll_birthday, R.id.ll_sex,
            R.id.ll_mz, R.id.ll_zzmm, R.id.btn_next
    })
    private void click(View view) {
        // The keyboard is hidden before any dialog, picker or navigation opens, whichever item was
        // tapped.
        hideInput();
        switch (view.getId()) {
            case R.id.ll_sex:
                if (actionDialog == null) {
                    actionDialog = new ActionDialog(getActivity());
                    actionDialog.setActions(bfhzActivity.getParametersModel().getSex());
                    actionDialog.setEventListener(new ActionDialog.OnEventListener() {
                                @Override
                                public void onActionItemClick(ActionDialog actionDialog, ActionDialog.ActionItem item,
                                                              int itemPosition) {
                                    tv_sex.setText(item.title);
                                    canNext();
                                }

                                @Override
                                public void onCancelItemClick(ActionDialog actionDialog) {

                                }
                            });
                }
                actionDialog.show();
                break;
            case R.id.ll_birthday:
                String birthdayTime = tv_birthday.getText().toString();
                if (TextUtils.isEmpty(birthdayTime)) {
                    // An empty birthday opens the picker at 1980-01-01 instead of at an empty
                    // date.
                    birthdayTime = "1980-01-01";
                }
                birthdayDatePicker.show(birthdayTime);
                break;
            case R.id.ll_mz:
                if (actionMzDialog == null) {
                    actionMzDialog = new ActionDialog(getActivity());
                    actionMzDialog.setActions(bfhzActivity.getParametersModel().getMz());
                    actionMzDialog.setEventListener(new ActionDialog.OnEventListener() {
                                @Override
                                public void onActionItemClick(ActionDialog actionDialog, ActionDialog.ActionItem item,
                                                              int itemPosition) {
                                    tv_mz.setText(item.title);
                                    canNext();
                                }

                                @Override
                                public void onCancelItemClick(ActionDialog actionDialog) {

                                }
                            });
                }
                actionMzDialog.show();
                break;
            case R.id.ll_zzmm:
                if (actionMmDialog == null) {
                    actionMmDialog = new ActionDialog(getActivity());
                    actionMmDialog.setActions(bfhzActivity.getParametersModel().getZzmm());
                    actionMmDialog.setEventListener(new ActionDialog.OnEventListener() {
                                @Override
                                public void onActionItemClick(ActionDialog actionDialog, ActionDialog.ActionItem item,
                                                              int itemPosition) {
                                    tv_zzmm.setText(item.title);
                                    canNext();
                                }

                                @Override
                                public void onCancelItemClick(ActionDialog actionDialog) {

                                }
                            });
                }
                actionMmDialog.show();
                break;
            case R.id.btn_next:
                // The button is enabled only after canNext has passed, so this click is reached
                // only with a complete, valid form stored in the model.
                bfhzActivity.addFragment(new SecondApplyFragment());
                break;
        }
    }

    private void hideInput() {
        CommonUtils.hideSoftInput(et_age);
        CommonUtils.hideSoftInput(et_card_no);
        CommonUtils.hideSoftInput(et_dw);
        CommonUtils.hideSoftInput(et_name);
        CommonUtils.hideSoftInput(et_phone);
        CommonUtils.hideSoftInput(et_year);
        CommonUtils.hideSoftInput(et_other_phone);
    }

    /**
     * Disables the button first and returns false at the first empty or invalid field. The fields
     * checked before that point have already been written to the model, while later ones keep
     * their old values. The button is re-enabled only at the end, after every check passes.
     */
    public boolean canNext() {
        String nameStr = et_name.getText().toString();
        btn_next.setEnabled(false);
        if (TextUtils.isEmpty(nameStr)) {
            return false;
        } else {
            bfhzActivity.getBfbzModel().setName(nameStr);
        }
        String sexStr = tv_sex.getText().toString();
        if (TextUtils.isEmpty(sexStr)) {
            return false;
        } else {
            bfhzActivity.getBfbzModel().setSex(sexStr);
        }
        String identityCardStr = et_card_no.getText().toString();
        if (TextUtils.isEmpty(identityCardStr)) {
            return false;
        } else {
            // Only 15- or 18-character numbers go on to the format checks; for example, a
            // 16-character entry fails here.
            if (identityCardStr.length() != 15 && identityCardStr.length() != 18) {
                return false;
            }
            if (identityCardStr.length() == 15) {
                if (!RegexUtils.isIDCard15(identityCardStr)) {
                    return false;
                }
            }
            if (identityCardStr.length() == 18) {
                // An 18-character number is accepted only if it passes both the pattern check and
                // the last-digit check.
                if (!RegexUtils.isIDCard18(identityCardStr)) {
                    return false;
                }
                if (!CommonUtils.checkIdNoLastNum(identityCardStr)) {
                    return false;
                }
            }
            bfhzActivity.getBfbzModel().setIdcard(identityCardStr);
        }

        String birthdayStr = tv_birthday.getText().toString();
        if (TextUtils.isEmpty(birthdayStr)) {
            return false;
        } else {
            bfhzActivity.getBfbzModel().setBirthday(birthdayStr);
        }

        String ageStr = et_age.getText().toString();
        if (TextUtils.isEmpty(ageStr)) {
            return false;
        } else {
            bfhzActivity.getBfbzModel().setAge(ageStr);
        }
        String mzStr = tv_mz.getText().toString();
        if (TextUtils.isEmpty(mzStr)) {
            return false;
        } else {
            bfhzActivity.getBfbzModel().setNation(mzStr);
        }

        String zzmmStr = tv_zzmm.getText().toString();
        if (TextUtils.isEmpty(zzmmStr)) {
            return false;
        } else {
            bfhzActivity.getBfbzModel().setPoliticalOutlook(zzmmStr);
        }
        String phoneStr = et_phone.getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            return false;
        } else {
            // The mobile number must be exactly 11 characters starting with "1". A 10-character
            // entry, or one starting with "2", fails even if its other characters are valid.
            if (phoneStr.length() != 11) {
                return false;
            } else {
                if (!phoneStr.startsWith("1")) {
                    return false;
                }
            }
            bfhzActivity.getBfbzModel().setMobile(phoneStr);
        }

        String otherPhoneStr = et_other_phone.getText().toString();
        // The other contact field is also required. An empty value blocks the next button just
        // like a missing name.
        if (TextUtils.isEmpty(otherPhoneStr)) {
            return false;
        } else {
            bfhzActivity.getBfbzModel().setOtherContact(otherPhoneStr);
        }

        String dwStr = et_dw.getText().toString();
        if (TextUtils.isEmpty(dwStr)) {
            return false;
        } else {
            bfhzActivity.getBfbzModel().setUnit(dwStr);
        }

        String gzTimeStr = et_year.getText().toString();
        if (TextUtils.isEmpty(gzTimeStr)) {
            return false;
        } else {
            bfhzActivity.getBfbzModel().setWorkTime(gzTimeStr);
        }
        btn_next.setEnabled(true);
        return true;
    }


    /**
     * Watcher shared by all edit fields. Type 1 marks the ID-number field, whose valid input also
     * fills in the birthday and sex. Every instance ends by calling canNext.
     */
    class MyFirstTextChange implements TextWatcher {

        private int type = 0;

        public MyFirstTextChange() {

        }


        public MyFirstTextChange(int type) {
            super();
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (type == 1) {
                String identityCardStr = s.toString();
                // The birthday and sex are derived as soon as the number matches a 15- or 18-digit
                // pattern, before canNext applies its stricter last-digit check. Shorter or
                // partial input skips straight to canNext.
                if (RegexUtils.isIDCard18(identityCardStr) || RegexUtils.isIDCard15(identityCardStr)) {
                    if (identityCardStr.length() == 15) {
                        String birthdayStr = CommonUtils.getBirthdayByIdCard15(identityCardStr);
                        tv_birthday.setText(birthdayStr);
                        tv_sex.setText(CommonUtils.getSexByIdCard15(identityCardStr));
                    } else if (identityCardStr.length() == 18) {
                        // Characters 7–14 of an 18-digit number hold the date. For example, if
                        // those characters are "19900215", the three substrings give "1990", "02"
                        // and "15", and the result is "1990-02-15".
                        String birthdayStr = identityCardStr.substring(6);
                        StringBuilder birthdayBuilder = new StringBuilder();
                        birthdayBuilder.append(birthdayStr.substring(0, 4));
                        birthdayBuilder.append("-");
                        birthdayStr = identityCardStr.substring(10);
                        birthdayBuilder.append(birthdayStr.substring(0, 2));
                        birthdayBuilder.append("-");
                        birthdayStr = identityCardStr.substring(12);
                        birthdayBuilder.append(birthdayStr.substring(0, 2));
                        tv_birthday.setText(birthdayBuilder.toString());
                        tv_sex.setText(CommonUtils.getSexByIdCard18(identityCardStr));
                    }
                }
            }
            // Runs for every field and every edit, including partial ID numbers, so the next
            // button always reflects the current input.
            FirstApplyFragment.this.canNext();
        }
    }
}
