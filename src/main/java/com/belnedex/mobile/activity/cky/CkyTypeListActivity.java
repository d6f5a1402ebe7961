/*
 * Lists studios from the cky/studios endpoint in pages of 15, with pull-to-refresh and load-more.
 * The XRecyclerView callbacks onRefresh and onLoadMore set the inherited page counter and call
 * getData. Each reply goes through analyData, which merges cached and network rows into
 * studioModelList, the list the adapter was built on. Tapping a row opens ZgsDetailActivity with
 * that StudioModel, and three level buttons open CkyZgsActivity for one level each.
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

@ContentView(R.layout.activity_cky_type_list)
public class CkyTypeListActivity extends BaseActivity implements XRecyclerView.LoadingListener {


    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;


    @ViewInject(R.id.xrv_gzs)
    private XRecyclerView xrv_gzs;//工作室列表
    private CkyGzsListAdapter ckyGzsListAdapter;
    /**
     * Rows shown by the adapter; this same instance is given to the adapter and to setNewData, and
     * rows are appended across pages.
     */
    private List<StudioModel> studioModelList = null;
    /**
     * Rows that the cache reply added for the current page, kept so the network reply can remove
     * exactly those before adding fresh rows.
     */
    private List<StudioModel> studioCachelList = null;


    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("工作室");

        setXrecyclerAttribute(xrv_gzs);

        studioModelList = new ArrayList<>();
        studioCachelList = new ArrayList<>();

        ckyGzsListAdapter = new CkyGzsListAdapter(this, R.layout.cky_zgs_item, studioModelList);
        ckyGzsListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                mIntent = new Intent(mContext, ZgsDetailActivity.class);
                // The click position runs one ahead of the list index, so position 1 reads element
                // 0; the model travels as a Serializable extra.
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

        // Nothing else in init fetches data, so this call is what starts loading the first page.
        xrv_gzs.refresh();
    }

    @Event({R.id.tv_back, R.id.tv_qg, R.id.tv_sb, R.id.tv_zgzt})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_qg:
                jumpSubList(0);
                break;
            case R.id.tv_sb:
                jumpSubList(1);
                break;
            case R.id.tv_zgzt:
                jumpSubList(2);
                break;
        }
    }

    /**
     * 进入全国级,和部级界面
     *
     * @param type 工作室对应级别 0全国级    1省部级   2中国中铁
     */
    private void jumpSubList(int type) {
        // The level goes into both the position and type extras; CkyZgsActivity reads type and
        // title, and a value other than 0 to 2 leaves title unset.
        mIntent = new Intent(mContext, CkyZgsActivity.class);
        mIntent.putExtra("position", type);
        if (type == 0) {
            mIntent.putExtra("title", "工作室-全国级");
        } else if (type == 1) {
            mIntent.putExtra("title", "工作室-省部级");
        } else if (type == 2) {
            mIntent.putExtra("title", "工作室-中国中铁");
        }
        mIntent.putExtra("type", type);
        startActivity(mIntent);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("cky/studios"));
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
                // Undo the increment from onLoadMore so the failed page is requested again; a
                // failed page 3 leaves page at 2, while page 1 stays 1.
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
                // A first page replaces whatever was shown; later pages append.
                studioModelList.clear();
            }
            if (isCache) {
                studioCachelList.clear();
                studioCachelList.addAll(StudioModel.getZgsList(jsonObject.optJSONArray("data")));
                studioModelList.addAll(studioCachelList);
            } else {
                // Drops the rows the cache reply added for this page, the same objects still held
                // in studioCachelList, so network rows replace rather than duplicate them.
                studioModelList.removeAll(studioCachelList);
                studioModelList.addAll(StudioModel.getZgsList(jsonObject.optJSONArray("data")));
                studioCachelList.clear();
            }

            // A total that is a multiple of the page size is taken to mean more may follow: 30
            // rows keeps load-more on, 23 turns it off, and 0 also leaves it on.
            xrv_gzs.setLoadingMoreEnabled(studioModelList.size() % 15 == 0);
            ckyGzsListAdapter.setNewData(studioModelList);
        } else {
            // A non-200 reply only shows the server message; the list and page are left untouched.
            showToast(jsonObject.optString("message"), false);
        }
    }

    @Override
    public void onLoadMore() {
        page++;
        getData();
    }
}
