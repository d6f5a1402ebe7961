/*
 * Lists the user's assistance applications page by page (15 per page) in an `XRecyclerView`. Each
 * resume triggers a refresh. `onRefresh` and `onLoadMore` set `page` and call `getData`. `getData`
 * may deliver a cached copy and then a network copy, and both go through `analyzeData` into the
 * shared `bfbzModelList`. Tapping a row fetches fresh details and opens `BfhzDetailActivity`. The
 * "申请" (apply) button, or an empty-page apply button, opens the application form.
 */
package com.belnedex.mobile.activity.bfhz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.index.BfhzActivity;
import com.belnedex.mobile.adapter.bfhz.BfhzListAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.base.adapter.wrapper.EmptyWrapper;
import com.belnedex.mobile.base.adapter.wrapper.HeaderAndFooterWrapper;
import com.belnedex.mobile.base.adapter.wrapper.LoadMoreWrapper;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.BfbzModel;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 帮扶互助列表
 */
@ContentView(R.layout.activity_bfhz_list)
@Deprecated
public class BfhzListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    @ViewInject(R.id.xrv_apply)
    private XRecyclerView xrv_apply;

    /**
     * Built once in `init` around `bfbzModelList`.
     */
    private BfhzListAdapter bfhzListAdapter = null;
    /**
     * The list instance handed to the adapter; it is changed in place by `analyzeData`.
     */
    private List<BfbzModel> bfbzModelList = null;
    /**
     * Holds the most recent page delivered from cache, so a cached page can be swapped for the same
     * page from the network.
     */
    private List<BfbzModel> bfbzCacheModelList = null;

    @Override
    protected void init(Bundle savedInstanceState) {

        tv_right.setText("申请");

        tv_title.setText(getIntent().getStringExtra("title"));
        setXrecyclerAttribute(xrv_apply);

        bfbzModelList = new ArrayList<>();
        bfbzCacheModelList = new ArrayList<>();
        // Receives the same list object, so later changes to `bfbzModelList` are what the adapter
        // shows.
        bfhzListAdapter = new BfhzListAdapter(this, R.layout.bfhz_list_item, bfbzModelList);
        bfhzListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position runs one ahead of the list index, so clicking position 1
                // opens item 0.
                getBfDetail(bfbzModelList.get(position - 1).getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        xrv_apply.setAdapter(bfhzListAdapter);
        xrv_apply.setLoadingListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means changes made in the detail or apply screens show up on
        // return.
        xrv_apply.refresh();
    }

    @Event({R.id.tv_back, R.id.tv_right})
    private void click(View view) {

        switch (view.getId()) {

            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                jumpBf();
                break;
            default:
                break;
        }
    }

    /**
     * 获取申请详情
     *
     * @param id
     */
    public void getBfDetail(final int id) {

        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("srv/straitenedDetail"));
        requestParams.addQueryStringParameter("id", "" + id);
        // Fetched without cache so the detail screen sees the current status and progress.
        WebUtils.doGetNoCache(requestParams, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject data) {

                JSONObject jsonObject = data.optJSONObject("data");

                BfbzModel bfbzModel = new BfbzModel();
                bfbzModel.setId(id);
                bfbzModel.setName(jsonObject.optString("name"));
                bfbzModel.setIdcard(jsonObject.optString("idcard"));
                bfbzModel.setMobile(jsonObject.optString("mobile"));
                bfbzModel.setOther(jsonObject.optString("other"));
                bfbzModel.setStatus(jsonObject.optInt("status"));
                // The "apply_process" array is carried as a string so it fits in the serializable
                // model; `BfhzDetailActivity.initProgress` parses it back.
                bfbzModel.setExtraData(jsonObject.optJSONArray("apply_process").toString());

                mIntent = new Intent(mContext, BfhzDetailActivity.class);
                mIntent.putExtra("bfbzModel", bfbzModel);
                startActivity(mIntent);
            }
        });
    }

    /**
     * 获取数据,刷新调此方法
     */
    public void getData() {

        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("srv/straitenedList"));
        // `page` is 1-based, and the page size of 15 must match the full-page check in
        // `analyzeData`.
        requestParams.addQueryStringParameter("pageIndex", "" + page);
        requestParams.addQueryStringParameter("pageSize", "15");

        WebUtils.doGet(requestParams, new MyCallBack<JSONObject>() {

            // Cached data may arrive first and be shown at once; the network copy of the same page
            // then replaces it.
            @Override
            public void onCacheData(JSONObject jsonObject) {
                analyzeData(jsonObject, true);
            }

            @Override
            public void onNetWorkData(JSONObject jsonObject) {
                analyzeData(jsonObject, false);
                xrv_apply.refreshComplete();
                xrv_apply.loadMoreComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(R.string.network_error, false);
                // Rolls back the increment made by `onLoadMore`, so the next load-more asks for
                // the same page again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                xrv_apply.refreshComplete();
                xrv_apply.loadMoreComplete();
            }
        });
    }

    /**
     * 解析数据
     * @param jsonObject
     * @param isCache
     */
    private void analyzeData(JSONObject jsonObject, boolean isCache) {

        // Any code other than 200 leaves the list untouched and only shows the server's message.
        if (jsonObject.optInt("code") == 200) {

            // A first-page result starts the list over.
            if (page == 1) {
                bfbzModelList.clear();
            }

            if (!isCache) {
                // For network data, first drops the rows that the cached delivery of this page
                // added, so the page is not shown twice.
                bfbzModelList.removeAll(bfbzCacheModelList);
            }

            bfbzCacheModelList.clear();
            // Keeps this delivery's rows so a following network result can remove them.
            bfbzCacheModelList.addAll(BfbzModel.getList(jsonObject.optJSONArray("data")));

            // A full page suggests more may follow: 15 rows enables load-more, while 9 rows
            // disables it.
            xrv_apply.setLoadingMoreEnabled(bfbzCacheModelList.size() == 15);

            bfbzModelList.addAll(bfbzCacheModelList);
            // After network data the remembered page is emptied, so a later delivery removes
            // nothing that is already confirmed.
            if (!isCache) {
                bfbzCacheModelList.clear();
            }
            bfhzListAdapter.setNewData(bfbzModelList);

            // An empty first page swaps in a wrapper that shows the empty layout with its own
            // apply button.
            if (page == 1 && bfbzModelList.size() == 0) {
                setApplyEmptyView(xrv_apply, bfhzListAdapter, R.layout.bfhz_empty);
            }

            if (bfbzModelList.size() > 0) {

                // The first row decides the apply button: status 2 or 3 shows it, and anything
                // else hides it. An empty list leaves the button as it was.
                int status = bfbzModelList.get(0).getStatus();

                if (status == 2 || status == 3) {
                    tv_right.setVisibility(View.VISIBLE);
                } else {
                    tv_right.setVisibility(View.GONE);
                }
            }
        } else {
            showToast(jsonObject.optString("message"), false);
        }
    }

    /**
     * 为列表添加空白布局以及申请按钮
     *
     * @param xRecyclerView 要添加的列表
     * @param adapter       列表
     * @param layoutId      空白页的布局文件
     */
    protected void setApplyEmptyView(XRecyclerView xRecyclerView, MultiItemTypeAdapter adapter, int layoutId) {

        if (xRecyclerView != null) {

            // The wrapper is layered header/footer, then load-more, then empty, around the
            // original adapter.
            EmptyWrapper emptyWrapper = new EmptyWrapper(new LoadMoreWrapper(new HeaderAndFooterWrapper(adapter)));
            emptyWrapper.setEmptyView(layoutId);
            emptyWrapper.setOnApplyClickListener(new View.OnClickListener() { // 申请点击事件
                @Override
                public void onClick(View v) {
                    jumpBf();
                }
            });
            xRecyclerView.setAdapter(emptyWrapper);
        }
    }

    /**
     * 跳转到申请
     */
    public void jumpBf() {

        mIntent = new Intent(mContext, BfhzActivity.class);
        mIntent.putExtra("title", "帮扶互助申请");
        startActivity(mIntent);
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from page 1, which makes `analyzeData` clear the list.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; `onError` undoes this if the request fails.
        page++;
        getData();
    }
}
