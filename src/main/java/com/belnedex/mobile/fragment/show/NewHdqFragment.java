/*
 * Shows two group lists that both come from the "interact/groups" endpoint. A horizontal strip in
 * rv_hot_team holds the first page of searchType 2 in hotTeamModelList, and a paged vertical
 * XRecyclerView holds searchType 1 in myTeamModelList. init builds one adapter over each list, and
 * every load after that clears and refills the same instances. onResumeLazy reloads both lists,
 * while pull-to-refresh and load-more reload only the vertical one through the inherited page
 * counter. Joining, pinning and leaving a group post to the server and then reload the list they
 * affect; joining is allowed only for vipLevel 1 and otherwise opens a verification dialog.
 */
package com.belnedex.mobile.fragment.show;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.my.SfrzActivity;
import com.belnedex.mobile.activity.show.MyTeamListActivity;
import com.belnedex.mobile.activity.show.NewTeamDetailActivity;
import com.belnedex.mobile.activity.show.TeamListActivity;
import com.belnedex.mobile.adapter.show.HotTeamAdapter;
import com.belnedex.mobile.adapter.show.TeamAdapter;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.TeamModel;
import com.belnedex.mobile.ui.BindCardNoticeDialog;
import com.belnedex.mobile.utils.CommonUtils;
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
 * XRecyclerView.LoadingListener drives paging of the vertical list, and
 * ActionDialog.OnEventListener handles the per-group action menu.
 */
public class NewHdqFragment extends BaseFragment implements XRecyclerView.LoadingListener, ActionDialog.OnEventListener {
    @ViewInject(R.id.rv_hot_team)
    private RecyclerView rv_hot_team;


    private HotTeamAdapter hotTeamAdapter = null;

    @ViewInject(R.id.xrv_teams)
    private XRecyclerView xrv_teams = null;
    private TeamAdapter teamAdapter = null;

