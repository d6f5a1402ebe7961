/*
 * Lists the studios of one level, taken from the type extra and sent as the level query parameter
 * to cky/studios, 15 per page. Refresh resets the inherited page counter to 1 and load-more
 * advances it, and both call getData. analyData merges first the cache reply and then the network
 * reply into studioModelList and hands it to the adapter. Tapping a row opens ZgsDetailActivity
 * with its StudioModel, and an empty first page shows the empty view.
 */
package com.belnedex.mobile.activity.cky;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.cky.CkyGzsListAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.model.StudioModel;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_cky_zgs)
public class CkyZgsActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;


    @ViewInject(R.id.xrv_gzs)
    private XRecyclerView xrv_gzs;//工作室列表
    private CkyGzsListAdapter ckyGzsListAdapter;
    private List<StudioModel> studioModelList = null;
    private List<StudioModel> studioCachelList = null;
    /**
     * Level sent with every request; read once in init and 0 when the extra is missing.
     */
    private int type = 0;//地址需要的参数

    @Override
    protected void init(Bundle savedInstanceState) {

        setXrecyclerAttribute(xrv_gzs);

        // The title comes only from the caller; without a title extra, setText receives null.
        tv_title.setText(getIntent().getStringExtra("title"));

        type = getIntent().getIntExtra("type", 0);

        studioModelList = new ArrayList<>();
        studioCachelList = new ArrayList<>();

        ckyGzsListAdapter = new CkyGzsListAdapter(this, R.layout.cky_zgs_item, studioModelList);
        ckyGzsListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                mIntent = new Intent(mContext, ZgsDetailActivity.class);
                // Position is one past the list index, so position - 1 picks the tapped row.
                mIntent.putExtra("studioModel", (Serializable) studioModelList.get(position - 1));
                startActivity(mIntent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        xrv_gzs.setLoadingListener(this);
        xrv_gzs.setAdapter(ckyGzsListAdapter);

        xrv_gzs.refresh();
    }

    @Event({R.id.tv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("cky/studios"));
        params.addQueryStringParameter("level", type + "");
        params.addQueryStringParameter("pageIndex", page + "");
        params.addQueryStringParameter("pageSize", "15");
        WebUtils.doGet(params, new MyCallBack<JSONObject>() {
            @Override
            public void onCacheData(JSONObject object) {
                analyData(object, true);
            }

            @Override
            public void onNetWorkData(JSONObject object) {
                analyData(object, false);
                xrv_gzs.loadMoreComplete();
                xrv_gzs.refreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(R.string.network_error, false);
                // Only a load-more page is rolled back, so the next load-more retries the same
                // page number; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                xrv_gzs.loadMoreComplete();
                xrv_gzs.refreshComplete();
            }
        });
    }

    public void analyData(JSONObject jsonObject, boolean isCache) {
        if (jsonObject == null) {
            return;
        }
        int code = jsonObject.optInt("code");
        if (code == 200) {
            if (page == 1) {
                studioModelList.clear();
            }
            if (isCache) {
                studioCachelList.clear();
                studioCachelList.addAll(StudioModel.getZgsList(jsonObject.optJSONArray("data")));
                studioModelList.addAll(studioCachelList);
            } else {
                // Removes this page's cached rows, the same objects kept in studioCachelList,
                // before the network rows go in, so a page never shows both copies.
                studioModelList.removeAll(studioCachelList);
                studioModelList.addAll(StudioModel.getZgsList(jsonObject.optJSONArray("data")));
                // Emptied so the next network reply removes nothing unless a new cache reply has
                // filled it first.
                studioCachelList.clear();
            }

            // Load-more stays on only while the total is a multiple of 15: 45 rows keeps it on, 47
            // turns it off.
            xrv_gzs.setLoadingMoreEnabled(studioModelList.size() % 15 == 0);
            ckyGzsListAdapter.setNewData(studioModelList);
            // Only an empty first page shows the empty view; an empty later page leaves earlier
            // rows in place.
            if (page == 1 && studioModelList.size() == 0) {
                setEmptyView(xrv_gzs, ckyGzsListAdapter);
            }
        } else {
            showToast(jsonObject.optString("message"), false);
        }
    }

    @Override
    public void onLoadMore() {
        page++;
        getData();
    }
}
