/*
 * Shows one group's detail screen, with a header of group info and member avatars above a paged
 * XRecyclerView of the group's topics, and lets the user join, quit, pin or unpin the group. init
 * first fills the header from the TeamModel passed in the intent. getTeamData then swaps in the
 * server's copy, and initTeamMembers redraws the header and builds the avatar strip. Topics load
 * through the page counter that onRefresh and onLoadMore set before they call getTeamTopic. Join,
 * quit and pin results change teamModel and the header in place without fetching the group again.
 */
package com.belnedex.mobile.activity.show;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.show.TeamNewsAdpater;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.TeamModel;
import com.belnedex.mobile.model.TopicModel;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.actiondialog.ActionDialog;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@Deprecated
@ContentView(R.layout.activity_team_detail)
public class TeamDetailActivity extends BaseActivity implements XRecyclerView.LoadingListener, ActionDialog.OnEventListener {

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    private TextView tv_team_num;
    private TextView tv_team_desc;
    private TextView tv_group_name;
    private Button btn_join_status;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    @ViewInject(R.id.xrv_team_news)
    private XRecyclerView xrv_team_news;
    private TeamModel teamModel;
    private ActionDialog actionDialog;
    @ViewInject(R.id.iv_post)
    private ImageView iv_post;
    private SimpleDraweeView sdv_group_avatar;

    private LinearLayout ll_team_members;
    private TeamNewsAdpater teamNewsAdpater = null;

