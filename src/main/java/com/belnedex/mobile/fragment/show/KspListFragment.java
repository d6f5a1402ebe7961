/*
 * Shows a paged list of video news from information/getVideo, 15 per page, with pull-to-refresh
 * and load-more. One request can answer twice, first with cached data and then with network data.
 * analyzeData handles both answers and keeps cached items in cacheData, so that the network answer
 * for a later page can replace them in allData. refreshAdapter advances page only after a full
 * page of network data, so onLoadMore only calls getData. Playing videos are released when a
 * refresh starts and when the playing row scrolls away outside full screen.
 */
package com.belnedex.mobile.fragment.show;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.jzvd.Jzvd;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TxwListAdapter;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.model.Information;
import com.belnedex.mobile.model.InformationOperate;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.SharePopupwindow;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

/**
 * 视频列表展示
 */
public class KspListFragment extends BaseFragment implements XRecyclerView.LoadingListener, TxwListAdapter.XmtListOperateListener {

    @ViewInject(R.id.recycler)
    XRecyclerView recycler;
    TxwListAdapter adapter;

    /**
     * allData is the adapter's backing list, so it is changed in place and never reassigned.
     */
    List<Information> allData;//保存所有新闻
    /**
     * Holds the items from the latest cached answer until the network answer arrives and replaces
     * them.
     */
    List<Information> cacheData;//接口缓存数据暂存

    protected boolean isRefresh = false;

    private SharePopupwindow sharePopupwindow;

    public static KspListFragment newInstance() {
        return new KspListFragment();
    }

    @Override
    protected void init() {
        allData = new ArrayList<>();
        cacheData = new ArrayList<>();
        setXrecyclerAttribute(recycler);
        adapter = new TxwListAdapter(mContext, allData);
        adapter.setListener(this);
        // Load-more stays off until a page of exactly 15 items arrives.
        recycler.setLoadingMoreEnabled(false);
        recycler.setAdapter(adapter);
        recycler.setLoadingListener(this);

        recycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {}

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows without a player return null here and are skipped.
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null &&
                        jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    // 非全屏播放时，播放中的视频被移出屏幕则停止
                    if(Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1){
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        getData();
    }

    /**
     * 获取视频新闻list
     */
    private void getData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("information/getVideo"));
        params.addQueryStringParameter("pageIndex", "" + page);
        params.addQueryStringParameter("pageSize", "15");
        // Loading and refresh state are closed only on the network and error paths; a cached
        // answer leaves the spinners running until the real answer arrives.
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoading();
                recycler.refreshComplete();
                recycler.loadMoreComplete();
                setErrorView(recycler, adapter);
            }

            @Override
            public void onCacheData(String result) {
                analyzeData(result, true);
            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoading();
                recycler.refreshComplete();
                recycler.loadMoreComplete();
                analyzeData(result, false);
            }
        });
    }

    /**
     * 解析接口返回数据
     */
    private void analyzeData(String result, boolean isCache) {
        List<Information> information;
        // With an empty answer, a full cached page of 15 still moves page forward and clears
        // cacheData, so the next load-more asks for the page after it.
        if (TextUtils.isEmpty(result)) {
            if (cacheData.size() > 0) {
                if(15 == cacheData.size()){
                    page++;
                    cacheData.clear();
                }
            }
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            if (200 == object.optInt("code")) {
                information = Information.getKspListDataAsJson(object.optJSONArray("data"),10);
                refreshAdapter(information, isCache);

                // A cached answer stores its items for later removal; a network answer clears
                // cacheData because its items are now the real ones.
                if (isCache) {
                    cacheData.clear();
                    if (information != null) {
                        cacheData.addAll(information);
                    }
                } else {
                    cacheData.clear();
                }
            } else {
                LogUtil.e(object.optString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新数据
     */
    private void refreshAdapter(List<Information> information, boolean isCache) {
        if (information != null) {
            // On page 1 the answer replaces everything, which also drops any cached items shown
            // earlier.
            if (page == 1) {
                allData.clear();
                allData.addAll(information);
                adapter.setNewData(allData);
            } else {
                if (!isCache) {
                    //移除缓存数据
                    allData.removeAll(cacheData);
                }
                allData.addAll(information);
                adapter.setNewData(allData);
            }
            // Exactly 15 items means more may follow. For example, a full network page 2 raises
            // page to 3 for the next load-more, while a cached page leaves page unchanged so that
            // its network answer fills the same slot.
            if (15 != information.size()) {
                recycler.setLoadingMoreEnabled(false);
            } else {
                if (!isCache) {//当前为返回数据
                    page++;
                }
                recycler.setLoadingMoreEnabled(true);//当前可能还有数据，可以加载
            }
            // The empty view shows only when the first page returns no items.
            if (1 == page && information.size() == 0) {
                setEmptyView(recycler, adapter);
            }
        } else {
            recycler.setLoadingMoreEnabled(false);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
        // Videos are released after the request starts, so any playing item stops before the list
        // is replaced.
        Jzvd.releaseAllVideos();//重置所有视频
    }

    @Override
    public void onLoadMore() {
        // page was already advanced in refreshAdapter, so no increment is needed here.
        getData();
    }

    @Override
    protected void onNetErrorRefresh() {
        isRefresh = false;
        // The loading shown here is dismissed in onError or onNetWorkData.
        showLoading();
        getData();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.recycler_layout;
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        destoryXrecycler(recycler);
    }

    @Override
    public void spItemShare(Information recommend, View view) {
        // The share window is built once and given the shared item each time.
        InformationOperate operate = new InformationOperate();
        // The id string must parse as a long, or Long.parseLong throws NumberFormatException.
        operate.setId(Long.parseLong(recommend.getId()));
        operate.setShareTitle(recommend.getTitle());
        operate.setShareCover(recommend.getCover());
        operate.setShareContent(recommend.getTitle());
        operate.setShareLink(recommend.getDetailUrl());
        if (sharePopupwindow == null) {
            sharePopupwindow = new SharePopupwindow(mContext, operate);
            sharePopupwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            // Later shares swap in the new item's data, show the popup again and refresh its
            // contents.
            sharePopupwindow.setInformationOperate(operate);
            sharePopupwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            sharePopupwindow.update();
        }
    }

    @Override
    public void adClose(int position, Information recommend) {

    }
}
