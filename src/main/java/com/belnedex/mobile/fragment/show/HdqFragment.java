/*
 * Shows two team lists on one screen: a horizontal strip of popular groups, fetched once from
 * interact/groups with searchType 1, and a paged pull-to-refresh list of the user's own groups,
 * fetched with searchType 2 and 15 per page. init builds both adapters and requests the popular
 * groups. Each resume calls onRefresh, which resets page to 1 and reloads the user's groups.
 * Tapping a row in either list opens TeamDetailActivity with that TeamModel. A user's group's more
 * button opens a reused ActionDialog whose choice posts to interact/setTop and then reloads the
 * list.
 */
package com.belnedex.mobile.fragment.show;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.show.TeamDetailActivity;
import com.belnedex.mobile.activity.show.TeamListActivity;
import com.belnedex.mobile.adapter.show.HotTeamAdapter;
import com.belnedex.mobile.adapter.show.TeamAdapter;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.TeamModel;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.actiondialog.ActionDialog;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 互动圈
 */
@Deprecated
public class HdqFragment extends BaseFragment implements XRecyclerView.LoadingListener, ActionDialog.OnEventListener {

    private HotTeamAdapter hotTeamAdapter = null;
    @ViewInject(R.id.rv_hot_team)
    private RecyclerView rv_hot_team;

    @ViewInject(R.id.xrv_teams)
    private XRecyclerView xrv_teams = null;
    private TeamAdapter teamAdapter = null;

    /**
     * Both lists are created in init and handed to their adapters, then refilled in place by
     * setHotList and setMyTeam, so the adapters and the lists must stay the same objects.
     */
    private List<TeamModel> hotTeamModelList = null;
    private List<TeamModel> myTeamModelList = null;

