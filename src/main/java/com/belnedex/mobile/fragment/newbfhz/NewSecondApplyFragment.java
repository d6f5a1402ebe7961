/*
 * Gathers housing type, home address, marital status, a single-parent flag, and a main and
 * secondary difficulty reason on one page of the multi-page form. Four fields are picked from
 * option dialogs, whose lists come from the activity's parameters model; the address is typed.
 * After each change canNext keeps the next button disabled until all five text values are
 * non-empty. Unlike the income page, this page writes values into the shared model only in
 * saveValue, when next is pressed. Stored values are loaded back when the fragment starts lazily,
 * and read-only mode disables every input.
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
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.bfhz.NewKnbfActivity;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.view.actiondialog.ActionDialog;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * zflx房屋信息
 */
public class NewSecondApplyFragment extends BaseFragment {

    /**
     * The three single-choice dialogs are built on first tap and then reused, so each reads its
     * option list from the parameters model only once. The multi-choice dialog below is refilled
     * on every open.
     */
    private ActionDialog actionZflxDialog = null;
    private ActionDialog actionHyzkDialog = null;
    private ActionDialog actionZkyyDialog = null;
    private ActionDialog secondDifficultActionDialog;
    /**
     * Host activity, cast in onAttach. It supplies the shared model, the option lists and page
     * navigation.
     */
    private NewKnbfActivity bfhzActivity = null;
    @ViewInject(R.id.tv_zflx)
    private TextView tv_zflx;
    @ViewInject(R.id.tv_hyzk)
    private TextView tv_hyzk;
    @ViewInject(R.id.rb_single_yes)
    private RadioButton rb_single_yes;
    @ViewInject(R.id.rb_single_no)
    private RadioButton rb_single_no;
    @ViewInject(R.id.tv_zkyy)
    private TextView tv_zkyy;
    @ViewInject(R.id.tv_cyyy)
    private TextView tv_cyyy;
    @ViewInject(R.id.et_family_address)
    private EditText et_family_address;
    @ViewInject(R.id.btn_next)
    private Button btn_next;

