/*
 * Last step of the application flow: it edits the bank name, bank branch and account number, then
 * submits the whole application gathered by the earlier steps. Edits to the three fields go
 * through MyTextChangeListener into doNext, which writes the non-empty values to the host's shared
 * model and toggles the submit button. doSubmit saves the model through the host and builds a form
 * POST to "srv/straitenedApply" from every model field. Picked labels are turned into codes
 * through the parameters model. On success it shows the server's message and closes the host
 * activity.
 */
package com.belnedex.mobile.fragment.bfhz;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.index.BfhzActivity;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.BfbzModel;
import com.belnedex.mobile.utils.WebUtils;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SevenApplyFragment extends BaseFragment {

    /**
     * Host activity captured in onAttach; the cast requires the fragment to be attached to a
     * BfhzActivity.
     */
    private BfhzActivity bfhzActivity;

    @ViewInject(R.id.et_bank_name)
    private EditText et_bank_name;//开户银行名称

    @ViewInject(R.id.et_sub_bank_name)
    private EditText et_sub_bank_name;//开户银行支行

    @ViewInject(R.id.et_bank_number)
    private EditText et_bank_number;//银行卡号


    @ViewInject(R.id.btn_submit)
    private Button btn_submit;

    /**
     * Set to the host's model at the start of each submit; the request body is read from this
     * reference.
     */
    private BfbzModel bfbzModel = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bfhzActivity = (BfhzActivity) context;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_seven_apply;
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        initSevenData();
    }

    private void initSevenData() {
        // Passes index 6 to the host's changeTopDesc, then refills the three fields from the model
        // so a return visit shows the earlier entries.
        bfhzActivity.changeTopDesc(6);
        et_bank_name.setText(bfhzActivity.getBfbzModel().getBankName());
        et_bank_number.setText(bfhzActivity.getBfbzModel().getBankNo());
        et_sub_bank_name.setText(bfhzActivity.getBfbzModel().getBankBranch());

    }

    @Event({R.id.btn_submit, R.id.btn_last})
    private void click(View view) {
        switch (view.getId()) {
            // Submit is reachable only while doNext keeps btn_submit enabled; doSubmit does not
            // check the fields again.
            case R.id.btn_submit:
                doSubmit();
                break;
            case R.id.btn_last:
                bfhzActivity.removeFragment();
                break;
        }
    }

    private void doSubmit() {
        bfbzModel = bfhzActivity.getBfbzModel();
        // saveModel runs before the request is built, regardless of how the upload ends.
        bfhzActivity.saveModel();
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("srv/straitenedApply"));
        requestParams.addBodyParameter("name", bfbzModel.getName());
        // Answers picked from lists, such as sex, nation and political outlook, are sent as codes
        // looked up in the parameters model by their label. Free-text answers such as name, idcard
        // and mobile are sent as stored.
        requestParams.addBodyParameter("sex", bfhzActivity.getParametersModel().getSelectSexCode(bfbzModel.getSex()));
        requestParams.addBodyParameter("idcard", bfbzModel.getIdcard());
        requestParams.addBodyParameter("birthday", bfbzModel.getBirthday());
        requestParams.addBodyParameter("age", bfbzModel.getAge());
        requestParams.addBodyParameter("nation", bfhzActivity.getParametersModel().getSelectMzCode(bfbzModel.getNation()));
        requestParams.addBodyParameter("politicalOutlook", bfhzActivity.getParametersModel().getSelectZzmmCode(bfbzModel.getPoliticalOutlook()));
        requestParams.addBodyParameter("mobile", bfbzModel.getMobile());
        requestParams.addBodyParameter("otherContact", bfbzModel.getOtherContact());


        requestParams.addBodyParameter("unit", bfbzModel.getUnit());
        requestParams.addBodyParameter("workTime", bfbzModel.getWorkTime());
        requestParams.addBodyParameter("staffNumber", bfbzModel.getStaffNumber());
        requestParams.addBodyParameter("difficult", bfhzActivity.getParametersModel().getSelectDifficutCode(bfbzModel.getDifficult()));
        requestParams.addBodyParameter("filingStandard", bfhzActivity.getParametersModel().getSelectFilingStandardCode(bfbzModel.getFilingStandard()));
        requestParams.addBodyParameter("disease", bfhzActivity.getParametersModel().getSelectDiseaseCode(bfbzModel.getDisease()));
        requestParams.addBodyParameter("disability", bfhzActivity.getParametersModel().getSelectDisabilityCode(bfbzModel.getDisability()));
        requestParams.addBodyParameter("workStatus", bfhzActivity.getParametersModel().getWorkStatusCode(bfbzModel.getWorkStatus()));
        requestParams.addBodyParameter("health", bfhzActivity.getParametersModel().getSelectHealthCode(bfbzModel.getHealth()));


        requestParams.addBodyParameter("house", bfhzActivity.getParametersModel().getHouseTypeCode(bfbzModel.getHouse()));
        requestParams.addBodyParameter("houseArea", bfbzModel.getHouseArea());
        requestParams.addBodyParameter("workerModel", bfhzActivity.getParametersModel().getSelectWorkrCode(bfbzModel.getWorkerModel()));
        //婚姻状态进行code的转换
        requestParams.addBodyParameter("marriage", bfhzActivity.getParametersModel().getSelectMarriageCode(bfbzModel.getMarriage()));
        // Yes/no answers become "1" only for the exact text "是". Any other value, including null,
        // is sent as "0", because equals is called on the literal.
        requestParams.addBodyParameter("singleParent", "是".equals(bfbzModel.getSingleParent()) ? "1" : "0");
        requestParams.addBodyParameter("address", bfbzModel.getAddress());
        requestParams.addBodyParameter("zipCode", bfbzModel.getZipCode());
        requestParams.addBodyParameter("workUnit", bfbzModel.getWorkUnit());
        requestParams.addBodyParameter("unitType", bfhzActivity.getParametersModel().getSelectUnitTypeCode(bfbzModel.getUnitType()));
        requestParams.addBodyParameter("enterpriseSituation", bfhzActivity.getParametersModel().getSelectEnterpriseSituationCode(bfbzModel.getEnterpriseSituation()));
        requestParams.addBodyParameter("industry", bfhzActivity.getParametersModel().getSelectIndustryTypeCode(bfbzModel.getIndustry()));


        requestParams.addBodyParameter("monthIncome", bfbzModel.getMonthIncome());
        requestParams.addBodyParameter("familyOtherAnnualIncome", bfbzModel.getFamilyOtherAnnualIncome());
        requestParams.addBodyParameter("familyTotalIncome", bfbzModel.getFamilyTotalIncome());
        requestParams.addBodyParameter("population", bfbzModel.getPopulation());
        requestParams.addBodyParameter("familyAvgMonthlyIncome", bfbzModel.getFamilyAvgMonthlyIncome());
        requestParams.addBodyParameter("administrative", bfbzModel.getAdministrative());
        requestParams.addBodyParameter("household", bfhzActivity.getParametersModel().getSelectHouseholdCode(bfbzModel.getHousehold()));
        requestParams.addBodyParameter("selfRescueAbility", "是".equals(bfbzModel.getSelfRescueAbility()) ? "1" : "0");
        requestParams.addBodyParameter("zeroEmployment", "是".equals(bfbzModel.getZeroEmployment()) ? "1" : "0");
        requestParams.addBodyParameter("difficultyReason", bfhzActivity.getParametersModel().getDifficultyCode(bfbzModel.getDifficultyReason()));
        requestParams.addBodyParameter("secondDifficultyReason", bfhzActivity.getParametersModel().getSecondDifficultyCode(bfbzModel.getSecondDifficultyReason()));
        requestParams.addBodyParameter("mustExpenditure", bfbzModel.getMustExpenditure());
        requestParams.addBodyParameter("other", bfbzModel.getOther());


        requestParams.addBodyParameter("bankName", bfbzModel.getBankName());
        requestParams.addBodyParameter("bankBranch", bfbzModel.getBankBranch());
        requestParams.addBodyParameter("bankNo", bfbzModel.getBankNo());


        // The loading indicator is dismissed again in each of the three callbacks below.
        showLoading("提交中...");

        WebUtils.doPost(requestParams, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                dismissLoading();
                // optString returns an empty string when the response has no "message" key.
                showToast(jsonObject.optString("message"), false);
                // Finishing the host activity ends the whole flow at once rather than returning to
                // the previous step.
                bfhzActivity.finish();

            }

            @Override
            public void onFailBack(JSONObject res) {
                // The base callback handles the failure response first; here only the loading
                // indicator is closed, so the user stays on this step with the fields still
                // filled.
                super.onFailBack(res);
                dismissLoading();

            }

            @Override
            public void onError() {
                super.onError();
                dismissLoading();
            }
        });
    }


    /**
     * One instance is attached to each bank field. After any edit it reruns doNext, which checks
     * all three fields, not just the edited one.
     */
    class MyTextChangeListener implements TextWatcher {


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

    @Override
    protected void init() {
        et_bank_name.addTextChangedListener(new MyTextChangeListener());
        et_sub_bank_name.addTextChangedListener(new MyTextChangeListener());
        et_bank_number.addTextChangedListener(new MyTextChangeListener());
    }


    /**
     * Same pattern as the other steps: each non-empty value is stored.
     * The submit button is enabled only when all three fields are non-empty.
     */
    private boolean doNext() {
        // Disabled first so an empty field leaves submit off.
        btn_submit.setEnabled(false);
        // Example: bank name and branch filled but account number empty gives filled == false,
        // with the two filled values already stored and submit left disabled.
        boolean filled = true;
        String bankName = et_bank_name.getText().toString();
        if (TextUtils.isEmpty(bankName)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setBankName(bankName);
        }

        String bankBranch = et_sub_bank_name.getText().toString();
        if (TextUtils.isEmpty(bankBranch)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setBankBranch(bankBranch);
        }

        String bankNumber = et_bank_number.getText().toString();
        if (TextUtils.isEmpty(bankNumber)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setBankNo(bankNumber);
        }

        btn_submit.setEnabled(filled);
        return filled;
    }
}
