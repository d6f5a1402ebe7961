/*
 * Fourth step of the application flow: work unit, unit type, enterprise situation, industry,
 * address and zip code. On each lazy start it restores these from the activity's shared model and
 * calls doNext, which saves the non-empty values back to the model and enables the next button
 * only when all six are filled. Watchers on the three EditTexts call doNext. Three lazily built
 * choice dialogs fill the three TextViews from lists in the activity's parameters model, then call
 * doNext.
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
import com.belnedex.mobile.view.actiondialog.ActionDialog;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Describe: 申请流程第四步
 */
public class FourApplyFragment extends BaseFragment {

    /**
     * 申请流程所在的Activity
     */
    private BfhzActivity bfhzActivity;

    /**
     * 工作单位
     */
    @ViewInject(R.id.et_work_unit)
    private EditText et_work_unit;

    /**
     * 单位性质
     */
    @ViewInject(R.id.tv_unit_type)
    private TextView tv_unit_type;

    /**
     * 企业状况
     */
    @ViewInject(R.id.tv_enterprise_situation)
    private TextView tv_enterprise_situation;

    /**
     * 行业
     */
    @ViewInject(R.id.tv_industry_type)
    private TextView tv_industry_type;

    /**
     * 住址
     */
    @ViewInject(R.id.et_house_address)
    private EditText et_house_address;

    /**
     * 邮编
     */
    @ViewInject(R.id.et_house_zip)
    private EditText et_house_zip;

    /**
     * 下一步
     */
    @ViewInject(R.id.btn_next)
    private Button btn_next;

    /**
     * 选择单位类型
     */
    private ActionDialog unitTypeActionDialog = null;
    /**
     * Built on the first tap of its row, like the unit-type dialog, and reused afterwards.
     */
    private ActionDialog enterpriseSituationActionDialog = null;
    private ActionDialog industryTypeActionDialog = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BfhzActivity, or this cast throws. The model, the parameters and page
        // changes all come from it.
        bfhzActivity = (BfhzActivity) context;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_four_apply;
    }

    @Override
    protected void init() {
        // The TextViews get no watchers. Their values change only through dialog callbacks, which
        // call doNext themselves.
        et_work_unit.addTextChangedListener(new MyTextChangeWatcher());
        et_house_zip.addTextChangedListener(new MyTextChangeWatcher());
        et_house_address.addTextChangedListener(new MyTextChangeWatcher());
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Re-reads the model on every lazy start, so values come back when the user returns from
        // step five.
        initFourData();
    }

    /**
     * 初始化四层页面的数据
     */
    private void initFourData() {
        // Restoring the EditTexts may fire their watchers. The final doNext still covers the three
        // TextViews, which have no watchers.
        bfhzActivity.changeTopDesc(3);
        et_house_address.setText(bfhzActivity.getBfbzModel().getAddress());
        et_house_zip.setText(bfhzActivity.getBfbzModel().getZipCode());
        et_work_unit.setText(bfhzActivity.getBfbzModel().getWorkUnit());
        tv_unit_type.setText(bfhzActivity.getBfbzModel().getUnitType());
        tv_enterprise_situation.setText(bfhzActivity.getBfbzModel().getEnterpriseSituation());
        tv_industry_type.setText(bfhzActivity.getBfbzModel().getIndustry());
        doNext();
    }

    @Event(value = {R.id.ll_enterprise_situation, R.id.ll_industry_type, R.id.ll_unit_type, R.id.btn_last, R.id.btn_next})
    private void click(View v) {
        // The keyboard is hidden for all three EditTexts before any dialog opens or the page
        // changes, whichever row or button was tapped.
        CommonUtils.hideSoftInput(et_house_address);
        CommonUtils.hideSoftInput(et_house_zip);
        CommonUtils.hideSoftInput(et_work_unit);

        switch (v.getId()) {
            case R.id.btn_last:
                bfhzActivity.removeFragment();
                break;
            case R.id.btn_next:
                bfhzActivity.addFragment(new FiveApplyFragment());
                break;
            case R.id.ll_unit_type:
                // The options come from the parameters model on the first tap only. Changes to
                // that list after this point do not reach the dialog.
                if (unitTypeActionDialog == null) {
                    unitTypeActionDialog = new ActionDialog(getActivity());
                    unitTypeActionDialog.setActions(bfhzActivity.getParametersModel().getUnitType());
                    unitTypeActionDialog.setEventListener(new ActionDialog.OnEventListener() {

                        @Override
                        public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem actionItem, int position) {
                            tv_unit_type.setText(actionItem.title);
                            // Selecting an item sets the text directly, so doNext must be called
                            // to store it and re-check the button.
                            doNext();
                        }

                        @Override
                        public void onCancelItemClick(ActionDialog dialog) {
                        }
                    });
                }
                unitTypeActionDialog.show();
                break;
            case R.id.ll_enterprise_situation:
                if (enterpriseSituationActionDialog == null) {
                    enterpriseSituationActionDialog = new ActionDialog(getActivity());
                    enterpriseSituationActionDialog.setActions(bfhzActivity.getParametersModel().getEnterpriseSituation());
                    enterpriseSituationActionDialog.setEventListener(new ActionDialog.OnEventListener() {

                        @Override
                        public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem actionItem, int position) {
                            tv_enterprise_situation.setText(actionItem.title);
                            doNext();
                        }

                        @Override
                        public void onCancelItemClick(ActionDialog dialog) {
                        }
                    });
                }
                enterpriseSituationActionDialog.show();
                break;
            case R.id.ll_industry_type:
                if (industryTypeActionDialog == null) {
                    industryTypeActionDialog = new ActionDialog(getActivity());
                    industryTypeActionDialog.setActions(bfhzActivity.getParametersModel().getIndustryType());
                    industryTypeActionDialog.setEventListener(new ActionDialog.OnEventListener() {

                        @Override
                        public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem actionItem, int position) {
                            tv_industry_type.setText(actionItem.title);
                            doNext();
                        }

                        @Override
                        public void onCancelItemClick(ActionDialog dialog) {
                        }
                    });
                }
                industryTypeActionDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 属性值输入监听值
     */
    class MyTextChangeWatcher implements TextWatcher {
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
    }

    /**
     * 是否都填写了信息
     */
    public boolean doNext() {
        // Disabled first, then set from the combined result at the end.
        btn_next.setEnabled(false);
        boolean filled = true;
        String address = et_house_address.getText().toString();
        // Fields are checked and saved in order: address, zip, work unit, unit type, enterprise
        // situation, industry. An empty field is not saved, but later non-empty fields still are.
        if (TextUtils.isEmpty(address)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setAddress(address);
        }

        String zipCode = et_house_zip.getText().toString();
        if (TextUtils.isEmpty(zipCode)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setZipCode(zipCode);
        }

        String workUnit = et_work_unit.getText().toString();
        if (TextUtils.isEmpty(workUnit)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setWorkUnit(workUnit);
        }

        String unitType = tv_unit_type.getText().toString();
        if (TextUtils.isEmpty(unitType)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setUnitType(unitType);
        }

        String enterpriseSituation = tv_enterprise_situation.getText().toString();
        if (TextUtils.isEmpty(enterpriseSituation)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setEnterpriseSituation(enterpriseSituation);
        }

        String industry = tv_industry_type.getText().toString();
        if (TextUtils.isEmpty(industry)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setIndustry(industry);
        }
        // The result is also returned, but the callers in this class ignore it and rely on the
        // button state instead.
        btn_next.setEnabled(filled);
        return filled;
    }
}
