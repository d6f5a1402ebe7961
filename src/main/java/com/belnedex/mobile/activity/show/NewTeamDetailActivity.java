/*
 * Shows one group. init paints the header from the group passed in the intent, builds the two tab
 * fragments for that group's id once, shows the topics tab, and then asks groupDetail for the
 * server's copy. Joining and quitting both end by calling getTeamData, which replaces teamModel
 * and repaints the header. The join button, the "more" menu and the post button therefore follow
 * the server's join state. Pinning only flips the local flag, which the next opening of the menu
 * reads.
 */
package com.belnedex.mobile.activity.show;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivityNew;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.fragment.show.NewTeamTopicFragment;
import com.belnedex.mobile.fragment.show.TeamActFragment;
import com.belnedex.mobile.model.TeamModel;
import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.actiondialog.ActionDialog;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Group detail (new flow): the group's header (cover, name, members, join state) above two tabs,
 * the group's topics (NewTeamTopicFragment) and its activities (TeamActFragment).
 * A BaseActivityNew because the topic rows' delegates take their host as one.
 */
@ContentView(R.layout.activity_new_team_detail)
public class NewTeamDetailActivity extends BaseActivityNew implements ActionDialog.OnEventListener {

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    @ViewInject(R.id.iv_post)
    private ImageView iv_post;
    @ViewInject(R.id.sdv_group_avatar)
    private SimpleDraweeView sdv_group_avatar;
    @ViewInject(R.id.tv_group_name)
    private TextView tv_group_name;
    @ViewInject(R.id.tv_team_num)
    private TextView tv_team_num;
    @ViewInject(R.id.tv_team_desc)
    private TextView tv_team_desc;
    @ViewInject(R.id.btn_join_status)
    private Button btn_join_status;
    @ViewInject(R.id.ll_team_members)
    private LinearLayout ll_team_members;
    @ViewInject(R.id.tv_tab_topic)
    private TextView tv_tab_topic;
    @ViewInject(R.id.tv_tab_act)
    private TextView tv_tab_act;