    /**
     * Each loader clears and refills these two instances and passes the same instance to its
     * adapter's setNewData, so the adapters built in init always receive the same list objects.
     */
    private List<TeamModel> hotTeamModelList = null;
    private List<TeamModel> myTeamModelList = null;
    private ActionDialog dialog;
    BindCardNoticeDialog bindCardNoticeDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_hdq;
    }

    @Override
    protected void init() {
        // The lists must exist before the adapters are constructed, because each adapter is given
        // its list here.
        hotTeamModelList = new ArrayList<>();
        myTeamModelList = new ArrayList<>();
        LinearLayoutManager hotLinearLayoutManager = new LinearLayoutManager(getActivity());
        hotLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotTeamAdapter = new HotTeamAdapter(mContext, R.layout.hot_team_item, hotTeamModelList);
        teamAdapter = new TeamAdapter(mContext, R.layout.my_team_item, myTeamModelList);
        rv_hot_team.setLayoutManager(hotLinearLayoutManager);
        rv_hot_team.setAdapter(hotTeamAdapter);
        hotTeamAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                mIntent = new Intent(mContext, NewTeamDetailActivity.class);
                // The strip uses the click position directly as the list index and sends the
                // chosen TeamModel as the Serializable extra "teamModel".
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
                mIntent = new Intent(mContext, NewTeamDetailActivity.class);
                // In the vertical list the click position is one ahead of the list index, so
                // position 1 opens element 0.
                mIntent.putExtra("teamModel", (Serializable) myTeamModelList.get(position - 1));
                startActivity(mIntent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        teamAdapter.setMyTeamMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag is expected to carry the row's TeamModel, and its id is
                // the group that gets joined.
                TeamModel teamModel = (TeamModel) v.getTag();
                doJoinTeam(teamModel.getId());
            }
        });

        // Registering this fragment routes the list's pull-to-refresh and load-more gestures to
        // onRefresh and onLoadMore.
        xrv_teams.setLoadingListener(this);
        xrv_teams.setLayoutManager(new LinearLayoutManager(mContext));
        xrv_teams.setAdapter(teamAdapter);
    }

    /**
     * Joins a group: it returns quietly if checkLogin fails, posts "interact/joinGroup" for users
     * at vipLevel 1, and shows the verification dialog for anyone else.
     */
    private void doJoinTeam(final String groupId) {
        if (!checkLogin()) {
            return;
        }
        if (App.getInstance().getUserInfo().getVipLevel() == 1) {
            showLoading("加入小组请求中...");
            RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/joinGroup"));
            params.addBodyParameter("groupId", groupId);
            WebUtils.doPost(params, new RequestCallBack() {
                @Override
                public void onSuccessBack(JSONObject resultJson) {
                    dismissLoading();
                    showToast(resultJson.optString("message"), false);
                    // The first row with the matching id is marked as joined (joinType 1) so the
                    // vertical list updates at once, and then the strip is reloaded from the
                    // server.
                    for (TeamModel teamModel : myTeamModelList) {
                        if (teamModel.getId().equals(groupId)) {
                            teamModel.setJoinType(1);
                            break;
                        }
                    }
                    teamAdapter.notifyDataSetChanged();
                    getMyTeamData();
                }

                @Override
                public void onFailBack(JSONObject resultJson) {
                    // Calling super keeps the callback's default failure handling, and the loading
                    // dialog is closed as well.
                    super.onFailBack(resultJson);
                    dismissLoading();
                }

                @Override
                public void onError() {
                    super.onError();
                    dismissLoading();
                }
            });
        } else {
            doJumpRz(1);
        }
    }

    /**
     * 认证会员
     */
    private void doJumpRz(int type) {
        // A new dialog is built on each call and kept in the field so that the confirm listener
        // can dismiss it after starting SfrzActivity.
        bindCardNoticeDialog = new BindCardNoticeDialog(getActivity(), R.style.MyDialog, type);
        bindCardNoticeDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent(getActivity(), SfrzActivity.class);
                startActivity(mIntent);
                bindCardNoticeDialog.dismiss();
            }
        });
        bindCardNoticeDialog.setTitle("您尚未认证会员,请前往认证!");
        bindCardNoticeDialog.show();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // The vertical list restarts at its first page so that the reload replaces the rows
        // instead of appending to them.
        page = 1;
        getHotData();
        getMyTeamData();
    }

    /**
     * Loads the paged vertical list with searchType 1.
     */
    public void getHotData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/groups"));
        params.addQueryStringParameter("searchType", "1");
        // page is the counter that onRefresh and onLoadMore change before calling here.
        params.addQueryStringParameter("pageIndex", page + "");
        params.addQueryStringParameter("pageSize", "15");
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject resultJson) {
                setHotList(resultJson);
            }

            @Override
            public void onFailBack(JSONObject resultJson) {
                // The page is rolled back on failure so the next load-more asks for the same page
                // again; for example, a failed page 3 leaves page at 2, and the next onLoadMore
                // requests 3 again.
                if (page > 1) {
                    page--;
                }
                // Both indicators are stopped, because this request may have been started by
                // either a refresh or a load-more.
                xrv_teams.loadMoreComplete();
                xrv_teams.refreshComplete();
                super.onFailBack(resultJson);
            }

            @Override
            public void onError() {
                xrv_teams.loadMoreComplete();
                xrv_teams.refreshComplete();
                super.onError();
            }
        });
    }

    /**
     * Loads the strip with searchType 2, always its first page.
     */
    public void getMyTeamData() {
        // Every outcome below (success, failure or error) closes this loading dialog.
        showLoading("加载小组数据中...");
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/groups"));
        params.addQueryStringParameter("searchType", "2");
        params.addQueryStringParameter("pageIndex", "1");
        params.addQueryStringParameter("pageSize", "15");
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject resultJson) {
                dismissLoading();
                setMyTeam(resultJson);
            }

            @Override
            public void onFailBack(JSONObject resultJson) {
                dismissLoading();
                super.onFailBack(resultJson);
            }

            @Override
            public void onError() {
                dismissLoading();
                super.onError();
            }
        });
    }

    /**
     * Turns a searchType 1 response into rows for the vertical list.
     */
    private void setHotList(JSONObject resultJson) {
        if (resultJson == null) {
            return;
        }
        int code = resultJson.optInt("code");
        if (code == 200) {
            // On the first page the list is cleared, so a refresh replaces the rows; later pages
            // are appended.
            if (page == 1) {
                myTeamModelList.clear();
            }
            myTeamModelList.addAll(TeamModel.getTeamModels(resultJson.optJSONArray("data")));
            teamAdapter.setNewData(myTeamModelList);
            // Load-more stays on only while the total is a multiple of the page size 15; for
            // example, 30 rows keeps it on, while 37 rows means the last page was short and turns
            // it off.
            xrv_teams.setLoadingMoreEnabled(myTeamModelList.size() % 15 == 0);
        } else {
            showToast(resultJson.optString("message"), false);
        }
        // The indicators are stopped both for code 200 and for a server error code.
        xrv_teams.loadMoreComplete();
        xrv_teams.refreshComplete();
    }

    /**
     * 添加小组数据
     */
    public void setMyTeam(JSONObject resultJson) {
        dismissLoading();
        if (resultJson == null) {
            return;
        }
        int code = resultJson.optInt("code");
        if (code == 200) {
            // The strip always holds just the one page it requested, so it is replaced as a whole.
            hotTeamModelList.clear();
            hotTeamModelList.addAll(TeamModel.getTeamModels(resultJson.optJSONArray("data")));
            hotTeamAdapter.setNewData(hotTeamModelList);
        } else {
            showToast(resultJson.optString("message"), false);
        }
    }

    @Event({R.id.tv_check_all, R.id.tv_my_all})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.tv_check_all:
                mIntent = new Intent(mContext, MyTeamListActivity.class);
                // Uses the same searchType 2 as the strip, with the title "My groups".
                mIntent.putExtra("searchType", "2");
                mIntent.putExtra("title", "我的小组");
                startActivity(mIntent);
                break;
            case R.id.tv_my_all:
                mIntent = new Intent(mContext, TeamListActivity.class);
                // searchType "0" with the title "All groups".
                mIntent.putExtra("searchType", "0");
                mIntent.putExtra("title", "全部小组");
                startActivity(mIntent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Only the vertical list reloads here; the strip is reloaded by onResumeLazy and after
        // joining or leaving a group.
        page = 1;
        getHotData();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before fetching; if the request fails, getHotData's onFailBack lowers
        // it again.
        page++;
        getHotData();
    }

    @Override
    public void onCancelItemClick(ActionDialog dialog) {

    }

    /**
     * Menu item 0 toggles the group's pin state; any other item joins the group when joinType is 0
     * and leaves it otherwise.
     */
    @Override
    public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
        TeamModel teamModel = (TeamModel) dialog.getData();
        if (position == 0) {//置顶
            doTeamTop(teamModel.getId());
        } else {
            if (teamModel.getJoinType() == 0) {
                doJoinTeam(teamModel.getId());
            } else {//退出小组
                // Leaving sends the group id together with the current user's auid, and on success
                // reloads the strip and shows the server message.
                CommonUtils.quitTeam(teamModel.getId(), App.getInstance().getUserInfo().getAuid(), new RequestCallBack() {
                    @Override
                    public void onSuccessBack(JSONObject resultJson) {
                        getMyTeamData();
                        showToast(resultJson.optString("message"), false);
                    }
                });
            }
        }
    }

    /**
     * Posts "interact/setTop" for the group and refreshes the vertical list after both a pin and
     * an unpin.
     */
    public void doTeamTop(String groupId) {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/setTop"));
        params.addBodyParameter("groupId", groupId);
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject resultJson) {
                onRefresh();
                showToast("置顶成功", false);
            }

            @Override
            public void onFailBack(JSONObject resultJson) {
                int code = resultJson.optInt("code");
                // The server reports an unpin as code 201, which arrives in onFailBack, so that
                // code is treated as success; any other code only shows the message.
                if (code == 201) {//取消置顶
                    onRefresh();
                    showToast("取消置顶成功", false);
                } else {
                    showToast(resultJson.optString("message"), false);
                }
            }
        });
    }

}
