/*
 * Lets the user submit either a suggestion (type 1) or a staff appeal (any other type) under a
 * category picked from a server-supplied list. getInstance stores the type in the arguments and
 * init reads it to set the hints, titles, button text and the dictionary group to ask for. init
 * then calls getDictInfos, whose success callback fills dictModelList and builds the single-choice
 * tag list through initDictType. Tapping submit runs doSubmit, which validates the input, sends
 * it, and clears the form once the server accepts it.
 */
package com.belnedex.mobile.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.DictModel;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.flowlay.FlowLayout;
import com.belnedex.mobile.view.flowlay.TagAdapter;
import com.belnedex.mobile.view.flowlay.TagFlowLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 建言献策/职工诉求 的Fragment
 */
public class SqbdFragment extends BaseFragment {

    @ViewInject(R.id.et_content)
    private EditText et_content;

    @ViewInject(R.id.tv_word_count)
    private TextView tv_word_count;

    @ViewInject(R.id.et_phone)
    private EditText et_phone;

    @ViewInject(R.id.btn_submit)
    private Button btn_submit;

    @ViewInject(R.id.fl_content)
    private TagFlowLayout fl_content;

    @ViewInject(R.id.tv_typ_title)
    private TextView tv_typ_title;

    @ViewInject(R.id.ll_contact)
    private LinearLayout ll_contact;

    private List<DictModel> dictModelList;

    /**
     * Chooses between the two modes in init and is sent to the server as typeTo; any value other
     * than 1 selects the appeal mode.
     */
    private int type = 1;//1 建言献策  其他 职工诉求

    /**
     * The type travels in the arguments bundle because init reads it back with getArguments(); a
     * fragment built without this factory has no arguments to read.
     */
    public static SqbdFragment getInstance(int type) {
        SqbdFragment fragment = new SqbdFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_sqbd;
    }

    @Override
    protected void init() {
        // Overwrites the default of 1 with the value passed to getInstance.
        type = getArguments().getInt("type");
        if (type == 1) {
            et_content.setHint("请您填写提供的建议,我们将做的更好");
            tv_typ_title.setText("请选择献策类型");
            // Picks the dictionary group that getDictInfos asks for, so this must be set before
            // getDictInfos is called at the end of init.
            groupCodes = "lib_advice";
            btn_submit.setText("提交问题");
            ll_contact.setVisibility(View.VISIBLE);
        } else {
            et_content.setHint("请写下您的诉求,我们将尽力为您提供帮助");
            tv_typ_title.setText("请选择诉求类型");
            groupCodes = "lib_staff_appeal";
            btn_submit.setText("提交诉求");
            // INVISIBLE keeps the contact row's space in the layout but hides it; the phone field
            // is still read and sent by doSubmit.
            ll_contact.setVisibility(View.INVISIBLE);
        }
        // With at most one tag selected, doSubmit can take the first element of the selected set
        // as the only choice.
        fl_content.setMaxSelectCount(1);
        // Three tags fit per row in the screen width less 70 dp. For example, if the screen is
        // 1080 px and 70 dp converts to 210 px, each tag is (1080 - 210) / 3 = 290 px wide.
        int screenWidth = CommonUtils.getScreenWidth(getActivity()) - CommonUtils.dipToPix(getActivity(), 70.0F);
        itemWidth = screenWidth / 3;
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the counter label after every edit from the current length of the
                // text.
                tv_word_count.setText(s.length() + "/");
            }
        });
        getDictInfos();
    }


    /**
     * Default group for type 1; init replaces it according to the type.
     */
    private String groupCodes = "lib_advice";

    /**
     * Fetches the category list for groupCodes. Only a response with code 200 fills dictModelList
     * and builds the tags; otherwise nothing changes and the list stays null, which doSubmit
     * treats as no type chosen.
     */
    public void getDictInfos() {
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("/getDicts"));
        requestParams.addQueryStringParameter("groupCodes", groupCodes);
        WebUtils.doPost(requestParams, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject response) {
                if (response.optInt("code") == 200) {
                    JSONArray dataArr = response.optJSONArray("data");
                    dictModelList = DictModel.getDictModel(dataArr);
                    initDictType();
                }
            }
        });
    }

    /**
     * Set once in init and applied to every tag view built by initDictType.
     */
    private int itemWidth;

    /**
     * Adapter positions match the indexes of dictModelList, which lets doSubmit map a selected
     * position back to its DictModel.
     */
    private void initDictType() {
        fl_content.setAdapter(new TagAdapter<DictModel>(dictModelList) {

            @Override
            public View getView(FlowLayout parent, int position, DictModel bean) {
                TextView view = (TextView) getLayoutInflater().inflate(R.layout.flow_item, fl_content,
                        false);
                // The width is forced only when the inflated view already has layout params, so
                // each tag gets the fixed one-third width.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = itemWidth;
                    view.setLayoutParams(layoutParams);
                }
                view.setText(bean.getName());
                return view;
            }
        });
    }

    /**
     * Requires a non-empty trimmed content and a selected type. The phone is not checked and is
     * sent as typed, even when empty.
     */
    private void doSubmit() {
        if (checkLogin()) {
            String content = et_content.getText().toString().trim();
            String phone = et_phone.getText().toString().trim();
            Set<Integer> typeList = fl_content.getSelectedList();
            if (TextUtils.isEmpty(content)) {
                showToast("内容不能为空", false);
            } else if (dictModelList == null || typeList.size() == 0) {
                showToast("请选择类型", false);
            } else {
                RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("mzt/saveOpinionOrAppeal"));
                requestParams.addQueryStringParameter("content", content);
                requestParams.addQueryStringParameter("contact", phone);
                // typeTo carries the mode (1 or other), while the type parameter below carries the
                // chosen category's code.
                requestParams.addQueryStringParameter("typeTo", type + "");
                // Takes the first, and with a maximum of one selection the only, selected position
                // and sends that dictionary entry's code.
                requestParams.addQueryStringParameter("type", dictModelList.get(typeList.iterator().next()).getCode());
                WebUtils.doPost(requestParams, new RequestCallBack() {
                    @Override
                    public void onSuccessBack(JSONObject response) {
                        // A saved submission (code 200; other codes go to onFailBack) clears the
                        // selection and both inputs, and shows whatever message the server returned.
                        fl_content.getAdapter().setSelectedList(new HashSet<Integer>());
                        et_content.setText("");
                        et_phone.setText("");
                        showToast(response.optString("message"), false);
                    }
                });
            }
        }
    }


    /**
     * Only the submit button is bound here. Login is checked before doSubmit and again inside it.
     */
    @Event({R.id.btn_submit})
    private void click(View view) {
        if (view.getId() == R.id.btn_submit) {
            if (checkLogin()) {
                doSubmit();
            }

        }
    }

}
