/*
 * Edits one text value and returns it to the caller through setResult. The "type" extra chooses
 * the field and its rules: 1 is the group description, 2 the member count, 3 a nickname and 4 a
 * name. init reads "type" and the starting text from "data", shows the matching input and sets its
 * labels. A text watcher updates the counter and shows toasts. doCompelete checks the input and
 * finishes with RESULT_OK under "desc", "count" or "data".
 */
package com.belnedex.mobile.activity.show;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.utils.RegexUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_team_form)
public class TeamFormActivity extends BaseActivity {
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.ll_team_desc)
    private LinearLayout ll_team_desc;
    @ViewInject(R.id.et_team_desc)
    private EditText et_team_desc;

    @ViewInject(R.id.ll_team_count)
    private LinearLayout ll_team_count;
    @ViewInject(R.id.et_team_count)
    private EditText et_team_count;

    @ViewInject(R.id.tv_txt_count)
    private TextView tv_txt_count;

    @ViewInject(R.id.tv_edit_title)
    private TextView tv_edit_title;
    @ViewInject(R.id.tv_word_count)
    private TextView tv_word_count;

    /**
     * Stays 1 when the intent has no "type" extra.
     */
    private int type = 1;//1编辑小组描述  2 编辑小组人数  3备注昵称   4备注姓名

    public static final int DESC_CODE = 1001;
    public static final int COUNT_CODE = 1002;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The watcher is attached before the text is prefilled below, so the counter already shows
        // the starting length.
        initEditEvent();
        // The default title; types 3 and 4 replace it.
        tv_title.setText("创建小组");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("确定");
        type = getIntent().getIntExtra("type", 1);
        if(type == 1) {
            ll_team_desc.setVisibility(View.VISIBLE);
            ll_team_count.setVisibility(View.GONE);
            et_team_desc.setText(getIntent().getStringExtra("data"));
            et_team_desc.setSelection(et_team_desc.getText().length());
        }else if(type == 2) {
            ll_team_desc.setVisibility(View.GONE);
            ll_team_count.setVisibility(View.VISIBLE);
            et_team_count.setText(getIntent().getStringExtra("data"));
            et_team_count.setSelection(et_team_count.getText().length());
        }else if(type == 3) {
            ll_team_desc.setVisibility(View.VISIBLE);
            String nickName = getIntent().getStringExtra("data");
            et_team_desc.setText(nickName);
            // Types 3 and 4 need a non-null "data" extra, because its length is read here.
            et_team_desc.setSelection(nickName.length());
            tv_edit_title.setText("昵称");
            // The length filter applies only to later edits. Text that was already set stays as it
            // is, which is why doCompelete checks the length again.
            et_team_desc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
            tv_title.setText("编辑昵称");
            et_team_desc.setHint("请输入昵称");
            ll_team_count.setVisibility(View.GONE);
            tv_word_count.setText("10字");
        }else if(type == 4) {
            ll_team_desc.setVisibility(View.VISIBLE);
            String nickName = getIntent().getStringExtra("data");
            et_team_desc.setText(nickName);
            et_team_desc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
            et_team_desc.setSelection(nickName.length());
            tv_edit_title.setText("姓名");
            tv_title.setText("编辑姓名");
            et_team_desc.setHint("请输入姓名");
            ll_team_count.setVisibility(View.GONE);
            tv_word_count.setText("10字");
        }
    }

    /**
     * 初始化编辑事件
     */
    private void initEditEvent() {
        et_team_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length followed by a dash.
                tv_txt_count.setText(editable.toString().length() + "-");
                if (type == 1) {
                    // Only warns once 50 characters are reached; input is not blocked here.
                    if (editable.length() >= 50) {
                        showToast("小组简介最多输入50个字", false);
                    }
                }else {
                    if(editable.length() > 10) {
                        showToast("昵称或者姓名最多输入10个字", false);
                    }
                }
            }
        });

    }

    @Event(value = {R.id.tv_back, R.id.tv_right})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                doCompelete();
                break;
        }
    }

    private void doCompelete() {
        if(type == 1) {
            String desc = et_team_desc.getText().toString();
            if(TextUtils.isEmpty(desc)) {
                showToast("请输入小组描述信息", false);
                return;
            }
            mIntent = new Intent();
            // Returned untrimmed, so text of only spaces passes the isEmpty check.
            mIntent.putExtra("desc", et_team_desc.getText().toString());
            setResult(RESULT_OK, mIntent);
            finish();
        }else if(type == 2) {
            String count = et_team_count.getText().toString();
            if(TextUtils.isEmpty(count)) {
                showToast("请输入小组成员数量", false);
                return;
            }
            // Accepts only positive integers with no leading zero, so "0" and "012" are rejected.
            if(!RegexUtils.isMatch("^[1-9]\\d*$", count)) {
                showToast("请输入正确的数字", false);
                return;
            }
            // The length check runs first so that long digit strings never reach Integer.valueOf
            // and cannot overflow it. "9" fails the lower bound, "500" passes, and "501" fails.
            if(count.length() > 3 || Integer.valueOf(count) > 500 || Integer.valueOf(count) < 10) {
                showToast("请输入10~500区间的成员数量", false);
                return;
            }
            mIntent = new Intent();
            // The count goes back as the validated string, not as a number.
            mIntent.putExtra("count", count);
            setResult(RESULT_OK, mIntent);
            finish();
        } else if(type == 3 || type == 4) {
            String desc = et_team_desc.getText().toString();
            if(TextUtils.isEmpty(desc)) {
                showToast("昵称或姓名不能为空", false);
                return;
            }
            if(desc.length() > 10) {
                showToast("昵称或姓名长度不能超过10", false);
                return;
            }
            mIntent = new Intent();
            mIntent.putExtra("data", desc);
            setResult(RESULT_OK, mIntent);
            finish();
        }
    }
}