    /**
     * Created on the first more-button tap and reused for every later tap.
     */
    private ActionDialog dialog;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_hdq;
    }

    @Override
    protected void init() {
        hotTeamModelList = new ArrayList<>();
        myTeamModelList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        hotTeamAdapter = new HotTeamAdapter(mContext, R.layout.hot_team_item, hotTeamModelList);
        teamAdapter = new TeamAdapter(mContext, R.layout.my_team_item, myTeamModelList);
        teamAdapter.setMyTeamMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamModel model = (TeamModel)v.getTag();
                if(dialog == null){
                    dialog = new ActionDialog(mContext);
                }
                // The dialog is reused, so old actions are cleared first; exactly one action is
                // then added, and its label follows the group's current pin state.
                dialog.clearActions();
                if(model.getIsTop()){
                    dialog.addAction("取消置顶");
                }else {
                    dialog.addAction("置顶");
                }
                // The model is stored on the dialog so onActionItemClick can read the group id
                // back from it.
                dialog.setData(model);
                dialog.setEventListener(HdqFragment.this);
                dialog.show();
            }
        });

        rv_hot_team.setLayoutManager(linearLayoutManager);
        rv_hot_team.setAdapter(hotTeamAdapter);
        hotTeamAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                mIntent = new Intent(mContext, TeamDetailActivity.class);
                mIntent.putExtra("teamModel", (Serializable) hotTeamModelList.get(position));
                startActivity(mIntent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        teamAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                mIntent = new Intent(mContext, TeamDetailActivity.class);
                // The index is one less than the adapter position, so a click reported at position
                // 1 opens myTeamModelList.get(0).
                mIntent.putExtra("teamModel", (Serializable) myTeamModelList.get(position - 1));
                startActivity(mIntent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        xrv_teams.setLoadingListener(this);
        xrv_teams.setLayoutManager(new LinearLayoutManager(mContext));
        xrv_teams.setAdapter(teamAdapter);

        // Only the popular groups load here; the user's groups load through onRefresh when the
        // fragment resumes.
        getHotData();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // The user's groups reload from page 1 on every resume, so changes made in the detail
        // screen show up on return.
        onRefresh();
    }

    // 获取热门小组
    public void getHotData() {
        // The loading indicator shown here is dismissed by setHotList or by onError, whichever
        // callback runs.
        showLoading("加载小组数据中...");
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("interact/groups"));
        requestParams.addQueryStringParameter("searchType", "1"); // 1-热门小组，2-我所属于的小组
        // Cached and network answers take the same path, so setHotList may run more than once per
        // request.
        WebUtils.doGetNoCache(requestParams, new MyCallBack<JSONObject>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoading();

            }

            @Override
            public void onCacheData(JSONObject result) {
                setHotList(result);
            }

            @Override
            public void onNetWorkData(JSONObject result) {
                setHotList(result);
            }
        });
    }

    // 获取我所属于的小组
    public void getMyTeamData() {
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("interact/groups"));
        requestParams.addQueryStringParameter("searchType", "2"); // 1-热门小组，2-我所属于的小组
        // page comes from BaseFragment; onRefresh sets it to 1 and onLoadMore raises it before
        // this call.
        requestParams.addQueryStringParameter("pageIndex", page + "");
        requestParams.addQueryStringParameter("pageSize", "15");
        WebUtils.doGetNoCache(requestParams, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject result) {
                setMyTeam(result);
                // Both completion calls run on every outcome because this method serves both
                // refresh and load-more, and either spinner may be active.
                xrv_teams.refreshComplete();
                xrv_teams.loadMoreComplete();
            }

            @Override
            public void onFailBack(JSONObject result) {
                super.onFailBack(result);
                // Undoes the increment from onLoadMore, so the next load-more asks for the same
                // page again; e.g. a failure on page 3 drops page back to 2, while page 1 stays at
                // 1.
                if (page > 1) {
                    page--;
                }
                xrv_teams.refreshComplete();
                xrv_teams.loadMoreComplete();
            }

            @Override
            public void onError() {
                super.onError();
                xrv_teams.refreshComplete();
                xrv_teams.loadMoreComplete();
            }
        });
    }

    private void setMyTeam(JSONObject result) {
        if (result == null) {
            return;
        }

        if(result.optInt("code") == 200){
            // Page 1 replaces the list and later pages append, e.g. page 2 adds up to 15 more
            // groups after the first 15.
            if(page == 1){
                myTeamModelList.clear();
            }
            myTeamModelList.addAll(TeamModel.getTeamModels(result.optJSONArray("data")));
            teamAdapter.setNewData(myTeamModelList);
        }else {
            showToast(result.optString("message"), false);
        }
    }

    public void setHotList(JSONObject result) {
        dismissLoading();
        if (result == null) {
            return;
        }

        if(result.optInt("code") == 200){
            // The popular list has no paging, so each answer replaces it whole.
            hotTeamModelList.clear();
            hotTeamModelList.addAll(TeamModel.getTeamModels(result.optJSONArray("data")));
            hotTeamAdapter.setNewData(hotTeamModelList);
        }else {
            showToast(result.optString("message"), false);
        }
    }

    @Event(value = {R.id.tv_check_all})
    private void click(View v){
        if(v.getId() == R.id.tv_check_all){
            mIntent = new Intent(mContext, TeamListActivity.class);
            startActivity(mIntent);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getMyTeamData();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; getMyTeamData's failure path lowers it again.
        page++;
        getMyTeamData();
    }

    @Override
    public void onActionItemClick(ActionDialog ad, ActionDialog.ActionItem actionItem, int position) {
        // The chosen action is not checked: the same setTop request is sent with the group id
        // whichever label was shown.
        TeamModel teamModel = (TeamModel)ad.getData();
        doTeamTop(teamModel.getId());
    }

    @Override
    public void onCancelItemClick(ActionDialog ad) {

    }

    // 操作置顶
    public void doTeamTop(String id){
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("interact/setTop"));
        requestParams.addBodyParameter("groupId", id);
        WebUtils.doPost(requestParams, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject result) {
                onRefresh();
                showToast("置顶成功", false);
            }

            @Override
            public void onFailBack(JSONObject result) {
                // A code of 201 reaching the failure path counts as a successful unpin, which
                // reloads the list and shows the cancel message; any other code shows the server
                // message instead.
                if (result.optInt("code") == 201) {
                    onRefresh();
                    showToast("取消置顶成功", false);
                } else {
                    showToast(result.optString("message"), false);
                }
            }
        });
    }
}
