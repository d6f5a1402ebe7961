/*
 * Loads one group activity by its id, fills the detail views and turns the sign-up button into
 * sign up, cancel or a disabled status label. teamActModel stays null until the detail request
 * succeeds, and button taps do nothing until then. Signing up or cancelling posts to the server.
 * On success it updates isRegister on the cached model and redraws only the button from it.
 */
package com.belnedex.mobile.activity.show;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.TeamActModel;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.SignUpDialog;
import com.belnedex.mobile.view.SweetAlert.SweetAlertDialog;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * One group activity (the "activityId" extra): cover, name, time, place, contact and summary.
 * While it takes sign-ups (status "1") a member signs up after confirming in SignUpDialog; once
 * signed up, the same button cancels the sign-up.
 */
@ContentView(R.layout.activity_team_act_detail)
public class TeamActDetailActivity extends BaseActivity {

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.sdv_act_cover)
    private SimpleDraweeView sdv_act_cover;
    @ViewInject(R.id.tv_act_name)
    private TextView tv_act_name;
    @ViewInject(R.id.tv_act_time)
    private TextView tv_act_time;
    @ViewInject(R.id.tv_act_address)
    private TextView tv_act_address;
    @ViewInject(R.id.tv_act_contact)
    private TextView tv_act_contact;
    @ViewInject(R.id.tv_act_synopsis)
    private TextView tv_act_synopsis;
    @ViewInject(R.id.btn_sign_up)
    private Button btn_sign_up;

    /**
     * Read from the intent once in init, and sent with every request this screen makes.
     */
    private String activityId;
    private TeamActModel teamActModel;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Temporary title, replaced by the activity name in showAct once the detail arrives.
        tv_title.setText("活动详情");
        activityId = getIntent().getStringExtra("activityId");
        getActDetail();
    }

    public void getActDetail() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/getGroupActivityDetail"));
        params.addQueryStringParameter("activityId", activityId);
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                // The response's data object becomes the model and all views are filled from it.
                // No failure handler is overridden here, so a failed load leaves the model null
                // and the sign-up button does nothing.
                teamActModel = TeamActModel.getTeamActModel(jsonObject.optJSONObject("data"));
                showAct();
            }
        });
    }

    private void showAct() {
        tv_title.setText(teamActModel.getName());
        // A null cover is turned into an empty string, so Uri.parse is never given null.
        sdv_act_cover.setImageURI(Uri.parse(TextUtils.isEmpty(teamActModel.getCover()) ? "" : teamActModel.getCover()));
        tv_act_name.setText(teamActModel.getName());
        tv_act_time.setText("活动时间 : " + teamActModel.getActivity_time());
        tv_act_address.setText("活动地点 : " + teamActModel.getAddress());
        tv_act_contact.setText("联系方式 : " + teamActModel.getContact());
        tv_act_synopsis.setText(teamActModel.getSynopsis());
        showSignUpStatus();
    }

    /**
     * Signed up: the button cancels. Not signed up: it signs up only while the status is 1
     * (报名中); 0 进行中, 2 已结束, 3 未开始 disable it.
     */
    private void showSignUpStatus() {
        // isRegister is checked before status, so a member who is already signed up can cancel
        // whatever the status is. For example, isRegister 0 with status 2 gives a disabled button
        // reading 已结束.
        if (teamActModel.getIsRegister() == 1) {
            btn_sign_up.setEnabled(true);
            btn_sign_up.setText("取消报名");
        } else if ("1".equals(teamActModel.getStatus())) {
            btn_sign_up.setEnabled(true);
            btn_sign_up.setText("立即报名");
        } else {
            btn_sign_up.setEnabled(false);
            if ("0".equals(teamActModel.getStatus())) {
                btn_sign_up.setText("进行中");
            } else if ("2".equals(teamActModel.getStatus())) {
                btn_sign_up.setText("已结束");
            } else {
                // Any other status, including null, ends up here.
                btn_sign_up.setText("未开始");
            }
        }
    }

    @Event({R.id.tv_back, R.id.btn_sign_up})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_sign_up:
                // A tap before the detail has loaded, or when checkLogin returns false, does
                // nothing.
                if (teamActModel == null || !checkLogin()) {
                    return;
                }
                if (teamActModel.getIsRegister() == 1) {
                    CommonUtils.getConfirmDialog(this, "提示", "是否取消报名", "确定", "取消", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The confirm dialog is closed before the request is sent. The 0
                            // passed on is the value stored on success.
                            sweetAlertDialog.dismiss();
                            doSignUp("interact/outGroupActivity", 0);
                        }
                    }).show();
                } else {
                    SignUpDialog signUpDialog = new SignUpDialog(this)
                            .setTitle(teamActModel.getName())
                            .setAddress(teamActModel.getAddress())
                            .setTime(teamActModel.getActivity_time());
                    signUpDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming the sign-up dialog posts the join request, and 1 is
                            // stored as isRegister on success.
                            doSignUp("interact/joinGroupActivity", 1);
                        }
                    });
                    signUpDialog.show();
                }
                break;
        }
    }

    /**
     * Signs up (joinGroupActivity) or cancels (outGroupActivity); on success the button follows.
     */
    private void doSignUp(String url, final int isRegister) {
        showLoading("提交中...");
        RequestParams params = new RequestParams(WebUtils.getRequestUrl(url));
        params.addBodyParameter("activityId", activityId);
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                dismissLoading();
                showToast(jsonObject.optString("message"), false);
                // Only the local flag changes and the detail is not fetched again, so the status
                // stays as it was loaded. For example, cancelling while the status is 3 leaves the
                // button disabled, reading 未开始.
                teamActModel.setIsRegister(isRegister);
                showSignUpStatus();
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                // When the request fails, the flag and the button stay as they were.
                dismissLoading();
                super.onFailBack(jsonObject);
            }
        });
    }
}