    private List<TopicModel> topicModelList = null;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The intent must carry a TeamModel under "teamModel", because the next line dereferences
        // it at once.
        teamModel = (TeamModel) getIntent().getSerializableExtra("teamModel");
        tv_title.setText(teamModel.getGroupName());
        // tv_right is made visible only once the user is a member, in initTeamMembers or after a
        // successful join.
        tv_right.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.time_more, 0, 0, 0);
        setXrecyclerAttribute(xrv_team_news);
        // The header has to be built before getTeamData returns, because initTeamMembers and the
        // join and quit callbacks write into the views it stores in fields.
        xrv_team_news.addHeaderView(getTeamHeaderView());
        xrv_team_news.setLoadingListener(this);
        topicModelList = new ArrayList<>();

        teamNewsAdpater = new TeamNewsAdpater(this, R.layout.team_news_item, topicModelList);
        teamNewsAdpater.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                mIntent = new Intent(mContext, TopicDetailActivity.class);
                // The click position is shifted down by two before it indexes topicModelList, so
                // position 2 maps to the first topic. The shift must match the rows the
                // XRecyclerView places ahead of the data, including the header added in init.
                mIntent.putExtra("topicModel", (Serializable) topicModelList.get(position - 2));
                startActivity(mIntent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        xrv_team_news.setAdapter(teamNewsAdpater);

        getTeamData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first one after init included, so topics are never fetched in
        // init itself.
        xrv_team_news.refresh();
    }

    /**
     * 获取团队头部布局
     */
    private View getTeamHeaderView() {
        View headView = getLayoutInflater().inflate(R.layout.team_detail_head_view, null);
        ll_team_members = (LinearLayout) headView.findViewById(R.id.ll_team_members);
        tv_team_num = (TextView) headView.findViewById(R.id.tv_team_num);
        tv_team_desc = (TextView) headView.findViewById(R.id.tv_team_desc);
        tv_group_name = (TextView) headView.findViewById(R.id.tv_group_name);
        btn_join_status = (Button) headView.findViewById(R.id.btn_join_status);
        sdv_group_avatar = (SimpleDraweeView) headView.findViewById(R.id.sdv_group_avatar);

        btn_join_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doJoinTeam();
            }
        });
        // These values come from the intent's model. initTeamMembers overwrites them once the
        // detail request succeeds.
        tv_team_num.setText(teamModel.getMemberNum() + "个成员");
        tv_team_desc.setText(teamModel.getIntroduce());
        tv_group_name.setText(teamModel.getGroupName());
        // A null or empty cover is turned into an empty string, so Uri.parse never receives null.
        sdv_group_avatar.setImageURI(Uri.parse(TextUtils.isEmpty(teamModel.getCover()) ? "" : teamModel.getCover()));
        return headView;
    }

    /**
     * 根据jointtype显示状态
     */
    public void showTeamStatus() {
        btn_join_status.setVisibility(View.VISIBLE);
        // joinType 0 means the user can join and 1 means already joined. Any other value disables
        // the button and labels it as full.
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
    }

    /**
     * 加入团队
     */
    private void doJoinTeam() {
        // Nothing is sent unless checkLogin passes.
        if (checkLogin()) {
            RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/joinGroup"));
            params.addBodyParameter("groupId", teamModel.getId());
            WebUtils.doPost(params, new RequestCallBack() {
                @Override
                public void onSuccessBack(JSONObject result) {
                    // On success the state is changed locally: the button is disabled, joinType
                    // becomes 1, the count goes up by one and the user's avatar is put first in
                    // the strip.
                    btn_join_status.setEnabled(false);
                    btn_join_status.setText("已加入");
                    teamModel.setJoinType(1);
                    tv_right.setVisibility(View.VISIBLE);
                    iv_post.setVisibility(View.VISIBLE);
                    teamModel.setMemberNum(teamModel.getMemberNum() + 1);
                    showMember();
                    addMemberHeadView(App.getInstance().getUserInfo().getAvatar());
                }
            });
        }
    }

    /**
     * 显示成员数
     */
    public void showMember() {
        tv_team_num.setText(teamModel.getMemberNum() + "个成员");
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
                // Replaces teamModel outright, so every later handler reads the server's copy
                // rather than the intent's.
                teamModel = TeamModel.getTeamModel(result.optJSONObject("data"));
                initTeamMembers();
            }
        });
    }

    /**
     * 动态增加成员头像
     */
    public void addMemberHeadView(String imageUrl) {
        View headView = getLayoutInflater().inflate(R.layout.team_member_head_view, null);
        SimpleDraweeView sdvHead = (SimpleDraweeView) headView.findViewById(R.id.sdv_team_head);
        // The avatar URL is kept as the tag so that removeHeadView can find this view again after
        // a quit.
        headView.setTag(imageUrl);
        sdvHead.setImageURI(Uri.parse(imageUrl));
        // Index 0 places the new avatar before the existing avatars and the trailing more icon.
        ll_team_members.addView(headView, 0);
    }

    /**
     * 初始化小组成员信息
     */
    private void initTeamMembers() {
        tv_title.setText(teamModel.getGroupName());

        tv_team_num.setText(teamModel.getMemberNum() + "个成员");
        tv_team_desc.setText(teamModel.getIntroduce());
        tv_group_name.setText(teamModel.getGroupName());

        showTeamStatus();
        if (teamModel.getJoinType() == 1) {
            tv_right.setVisibility(View.VISIBLE);
            iv_post.setVisibility(View.VISIBLE);
        }

        // Draws at most five avatars: a list of 8 members gives 5 views, and a list of 3 gives 3.
        for (int i = 0; i < (teamModel.getMembersList().size() > 5 ? 5 : teamModel.getMembersList().size()); i++) {
            View headView = getLayoutInflater().inflate(R.layout.team_member_head_view, null);
            SimpleDraweeView sdvHead = (SimpleDraweeView) headView.findViewById(R.id.sdv_team_head);
            sdvHead.setImageURI(Uri.parse(teamModel.getMembersList().get(i).getAvatar()));
            // Tagged with the URL for the same lookup that removeHeadView does.
            headView.setTag(teamModel.getMembersList().get(i).getAvatar());
            ll_team_members.addView(headView);
        }

        //加一个更多图标
        ImageView moreImage = new ImageView(this);
        // The padding is in raw pixels, while the left margin below is converted from dp.
        moreImage.setPadding(0, 10, 10, 10);
        // -2 is WRAP_CONTENT for both width and height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = CommonUtils.dipToPix(this, 5);
        moreImage.setLayoutParams(lp);
        moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIntent = new Intent(mContext, TeamMemberActivity.class);
                mIntent.putExtra("groupId", teamModel.getId());
                // Passes the group id and the creator's auid to the member list screen.
                mIntent.putExtra("createId", teamModel.getAuid());
                startActivity(mIntent);
            }
        });
        moreImage.setImageResource(R.mipmap.team_member_more);
        ll_team_members.addView(moreImage);

    }

    /**
     * 获取小组圈子
     */
    public void getTeamTopic() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/dynamices"));
        params.addQueryStringParameter("groupId", teamModel.getId());
        // page is set by onRefresh or onLoadMore before this call; each page holds 15 items.
        params.addQueryStringParameter("pageIndex", page + "");
        params.addQueryStringParameter("pageSize", "15");
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject result) {
                // Page 1 replaces the list, and later pages are appended to it.
                if (page == 1) {
                    topicModelList.clear();
                }
                topicModelList.addAll(TopicModel.getTopicModels(result.optJSONArray("data")));
                teamNewsAdpater.setNewData(topicModelList);
                // Load-more stays on only while the total is a multiple of 15. For example, 30
                // items keep it on and 27 turn it off, so a final page of 15 leaves it on until an
                // empty page comes back.
                xrv_team_news.setLoadingMoreEnabled(topicModelList.size() % 15 == 0);
                xrv_team_news.loadMoreComplete();
                xrv_team_news.refreshComplete();
            }

            @Override
            public void onFailBack(JSONObject result) {
                super.onFailBack(result);
                // Undoes the increment from onLoadMore so the next attempt asks for the same page.
                // Page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
                xrv_team_news.loadMoreComplete();
                xrv_team_news.refreshComplete();
            }
        });
    }

    @Event(value = {R.id.tv_back, R.id.tv_right, R.id.iv_post})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                doQuitTeam();
                break;
            case R.id.iv_post:
                mIntent = new Intent(mContext, PublishTopicActivity.class);
                mIntent.putExtra("groupId", teamModel.getId());
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 退出团队
     */
    private void doQuitTeam() {
        // The dialog is created once and reused, and its listener is attached only then.
        if (actionDialog == null) {
            actionDialog = new ActionDialog(this);
            actionDialog.setEventListener(this);
        }
        // The actions are rebuilt on each open so they match the current joinType and isTop. When
        // the user is not a member, the dialog opens with no actions.
        actionDialog.clearActions();
        if (teamModel.getJoinType() == 1) {
            // The order matters: quit is position 0 and pin or unpin is position 1, which
            // onActionItemClick relies on.
            actionDialog.addAction("退出小组");
            if(teamModel.getIsTop()) {
                actionDialog.addAction("取消置顶");
            }else {
                actionDialog.addAction("置顶");
            }
        }
        actionDialog.show();

    }

    /**
     * Removes only the first child whose tag equals the current user's avatar URL. The more icon
     * has no tag and is skipped.
     */
    private void removeHeadView() {
        for (int i = 0; i < ll_team_members.getChildCount(); i++) {
            View view = ll_team_members.getChildAt(i);
            if (view.getTag() != null && App.getInstance().getUserInfo().getAvatar().equals("" + view.getTag())) {
                ll_team_members.removeViewAt(i);
                break;
            }
        }
    }

    @Override
    public void onActionItemClick(ActionDialog actionDialog, ActionDialog.ActionItem actionItem, int position) {
        // Positions follow the order in which doQuitTeam added the actions.
        if (position == 0) {
            CommonUtils.quitTeam(teamModel.getId(), App.getInstance().getUserInfo().getAuid(), new RequestCallBack() {
                @Override
                public void onSuccessBack(JSONObject result) {
                    tv_right.setVisibility(View.INVISIBLE);
                    iv_post.setVisibility(View.INVISIBLE);
                    btn_join_status.setEnabled(true);
                    btn_join_status.setText("加入小组");
                    // The member count is lowered locally rather than fetched again.
                    teamModel.setMemberNum(teamModel.getMemberNum() - 1);
                    showMember();
                    removeHeadView();
                }
            });
        }else if(position == 1) {
            doTeamTop(teamModel.getId());
        }
    }

    @Override
    public void onCancelItemClick(ActionDialog actionDialog) {

    }

    /**
     * 置顶
     */
    public void doTeamTop(String groupId) {
        // Pin and unpin use the same endpoint, and the outcome is told apart in the callback.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/setTop"));
        params.addBodyParameter("groupId", groupId);
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject result) {
                showToast("置顶成功", false);
                teamModel.setIsTop(1);
            }

            @Override
            public void onFailBack(JSONObject result) {
                // A failure with code 201 is treated as a successful unpin and sets isTop to 0.
                // Any other failure shows the server's message.
                if(result.optInt("code") == 201) {
                    teamModel.setIsTop(0);
                    showToast("取消置顶成功", false);
                }else {
                    showToast(result.optString("message"), false);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets to the first page, which makes getTeamTopic clear the list before adding results.
        page = 1;
        getTeamTopic();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, and onFailBack rolls it back if the request fails.
        page ++;
        getTeamTopic();
    }
}
