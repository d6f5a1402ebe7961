/*
 * Shows the paged topic feed of one group, identified by the groupId passed to getInstance, in an
 * XRecyclerView that can carry a header view. getData requests "interact/dynamices" and sends both
 * the cached and the network response to analyze, which shows cached rows first and swaps them for
 * network rows when those arrive. A row can open NewTopicDetailActivity or open a bottom comment
 * popup whose OK button posts through doComment. A row's embedded video is released when the row
 * scrolls out of view. onRefresh and onLoadMore move the inherited page counter, and onResumeLazy
 * asks the list to refresh.
 */
package com.belnedex.mobile.fragment.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.jzvd.Jzvd;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.my.SfrzActivity;
import com.belnedex.mobile.activity.show.NewTopicDetailActivity;
import com.belnedex.mobile.adapter.show.TeamTopicListAdapter;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.delegate.show.TeamTopicModelFatherDelegate;
import com.belnedex.mobile.model.ShowCommentModel;
import com.belnedex.mobile.model.ShowUpModel;
import com.belnedex.mobile.ui.BindCardNoticeDialog;
import com.belnedex.mobile.utils.KeyboardUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.easypopup.CmmtPopup;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

public class NewTeamTopicFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    @ViewInject(R.id.xrv_show)
    private XRecyclerView xrv_show;
    /**
     * Stays "" when the fragment has no arguments; it is sent as the groupId query parameter.
     */
    private String groupId = "";
    private List<ShowUpModel> showUpModels = null;
    /**
     * Holds the rows from the latest cache response that are still inside showUpModels, so analyze
     * can remove exactly those rows when the network reply arrives.
     */
    private List<ShowUpModel> showUpCacheModels = null;
    private TeamTopicListAdapter teamTopicListAdapter = null;
    BindCardNoticeDialog bindCardNoticeDialog;

    /**
     * Putting groupId in the arguments bundle means init can read it back, including after the
     * framework recreates the fragment.
     */
    public static NewTeamTopicFragment getInstance(String groupId) {
        NewTeamTopicFragment newTeamTopicFragment = new NewTeamTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        newTeamTopicFragment.setArguments(bundle);
        return newTeamTopicFragment;
    }

    /**
     * 认证会员
     */
    private void doJumpRz() {
        // The dialog type is fixed at 1, and the dialog is kept in the field so that the confirm
        // listener can dismiss it.
        bindCardNoticeDialog = new BindCardNoticeDialog(getActivity(), R.style.MyDialog, 1);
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
    protected int getContentViewId() {
        return R.layout.fragment_team_topic_list;
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            groupId = getArguments().getString("groupId");
        }
        // The popup has to exist before any row can call showInputView.
        initCommentPopup();//初始化评论窗口
        setXrecyclerAttribute(xrv_show);
        showUpModels = new ArrayList<>();
        showUpCacheModels = new ArrayList<>();
        xrv_show.setLoadingListener(this);
        teamTopicListAdapter = new TeamTopicListAdapter(getActivity(), showUpModels);
        teamTopicListAdapter.setShowCommentPopupWindow(new TeamTopicModelFatherDelegate.ShowCommentPopupWindow() {
            @Override
            public void showComment(ShowUpModel showUpModel) {
                showInputView(showUpModel);
            }
        });

        /*点击事件*/
        teamTopicListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position is one ahead of the list index, so position 1 opens element
                // 0.
                ShowUpModel showUpModel = showUpModels.get(position - 1);
                mIntent = new Intent(mContext, NewTopicDetailActivity.class);
                mIntent.putExtra("showUpModel", showUpModel);
                startActivity(mIntent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Only a header set through setHeadView before init runs is added, and it is added before
        // the adapter is attached.
        if (getHeadView() != null) {
            xrv_show.addHeaderView(getHeadView());
        }
        xrv_show.setAdapter(teamTopicListAdapter);
        /*列表项移出时重置视频*/
        xrv_show.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd videoView = view.findViewById(R.id.videoplayer);
                if (null != videoView) {
                    // Acts only when the detached row's data source contains the URL that the
                    // global current player is playing.
                    if (Jzvd.CURRENT_JZVD != null && videoView.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                        // A video in fullscreen is left playing even when its row leaves the
                        // screen.
                        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                            Jzvd.releaseAllVideos();
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示评论窗口
     */
    public void showInputView(ShowUpModel showUpModel) {
        // The target topic is stored on the popup so that the OK handler knows which topic the
        // comment belongs to.
        mCmmtPopup.setShowUpModel(showUpModel);
        mCmmtPopup.showSoftInput()
                .showAtLocation(xrv_show, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 初始化评论窗口
     */
    private CmmtPopup mCmmtPopup;

    public void initCommentPopup() {
        mCmmtPopup = CmmtPopup.create(getActivity())
                .setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCmmtPopup.isShowing()) {
                            KeyboardUtils.hideSoftInput(getActivity());
                            mCmmtPopup.hideSoftInput().dismiss();

                        }
                    }
                })
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCmmtPopup.isShowing()) {
                            String content = mCmmtPopup.getCommentContent();
                            // Empty text keeps the popup open and sends nothing.
                            if (TextUtils.isEmpty(content)) {
                                return;
                            }
                            // doComment reads the text from the popup itself, so it must run while
                            // the text is still there; dismissing does not clear it.
                            doComment(mCmmtPopup.getShowUpModel());//发表评论
                            KeyboardUtils.hideSoftInput(getActivity());
                            mCmmtPopup.hideSoftInput().dismiss();//隐藏输入法
                        }
                    }
                })
                .apply();
    }

    /**
     * Posts the comment and, on success, adds it to the row locally instead of reloading the feed.
     */
    public void doComment(final ShowUpModel showUpModel) {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("show/comment/write"));
        params.addBodyParameter("showId", showUpModel.getId() + "");
        params.addBodyParameter("content", mCmmtPopup.getCommentContent());
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject resultJson) {
                showToast(resultJson.optString("message"), false);
                ShowCommentModel showCommentModel = new ShowCommentModel();
                showCommentModel.setNick_name(App.getInstance().getUserInfo().getNickName());
                showCommentModel.setContent(mCmmtPopup.getCommentContent());
                // The new comment is put at index 0 with the user's nickname, so it appears first
                // once the adapter redraws.
                showUpModel.getShowCommentModelArrayList().add(0, showCommentModel);
                teamTopicListAdapter.notifyDataSetChanged();
                // The text is cleared only after a successful post, and the success callback still
                // reads it one line earlier.
                mCmmtPopup.setCommentContent("");
            }
        });
    }

    /**
     * Removes the row by equals from the shown list and redraws the list.
     */
    public void removeXiu(ShowUpModel showUpModel) {
        showUpModels.remove(showUpModel);
        teamTopicListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        xrv_show.refresh();
    }

    public void getData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/dynamices"));
        params.addQueryStringParameter("pageIndex", page + "");
        params.addQueryStringParameter("pageSize", "15");
        params.addQueryStringParameter("groupId", groupId);
        WebUtils.doGet(params, new MyCallBack<JSONObject>() {
            @Override
            public void onCacheData(JSONObject resultJson) {
                // The cached response and the network response of one request both go through
                // analyze; only the flag tells them apart.
                analyze(resultJson, true);
            }

            @Override
            public void onNetWorkData(JSONObject resultJson) {
                analyze(resultJson, false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(R.string.network_error, false);
                // The page is rolled back so the next load-more asks for the failed page again.
                if (page > 1) {
                    page--;
                }
                xrv_show.loadMoreComplete();
                xrv_show.refreshComplete();
            }
        });
    }

    public void analyze(JSONObject resultJson, boolean isCache) {
        if (resultJson == null) {
            return;
        }
        int code = resultJson.optInt("code");
        if (code == 200) {
            // On the first page the list is cleared, so a refresh replaces the rows instead of
            // appending to them.
            if (page == 1) {
                showUpModels.clear();
            }
            // Cached rows are appended but also remembered in showUpCacheModels. When the network
            // reply comes, those exact rows are removed before the fresh ones are added. For
            // example, with 15 rows from page 1, a cached page 2 brings the list to 30; the
            // network page 2 removes those 15 cached rows and adds 15 new ones, which leaves 30
            // again.
            if (isCache) {
                showUpCacheModels.clear();
                showUpCacheModels.addAll(ShowUpModel.getTeamTopicList(resultJson.optJSONArray("data"), isCache));
                showUpModels.addAll(showUpCacheModels);
            } else {
                showUpModels.removeAll(showUpCacheModels);
                showUpCacheModels.clear();
                showUpModels.addAll(ShowUpModel.getTeamTopicList(resultJson.optJSONArray("data"), isCache));
            }
            // The empty view is shown only when the first page produced no rows.
            if (page == 1 && showUpModels.size() == 0) {
                setEmptyView(xrv_show, teamTopicListAdapter);
            }
            // Load-more stays on only while the total is a multiple of 15; for example, 45 rows
            // keeps it on, while 52 rows turns it off.
            xrv_show.setLoadingMoreEnabled(showUpModels.size() % 15 == 0);
            teamTopicListAdapter.setNewData(showUpModels);
        } else {
            showToast(resultJson.optString("message"), false);
        }
        // The indicators are stopped for code 200 and for a server error code alike.
        xrv_show.loadMoreComplete();
        xrv_show.refreshComplete();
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

    /**
     * Read only by init, so changing it later does not change the list.
     */
    private View headView = null;

    public View getHeadView() {
        return headView;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }
}
