/*
 * Lists the user's own submissions of one kind in a paged pull-to-refresh list, requesting 15
 * items per page. onRefresh resets the page counter to 1 and onLoadMore advances it. Both then
 * call getData, whose callback passes the JSON to analyze and ends whichever loading indicator is
 * showing. analyze replaces the data on page 1 and appends on later pages. It also turns load-more
 * off after a short page and creates the adapter once, only notifying it on later calls. Tapping
 * an entry that has a reply opens FeebBackDetailActivity.
 */
package com.belnedex.mobile.activity.feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.FeebBackAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.FeebBackModel;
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
 *反馈列表界面
 */
@ContentView(R.layout.activity_feed_back_list)
public class FeedBackListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.xrv_list)
    private XRecyclerView xrv_list;

    private List<FeebBackModel> feebBackModelList = null;

    private FeebBackAdapter feebBackAdapter = null;

    /**
     * Comes from the "type" extra (default 1). It is sent as typeTo, and when it is 1 the detail
     * screen is titled "我的建言献策"; any other value gives "我的诉求".
     */
    private int type = 1;

    @Override
    protected void init(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        tv_title.setText(title);

        // Created before the first load, because analyze appends to this list and the adapter is
        // built on this same instance.
        feebBackModelList = new ArrayList<>();
        this.type = getIntent().getIntExtra("type", 1);
        xrv_list.setLoadingListener(this);
        setXrecyclerAttribute(xrv_list);
        xrv_list.refresh();
    }

    @Event({R.id.tv_back})
    private void click(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    public void getData() {
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("mzt/showMineOpinionOrAppeal"));
        // The page counter is 1-based: onRefresh sets it to 1 and onLoadMore adds 1.
        requestParams.addQueryStringParameter("pageIndex", page + "");
        requestParams.addQueryStringParameter("pageSize", "15");
        requestParams.addQueryStringParameter("typeTo", type + "");
        WebUtils.doPost(requestParams, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject result) {
                analyze(result);
                // Both completion calls are made whichever action started the request, so the
                // indicator that is showing stops.
                xrv_list.refreshComplete();
                xrv_list.loadMoreComplete();
            }

            @Override
            public void onFailBack(JSONObject result) {
                // On failure the list and adapter are left untouched; only the loading indicators
                // are reset.
                super.onFailBack(result);
                xrv_list.refreshComplete();
                xrv_list.loadMoreComplete();
            }
        });
    }


    //解析数据
    public void analyze(JSONObject jsonObject) {
        // With a non-200 code nothing is added, but the adapter block below still runs.
        if (jsonObject.optInt("code") == 200) {
            if (page == 1) { //第一页
                feebBackModelList.clear();
            }
            List<FeebBackModel> tempModels = FeebBackModel.getList(jsonObject.optJSONArray("data"));
            // A full page of 15 keeps load-more on, while a page of 7 turns it off. If the last
            // page holds exactly 15, the next request returns 0 and turns it off then.
            xrv_list.setLoadingMoreEnabled(tempModels.size() == 15);
            feebBackModelList.addAll(tempModels);
        }

        if (feebBackAdapter == null) {
            // The adapter holds feebBackModelList itself, so later clear/addAll calls need only
            // notifyDataSetChanged.
            feebBackAdapter = new FeebBackAdapter(this, R.layout.feeb_back_item, feebBackModelList);
            feebBackAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    //开启详情界面
                    FeebBackModel feebBackModel = feebBackModelList.get(position - 1);

                    // Click positions are one ahead of list indexes (position - 1 above), so
                    // position 1 is the first entry. Entries whose reply is empty or the literal
                    // "null" do not open a detail screen.
                    if (!TextUtils.isEmpty(feebBackModel.getReply_content()) && !"null".equals(feebBackModel.getReply_content())) {
                        mIntent = new Intent(mContext, FeebBackDetailActivity.class);
                        if (1 == type) {
                            mIntent.putExtra("title", "我的建言献策");
                        } else {
                            mIntent.putExtra("title", "我的诉求");
                        }
                        mIntent.putExtra("feebBackModel", feebBackModel);
                        startActivity(mIntent);
                    }

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            xrv_list.setAdapter(feebBackAdapter);
        } else {
            feebBackAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Load-more is re-enabled because a short page earlier may have switched it off.
        page = 1;
        xrv_list.setLoadingMoreEnabled(true);
        getData();
    }

    @Override
    public void onLoadMore() {
        // Advances to the next 1-based page before requesting it.
        page += 1;
        getData();
    }
}
