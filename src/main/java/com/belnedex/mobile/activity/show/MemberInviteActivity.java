/*
 * Lets a user look up people by mobile number and invite one of them into the group given by the
 * "groupId" extra. The adapter shows userInfoList, which this activity owns and refills in place.
 * Each row's invite button comes back through doConfirm; after the user confirms, doInvite posts
 * that user's auid and drops the row on success. Apart from the list and the group id, no state is
 * kept between taps.
 */
package com.belnedex.mobile.activity.show;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.show.TeamMemberInviteAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.RegexUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 邀请成员: finds users by mobile number and invites the chosen one into the group given by the
 * "groupId" extra. TeamMemberActivity reloads its members when it comes back.
 */
@ContentView(R.layout.activity_member_invite)
public class MemberInviteActivity extends BaseActivity {

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.et_search_phone)
    private EditText et_search_phone;
    @ViewInject(R.id.rv_invite_members)
    private RecyclerView rv_invite_members;

    /**
     * Sent with both the search and the invite, so the server answers with respect to this group.
     */
    private String groupId;
    /**
     * The adapter is built with this same list instance, so clearing and refilling it changes what
     * the adapter shows.
     */
    private List<UserInfo> userInfoList = null;
    private TeamMemberInviteAdapter teamMemberInviteAdapter = null;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("邀请成员");
        groupId = getIntent().getStringExtra("groupId");
        userInfoList = new ArrayList<>();
        rv_invite_members.setLayoutManager(new LinearLayoutManager(this));
        teamMemberInviteAdapter = new TeamMemberInviteAdapter(this, R.layout.team_member_item, userInfoList);
        rv_invite_members.setAdapter(teamMemberInviteAdapter);
    }

    @Event({R.id.tv_back, R.id.tv_search})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_search:
                doSearch();
                break;
        }
    }

    /**
     * 按手机号查找用户
     */
    private void doSearch() {
        String phone = et_search_phone.getText().toString().trim();
        // Input that fails the mobile-number pattern shows the toast, and no request is sent.
        if (!RegexUtils.isMobileSimple(phone)) {
            showToast("请输入正确的手机号", false);
            return;
        }
        // The keyboard is hidden before the request so the result list is not covered.
        CommonUtils.hideSoftInput(et_search_phone);
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/selectGroupMemberByPhone"));
        params.addQueryStringParameter("groupId", groupId);
        params.addQueryStringParameter("phone", phone);
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                // Earlier results are replaced, not merged.
                userInfoList.clear();
                userInfoList.addAll(UserInfo.getTeamMemberInfo(jsonObject.optJSONArray("data")));
                teamMemberInviteAdapter.setNewData(userInfoList);
                // An empty answer clears the list and also tells the user.
                if (userInfoList.size() == 0) {
                    showToast("未找到该用户", false);
                }
            }
        });
    }

    /**
     * Called by TeamMemberInviteAdapter when a row's invite button is tapped: asks first, then
     * invites.
     */
    public void doConfirm(UserInfo userInfo) {
        CommonUtils.getConfirmDialog(this, "提示", "确认邀请" + userInfo.getNickName() + "加入小组?", "确定", "取消",
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // The user travels on the dialog through setData and is read back here.
                        doInvite((UserInfo) sweetAlertDialog.getData());
                    }
                }).setData(userInfo).show();
    }

    private void doInvite(UserInfo userInfo) {
        showLoading("邀请中...");
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/joinGroupByAuid"));
        params.addBodyParameter("groupId", groupId);
        params.addBodyParameter("auid", userInfo.getAuid());
        // The callback also carries the user; getData below returns it.
        WebUtils.doPost(params, new RequestCallBack(userInfo) {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                dismissLoading();
                showToast(jsonObject.optString("message"), false);
                // The invited user is now a member, so the row goes.
                userInfoList.remove(getData());
                // The whole list is refreshed because the removed row's position is not known
                // here.
                teamMemberInviteAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                // Dismissing first keeps the loading dialog from staying up over the default
                // failure handling.
                dismissLoading();
                super.onFailBack(jsonObject);
            }
        });
    }
}
