/*
 * Shows one group's activities in a paged list, 15 per request, with a dialog that filters them by
 * a status index. Every load goes through getTeamAct, which onRefresh calls with page reset to 1
 * and onLoadMore calls with page advanced. Its callback either replaces the list on page 1 or
 * appends to it. The adapter and the callback share teamActModelList, so the same list object goes
 * back to setNewData each time. The status picked in the dialog stays in a field and is used by
 * every later request.
 */
package com.belnedex.mobile.fragment.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.show.TeamActDetailActivity;
import com.belnedex.mobile.adapter.show.TeamActAdpater;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.TeamActModel;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.actiondialog.ActionDialog;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class TeamActFragment extends BaseFragment implements XRecyclerView.LoadingListener, ActionDialog.OnEventListener {

    @ViewInject(R.id.xrv_team_act)
    private XRecyclerView xrv_team_act = null;
    private TeamActAdpater teamActAdpater = null;
    private List<TeamActModel> teamActModelList = null;
    private String teamId;
    /**
     * Both -1 and 0 send no status filter, because getTeamAct adds the parameter only for values
     * above 0.
     */
    private int status = -1;
    private ActionDialog actionDialog = null;

    /**
     * Puts the group id under "id" in the arguments, where init reads it back.
     */
    public static TeamActFragment getInstance(String teamID) {

        TeamActFragment teamActFragment = new TeamActFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", teamID);
        teamActFragment.setArguments(bundle);
        return teamActFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_team_act;
    }

    @Override
    protected void init() {
        teamId = getArguments().getString("id");
        xrv_team_act.setLoadingListener(this);
        teamActModelList = new ArrayList<>();
        setXrecyclerAttribute(xrv_team_act);
        teamActAdpater = new TeamActAdpater(getActivity(), R.layout.team_act_item, teamActModelList);
        teamActAdpater.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                mIntent = new Intent(mContext, TeamActDetailActivity.class);
                // The clicked position is one past the list index, so one is subtracted: position
                // 1 opens the first activity.
                mIntent.putExtra("activityId", teamActModelList.get(position - 1).getId());
                startActivity(mIntent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        xrv_team_act.setAdapter(teamActAdpater);
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Each lazy start asks the list view to refresh, so the list is reloaded whenever the
        // fragment becomes visible.
        xrv_team_act.refresh();
    }

    @Event({R.id.tv_team_act_search})
    private void click(View view) {

        int vId = view.getId();
        if (vId == R.id.tv_team_act_search) {
            showSearchTypeDialog();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getTeamAct();
    }

    @Override
    public void onLoadMore() {
        page++;
        getTeamAct();
    }

    private void showSearchTypeDialog() {


        // The dialog is built once and reused, so its actions and listener are set only on first
        // use.
        if (actionDialog == null) {

            actionDialog = new ActionDialog(getActivity());
            actionDialog.setActions(R.array.team_act_status);
            actionDialog.setEventListener(this);
        }
        actionDialog.show();
    }

    public void getTeamAct() {

        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("interact/activities"));
        requestParams.addQueryStringParameter("groupId", teamId);
        if (status > 0) {
            requestParams.addQueryStringParameter("status", status + "");
        }
        // page belongs to the base fragment and is set by onRefresh or onLoadMore before this
        // call.
        requestParams.addQueryStringParameter("pageIndex", page + "");
        requestParams.addQueryStringParameter("pageSize", "15");
        WebUtils.doGetNoCache(requestParams, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject resultData) {

                // Page 1 replaces the list and later pages are appended.
                if (page == 1) {
                    teamActModelList.clear();
                }

                teamActModelList.addAll(TeamActModel.getTeamActList(resultData.optJSONArray("data")));
                teamActAdpater.setNewData(teamActModelList);
                // Load-more stays on only while the total is a multiple of the page size: 30 items
                // keeps it on, 37 turns it off.
                xrv_team_act.setLoadingMoreEnabled(teamActModelList.size() % 15 == 0);

                if (teamActModelList.size() == 0) {

                    setEmptyView(xrv_team_act, teamActAdpater);
                }
                xrv_team_act.loadMoreComplete();
                xrv_team_act.refreshComplete();
            }

            @Override
            public void onFailBack(JSONObject resultData) {
                super.onFailBack(resultData);
                // Undoes onLoadMore's increment so the next load-more asks for the same page
                // again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }

                // Both completions run whichever gesture started the request, so the list view's
                // loading state ends either way.
                xrv_team_act.loadMoreComplete();
                xrv_team_act.refreshComplete();
            }
        });
    }

    @Override
    public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int which) {

        // which is the index of the tapped action and becomes the status filter, so index 0 clears
        // the filter; the refresh then reloads with it.
        this.status = which;
        xrv_team_act.refresh();
    }

    @Override
    public void onCancelItemClick(ActionDialog dialog) {

    }
}
