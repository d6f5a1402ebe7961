/*
 * Runs the third form step. The house type is chosen through a two-level picker, the house area is
 * typed, and three more fields are chosen through fixed-choice dialogs. Each start reloads the
 * views from the host activity's shared model and ends with doNext, which writes the non-empty
 * values back and enables next only when all five fields have text. Every pick callback and every
 * edit of the area box also runs doNext, so the model and the button follow what is on screen. The
 * host must be a BfhzActivity, because onAttach casts the context to it.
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
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.view.actiondialog.ActionDialog;

import java.util.ArrayList;
import java.util.Arrays;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ThreeApplyFragment extends BaseFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host makes this cast throw ClassCastException; every model read and write
        // below goes through this reference.
        bfhzActivity = (BfhzActivity) context;
    }

    private BfhzActivity bfhzActivity;

    @ViewInject(R.id.tv_house_type)
    private TextView tv_house_type;

    @ViewInject(R.id.et_house_area)
    private EditText et_house_area;

    @ViewInject(R.id.tv_worker)
    private TextView tv_worker;

    @ViewInject(R.id.tv_marriage)
    private TextView tv_marriage;

    @ViewInject(R.id.tv_single)
    private TextView tv_single;

    @ViewInject(R.id.btn_next)
    private Button btn_next;

    /**
     * Each dialog is created on its first tap and then reused, so its actions are read from the
     * parameters model only once.
     */
    private ActionDialog workerActionDialog = null;
    private ActionDialog marriageActionDialog = null;
    private ActionDialog singleActionDialog = null;

    @Override
    protected void init() {
        // Only the area box is typed; its watcher re-runs doNext after every edit so next follows
        // the text.
        et_house_area.addTextChangedListener(new TextWatcher() {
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
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        initThreeData();
    }

    private void initThreeData() {
        bfhzActivity.changeTopDesc(2);
        // These lists are filled only while empty, so repeated lazy starts do not add the house
        // types a second time.
        if (houseTypeOptions1Items.size() == 0) {
            houseTypeOptions1Items.addAll(Arrays.asList(bfhzActivity.getParametersModel().getHouseType()));
        }
        if (houseTypeOptions2Items.size() == 0) {
            // The house types have no sub-list, so each gets one "" entry, as step 5 does for a
            // city without areas.
            for (int i = 0; i < houseTypeOptions1Items.size(); i++) {
                houseTypeOptions2Items.add(new ArrayList<>(Arrays.asList("")));
            }
        }
        // The views are refilled from the model on every start, so coming back from a later step
        // shows what doNext last saved.
        tv_house_type.setText(bfhzActivity.getBfbzModel().getHouse());
        et_house_area.setText(bfhzActivity.getBfbzModel().getHouseArea());
        tv_worker.setText(bfhzActivity.getBfbzModel().getWorkerModel());
        tv_marriage.setText(bfhzActivity.getBfbzModel().getMarriage());
        tv_single.setText(bfhzActivity.getBfbzModel().getSingleParent());
        // This runs after all the views are set, so next reflects the reloaded values at once,
        // without waiting for a pick or an edit.
        doNext();
    }

    @Event({R.id.btn_last, R.id.btn_next, R.id.ll_worker, R.id.ll_marriage, R.id.ll_single, R.id.ll_house_type})
    private void click(View view) {
        // Closes the keyboard on any bound click, so it is gone before a dialog, the picker or
        // another page appears.
        CommonUtils.hideSoftInput(et_house_area);
        switch (view.getId()) {
            case R.id.btn_last:
                bfhzActivity.removeFragment();
                break;
            case R.id.btn_next:
                // Each tap pushes a fresh step-four fragment; data passes forward only through the
                // shared model.
                bfhzActivity.addFragment(new FourApplyFragment());
                break;
//            房产情况
            case R.id.ll_house_type:
                showHouseTypeView();
                break;
//            务工情况
            case R.id.ll_worker:
                if (workerActionDialog == null) {
                    workerActionDialog = new ActionDialog(getActivity());
                    // The choices come from the parameters model, unlike the single-parent dialog
                    // below, which uses two fixed strings.
                    workerActionDialog.setActions(bfhzActivity.getParametersModel().getWorker());
                    workerActionDialog.setEventListener(new ActionDialog.OnEventListener() {
                        @Override
                        public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                            tv_worker.setText(item.title);
                            doNext();
                        }

                        @Override
                        public void onCancelItemClick(ActionDialog dialog) {

                        }
                    });
                }
                workerActionDialog.show();
                break;
//            婚姻状况
            case R.id.ll_marriage:
                if (marriageActionDialog == null) {
                    marriageActionDialog = new ActionDialog(getActivity());
                    marriageActionDialog.setActions(bfhzActivity.getParametersModel().getMarriage());
                    marriageActionDialog.setEventListener(new ActionDialog.OnEventListener() {
                        @Override
                        public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                            tv_marriage.setText(item.title);
                            doNext();
                        }

                        @Override
                        public void onCancelItemClick(ActionDialog dialog) {

                        }
                    });
                }
                marriageActionDialog.show();
                break;
//            单亲状况
            case R.id.ll_single:
                if (singleActionDialog == null) {
                    singleActionDialog = new ActionDialog(getActivity());
                    singleActionDialog.setActions(new String[]{"是", "否"});
                    singleActionDialog.setEventListener(new ActionDialog.OnEventListener() {
                        @Override
                        public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                            tv_single.setText(item.title);
                            doNext();
                        }

                        @Override
                        public void onCancelItemClick(ActionDialog dialog) {

                        }
                    });
                }
                singleActionDialog.show();
                break;
        }
    }

    private ArrayList<String> houseTypeOptions1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> houseTypeOptions2Items = new ArrayList<>();

    private OptionsPickerView pvOptions;

    private void showHouseTypeView() {
        if (pvOptions == null) {
            pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String sub = houseTypeOptions2Items.get(options1).get(options2);
                    // Example: options1 = 1 with sub "" shows the second house type alone; a
                    // non-empty sub would follow after a dash.
                    String houseType = houseTypeOptions1Items.get(options1) + (sub.isEmpty() ? "" : "-" + sub);
                    tv_house_type.setText(houseType);
                    doNext();
                }
            })
                    .setTitleText("请选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            // The picker keeps these same list objects, which are the ones initThreeData fills on
            // the first lazy start.
            pvOptions.setPicker(houseTypeOptions1Items, houseTypeOptions2Items);//二级选择器
        }
        pvOptions.show();
    }

    /**
     * Checks fields in form order and writes each non-empty one to the model. An empty field leaves
     * next disabled, while the other fields are still saved.
     */
    private boolean doNext() {
        // The button is disabled first, so any empty field leaves it off; only a full pass through
        // all five checks turns it back on.
        btn_next.setEnabled(false);
        boolean filled = true;
        String houseType = tv_house_type.getText().toString();
        if (TextUtils.isEmpty(houseType)) {
            filled = false;
        } else {
            // Only non-empty values are written, so clearing a field leaves the model's previous
            // value in place.
            bfhzActivity.getBfbzModel().setHouse(houseType);
        }
        String houseArea = et_house_area.getText().toString();
        if (TextUtils.isEmpty(houseArea)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setHouseArea(houseArea);
        }
        String worker = tv_worker.getText().toString();
        if (TextUtils.isEmpty(worker)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setWorkerModel(worker);
        }
        String marriage = tv_marriage.getText().toString();
        if (TextUtils.isEmpty(marriage)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setMarriage(marriage);
        }
        String single = tv_single.getText().toString();
        if (TextUtils.isEmpty(single)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setSingleParent(single);
        }
        // Example: every field filled except marriage gives false, so next stays off while the
        // other four values are already in the model.
        btn_next.setEnabled(filled);
        return filled;
    }

    @Override
    protected int getContentViewId() {
        // The returned layout must contain every id injected or bound in this class, because the
        // fields and click handler above refer to them.
        return R.layout.fragment_three_apply;
    }
}
