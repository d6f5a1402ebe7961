/*
 * Fifth step of an application flow hosted by BfhzActivity, covering monthly income, other annual
 * family income, total family income, population, average monthly income, administrative region
 * and household type. Each lazy start copies these values from the activity's shared model into
 * the views and calls doNext. doNext saves every non-empty value back to the model and enables the
 * next button only when all seven are filled. Edit-text watchers and the two pickers call doNext
 * as well. init parses province.json on a background thread into three indexed lists that back the
 * three-level region picker.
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
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.index.BfhzActivity;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.model.JsonBean;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.view.actiondialog.ActionDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Describe: 申请流程第五步
 */
public class FiveApplyFragment extends BaseFragment {

    /**
     * 申请流程所在的Activity
     */
    private BfhzActivity bfhzActivity;

    /**
     * 月收入
     */
    @ViewInject(R.id.et_monthIncome)
    private EditText et_monthIncome;

    /**
     * 家庭其他年收入
     */
    @ViewInject(R.id.et_family_other_annual_income)
    private EditText et_family_other_annual_income;

    /**
     * 家庭总收入
     */
    @ViewInject(R.id.et_family_total_ncome)
    private EditText et_family_total_ncome;

    /**
     * 家庭人口
     */
    @ViewInject(R.id.et_population)
    private EditText et_population;

    /**
     * 家庭人均月收入
     */
    @ViewInject(R.id.et_family_avg_monthly_income)
    private EditText et_family_avg_monthly_income;

    /**
     * 行政区
     */
    @ViewInject(R.id.tv_administrative)
    private TextView tv_administrative;

    /**
     * 户口
     */
    @ViewInject(R.id.tv_household)
    private TextView tv_household;

    /**
     * 下一步
     */
    @ViewInject(R.id.btn_next)
    private Button btn_next;