    /**
     * Inputs disabled in read-only mode. btn_next is not in the list, so it still follows canNext.
     */
    private int[] ids = new int[]{R.id.tv_zflx, R.id.et_family_address, R.id.tv_hyzk, R.id.rb_single_yes, R.id.rb_single_no, R.id.tv_zkyy, R.id.tv_cyyy};

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bfhzActivity = (NewKnbfActivity) context;
    }

    @Override
    protected void init() {
        // Only the address is typed, so it alone needs a text watcher. The dialog fields call
        // canNext from their selection callbacks instead.
        et_family_address.addTextChangedListener(new TextWatcher() {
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
        });

        monitorVal();
        if (bfhzActivity.isOnlyRead()) {
            for (int id : ids) {
                findViewById(id).setEnabled(false);
            }
        }
    }

    public void initFirstData() {//初始化备份数据
        tv_zflx.setText(bfhzActivity.getBfbzModel().getHouseType());
        et_family_address.setText(bfhzActivity.getBfbzModel().getHomeAddress());
        tv_hyzk.setText(bfhzActivity.getBfbzModel().getMaritalStatus());
        // Any value other than "1", including null, selects "no", so one of the two buttons is
        // always checked after loading.
        if ("1".equals(bfhzActivity.getBfbzModel().getSingleParent())){
            rb_single_yes.setChecked(true);
        }else{
            rb_single_no.setChecked(true);
        }
        tv_zkyy.setText(bfhzActivity.getBfbzModel().getDifficultyReason1());
        tv_cyyy.setText(bfhzActivity.getBfbzModel().getDifficultyReason2());
        // Runs after loading, so a complete stored record enables next right away.
        canNext();
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        initFirstData();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.new_fragment_second_apply;
    }

    private void monitorVal() {
    }

    @Event({R.id.btn_pre, R.id.tv_zflx, R.id.tv_hyzk, R.id.tv_zkyy, R.id.tv_cyyy, R.id.btn_next})
    private void click(View view) {
        // Closes the keyboard before any action, so it is out of the way when a dialog opens or
        // the page changes.
        hideInput();
        switch (view.getId()) {
            case R.id.btn_pre:
                bfhzActivity.removeFragment();
                break;
            case R.id.tv_zflx:
                if (actionZflxDialog == null) {
                    actionZflxDialog = new ActionDialog(getActivity());
                    actionZflxDialog.setActions(bfhzActivity.getParametersModel().getHouseType());
                    actionZflxDialog.setEventListener(new ActionDialog.OnEventListener() {
                        @Override
                        public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem actionItem, int position) {
                            // The picked title is only shown here. It reaches the model through
                            // saveValue when next is pressed.
                            tv_zflx.setText(actionItem.title);
                            canNext();
                        }

                        @Override
                        public void onCancelItemClick(ActionDialog dialog) {
                        }
                    });
                }
                actionZflxDialog.show();

                break;
            case R.id.tv_hyzk:
                if (actionHyzkDialog == null) {
                    actionHyzkDialog = new ActionDialog(getActivity());
                    actionHyzkDialog.setActions(bfhzActivity.getParametersModel().getMarriage());
                    actionHyzkDialog.setEventListener(new ActionDialog.OnEventListener() {
                        @Override
                        public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem actionItem, int position) {
                            tv_hyzk.setText(actionItem.title);
                            canNext();
                        }

                        @Override
                        public void onCancelItemClick(ActionDialog dialog) {
                        }
                    });
                }
                actionHyzkDialog.show();
                break;
            case R.id.tv_zkyy:
                if (actionZkyyDialog == null) {
                    actionZkyyDialog = new ActionDialog(getActivity());
                    actionZkyyDialog.setActions(bfhzActivity.getParametersModel().getDifficulty());
                    // Marks this dialog as single choice. Tapping an item replaces the field text
                    // rather than adding to it.
                    actionZkyyDialog.setTitle("选择主要致困原因(单选)");
                    actionZkyyDialog.setEventListener(new ActionDialog.OnEventListener() {
                        @Override
                        public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem actionItem, int position) {
                            tv_zkyy.setText(actionItem.title);
                            canNext();
                        }

                        @Override
                        public void onCancelItemClick(ActionDialog dialog) {

                        }
                    });

                }
                actionZkyyDialog.show();
                break;
            case R.id.tv_cyyy:
                showSecondDifficultyView();
                break;
            case R.id.btn_next:
                saveValue();
                // saveValue runs first, so the model holds this page's values before the next page
                // is pushed.
                bfhzActivity.addFragment(new NewThreeApplyFragment());
                break;
        }
    }

    private void hideInput() {
        CommonUtils.hideSoftInput(et_family_address);
    }

    /**
     * Copies every displayed value into the model, with the single-parent flag stored as "1" or
     * "0". Only the address is trimmed, and nothing is checked here.
     */
    private void saveValue() {
        String zflxInfo = tv_zflx.getText().toString();
        bfhzActivity.getBfbzModel().setHouseType(zflxInfo);
        String homeAddress = et_family_address.getText().toString().trim();
        bfhzActivity.getBfbzModel().setHomeAddress(homeAddress);
        String hyzkInfo = tv_hyzk.getText().toString();
        bfhzActivity.getBfbzModel().setMaritalStatus(hyzkInfo);
        String singleParent = rb_single_yes.isChecked() ? "1":"0";
        bfhzActivity.getBfbzModel().setSingleParent(singleParent);
        String difficultyReason1 = tv_zkyy.getText().toString();
        bfhzActivity.getBfbzModel().setDifficultyReason1(difficultyReason1);
        String difficultyReason2 = tv_cyyy.getText().toString();
        bfhzActivity.getBfbzModel().setDifficultyReason2(difficultyReason2);

    }

    /**
     * Checks the five text values in screen order and returns at the first empty one, leaving next
     * disabled. The single-parent radios are not checked, because initFirstData always sets one of
     * them.
     */
    public boolean canNext() {
        btn_next.setEnabled(false);
        String zyzflxInfo = tv_zflx.getText().toString();
        if (TextUtils.isEmpty(zyzflxInfo)) {
            return false;
        }
        String familyAddress = et_family_address.getText().toString().trim();
        if (TextUtils.isEmpty(familyAddress)) {
            return false;
        }
        String marriageState = tv_hyzk.getText().toString();
        if (TextUtils.isEmpty(marriageState)) {
            return false;
        }
        String difficultReason = tv_zkyy.getText().toString();
        if (TextUtils.isEmpty(difficultReason)) {
            return false;
        }
        String difficultReason2 = tv_cyyy.getText().toString();
        if (TextUtils.isEmpty(difficultReason2)) {
            return false;
        }
        btn_next.setEnabled(true);
        return true;
    }

    /**
     * 显示第二致困原因
     */
    private void showSecondDifficultyView() {
        // Built once with dismiss-on-click turned off, so several items can be toggled before
        // closing. The relabelled cancel button acts as confirm and collects the result.
        if (secondDifficultActionDialog == null) {
            secondDifficultActionDialog = new ActionDialog(getActivity());
            secondDifficultActionDialog.setClickDismissDialogFlag(false);
            secondDifficultActionDialog.setCancelText("确定");
            secondDifficultActionDialog.setTitle("选择次要致困原因(最多选3项)");
            secondDifficultActionDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem actionItem, int position) {
                }
                @Override
                public void onCancelItemClick(ActionDialog dialog) {
                    // Joins the titles of all items whose destructive flag is set into a
                    // comma-separated list. For example, items A and C build "A,C," and the cut at
                    // the last comma leaves "A,C".
                    String retData = "";
                    List<ActionDialog.ActionItem> data = dialog.getmListActionItems();
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).destructive) {
                            retData = retData + data.get(i).title + ",";
                        }
                    }
                    // With no item flagged the field is cleared, which makes the canNext call
                    // below fail.
                    if (!TextUtils.isEmpty(retData)) {
                        tv_cyyy.setText(retData.substring(0, retData.lastIndexOf(",")));
                    } else {
                        tv_cyyy.setText("");
                    }
                    canNext();
                }
            });
        }

        // Rebuilds the options on every open from the current field text, so earlier choices show
        // as flagged.
        String[] difficultys = bfhzActivity.getParametersModel().getDifficulty();
        String second = tv_cyyy.getText().toString();
        secondDifficultActionDialog.clearActions();
        // An empty field gives the plain option list with nothing flagged. Otherwise each option
        // whose title equals one of the comma-split parts is flagged; for example, "A,C" flags A
        // and C.
        if (TextUtils.isEmpty(second)) {
            secondDifficultActionDialog.setActions(difficultys);
        } else {
            String[] tmps = second.split(",");
            for (String scoreInfo : difficultys) {
                ActionDialog.ActionItem actionItem = new ActionDialog.ActionItem();
                actionItem.title = scoreInfo;
                for (String familyMode : tmps) {
                    if (familyMode.equals(scoreInfo)) {
                        actionItem.destructive = true;
                    }
                }
                secondDifficultActionDialog.addAction(actionItem);
            }
        }
        secondDifficultActionDialog.show();
    }
}