    /**
     * Callers pass the group under "teamModel"; some pass one with only its id set, so the screen
     * shows the server's copy once groupDetail answers.
     */
    private TeamModel teamModel;
    private NewTeamTopicFragment topicFragment;
    private TeamActFragment actFragment;
    private ActionDialog actionDialog;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The extra must be present and carry an id: the fragments and every request below read
        // teamModel.getId().
        teamModel = (TeamModel) getIntent().getSerializableExtra("teamModel");
        tv_right.setText("更多");
        // Paints first with whatever the caller passed, so the header is not blank while
        // groupDetail loads.
        showTeam();
        // Both fragments are made once and kept, so switching tabs swaps these instances instead
        // of recreating them.
        topicFragment = NewTeamTopicFragment.getInstance(teamModel.getId());
        actFragment = TeamActFragment.getInstance(teamModel.getId());
        showTab(topicFragment);
        getTeamData();
    }

    /**
     * 获取小组详情
     */
    public void getTeamData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/groupDetail"));
        params.addQueryStringParameter("groupId", teamModel.getId());
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject result) {
                // The whole model is replaced, including the join state and member list that
                // showTeam reads.
                teamModel = TeamModel.getTeamModel(result.optJSONObject("data"));
                showTeam();
            }
        });
    }

    /**
     * Fills the header from teamModel. Member avatars are cleared first, so a reload never adds a
     * second row; at most five are shown.
     */
    private void showTeam() {
        tv_title.setText(teamModel.getGroupName());
        tv_group_name.setText(teamModel.getGroupName());
        tv_team_num.setText(teamModel.getMemberNum() + "个成员");
        tv_team_desc.setText(teamModel.getIntroduce());
        // An empty cover still gets a Uri, parsed from the empty string, instead of null.
        sdv_group_avatar.setImageURI(Uri.parse(TextUtils.isEmpty(teamModel.getCover()) ? "" : teamModel.getCover()));

        btn_join_status.setVisibility(View.VISIBLE);
        //0=未加入，1=已加入，2=满员
        if (teamModel.getJoinType() == 0) {
            btn_join_status.setEnabled(true);
            btn_join_status.setText("加入小组");
        } else if (teamModel.getJoinType() == 1) {
            btn_join_status.setEnabled(false);
            btn_join_status.setText("已加入");
        } else {
            btn_join_status.setEnabled(false);
            btn_join_status.setText("已满员");
        }
        // Quit/pin and posting are for members only.
        boolean joined = teamModel.getJoinType() == 1;
        // INVISIBLE keeps the space of the right-hand title text, while GONE lets the post
        // button's space collapse.
        tv_right.setVisibility(joined ? View.VISIBLE : View.INVISIBLE);
        iv_post.setVisibility(joined ? View.VISIBLE : View.GONE);

        ll_team_members.removeAllViews();
        // For example, eight members give five avatars followed by the "more" image, and two
        // members give two avatars.
        int count = Math.min(teamModel.getMembersList().size(), 5);
        for (int i = 0; i < count; i++) {
            View headView = getLayoutInflater().inflate(R.layout.team_member_head_view, ll_team_members, false);
            SimpleDraweeView sdvHead = headView.findViewById(R.id.sdv_team_head);
            sdvHead.setImageURI(Uri.parse(teamModel.getMembersList().get(i).getAvatar()));
            ll_team_members.addView(headView);
        }
        // The "more" image is added after the avatars on every repaint and opens the full member
        // list.
        ImageView moreImage = new ImageView(this);
        moreImage.setImageResource(R.mipmap.team_member_more);
        moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMembers();
            }
        });
        ll_team_members.addView(moreImage);
    }

    private void showTab(Fragment fragment) {
        // The chosen tab's label turns red and the other turns grey. Comparing by reference works
        // because both fragments are the kept instances.
        tv_tab_topic.setTextColor(fragment == topicFragment ? Color.parseColor("#eb2b21") : Color.parseColor("#333333"));
        tv_tab_act.setTextColor(fragment == actFragment ? Color.parseColor("#eb2b21") : Color.parseColor("#333333"));
        // replace drops whichever fragment fl_content was showing.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    @Event(value = {R.id.tv_back, R.id.tv_right, R.id.iv_post, R.id.btn_join_status, R.id.tv_tab_topic, R.id.tv_tab_act})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                showActions();
                break;
            case R.id.iv_post:
                mIntent = new Intent(mContext, PublishTopicActivity.class);
                mIntent.putExtra("groupId", teamModel.getId());
                startActivity(mIntent);
                break;
            case R.id.btn_join_status:
                doJoinTeam();
                break;
            case R.id.tv_tab_topic:
                showTab(topicFragment);
                break;
            case R.id.tv_tab_act:
                showTab(actFragment);
                break;
        }
    }

    private void openMembers() {
        // When checkLogin returns false, nothing opens.
        if (checkLogin()) {
            mIntent = new Intent(mContext, TeamMemberActivity.class);
            mIntent.putExtra("groupId", teamModel.getId());
            // TeamMemberActivity needs the creator's auid to decide who may invite.
            mIntent.putExtra("createId", teamModel.getAuid());
            startActivity(mIntent);
        }
    }

    /**
     * 加入小组: logged-in members with vip level 1 only, the others are sent to verification.
     */
    private void doJoinTeam() {
        if (!checkLogin()) {
            return;
        }
        // This runs only after checkLogin has passed. Any vip level other than 1 goes to doJumpRz,
        // and no request is sent.
        if (App.getInstance().getUserInfo().getVipLevel() != 1) {
            doJumpRz();
            return;
        }
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/joinGroup"));
        params.addBodyParameter("groupId", teamModel.getId());
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject result) {
                showToast(result.optString("message"), false);
                // Reloading the detail flips the button to joined and reveals the menu and the
                // post button.
                getTeamData();
            }
        });
    }

    private void showActions() {
        if (actionDialog == null) {
            actionDialog = new ActionDialog(this);
            actionDialog.setEventListener(this);
        }
        actionDialog.clearActions();
        // Index 0 quits, index 1 toggles the pin, as onActionItemClick reads them.
        actionDialog.addAction("退出小组");
        // The label follows the local pin flag, which doTeamTop updates after each answer.
        actionDialog.addAction(teamModel.getIsTop() ? "取消置顶" : "置顶");
        actionDialog.show();
    }

    @Override
    public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
        if (position == 0) {
            UserInfo userInfo = App.getInstance().getUserInfo();
            // Without a logged-in user, the quit is silently skipped.
            if (userInfo == null) {
                return;
            }
            CommonUtils.quitTeam(teamModel.getId(), userInfo.getAuid(), new RequestCallBack() {
                @Override
                public void onSuccessBack(JSONObject result) {
                    showToast(result.optString("message"), false);
                    // Reloading after quitting hides the member-only controls again.
                    getTeamData();
                }
            });
        } else if (position == 1) {
            doTeamTop();
        }
    }

    @Override
    public void onCancelItemClick(ActionDialog dialog) {

    }

    /**
     * 置顶: the server answers 200 when it pinned the group and 201 when it unpinned it.
     */
    private void doTeamTop() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/setTop"));
        params.addBodyParameter("groupId", teamModel.getId());
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject result) {
                // The unpin answer (201) arrives through onFailBack, so that case is handled
                // there.
                teamModel.setIsTop(1);
                showToast("置顶成功", false);
            }

            @Override
            public void onFailBack(JSONObject result) {
                if (result.optInt("code") == 201) {
                    teamModel.setIsTop(0);
                    showToast("取消置顶成功", false);
                } else {
                    // Any other code gets the default failure handling and leaves the pin flag
                    // unchanged.
                    super.onFailBack(result);
                }
            }
        });
    }
}
