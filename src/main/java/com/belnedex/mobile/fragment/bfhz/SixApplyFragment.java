/*
 * Runs the sixth form step: each time the step starts it fills its views from the host activity's
 * shared model. The user picks values through two fixed-choice dialogs, a two-level picker and a
 * multi-select dialog, and types two more fields. Every pick callback and every text change calls
 * doNext, which copies the non-empty values back into the same model and enables next only when
 * all six fields hold text. Back and next hand control to the host's fragment stack. The host must
 * be a BfhzActivity, because onAttach casts the context to it and all later model access goes
 * through that reference.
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
import com.belnedex.mobile.view.actiondialog.ActionDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SixApplyFragment extends BaseFragment {

    @ViewInject(R.id.tv_self_rescue_ability)
    private TextView tv_self_rescue_ability;

    @ViewInject(R.id.tv_zero_employment)
    private TextView tv_zero_employment;

    @ViewInject(R.id.tv_difficulty_reason)
    private TextView tv_difficulty_reason;

    @ViewInject(R.id.tv_second_difficulty_reason)
    private TextView tv_second_difficulty_reason;

    @ViewInject(R.id.btn_next)
    private Button btn_next;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host activity makes this cast throw ClassCastException; every later model read
        // and write goes through this reference.
        bfhzActivity = (BfhzActivity) context;
    }

    private BfhzActivity bfhzActivity;

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Runs on each lazy start, so returning to this step from a later one reloads the views
        // with whatever doNext last saved to the model.
        initSixData();
    }

    @ViewInject(R.id.et_must_xpenditure)
    private EditText et_must_xpenditure;

    @ViewInject(R.id.et_other)
    private EditText et_other;

    @Override
    protected void init() {
        // The option lists are built here, before the picker can be opened, because
        // showDifficultyView hands these lists to the picker only once.
        initDifficultyOptions();
        // Each box gets its own watcher, and both call doNext after every edit, so typing alone
        // can turn next on or off and keeps the model in step with the box.
        et_must_xpenditure.addTextChangedListener(new MyTextChangeListener());
        et_other.addTextChangedListener(new MyTextChangeListener());
    }

    private void initSixData() {
        // Tells the host which step header to show; this step passes 5.
        bfhzActivity.changeTopDesc(5);
        tv_self_rescue_ability.setText(bfhzActivity.getBfbzModel().getSelfRescueAbility());
        tv_zero_employment.setText(bfhzActivity.getBfbzModel().getZeroEmployment());
        tv_difficulty_reason.setText(bfhzActivity.getBfbzModel().getDifficultyReason());
        tv_second_difficulty_reason.setText(bfhzActivity.getBfbzModel().getSecondDifficultyReason());
        // Setting text on the edit boxes fires their watchers once init has attached them, and
        // each of those runs doNext.
        et_must_xpenditure.setText(bfhzActivity.getBfbzModel().getMustExpenditure());
        et_other.setText(bfhzActivity.getBfbzModel().getOther());
    }

    /**
     * xUtils binds these six view ids to this method; an id not listed here never reaches the
     * switch.
     */
    @Event({R.id.btn_last, R.id.btn_next, R.id.ll_self_rescue_ability, R.id.ll_zero_employment, R.id.ll_difficulty_reason,R.id.ll_second_difficulty_reason})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.btn_last:
                bfhzActivity.removeFragment();
                break;
            case R.id.btn_next:
                // Each tap pushes a fresh step-seven fragment; data carries forward only through
                // the host's shared model.
                bfhzActivity.addFragment(new SevenApplyFragment());
                break;
            case R.id.ll_self_rescue_ability:
                // The dialog is built on the first tap and reused afterwards, so its two fixed
                // choices and its listener are set up only once.
                if (selfRescueActionDialog == null) {
                    selfRescueActionDialog = new ActionDialog(getActivity());
                    selfRescueActionDialog.setActions(new String[]{"是", "否"});
                    selfRescueActionDialog.setEventListener(new ActionDialog.OnEventListener() {
                        @Override
                        public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                            // The chosen title goes into the view, and doNext then saves it and
                            // re-checks the whole form.
                            tv_self_rescue_ability.setText(item.title);
                            doNext();
                        }

                        @Override
                        public void onCancelItemClick(ActionDialog dialog) {

                        }
                    });
                }
                selfRescueActionDialog.show();
                break;
            case R.id.ll_zero_employment:
                // Uses the same build-once-and-reuse pattern as the dialog above, for the second
                // fixed-choice field.
                if (zeroEmploymentActionDialog == null) {
                    zeroEmploymentActionDialog = new ActionDialog(getActivity());
                    zeroEmploymentActionDialog.setActions(new String[]{"是", "否"});
                    zeroEmploymentActionDialog.setEventListener(new ActionDialog.OnEventListener() {
                        @Override
                        public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                            tv_zero_employment.setText(item.title);
                            doNext();
                        }

                        @Override
                        public void onCancelItemClick(ActionDialog dialog) {

                        }
                    });
                }
                zeroEmploymentActionDialog.show();
                break;
            case R.id.ll_difficulty_reason:
                showDifficultyView();
                break;
            case R.id.ll_second_difficulty_reason:
                showSecondDifficultyView();
                break;
        }
    }

    /**
     * Disables next first, then copies each non-empty field into the model in order. An empty one
     * keeps the button disabled, and the fields after it are still saved, so the model can hold
     * partial data while the button stays disabled.
     */
    private boolean doNext() {
        // Disabling first means an empty field leaves the button off; only a full pass turns it on
        // again.
        btn_next.setEnabled(false);
        // This stays true only if no field below is empty; one empty field makes the final result
        // false.
        boolean filled = true;
        String selfRescueAbility = tv_self_rescue_ability.getText().toString();
        if (TextUtils.isEmpty(selfRescueAbility)) {
            filled = false;
        } else {
            // Only non-empty values are written, so clearing a field on screen leaves the model's
            // previous value in place.
            bfhzActivity.getBfbzModel().setSelfRescueAbility(selfRescueAbility);
        }

        String zeroEmployment = tv_zero_employment.getText().toString();
        if (TextUtils.isEmpty(zeroEmployment)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setZeroEmployment(zeroEmployment);
        }

        String difficultyReason = tv_difficulty_reason.getText().toString();
        if (TextUtils.isEmpty(difficultyReason)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setDifficultyReason(difficultyReason);
        }

        String secondDifficultyReason = tv_second_difficulty_reason.getText().toString();
        if (TextUtils.isEmpty(secondDifficultyReason)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setSecondDifficultyReason(secondDifficultyReason);
        }

        String mustExpenditure = et_must_xpenditure.getText().toString();
        if (TextUtils.isEmpty(mustExpenditure)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setMustExpenditure(mustExpenditure);
        }

        String other = et_other.getText().toString();
        if (TextUtils.isEmpty(other)) {
            filled = false;
        } else {
            bfhzActivity.getBfbzModel().setOther(other);
        }
        // Example: five fields filled and et_other empty leaves filled false, so next stays
        // disabled even though the other five values were saved.
        btn_next.setEnabled(filled);
        return filled;
    }

    private ArrayList<String> difficultyOptions1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> difficultyOptions2Items = new ArrayList<>();

    private void initDifficultyOptions() {
        // Copies the host's difficulty array into a new list; the picker's first column shows
        // these entries in the same order.
        difficultyOptions1Items = new ArrayList<>(Arrays.asList(bfhzActivity.getParametersModel().getDifficulty()));
        difficultyOptions2Items = new ArrayList<>();
        // The reasons have no sub-list, so each gets one "" entry, as step 5 does for a city
        // without areas.
        for (int i = 0; i < difficultyOptions1Items.size(); i++) {
            difficultyOptions2Items.add(new ArrayList<>(Arrays.asList("")));
        }
    }

    private OptionsPickerView pvOptions;

    private void showDifficultyView() {
        // Built once; later taps show the same picker, which keeps the two lists given to
        // setPicker below.
        if (pvOptions == null) {
            pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Stored as "level one-level two", or level one alone when level two is "". The
                    // second list is indexed by options1, so it needs an entry for every first-level
                    // item.
                    String sub = difficultyOptions2Items.get(options1).get(options2);
                    // Example: options1 = 2 and options2 = 0 give sub = "", so the view shows the
                    // third reason alone with no dash.
                    String difficulty = difficultyOptions1Items.get(options1) + (sub.isEmpty() ? "" : "-" + sub);
                    tv_difficulty_reason.setText(difficulty);
                    doNext();
                }
            }).setTitleText("请选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();
            pvOptions.setPicker(difficultyOptions1Items, difficultyOptions2Items);//二级选择器
        }
        pvOptions.show();
    }

    /**
     * One dialog per field, each created on first use and kept for the fragment's lifetime so
     * later taps reuse it.
     */
    private ActionDialog selfRescueActionDialog, zeroEmploymentActionDialog, secondDifficultActionDialog;

    private void showSecondDifficultyView() {
        if (secondDifficultActionDialog == null) {
            secondDifficultActionDialog = new ActionDialog(getActivity());
            secondDifficultActionDialog.setClickDismissDialogFlag(false);
            secondDifficultActionDialog.setCancelText("确定");
            secondDifficultActionDialog.setTitle("选择次要致困原因(最多选3项)");
            // Item taps do nothing here; the cancel button's callback is where the selection is
            // read, so that button acts as the confirm step.
            secondDifficultActionDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
                }

                @Override
                public void onCancelItemClick(ActionDialog dialog) {

                    // Items whose destructive flag is set count as selected and are joined in list
                    // order.
                    List<ActionDialog.ActionItem> actionItemList = dialog.getmListActionItems();
                    String actionStr = "";
                    for (int i = 0; i < actionItemList.size(); i++) {
                        if (actionItemList.get(i).destructive) {
                            actionStr += (actionItemList.get(i).title + ",");
                        }
                    }
                    if (!TextUtils.isEmpty(actionStr)) {
                        // Example: selecting A and C builds "A,C,"; cutting at the last comma
                        // leaves "A,C".
                        int index = actionStr.lastIndexOf(",");
                        tv_second_difficulty_reason.setText(actionStr.substring(0, index));
                    } else {
                        // With nothing selected the view is cleared, and doNext then treats this
                        // field as empty.
                        tv_second_difficulty_reason.setText("");
                    }
                    doNext();
                }
            });
        }
        String secondReason = tv_second_difficulty_reason.getText().toString();
        // The items are cleared and refilled on every open, so the marks follow the text now in
        // the view rather than toggles from an earlier visit.
        secondDifficultActionDialog.clearActions();
        // This starts as an empty array so that with no saved text no reason is marked, since
        // splitting "" would yield one empty string instead.
        String[] secondReasons = {};
        if (!TextUtils.isEmpty(secondReason)) {
            // The view holds the comma-joined text built by the cancel callback, so splitting on
            // commas recovers the chosen titles.
            secondReasons = secondReason.split(",");
        }
        // Every reason is offered again, the ones already chosen marked as selected.
        for (String reason : bfhzActivity.getParametersModel().getDifficulty()) {
            secondDifficultActionDialog.addAction(reason, Arrays.asList(secondReasons).contains(reason));
        }
        secondDifficultActionDialog.show();
    }

    /**
     * One instance is attached to each edit box; only afterTextChanged acts, and it re-runs doNext
     * over the whole form, not just the edited box.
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
    protected int getContentViewId() {
        // The returned layout must contain every id injected or bound in this class, because the
        // fields and click handler above refer to them.
        return R.layout.fragment_six_fragment;
    }
}
