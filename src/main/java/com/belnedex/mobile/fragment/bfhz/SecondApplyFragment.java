/*
 * Second step of the application flow: it edits the staff number, difficulty level, filing
 * standard, work status and health state, plus either a disease or a two-level disability entry
 * depending on the health text. The answers live in the host activity's shared model.
 * initSecondData copies them into the views when the fragment starts, and doNext copies the views
 * back and enables the next button only when the set is complete. Choices come from the parameters
 * model through ActionDialogs built on first click and one two-level OptionsPickerView. Every
 * selection, and every edit of the staff number, reruns doNext.
 */
package com.belnedex.mobile.fragment.bfhz;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.index.BfhzActivity;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.view.actiondialog.ActionDialog;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @describe 困难对象 fragment
 * 1、变换工作 通过　parametersModel workStatus 获取数据；
 * 2、困难等级，从　Parameters Difficult 中获取
 * 3、残疾，即身体健康级别。从 parametersModel Health 中获取数据
 * 4、残疾的一级和二级分解，从 parametersModel Disability 获取一级目录数据，Disability一级目录对应的二级目录，从 parametersModel SubDisability 获取数据
 */
public class SecondApplyFragment extends BaseFragment {

    /**
     * Host activity captured in onAttach; it supplies the shared answer model and the option
     * lists, and handles step navigation.
     */
    private BfhzActivity bfhzActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity, so
        // this fragment only works inside BfhzActivity.
        bfhzActivity = (BfhzActivity) context;
    }

    @ViewInject(R.id.et_number)
    private EditText et_number;//员工证号

    @ViewInject(R.id.tv_difficult)
    private TextView tv_difficult;

    @ViewInject(R.id.tv_filingStandard)
    private TextView tv_filingStandard;

    @ViewInject(R.id.tv_workStatus)
    private TextView tv_workStatus;

    @ViewInject(R.id.tv_health)
    private TextView tv_health;

    @ViewInject(R.id.tv_disease)
    private TextView tv_disease;

    @ViewInject(R.id.tv_disability)
    private TextView tv_disability;

    @ViewInject(R.id.ll_disease)
    private LinearLayout ll_disease;//灵病种

    @ViewInject(R.id.ll_disability)
    private LinearLayout ll_disability;//残疾

    @ViewInject(R.id.btn_next)
    private Button btn_next;

    @ViewInject(R.id.view_split)
    private View view_split;

    /**
     * Dialog for the difficulty level; like the other ActionDialog fields it is created on the
     * first click and then reused, so its options are read from the parameters model only once.
     */
    private ActionDialog actionDialog;
    private ActionDialog workStatusActionDialog;
    private ActionDialog healthActionDialog;

    /**
     * Built on first use in showDisabilityView and reused. In the lists below, the second-level
     * list for a first-level entry sits at that entry's index in disabilityOptions2Items, because
     * the picker listener reads it with the same index.
     */
    private OptionsPickerView pvOptions;
    //选项1
    private ArrayList<String> disabilityOptions1Items = new ArrayList<>();
    //选项2
    private ArrayList<ArrayList<String>> disabilityOptions2Items = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_second_apply;
    }


    /**
     * Checks the required fields in screen order and copies each non-empty value into the shared
     * model. An empty field keeps the button disabled, and the fields after it are still saved.
     * Returns true only when every required field for the chosen health state is filled.
     */
    public boolean doNext() {
        // Disabled first; only a pass with every field filled re-enables it.
        btn_next.setEnabled(false);
        boolean filled = true;
        String number = et_number.getText().toString();
        if (TextUtils.isEmpty(number)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setStaffNumber(number);
        }

        String difficult = tv_difficult.getText().toString();
        if (TextUtils.isEmpty(difficult)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setDifficult(difficult);
        }

        String filingStandard = tv_filingStandard.getText().toString();
        if (TextUtils.isEmpty(filingStandard)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setFilingStandard(filingStandard);
        }

        String workStatus = tv_workStatus.getText().toString();
        if (TextUtils.isEmpty(workStatus)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setWorkStatus(workStatus);
        }

        String health = tv_health.getText().toString();
        if (TextUtils.isEmpty(health)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setHealth(health);
        }

        // The extra required field is chosen by the exact health text, not by the dialog position.
        // For "良好" nothing extra is required and the disease and disability views are emptied. A
        // health text matching none of the three literals adds no extra requirement.
        if ("良好".equals(health)) {
            tv_disease.setText("");
            tv_disability.setText("");
            tv_disease.setText("");
        } else if ("疾病".equals(health)) {

            // For "疾病" only the disease is checked and stored; the disability view is not looked
            // at.
            String disease = tv_disease.getText().toString();
            if (TextUtils.isEmpty(disease)) {
                filled = false;
            } else {
                bfhzActivity.getBfbzModel().setDisease(disease);
            }

        } else if ("残疾".equals(health)) {

            // For "残疾" only the combined "first-second" disability text is checked and stored.
            String disability = tv_disability.getText().toString();
            if (TextUtils.isEmpty(disability)) {
                filled = false;
            } else {
                bfhzActivity.getBfbzModel().setDisability(disability);
            }

        }
        // The click handler for btn_next moves on without checking again, so this enabled state is
        // what gates leaving the step.
        btn_next.setEnabled(filled);
        return filled;
    }


    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Passes index 1 to the host's changeTopDesc before the views are refilled.
        bfhzActivity.changeTopDesc(1);

        initSecondData();
    }

    private void initSecondData() {

        // Reloads the disability lists only if either one is still empty; otherwise the lists
        // loaded in init are kept.
        if (disabilityOptions1Items.size() == 0 || disabilityOptions2Items.size() == 0) {
            disabilityOptions1Items = bfhzActivity.getParametersModel().getDisability();

            disabilityOptions2Items = bfhzActivity.getParametersModel().getSubDisability();
        }

        // Restores the answers from the shared model, so returning to this step shows what was
        // entered before.
        et_number.setText(bfhzActivity.getBfbzModel().getStaffNumber());
        tv_difficult.setText(bfhzActivity.getBfbzModel().getDifficult());
        tv_filingStandard.setText(bfhzActivity.getBfbzModel().getFilingStandard());
        tv_workStatus.setText(bfhzActivity.getBfbzModel().getWorkStatus());
        //服务对象健康状况
        String health = bfhzActivity.getBfbzModel().getHealth();

        tv_health.setText(health);

        // Row visibility follows the stored health text. Any non-empty value other than "良好" or
        // "疾病" falls to the else branch and shows the disability row. An empty value leaves both
        // rows as they already are.
        if (!TextUtils.isEmpty(health)) {
            if ("良好".equals(health)) {
                ll_disease.setVisibility(View.GONE);
                ll_disability.setVisibility(View.GONE);
            } else if ("疾病".equals(health)) {
                ll_disease.setVisibility(View.VISIBLE);
                tv_disease.setText(bfhzActivity.getBfbzModel().getDisease());

                ll_disability.setVisibility(View.GONE);
            } else {
                ll_disease.setVisibility(View.GONE);
                ll_disability.setVisibility(View.VISIBLE);
                tv_disability.setText(bfhzActivity.getBfbzModel().getDisability());
            }

        }

        // Runs the completeness check on the restored values, so the next button's state matches
        // them.
        doNext();
    }

    @Override
    protected void init() {

        // Each edit of the staff number reruns doNext, which stores the number when it is
        // non-empty and updates the button.
        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                doNext();
            }
        });

        // First load of both disability lists; initSecondData loads them again only if either came
        // back empty.
        disabilityOptions1Items = bfhzActivity.getParametersModel().getDisability();

        disabilityOptions2Items = bfhzActivity.getParametersModel().getSubDisability();
    }


    private ActionDialog diseaseActionDialog;
    private ActionDialog filingActionDialog;

    @Event({R.id.ll_disease, R.id.ll_disability, R.id.btn_next, R.id.ll_health, R.id.ll_workStatus, R.id.ll_difficult,
            R.id.ll_filingStandard, R.id.btn_last})
    private void click(View view) {
        //处理软件盘关闭
        CommonUtils.hideSoftInput(et_number);


        switch (view.getId()) {
            case R.id.ll_health://健康状况
                // Health options are read when the dialog is first built; later changes in the
                // parameters model do not reach this dialog.
                if (healthActionDialog == null) {
                    healthActionDialog = new ActionDialog(getActivity());
                    healthActionDialog.setActions(bfhzActivity.getParametersModel().getHealth());
                    healthActionDialog.setEventListener(new ActionDialog.OnEventListener() {
                        @Override
                        public void onCancelItemClick(ActionDialog actionDialog) {

                        }

                        @Override
                        public void onActionItemClick(ActionDialog actionDialog, ActionDialog.ActionItem actionItem, int pos) {
                            // Rows are toggled by position: 0 hides both rows and the divider, 1
                            // shows the disease row, and 2 shows the disability row. doNext, in
                            // contrast, picks the required field by the label text set below. Any
                            // other position changes no visibility but still sets the label.
                            if (pos == 0) {
                                ll_disease.setVisibility(View.GONE);
                                ll_disability.setVisibility(View.GONE);
                                view_split.setVisibility(View.GONE);
                            } else if (pos == 1) {
                                ll_disease.setVisibility(View.VISIBLE);
                                ll_disability.setVisibility(View.GONE);
                                view_split.setVisibility(View.VISIBLE);
                            } else if (pos == 2) {
                                ll_disease.setVisibility(View.GONE);
                                ll_disability.setVisibility(View.VISIBLE);
                                view_split.setVisibility(View.VISIBLE);
                            }

                            tv_health.setText(actionDialog.getmListActionItems().get(pos).title);
                            doNext();
                        }
                    });
                }
                healthActionDialog.show();
                break;
            case R.id.ll_disease://灵病种
                if (diseaseActionDialog == null) {
                    diseaseActionDialog = new ActionDialog(getActivity());


                    diseaseActionDialog.setActions(bfhzActivity.getParametersModel().getDisease());
                    diseaseActionDialog.setEventListener(new ActionDialog.OnEventListener() {
                        @Override
                        public void onCancelItemClick(ActionDialog actionDialog) {

                        }

                        @Override
                        public void onActionItemClick(ActionDialog actionDialog, ActionDialog.ActionItem actionItem, int pos) {
                            // The chosen title goes to the view only; doNext copies it into the
                            // model when the health text is "疾病".
                            tv_disease.setText(actionItem.title);
                            doNext();
                        }
                    });
                }
                diseaseActionDialog.show();
                break;
            case R.id.ll_disability://残疾

                showDisabilityView();

                break;
            case R.id.btn_next:

                // A new ThreeApplyFragment instance is created on every click.
                bfhzActivity.addFragment(new ThreeApplyFragment());
                break;
            case R.id.ll_workStatus:
                if (workStatusActionDialog == null) {
                    workStatusActionDialog = new ActionDialog(getActivity());
                    workStatusActionDialog.setActions(bfhzActivity.getParametersModel().getWorkStatus());
                    workStatusActionDialog.setEventListener(new ActionDialog.OnEventListener() {
                        @Override
                        public void onCancelItemClick(ActionDialog actionDialog) {

                        }

                        @Override
                        public void onActionItemClick(ActionDialog actionDialog, ActionDialog.ActionItem actionItem, int pos) {
                            tv_workStatus.setText(actionItem.title);
                            doNext();
                        }
                    });
                }
                workStatusActionDialog.show();
                break;
            case R.id.ll_difficult:
                if (actionDialog == null) {
                    actionDialog = new ActionDialog(getActivity());


                    actionDialog.setActions(bfhzActivity.getParametersModel().getDifficult());
                    actionDialog.setEventListener(new ActionDialog.OnEventListener() {
                        @Override
                        public void onCancelItemClick(ActionDialog actionDialog) {

                        }

                        @Override
                        public void onActionItemClick(ActionDialog actionDialog, ActionDialog.ActionItem actionItem, int pos) {
                            tv_difficult.setText(actionItem.title);
                            doNext();
                        }
                    });
                }
                actionDialog.show();
                break;
            case R.id.ll_filingStandard:
                if (filingActionDialog == null) {
                    filingActionDialog = new ActionDialog(getActivity());
                    filingActionDialog.setActions(bfhzActivity.getParametersModel().getFilingStandard());

                    filingActionDialog.setEventListener(new ActionDialog.OnEventListener() {
                        @Override
                        public void onCancelItemClick(ActionDialog actionDialog) {

                        }

                        @Override
                        public void onActionItemClick(ActionDialog actionDialog, ActionDialog.ActionItem actionItem, int pos) {
                            tv_filingStandard.setText(actionItem.title);
                            doNext();
                        }
                    });
                }
                filingActionDialog.show();
                break;
            case R.id.btn_last:
                // Goes back one step through the host; this step's answers already sit in the
                // model, written by doNext.
                bfhzActivity.removeFragment();
                break;
        }
    }

    private void showDisabilityView() {
        // The picker is built only once, so setPicker receives the list objects held by the two
        // fields at that first call.
        if (pvOptions == null) {
            pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Example: options1 = 1 and options2 = 0 give first-level item 1, a dash, then
                    // item 0 of the sub-list at index 1. The two lists are read from the fields at
                    // selection time.
                    String text = disabilityOptions1Items.get(options1) + "-" +
                            disabilityOptions2Items.get(options1).get(options2);

                    tv_disability.setText(text);

                    doNext();
                }
            }).setTitleText("请选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();

            pvOptions.setPicker(disabilityOptions1Items,
                    disabilityOptions2Items);//二级选择器
        }
        pvOptions.show();
    }
}
