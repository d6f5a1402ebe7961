/*
 * Drives the first page of a multi-page application form. It fills personal-detail fields from the
 * host activity's shared model and lets the user edit them through text inputs, pick lists and
 * date pickers. Before pushing the second page it copies every field back to the model. Every edit
 * funnels into canNext, which enables Next only when all fifteen fields are filled and the ID
 * number has 15 or 18 characters. A valid ID number also fills sex and birthday automatically,
 * plus age when the page loads, and in read-only mode every input is disabled after init.
 */
package com.belnedex.mobile.fragment.newbfhz;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.bfhz.NewKnbfActivity;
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

public class NewFirstApplyFragment extends BaseFragment {


    @ViewInject(R.id.tv_name)
    private TextView tv_name;// 姓名

    @ViewInject(R.id.et_card_no)
    private EditText et_card_no;// 证件号码

    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;// 性别

    @ViewInject(R.id.tv_birthday)
    private TextView tv_birthday;// 出生年月

    @ViewInject(R.id.tv_mz)
    private TextView tv_mz;// 民族

    @ViewInject(R.id.tv_zzmm)
    private TextView tv_zzmm;// 政治面貌

    @ViewInject(R.id.tv_jkzk)
    private TextView tv_jkzk;// 健康状况

    @ViewInject(R.id.tv_gzzk)
    private TextView tv_gzzk;// 工作状况

    @ViewInject(R.id.tv_work_year)
    private TextView tv_work_year;// 参加工作时间

    @ViewInject(R.id.tv_ybzk)
    private TextView tv_ybzk;// 医保状况

    /**
     * Not listed in ids, so read-only mode does not disable it; its enabled state is set only by
     * canNext.
     */
    @ViewInject(R.id.btn_next)
    private Button btn_next;

    @ViewInject(R.id.et_nl)
    EditText etNl; //年龄

    @ViewInject(R.id.et_sjhm)
    EditText etSjhm; //手机号码

    @ViewInject(R.id.et_gzdw)
    EditText etGzdw; //工作单位

    @ViewInject(R.id.et_ssjcgh)
    EditText etSsjcgh; //所属基层工会

    @ViewInject(R.id.et_zdgzbz)
    EditText etZdgzbz;//最低工资标准

    /**
     * Each pick-list dialog is built on its first tap and then reused, so its options are read
     * from the parameters model only once per fragment instance.
     */
    private ActionDialog actionSexDialog = null;
    private ActionDialog actionMzDialog = null;
    private ActionDialog actionMmDialog = null;
    private ActionDialog actionJkztDialog = null;
    private ActionDialog actionGzztDialog = null;
    private ActionDialog actionYbzkDialog = null;

    /**
     * Set in onAttach; every other method goes through it for the shared form model, the option
     * lists, read-only mode and page navigation.
     */
    private NewKnbfActivity bfhzActivity = null;

    /**
     * Both are created in init; tapping the birthday or work-start field opens the matching picker
     * at the field's current date.
     */
    private CustomDatePicker birthdayDatePicker, workDatePicker;



    /**
     * The form inputs, text views and edit texts alike, that init disables in read-only mode; the
     * loop that uses them does not depend on their order.
     */
    private int[] ids = {
            R.id.tv_name, // 姓名
            R.id.et_card_no,// 证件号码
            R.id.tv_sex,// 性别
            R.id.tv_birthday,// 出生年月
            R.id.et_nl, //年龄
            R.id.et_sjhm, //手机号码

            R.id.tv_mz,// 民族
            R.id.tv_zzmm,// 政治面貌
            R.id.tv_jkzk,// 健康状况
            R.id.et_gzdw, //工作单位
            R.id.tv_gzzk,// 工作状况
            R.id.tv_work_year,// 参加工作时间
            R.id.et_ssjcgh, //所属基层工会
            R.id.tv_ybzk,// 医保状况
            R.id.et_zdgzbz,//最低工资标准
    };

