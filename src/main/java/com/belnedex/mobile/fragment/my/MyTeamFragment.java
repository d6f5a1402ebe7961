/*
 * Lists the user's groups from "interact/groups" in one of two modes, chosen by the "type"
 * fragment argument and sent as searchType 3 for type 0 and 2 for any other value. Only the first
 * page is ever requested, because load-more is disabled and onLoadMore is empty, so each refresh
 * replaces the whole list. Tapping a row opens NewTeamDetailActivity with the row's TeamModel as a
 * serializable extra. The adapter's join-click listener opens a confirmation dialog, and
 * confirming sends a POST to "interact/disbandage". When that succeeds, the list refreshes.
 */
package com.belnedex.mobile.fragment.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.show.NewTeamDetailActivity;
import com.belnedex.mobile.adapter.show.MyTeamListAdpater;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.TeamModel;
import com.belnedex.mobile.ui.BindCardNoticeDialog;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

public class MyTeamFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.xrv_teams)
    private XRecyclerView xrv_teams;
    @ViewInject(R.id.ll_team_tips)
    private LinearLayout ll_team_tips;

    private MyTeamListAdpater teamListAdpater = null;
    private List<TeamModel> teamModelList = null;

    private BindCardNoticeDialog bindCardNoticeDialog;
    private int type = 0; // 0 与 1 分别对应不同的小组查询类型（searchType 3 / 2）

    /**
     * init reads "type" back from the arguments, so instances need to be built here; a fragment
     * created without arguments would fail in init.
     */
    public static MyTeamFragment getInstance(int param) {
        MyTeamFragment teamFragment = new MyTeamFragment();
        Bundle args = new Bundle();
        args.putInt("type", param);
        teamFragment.setArguments(args);
        return teamFragment;
    }

    @Override
    protected void init() {
        // getArguments() must not be null here; getInstance makes sure it isn't.
        type = getArguments().getInt("type");
        setXrecyclerAttribute(xrv_teams);
        // Turning load-more off means page stays at 1 for every request this fragment makes.
        xrv_teams.setLoadingMoreEnabled(false);
        teamModelList = new ArrayList<TeamModel>();
        xrv_teams.setLoadingListener(this);
        teamListAdpater = new MyTeamListAdpater(mContext, R.layout.my_team_item2, teamModelList, type);


        teamListAdpater.setOnJoinClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener expects the clicked view's tag to hold the row's TeamModel, and the
                // cast throws if it holds anything else.
                TeamModel teamModel = (TeamModel) view.getTag();
                doDismissTeam(teamModel);
            }
        });
        teamListAdpater.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                mIntent = new Intent(mContext, NewTeamDetailActivity.class);
                // The click position is one ahead of the list index. TeamModel has to implement
                // Serializable for this cast and for the Intent extra.
                mIntent.putExtra("teamModel", (Serializable) teamModelList.get(position - 1));
                startActivity(mIntent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        xrv_teams.setAdapter(teamListAdpater);
        xrv_teams.refresh();


    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_team;
    }


    public void doDismissTeam(final TeamModel teamModel) {
        // A new dialog is built on each call, and the field always points to the latest one, which
        // the confirm listener then dismisses.
        bindCardNoticeDialog = new BindCardNoticeDialog(getContext(), R.style.MyDialog, 2);
        bindCardNoticeDialog.setTitle("是否解散" + "\"" + teamModel.getGroupName() + "\"" + "小组");
        bindCardNoticeDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent before the dialog closes, and the dialog does not wait for
                // the response; the list refreshes only when the callback reports success.
                doDismissRequest(teamModel);
                bindCardNoticeDialog.dismiss();
            }
        });
        bindCardNoticeDialog.show();
    }

    private void doDismissRequest(TeamModel teamModel) {
        String url = WebUtils.getRequestUrl("interact/disbandage");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("groupId", teamModel.getId());

        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject result) {
                showToast("小组解散成功", false);
                // Refreshing sets page back to 1 and reloads, so the disbanded group drops out of
                // the list.
                xrv_teams.refresh();
            }
        });
    }


    public void getData() {
        String url = WebUtils.getRequestUrl("interact/groups");
        RequestParams params = new RequestParams(url);
        if (type == 0) {
            params.addQueryStringParameter("searchType", "3");
        } else {
            params.addQueryStringParameter("searchType", "2");
        }
        params.addQueryStringParameter("pageIndex", page + "");
        params.addQueryStringParameter("pageSize", "15");
        // The no-cache GET means only network results arrive here, so there is none of the
        // cached-then-network merging.
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject result) {
                // page is always 1 in practice, so every successful reply replaces the list.
                if (page == 1) teamModelList.clear();
                teamModelList.addAll(TeamModel.getTeamModels(result.optJSONArray("data")));
                // The tips row appears only when type is 0 and exactly 3 groups came back. With 3
                // groups and type 1, or with 2 groups and type 0, it stays hidden.
                ll_team_tips.setVisibility((teamModelList.size() == 3 && type == 0) ? View.VISIBLE : View.GONE);
                teamListAdpater.setNewData(teamModelList);
                xrv_teams.loadMoreComplete();
                xrv_teams.refreshComplete();

                // The empty view is set only when the first page returns no groups.
                if (teamModelList.size() == 0 && page == 1) {
                    setEmptyView(xrv_teams, teamListAdpater);
                }
            }

            @Override
            public void onFailBack(JSONObject result) {
                // After the base handling, both indicators are stopped so the refresh spinner does
                // not keep spinning.
                super.onFailBack(result);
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

    }
}
