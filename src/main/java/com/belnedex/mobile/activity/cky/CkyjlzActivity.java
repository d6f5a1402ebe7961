/*
 * Shows a paged list of topics from cky/acStation, 15 per page, and reloads it from the first page
 * every time the screen resumes. getData feeds both the cached reply and the network reply to
 * analyzeData. analyzeData merges them into topicModelList, the list the adapter was built on, and
 * stops the refresh and load-more indicators. Tapping a row opens CkyjlzDetailActivity with its
 * TopicModel, and the post button shows a full-screen popup whose confirm button opens
 * PublishTopicActivity.
 */
package com.belnedex.mobile.activity.cky;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.show.PublishTopicActivity;
import com.belnedex.mobile.adapter.cky.JlzListAdpater;
import com.belnedex.mobile.base.BaseActivityNew;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.model.TopicModel;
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

@ContentView(R.layout.activity_ckyjlz)
public class CkyjlzActivity extends BaseActivityNew implements XRecyclerView.LoadingListener {
    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.xrv_jlz)
    private XRecyclerView xrv_jlz;
    /**
     * Rows shown by the adapter, appended across pages and cleared when a page 1 reply arrives.
     */
    private List<TopicModel> topicModelList = null;
    private List<TopicModel> topicCacheModelList = null;
    private JlzListAdpater jlzListAdpater = null;
    /**
     * Built once by initPop in init; the post button handler needs it set before it can show it.
     */
    private PopupWindow hintPop;

    @ViewInject(com.gbs.sz.zdh.R.id.frame_container)
    FrameLayout flContainer;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("贴吧");
        setXrecyclerAttribute(xrv_jlz);
        topicModelList = new ArrayList<>();
        topicCacheModelList = new ArrayList<>();
        jlzListAdpater = new JlzListAdpater(this, R.layout.cky_jlz_list_item, topicModelList);
        jlzListAdpater.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                mIntent = new Intent(mContext, CkyjlzDetailActivity.class);
                // The adapter position is one past the list index, so position 1 maps to element
                // 0.
                mIntent.putExtra("topicModel", (Serializable) topicModelList.get(position - 1));
                startActivity(mIntent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        xrv_jlz.setAdapter(jlzListAdpater);
        xrv_jlz.setLoadingListener(this);
        // No fetch happens in init; the first load comes from onResume.
        initPop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume fetches the list again after returning from
        // PublishTopicActivity or the detail screen.
        xrv_jlz.refresh();
    }

    @Event({com.gbs.sz.zdh.R.id.iv_back, R.id.iv_post})
    private void click(View view) {
        switch (view.getId()) {
            case com.gbs.sz.zdh.R.id.iv_back:
                finish();
                break;
            case R.id.iv_post:
                // Anchored to the frame container and centred; at full width and height it covers
                // the screen.
                hintPop.showAtLocation(flContainer, Gravity.CENTER, 0, 0);
                break;
        }
    }

    public void getData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("cky/acStation"));
        params.addQueryStringParameter("pageIndex", page + "");
        params.addQueryStringParameter("pageSize", "15");
        WebUtils.doGet(params, new MyCallBack<JSONObject>() {
            @Override
            public void onCacheData(JSONObject object) {
                analyzeData(object, true);
            }

            @Override
            public void onNetWorkData(JSONObject object) {
                // The indicators are stopped at the end of analyzeData, so no completion calls are
                // needed here.
                analyzeData(object, false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(R.string.network_error, false);
                if (page > 1) {
                    page--;
                }
                xrv_jlz.loadMoreComplete();
                xrv_jlz.refreshComplete();
            }
        });
    }

    public void analyzeData(JSONObject jsonObject, boolean isCache) {
        if (jsonObject == null) {
            return;
        }
        int code = jsonObject.optInt("code");
        if (code == 200) {
            if (page == 1) {
                topicModelList.clear();
            }
            // For a network reply, drop the rows the cache reply put in first, so the page is not
            // listed twice.
            if (!isCache) {
                topicModelList.removeAll(topicCacheModelList);
            }

            // The cache list is replaced by the parsed page from each reply, and emptied below
            // after a network reply, so only cached rows are removed by the next network reply.
            topicCacheModelList = TopicModel.getCkyJlzModels(jsonObject.optJSONArray("data"));
            topicModelList.addAll(topicCacheModelList);
            jlzListAdpater.setNewData(topicModelList);
            // Load-more depends on this reply alone: a full page of 15 keeps it on, and 14 or
            // fewer turns it off.
            xrv_jlz.setLoadingMoreEnabled(topicCacheModelList.size() == 15);
            if (!isCache) {
                // addAll has already copied the references into topicModelList, so clearing here
                // keeps the displayed rows.
                topicCacheModelList.clear();
            }
        } else {
            showToast(jsonObject.optString("message"), false);
            // A failed network load-more rolls the page back, for example from 4 to 3, so the next
            // load-more asks for page 4 again; cache replies never change the page.
            if (!isCache && page > 1) {
                page--;
            }
        }
        xrv_jlz.loadMoreComplete();
        xrv_jlz.refreshComplete();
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

    private void initPop() {
        // Full-screen confirmation overlay; confirm opens PublishTopicActivity with type 1, and
        // both buttons dismiss it.
        hintPop = new PopupWindow();
        View popView = this.getLayoutInflater().inflate(R.layout.layout_jlz_submit_pop, null);
        popView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIntent = new Intent(mContext, PublishTopicActivity.class);
                mIntent.putExtra("type", 1);
                startActivity(mIntent);
                hintPop.dismiss();
            }
        });
        popView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintPop.dismiss();
            }
        });
        // Outside touches do not dismiss it, and with clipping off it may extend past the window
        // bounds over a translucent black backdrop.
        hintPop.setOutsideTouchable(false);
        hintPop.setClippingEnabled(false);
        hintPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        hintPop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        hintPop.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        hintPop.setAnimationStyle(R.style.popwin_anim_style);
        hintPop.setContentView(popView);
    }
}