    /**
     * Shared by the five free-text EditTexts attached in init, so typing in any of them re-runs
     * canNext and toggles Next.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            canNext();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity.
        bfhzActivity = (NewKnbfActivity) context;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.new_fragment_first_apply;
    }

    @Override
    protected void init() {

        // The pickers must exist before any tap, because click calls show on them without a null
        // check.
        initBirthdayPickerView();
        initWorkPickerView();
        monitorVal();

        // These watchers are in place before initFirstData runs from onFragmentStartLazy, so
        // filling the fields from the model also triggers canNext.
        etNl.addTextChangedListener(textWatcher);
        etSjhm.addTextChangedListener(textWatcher);
        etGzdw.addTextChangedListener(textWatcher);
        etSsjcgh.addTextChangedListener(textWatcher);
        etZdgzbz.addTextChangedListener(textWatcher);

        //如果是查看界面 不能编辑
        if(bfhzActivity.isOnlyRead()){
            for (int id : ids) {
               // Disabled views also ignore taps, so in read-only mode no pick list or date picker
               // can open.
               findViewById(id).setEnabled(false);
            }
        }

    }

    private void monitorVal() {
        // Type 1 turns on ID-number parsing in MyFirstTextChange; any other type would only
        // refresh Next.
        et_card_no.addTextChangedListener(new MyFirstTextChange(1));
    }

    /**
     * Copies the shared model into the views. If the ID number passes either ID check, it then
     * re-derives sex, birthday and age from it, overriding the model's values for those three
     * fields. It runs on every lazy start, so returning to this page reloads from the model.
     */
    public void initFirstData() {
        tv_name.setText(bfhzActivity.getBfbzModel().getName());
        // Setting the card number fires MyFirstTextChange, which may fill sex and birthday at
        // once. The next two lines overwrite them from the model, and the block below overwrites
        // them again from the ID.
        et_card_no.setText(bfhzActivity.getBfbzModel().getIdcardNumber());
        tv_sex.setText(bfhzActivity.getBfbzModel().getSex());
        tv_birthday.setText(bfhzActivity.getBfbzModel().getBirthday());
        tv_mz.setText(bfhzActivity.getBfbzModel().getNation());
        tv_zzmm.setText(bfhzActivity.getBfbzModel().getPoliticalStatus());
        tv_jkzk.setText(bfhzActivity.getBfbzModel().getHealthStatus());
        tv_gzzk.setText(bfhzActivity.getBfbzModel().getWorkStatus());
        tv_work_year.setText(bfhzActivity.getBfbzModel().getWorkStartTime());
        tv_ybzk.setText(bfhzActivity.getBfbzModel().getInsuranceStatus());

        etNl.setText(bfhzActivity.getBfbzModel().getNl());
        etSjhm.setText(bfhzActivity.getBfbzModel().getSjHm());
        etGzdw.setText(bfhzActivity.getBfbzModel().getGzDw());
        etSsjcgh.setText(bfhzActivity.getBfbzModel().getSsJcGh());
        etZdgzbz.setText(bfhzActivity.getBfbzModel().getGzSzdZdGz());

        String iDnumber = bfhzActivity.getBfbzModel().getIdcardNumber();
        // A number that fails both checks leaves the model's sex, birthday and age as displayed.
        if (RegexUtils.isIDCard18(iDnumber) || RegexUtils.isIDCard15(iDnumber)) {
            if (iDnumber.length() == 15) { // 15位身份证
                // 第15位数判断性别，奇数为男，偶数为女
                int sex = Integer.parseInt((iDnumber.substring(14, 15))) % 2;
                if (sex == 0) {
                    tv_sex.setText("女");
                } else {
                    tv_sex.setText("男");
                }
                // 从15位身份证取出生日期
                String birthYear = CommonUtils.getBirthdayByIdCard15(iDnumber);
                tv_birthday.setText(birthYear);

                // Age is derived from the ID only here on load; later edits to the ID update sex
                // and birthday but not age.
                int age = CommonUtils.getAgeByIDNumber(iDnumber);

                etNl.setText(age + "");

            } else if (iDnumber.length() == 18) { // 18位身份证
                // 第17位数判断性别，奇数为男，偶数为女
                int sex = Integer.parseInt((iDnumber.substring(16).substring(0, 1))) % 2;
                if (sex == 0) {
                    tv_sex.setText("女");
                } else {
                    tv_sex.setText("男");
                }
                // Indices 6–9, 10–11 and 12–13 become year, month and day; for example, 19850312
                // at indices 6–13 yields 1985-03-12.
                String birthYear = iDnumber.substring(6).substring(0, 4) + "-" + iDnumber.substring(10).substring(0, 2) + "-" + iDnumber.substring(12)
                        .substring(
                        0, 2);
                tv_birthday.setText(birthYear);

                int age = CommonUtils.getAgeByIDNumber(iDnumber);

                etNl.setText(age + "");

            }
        }
        // Evaluated last, once every field holds its final value.
        canNext();
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        initFirstData();
    }

