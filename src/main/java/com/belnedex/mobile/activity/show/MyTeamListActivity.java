/*
 * Shows a paged list of groups from interact/groups for the searchType passed in the intent, 15
 * per page, and lets the user open, pin or unpin, or leave a group. init builds the adapter over
 * teamModelList, which getData fills in place. onRefresh and onLoadMore set the inherited page
 * counter before calling getData, so page must be set before each request. Every return to the
 * screen reloads page 1 through onResume. The "more" button opens one reused ActionDialog that
 * carries the row's TeamModel, and onActionItemClick sends its two entries to doTeamTop or
 * CommonUtils.quitTeam, each of which reloads the list when the server accepts.
 */
package com.belnedex.mobile.activity.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.show.NewMyTeamListAdpater;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.TeamModel;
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

/**
 * 我的小组: the groups of the "searchType" extra ("2": groups I am in), 15 a page. A row opens the
 * group; its "more" button pins/unpins the group or leaves it.
 */
@ContentView(R.layout.activity_my_team_list)
public class MyTeamListActivity extends BaseActivity implements XRecyclerView.LoadingListener, ActionDialog.OnEventListener {

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.xrv_teams)
    private XRecyclerView xrv_teams;

    /**
     * Shared with the adapter: getData clears and appends to this same list rather than replacing
     * it, so the adapter and the click handlers' indexes always see the current rows.
     */
    private List<TeamModel> teamModelList = null;
    private NewMyTeamListAdpater teamListAdpater = null;
    /**
     * Created on first use in showActions and reused for every row afterwards.
     */
    private ActionDialog actionDialog;
    /**
     * Sent unchanged as the searchType query value on every page request.
     */
    private String searchType;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText(getIntent().getStringExtra("title"));
        searchType = getIntent().getStringExtra("searchType");
        setXrecyclerAttribute(xrv_teams);
        teamModelList = new ArrayList<>();
        teamListAdpater = new NewMyTeamListAdpater(mContext, R.layout.my_team_list_item, teamModelList);
        teamListAdpater.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                mIntent = new Intent(mContext, NewTeamDetailActivity.class);
                // Position 0 is the list's refresh header.
                mIntent.putExtra("teamModel", (Serializable) teamModelList.get(position - 1));
                startActivity(mIntent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // v.getTag() is cast to TeamModel, so the adapter's more button must carry its row's model
        // as its tag.
        teamListAdpater.setMyTeamMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActions((TeamModel) v.getTag());
            }
        });
        xrv_teams.setAdapter(teamListAdpater);
        // From here on, pull-to-refresh calls onRefresh and scrolling to the end calls onLoadMore.
        xrv_teams.setLoadingListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a group, whatever changed there (quit, pin) shows here.
        onRefresh();
    }

    @Event({R.id.tv_back})
    private void click(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        }
    }

    public void getData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/groups"));
        params.addQueryStringParameter("searchType", searchType);
        params.addQueryStringParameter("pageIndex", page + "");
        params.addQueryStringParameter("pageSize", "15");
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                // Page 1 replaces the rows (refresh, resume, after a pin or quit); later pages
                // append.
                if (page == 1) {
                    teamModelList.clear();
                }
                List<TeamModel> pageList = TeamModel.getTeamModels(jsonObject.optJSONArray("data"));
                teamModelList.addAll(pageList);
                teamListAdpater.setNewData(teamModelList);
                // A short page is the last one.
                xrv_teams.setLoadingMoreEnabled(pageList.size() == 15);
                // The empty view is set only when the first page itself is empty; an empty later
                // page just turns off loading more.
                if (page == 1 && teamModelList.size() == 0) {
                    setEmptyView(xrv_teams, teamListAdpater);
                }
                // Both are ended because the same callback serves a pull refresh and a load more,
                // and only one of them is running.
                xrv_teams.loadMoreComplete();
                xrv_teams.refreshComplete();
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                super.onFailBack(jsonObject);
                // Undoes onLoadMore's increment so the next scroll asks for the same page again;
                // page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                xrv_teams.loadMoreComplete();
                xrv_teams.refreshComplete();
            }
        });
    }

    private void showActions(TeamModel teamModel) {
        if (actionDialog == null) {
            actionDialog = new ActionDialog(this);
            actionDialog.setEventListener(this);
        }
        // Without clearing, the reused dialog would keep the previous row's entries and shift the
        // indexes.
        actionDialog.clearActions();
        // Index 0 toggles the pin, index 1 leaves the group, as onActionItemClick reads them.
        actionDialog.addAction(teamModel.getIsTop() ? "取消置顶" : "置顶");
        actionDialog.addAction("退出小组");
        // The row's model rides on the dialog so onActionItemClick knows which group was chosen.
        actionDialog.setData(teamModel);
        actionDialog.show();
    }

    @Override
    public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
        TeamModel teamModel = (TeamModel) dialog.getData();
        if (position == 0) {
            doTeamTop(teamModel.getId());
        } else if (App.getInstance().getUserInfo() != null) {
            CommonUtils.quitTeam(teamModel.getId(), App.getInstance().getUserInfo().getAuid(), new RequestCallBack() {
                @Override
                public void onSuccessBack(JSONObject jsonObject) {
                    showToast(jsonObject.optString("message"), false);
                    onRefresh();
                }
            });
        }
    }

    @Override
    public void onCancelItemClick(ActionDialog dialog) {

    }

    /**
     * 置顶: 200 means pinned, 201 means unpinned; either way the list is reloaded in its new order.
     */
    private void doTeamTop(String groupId) {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/setTop"));
        params.addBodyParameter("groupId", groupId);
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                showToast("置顶成功", false);
                onRefresh();
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                // Any other failure code gets the default failure handling, and the list is left
                // as it is.
                if (jsonObject.optInt("code") == 201) {
                    showToast("取消置顶成功", false);
                    onRefresh();
                } else {
                    super.onFailBack(jsonObject);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Must come before getData, which reads page; onLoadMore likewise increments first, so
        // after page 2 has loaded it asks for pageIndex 3.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        page++;
        getData();
    }
}