    /**
     * 户别
     */
    private ActionDialog houseHoldActionDialog = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BfhzActivity, or this cast throws ClassCastException. Every model
        // read and write and every page change goes through this reference.
        bfhzActivity = (BfhzActivity) context;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_five_apply;
    }

    /**
     * The xUtils Event annotation routes clicks on these four view ids here. Back asks the
     * activity to remove this page, and next asks it to add step six.
     */
    @Event(value = {R.id.btn_next, R.id.btn_last, R.id.ll_administrative, R.id.ll_household})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.btn_last:
                bfhzActivity.removeFragment();
                break;
            case R.id.btn_next:
                bfhzActivity.addFragment(new SixApplyFragment());
                break;
            case R.id.ll_administrative:
                showPickerView();
                break;
            case R.id.ll_household:
                // The dialog is built once, on the first tap, from the household list in the
                // activity's parameters model. Later taps reuse it, so that list is read only
                // once.
                if (houseHoldActionDialog == null) {
                    houseHoldActionDialog = new ActionDialog(getActivity());
                    houseHoldActionDialog.setActions(bfhzActivity.getParametersModel().getHousehold());
                    houseHoldActionDialog.setEventListener(new ActionDialog.OnEventListener() {

                        @Override
                        public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem actionItem, int position) {
                            // tv_household has no text watcher, so doNext is called by hand to
                            // save the choice and refresh the button.
                            tv_household.setText(actionItem.title);
                            doNext();
                        }

                        @Override
                        public void onCancelItemClick(ActionDialog dialog) {
                        }
                    });
                }
                houseHoldActionDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Runs on every lazy start, so values saved in the model are shown again when the user
        // comes back to this page.
        initFiveData();
    }

    /**
     * 初始化五层页面的数据
     */
    private void initFiveData() {
        bfhzActivity.changeTopDesc(4);
        et_monthIncome.setText(bfhzActivity.getBfbzModel().getMonthIncome());
        et_family_other_annual_income.setText(bfhzActivity.getBfbzModel().getFamilyOtherAnnualIncome());
        et_family_total_ncome.setText(bfhzActivity.getBfbzModel().getFamilyTotalIncome());
        et_population.setText(bfhzActivity.getBfbzModel().getPopulation());
        et_family_avg_monthly_income.setText(bfhzActivity.getBfbzModel().getFamilyAvgMonthlyIncome());
        tv_administrative.setText(bfhzActivity.getBfbzModel().getAdministrative());
        tv_household.setText(bfhzActivity.getBfbzModel().getHousehold());
        // The two TextViews have no watchers, so this explicit call is what validates them after
        // they are restored.
        doNext();
    }

    @Override
    protected void init() {
        // The province file is read and parsed off the main thread. The picker lists fill in while
        // the page is already usable.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initJsonData();
            }
        }).start();
        // Only the five EditTexts get watchers. Each watcher calls doNext after any edit, so the
        // model is updated on every keystroke.
        et_family_avg_monthly_income.addTextChangedListener(new MyTextChanged());
        et_family_other_annual_income.addTextChangedListener(new MyTextChanged());
        et_family_total_ncome.addTextChangedListener(new MyTextChanged());
        et_monthIncome.addTextChangedListener(new MyTextChanged());
        et_population.addTextChangedListener(new MyTextChanged());
    }

    /**
     * 实现TextWatch接口
     */
    class MyTextChanged implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            doNext();
        }
    }

    /**
     * 验证非空
     */
    private boolean doNext() {
        // The button stays disabled unless all seven checks below pass. The final setEnabled then
        // applies the combined result.
        btn_next.setEnabled(false);
        boolean filled = true;
        String monthIncome = et_monthIncome.getText().toString();
        // Each non-empty field is saved to the model. An empty one leaves the button off, and the
        // fields after it are still saved.
        if (TextUtils.isEmpty(monthIncome)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setMonthIncome(monthIncome);
        }

        String familyOtherAnnualIncome = et_family_other_annual_income.getText().toString();
        if (TextUtils.isEmpty(familyOtherAnnualIncome)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setFamilyOtherAnnualIncome(familyOtherAnnualIncome);
        }

        String familyTotalIncome = et_family_total_ncome.getText().toString();
        if (TextUtils.isEmpty(familyTotalIncome)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setFamilyTotalIncome(familyTotalIncome);
        }

        String population = et_population.getText().toString();
        if (TextUtils.isEmpty(population)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setPopulation(population);
        }

        String familyAvgMonthlyIncome = et_family_avg_monthly_income.getText().toString();
        if (TextUtils.isEmpty(familyAvgMonthlyIncome)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setFamilyAvgMonthlyIncome(familyAvgMonthlyIncome);
        }

        String administrative = tv_administrative.getText().toString();
        if (TextUtils.isEmpty(administrative)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setAdministrative(administrative);
        }

        String household = tv_household.getText().toString();
        if (TextUtils.isEmpty(household)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setHousehold(household);
        }
        // Example: if only population is empty, the other six values are saved, population keeps
        // its old model value, and the button stays disabled.
        btn_next.setEnabled(filled);
        return filled;
    }

    /**
     * The three lists share indices. options2Items.get(p) holds the city names of province p, and
     * options3Items.get(p).get(c) holds the area names of city c in that province.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private void initJsonData() {
        // CommonUtils.getJson returns the text of province.json, and parseData turns it into
        // province beans. On a parse failure those beans may cover only part of the file.
        String JsonData = CommonUtils.getJson(mContext, "province.json");
        ArrayList<JsonBean> jsonBean = parseData(JsonData);
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);
                ArrayList<String> City_AreaList = new ArrayList<>();
                // A city with a null or empty area list gets a single empty-string entry, so the
                // third column always has at least one item. Example: choosing such a city under
                // province A and city B gives "A-B-".
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);
                        City_AreaList.add(AreaName);
                    }
                }
                Province_AreaList.add(City_AreaList);
            }
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }
    }

    /**
     * Expects a JSON array of objects, each with a "name" and a "city" array. Each city object has
     * a "name" and an optional "area" string array. Any exception, including a missing "city"
     * array, is printed, and the provinces parsed so far are returned.
     */
    public ArrayList<JsonBean> parseData(String result) {
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.optJSONObject(i);
                JsonBean entity = new JsonBean();
                entity.setName(jsonObject.optString("name"));
                JSONArray cityData = jsonObject.optJSONArray("city");
                List<JsonBean.CityBean> cityEntityList = new ArrayList<>();
                for (int j = 0; j < cityData.length(); j++) {
                    JSONObject cityObject = cityData.optJSONObject(j);
                    JsonBean.CityBean cityEntity = new JsonBean.CityBean();
                    cityEntity.setName(cityObject.optString("name"));
                    List<String> areaList = new ArrayList<>();
                    // When "area" is absent, setArea is never called. initJsonData treats a null
                    // or empty area list the same way.
                    if (cityObject.optJSONArray("area") != null) {
                        for (int area = 0; area < cityObject.optJSONArray("area").length(); area++) {
                            areaList.add(cityObject.optJSONArray("area").optString(area));
                        }
                        cityEntity.setArea(areaList);
                    }
                    cityEntityList.add(cityEntity);
                }
                entity.setCityList(cityEntityList);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * 通过Picker View选择器 获取省份，城市，地区
     */
    private void showPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The three selected indices index the parallel lists: province, then city within
                // it, then area within that city. They are joined with "-" into one string such as
                // "A-B-C".
                String tx = options1Items.get(options1).getPickerViewText()
                        + "-" + options2Items.get(options1).get(options2)
                        + "-" + options3Items.get(options1).get(options2).get(options3);
                // This TextView has no watcher, so the button state is refreshed by hand.
                tv_administrative.setText(tx);
                doNext();
            }
        })
                .setTitleText("请选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // A new picker is built on each tap and opens at the first province.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.setSelectOptions(0);
        pvOptions.show();

    }
}