    /**
     * Birthday picker limited to the range from 1900-01-01 to the current time. Both bounds use
     * the yyyy-MM-dd HH:mm format that CustomDatePicker expects.
     */
    private void initBirthdayPickerView() {
        // 当前时间作为可选的最晚时间
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());


        // The handler receives yyyy-MM-dd HH:mm, and splitting on the space keeps only the date,
        // so 1990-05-20 00:00 becomes 1990-05-20.
        birthdayDatePicker = new CustomDatePicker(getActivity(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv_birthday.setText(time.split(" ")[0]);
                canNext();
            }
        }, "1900-01-01 00:00", now); // 日期格式为 yyyy-MM-dd HH:mm
        birthdayDatePicker.showSpecificTime(false); // 不显示时和分
        birthdayDatePicker.setIsLoop(false); // 不允许循环滚动
    }

    /**
     * xUtils binds these nine views to this handler. Each pick field opens its dialog or date
     * picker, and Next saves and advances.
     */
    @Event({R.id.tv_zzmm, R.id.btn_next, R.id.tv_birthday, R.id.tv_jkzk, R.id.tv_gzzk, R.id.tv_mz, R.id.tv_sex, R.id.tv_work_year, R.id.tv_ybzk})
    private void click(View view) {
        // Hides the soft keyboard, through et_card_no, before any dialog or picker appears.
        hideInput();
        switch (view.getId()) {
            case R.id.tv_sex:
                // Choosing an item writes its title into the field and re-checks Next; cancel
                // leaves the field unchanged. The other pick-list cases below follow the same
                // pattern.
                if (actionSexDialog == null) {
                    actionSexDialog = new ActionDialog(getActivity());
                    actionSexDialog.setActions(bfhzActivity.getParametersModel().getSex());
                    actionSexDialog.setEventListener(new ActionDialog.OnEventListener() {
                        @Override
                        public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                            tv_sex.setText(item.title);
                            canNext();
                        }

                        @Override
                        public void onCancelItemClick(ActionDialog dialog) {
                        }
                    });

                }

                actionSexDialog.show();
                break;
            case R.id.tv_work_year:
                String workDateTime = tv_work_year.getText().toString();
                // An empty field opens the picker at 1980-01-01, which is also this picker's
                // earliest selectable date.
                if (TextUtils.isEmpty(workDateTime)) {
                    workDateTime = "1980-01-01";
                }
                workDatePicker.show(workDateTime);

                break;
            case R.id.tv_ybzk:
                if (actionYbzkDialog == null) {
                    actionYbzkDialog = new ActionDialog(getActivity());
                    actionYbzkDialog.setActions(bfhzActivity.getParametersModel().getInsuranceStatus());
                    actionYbzkDialog.setEventListener(new ActionDialog.OnEventListener() {
                        @Override
                        public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                            tv_ybzk.setText(item.title);
                            canNext();
                        }

                        @Override
                        public void onCancelItemClick(ActionDialog dialog) {
                        }
                    });
                }
                actionYbzkDialog.show();
                break;
            case R.id.tv_gzzk:
                if (actionGzztDialog == null) {
                    actionGzztDialog = new ActionDialog(getActivity());
                    actionGzztDialog.setActions(bfhzActivity.getParametersModel().getWorkStatus());
                    actionGzztDialog.setEventListener(new ActionDialog.OnEventListener() {
                        @Override
                        public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                            tv_gzzk.setText(item.title);
                            canNext();
                        }

                        @Override
                        public void onCancelItemClick(ActionDialog dialog) {
                        }
                    });
                }
                actionGzztDialog.show();
                break;
            case R.id.tv_jkzk:
                if (actionJkztDialog == null) {
                    actionJkztDialog = new ActionDialog(getActivity());
                    actionJkztDialog.setActions(bfhzActivity.getParametersModel().getHealth());
                    actionJkztDialog.setEventListener(new ActionDialog.OnEventListener() {
                        @Override
                        public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                            tv_jkzk.setText(item.title);
                            canNext();
                        }

                        @Override
                        public void onCancelItemClick(ActionDialog dialog) {
                        }
                    });

                }
                actionJkztDialog.show();
                break;
            case R.id.tv_zzmm:
                if (actionMmDialog == null) {
                    actionMmDialog = new ActionDialog(getActivity());
                    actionMmDialog.setActions(bfhzActivity.getParametersModel().getZzmm());
                    actionMmDialog.setEventListener(new ActionDialog.OnEventListener() {
                        @Override
                        public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                            tv_zzmm.setText(item.title);
                            canNext();
                        }

                        @Override
                        public void onCancelItemClick(ActionDialog dialog) {
                        }
                    });
                }
                actionMmDialog.show();
                break;
            case R.id.tv_mz:
                if (actionMzDialog == null) {
                    actionMzDialog = new ActionDialog(getActivity());
                    actionMzDialog.setActions(bfhzActivity.getParametersModel().getMz());
                    actionMzDialog.setEventListener(new ActionDialog.OnEventListener() {
                        @Override
                        public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                            tv_mz.setText(item.title);
                            canNext();
                        }

                        @Override
                        public void onCancelItemClick(ActionDialog dialog) {
                        }
                    });
                }
                actionMzDialog.show();
                break;
            case R.id.tv_birthday:
                String birthday = tv_birthday.getText().toString();
                if (TextUtils.isEmpty(birthday)) {
                    // An empty birthday opens the picker at 1980-01-01, not at the picker's 1900
                    // lower bound.
                    birthday = "1980-01-01";
                }
                birthdayDatePicker.show(birthday);
                break;
            case R.id.btn_next:
                // saveValue always returns true, so a tap on an enabled Next always pushes the
                // second page; the only gate is the button's enabled state.
                if (saveValue()) {
                    bfhzActivity.addFragment(new NewSecondApplyFragment());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes all fifteen displayed values back to the shared model as raw strings, without any
     * checks, so later pages see exactly what is shown here.
     */
    private boolean saveValue() {
        String name = tv_name.getText().toString();
        bfhzActivity.getBfbzModel().setName(name);
        String cardNo = et_card_no.getText().toString();
        bfhzActivity.getBfbzModel().setIdcardNumber(cardNo);
        String sex = tv_sex.getText().toString();
        bfhzActivity.getBfbzModel().setSex(sex);
        String birthday = tv_birthday.getText().toString();
        bfhzActivity.getBfbzModel().setBirthday(birthday);
        String mz = tv_mz.getText().toString();
        bfhzActivity.getBfbzModel().setNation(mz);
        String zzmm = tv_zzmm.getText().toString();
        bfhzActivity.getBfbzModel().setPoliticalStatus(zzmm);
        String jkzk = tv_jkzk.getText().toString();
        bfhzActivity.getBfbzModel().setHealthStatus(jkzk);
        String gzzk = tv_gzzk.getText().toString();
        bfhzActivity.getBfbzModel().setWorkStatus(gzzk);
        String work_year = tv_work_year.getText().toString();
        bfhzActivity.getBfbzModel().setWorkStartTime(work_year);
        String ybzk = tv_ybzk.getText().toString();
        bfhzActivity.getBfbzModel().setInsuranceStatus(ybzk);

        bfhzActivity.getBfbzModel().setNl(etNl.getText().toString());
        bfhzActivity.getBfbzModel().setSjHm(etSjhm.getText().toString());

        bfhzActivity.getBfbzModel().setGzDw(etGzdw.getText().toString());
        bfhzActivity.getBfbzModel().setSsJcGh(etSsjcgh.getText().toString());
        bfhzActivity.getBfbzModel().setGzSzdZdGz(etZdgzbz.getText().toString());

        return true;
    }

    private void hideInput() {
        CommonUtils.hideSoftInput(et_card_no);
    }

    /**
     * Disables Next first and re-enables it only if every check passes, so any early return leaves
     * it disabled. A non-empty birthday is also written into the model as a side effect, even when
     * a later check fails.
     */
    public boolean canNext() {
        String name = tv_name.getText().toString();
        btn_next.setEnabled(false);
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String cardNo = et_card_no.getText().toString();
        if (TextUtils.isEmpty(cardNo)) {
            return false;
        }
        // Only the length is checked here, not the content; for example a 16-character entry
        // returns false, while any 18 characters pass.
        if (cardNo.length() != 15 && cardNo.length() != 18) {
            return false;
        }

        String sex = tv_sex.getText().toString();
        if (TextUtils.isEmpty(sex)) {
            return false;
        }
        String birthday = tv_birthday.getText().toString();
        if (TextUtils.isEmpty(birthday)) {
            return false;
        } else {
            bfhzActivity.getBfbzModel().setBirthday(birthday);
        }


        String mz = tv_mz.getText().toString();
        if (TextUtils.isEmpty(mz)) {
            return false;
        }

        String zzmm = tv_zzmm.getText().toString();
        if (TextUtils.isEmpty(zzmm)) {
            return false;
        }
        String jkzk = tv_jkzk.getText().toString();
        if (TextUtils.isEmpty(jkzk)) {
            return false;
        }
        String gzzk = tv_gzzk.getText().toString();
        if (TextUtils.isEmpty(gzzk)) {
            return false;
        }
        String work_year = tv_work_year.getText().toString();
        if (TextUtils.isEmpty(work_year)) {
            return false;
        }
        String ybzk = tv_ybzk.getText().toString();
        if (TextUtils.isEmpty(ybzk)) {
            return false;
        }

        String nl = etNl.getText().toString();
        if (TextUtils.isEmpty(nl)) {
            return false;
        }

        String sjhm = etSjhm.getText().toString();
        if (TextUtils.isEmpty(sjhm)) {
            return false;
        }

        String gzdw = etGzdw.getText().toString();
        if (TextUtils.isEmpty(gzdw)) {
            return false;
        }

        String ssjcgh = etSsjcgh.getText().toString();
        if (TextUtils.isEmpty(ssjcgh)) {
            return false;
        }

        String zdgzbz = etZdgzbz.getText().toString();
        if (TextUtils.isEmpty(zdgzbz)) {
            return false;
        }

        btn_next.setEnabled(true);

        return true;
    }

    //初始化 work_year date
    private void initWorkPickerView() {
        // 当前时间作为可选的最晚时间
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());


        workDatePicker = new CustomDatePicker(getActivity(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv_work_year.setText(time.split(" ")[0]);
                canNext();
            }
        }, "1980-01-01 00:00", now); // 日期格式为 yyyy-MM-dd HH:mm
        workDatePicker.showSpecificTime(false); // 不显示时和分
        workDatePicker.setIsLoop(false); // 不允许循环滚动
    }

    /**
     * Watches the ID-number field. afterTextChanged sees the full new text, so a valid number
     * fills sex and birthday as soon as its last character is typed.
     */
    class MyFirstTextChange implements TextWatcher {
        private int type = 0;

        public MyFirstTextChange() {
        }

        public MyFirstTextChange(int type) {
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs on every edit, including partial numbers. Only text that passes an ID check
            // changes sex or birthday, and values derived earlier stay when the number later
            // becomes invalid.
            if (type == 1) {
                String iDnumber = editable.toString();
                if (RegexUtils.isIDCard18(iDnumber) || RegexUtils.isIDCard15(iDnumber)) {
                    if (iDnumber.length() == 15) {// 15位身份证
                        // 第15位数判断性别，奇数为男，偶数为女
                        int sex = Integer.parseInt((iDnumber.substring(14, 15))) % 2;
                        if (sex == 0) {
                            tv_sex.setText("女");
                        } else {
                            tv_sex.setText("男");
                        }
                        // 从15位身份证取出生日期
                        String birthYear = CommonUtils.getBirthdayByIdCard15(iDnumber);
                        tv_birthday.setText(birthYear);

                    } else if (iDnumber.length() == 18) {// 18位身份证
                        // 第17位数判断性别，奇数为男，偶数为女
                        int sex = Integer.parseInt((iDnumber.substring(16)
                                .substring(0, 1))) % 2;
                        if (sex == 0) {
                            tv_sex.setText("女");
                        } else {
                            tv_sex.setText("男");
                        }
                        String birthYear = iDnumber.substring(6).substring(0, 4)
                                + "-" + iDnumber.substring(10).substring(0, 2) + "-"
                                + iDnumber.substring(12).substring(0, 2);
                        tv_birthday.setText(birthYear);
                    }
                }
            }
            // Runs for every type and every edit, so Next follows the card length even when the
            // number fails the ID checks.
            canNext();
        }
    }

}
