/*
 * Shows a paged list of groups fetched from the "interact/groups" endpoint, filtered by the
 * searchType and titled by the title passed in the launching intent. onRefresh and onLoadMore set
 * the inherited page counter and call getData, which fills teamModelList; the adapter holds that
 * same list, so changes to it show after a notify or setNewData. A row tap opens the group's
 * detail screen. The join button and the create-group button both need a logged-in user with VIP
 * level 1; other users are sent down a separate path. The list reloads from page 1 on every
 * onResume, including the first.
 */
package com.belnedex.mobile.activity.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.my.SfrzActivity;
import com.belnedex.mobile.adapter.show.TeamListAdpater;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.TeamModel;
import com.belnedex.mobile.ui.BindCardNoticeDialog;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_team_list)
public class TeamListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    /**
     * Created in init and handed to the adapter. Paging appends to it, and a refresh from page 1
     * clears it.
     */
    private List<TeamModel> teamModelList = null;
    private TeamListAdpater teamListAdpater;
    @ViewInject(R.id.xrv_teams)
    private XRecyclerView xrv_teams;
    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_all_team)
    private TextView tv_all_team; //全部小组
    private BindCardNoticeDialog bindCardNoticeDialog;

    /**
     * The intent extra replaces this "0" in init even when the extra is absent, and getStringExtra
     * then yields null.
     */
    private String searchType = "0";

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText(getIntent().getStringExtra("title"));
        tv_all_team.setText(getIntent().getStringExtra("title"));
        searchType = getIntent().getStringExtra("searchType");
        setXrecyclerAttribute(xrv_teams);
        teamModelList = new ArrayList<>();
        teamListAdpater = new TeamListAdpater(mContext, R.layout.team_list_item, teamModelList);
        teamListAdpater.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                mIntent = new Intent(mContext, NewTeamDetailActivity.class);
                // The click position is one ahead of the list index, so position 1 maps to
                // teamModelList.get(0).
                mIntent.putExtra("teamModel", (Serializable) teamModelList.get(position - 1));
                startActivity(mIntent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        teamListAdpater.setOnJoinClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the TeamModel for the tapped row from the view's tag, so the adapter must
                // tag each join button with its model.
                TeamModel teamModel = (TeamModel) v.getTag();
                doJoinTeam(teamModel);

            }
        });
        xrv_teams.setAdapter(teamListAdpater);
        xrv_teams.setLoadingListener(this);
    }

    /**
     * Sends the join request only for a logged-in user whose VIP level is exactly 1. Other
     * logged-in users go to doJumpRz, and nothing is sent when checkLogin fails.
     */
    private void doJoinTeam(final TeamModel teamModel) {
        if (checkLogin()) {
            int vip = App.getInstance().getUserInfo().getVipLevel();
            if (vip == 1) { //已经vip
                RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/joinGroup"));
                params.addBodyParameter("groupId", teamModel.getId());
                WebUtils.doPost(params, new RequestCallBack() {
                    @Override
                    public void onSuccessBack(JSONObject jsonObject) {
                        showToast(jsonObject.optString("message"), false);
                        // Marks the model as joined and adds one to its member count locally
                        // instead of refetching, so the row updates at once from the shared list.
                        teamModel.setJoinType(1);
                        teamModel.setMemberNum(teamModel.getMemberNum() + 1);
                        teamListAdpater.notifyDataSetChanged();
                    }
                });
            } else {
                doJumpRz();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen returns to the front, so a group created or joined
        // elsewhere shows up without a manual refresh.
        onRefresh();
    }

    @Event({R.id.tv_back, R.id.rl_create_team})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rl_create_team:   //创建小组
                doCreateTeam();
                break;
        }
    }

    private void doCreateTeam() {
        if (checkLogin()) {
            int vip = App.getInstance().getUserInfo().getVipLevel();
            if (vip == 1) { //已经vip
                mIntent = new Intent(mContext, CreateTeamActivity.class);
                startActivity(mIntent);
            } else {
                // The dialog is built once, on the first non-VIP tap, and the same instance with
                // its confirm listener is reused afterwards.
                if (bindCardNoticeDialog == null) {
                    bindCardNoticeDialog = new BindCardNoticeDialog(this, R.style.MyDialog, 1);
                    bindCardNoticeDialog.setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mIntent = new Intent(mContext, SfrzActivity.class);
                            startActivity(mIntent);
                        }
                    });
                }
                bindCardNoticeDialog.show();
            }

        }
    }

    public void getData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/groups"));
        params.addQueryStringParameter("searchType", searchType);
        // Sends the page number the caller set beforehand: 1 from onRefresh, or the incremented
        // value from onLoadMore.
        params.addQueryStringParameter("pageIndex", page + "");
        params.addQueryStringParameter("pageSize", "15");
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                // A first-page response replaces the old rows, and any later page is appended
                // after them.
                if (page == 1) {
                    teamModelList.clear();
                }
                JSONArray ja = jsonObject.optJSONArray("data");
                teamModelList.addAll(TeamModel.getTeamModels(ja));
                teamListAdpater.setNewData(teamModelList);
                // Treats a total that is not a multiple of 15 as the last page. For example, 30
                // rows keep load-more on, but 37 rows turn it off. An empty first page gives 0
                // rows, which also leaves load-more on.
                if (teamModelList.size() % 15 != 0) {
                    xrv_teams.setLoadingMoreEnabled(false);
                } else {
                    xrv_teams.setLoadingMoreEnabled(true);
                }
                // Both completion calls run on every outcome, so neither the refresh header nor
                // the load-more footer is left spinning.
                xrv_teams.loadMoreComplete();
                xrv_teams.refreshComplete();
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                super.onFailBack(jsonObject);
                // Steps the counter back after a failed page load, so the next load-more asks for
                // the same page again. Page 1 is never lowered to 0.
                if (page > 1) {
                    page--;
                }
                xrv_teams.loadMoreComplete();
                xrv_teams.refreshComplete();
            }

            @Override
            public void onError() {
                super.onError();
                xrv_teams.loadMoreComplete();
                xrv_teams.refreshComplete();
            }
        });
    }


    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        page++;
        getData();
    }
}
