/*
 * Shows one group topic passed as the "showUpModel" extra and loads its replies page by page into
 * that model's comment list, which the adapter draws under the single row. init sets the title,
 * builds the one-row adapter and fetches page 1. onLoadMore and onRefresh set the inherited page
 * counter before getTopicComment reads it. Sending a comment posts to the same endpoint and, on
 * success, clears the box and reloads from page 1 so the new reply appears.
 */
package com.belnedex.mobile.activity.show;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.show.TeamTopicListAdapter;
import com.belnedex.mobile.base.BaseActivityNew;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.delegate.show.TeamTopicModelFatherDelegate;
import com.belnedex.mobile.model.ShowCommentModel;
import com.belnedex.mobile.model.ShowUpModel;
import com.belnedex.mobile.model.TopicModel;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * One group topic (the "showUpModel" extra, a row of interact/dynamices) drawn by the same
 * delegates as the topic list, with its comments (interact/postReply, 15 a page) under it,
 * and a box to add a comment. A BaseActivityNew because those delegates take their host as one.
 */
@ContentView(R.layout.activity_new_topic_detail)
public class NewTopicDetailActivity extends BaseActivityNew implements XRecyclerView.LoadingListener {

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.xrv_topic)
    private XRecyclerView xrv_topic;
    @ViewInject(R.id.et_topic_comment)
    private EditText et_topic_comment;

    private ShowUpModel showUpModel;
    private TeamTopicListAdapter teamTopicListAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        showUpModel = (ShowUpModel) getIntent().getSerializableExtra("showUpModel");
        String title = showUpModel.getTitle() == null ? "" : showUpModel.getTitle();
        // Titles longer than 12 characters are cut: a 20-character title shows its first 12 plus
        // "...", while a 12-character one shows whole.
        tv_title.setText(title.length() > 12 ? title.substring(0, 12) + "..." : title);

        // The list holds only this one model; its comments are changed in place, so the adapter is
        // refreshed with notifyDataSetChanged rather than given new data.
        List<ShowUpModel> topicList = new ArrayList<>();
        topicList.add(showUpModel);
        setXrecyclerAttribute(xrv_topic);
        // Only loading more stays active, which is why the callbacks below end loadMore and never
        // a refresh.
        xrv_topic.setPullRefreshEnabled(false);
        xrv_topic.setLoadingListener(this);
        teamTopicListAdapter = new TeamTopicListAdapter(this, topicList);
        // The row's comment button puts the cursor in the comment box.
        teamTopicListAdapter.setShowCommentPopupWindow(new TeamTopicModelFatherDelegate.ShowCommentPopupWindow() {
            @Override
            public void showComment(ShowUpModel model) {
                et_topic_comment.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_topic_comment, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        xrv_topic.setAdapter(teamTopicListAdapter);
        getTopicComment();
    }

    @Event({R.id.tv_back, R.id.tv_commnet_send})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_commnet_send:
                doSendComment();
                break;
        }
    }

    /**
     * 获取评论: page 1 replaces the topic's comments, later pages append.
     */
    public void getTopicComment() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/postReply"));
        // String concatenation turns the id into text whatever its type; doSendComment posts the
        // same value.
        params.addQueryStringParameter("postId", showUpModel.getId() + "");
        params.addQueryStringParameter("pageIndex", page + "");
        params.addQueryStringParameter("pageSize", "15");
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                if (page == 1) {
                    showUpModel.getShowCommentModelArrayList().clear();
                }
                // The replies are read as TopicDetailActivity reads this endpoint, then shown as
                // the row's comments (nickname: content).
                JSONArray data = jsonObject.optJSONArray("data");
                // A missing data array yields no replies, which also turns off loading more below.
                List<TopicModel> replies = data == null ? new ArrayList<TopicModel>() : TopicModel.getTopicComment(data);
                for (TopicModel reply : replies) {
                    ShowCommentModel comment = new ShowCommentModel();
                    comment.setNick_name(reply.getNickName());
                    comment.setContent(reply.getContent());
                    showUpModel.getShowCommentModelArrayList().add(comment);
                }
                // A full page of 15 may have a next page and fewer means the last, so 9 replies
                // stop further loading.
                xrv_topic.setLoadingMoreEnabled(replies.size() == 15);
                teamTopicListAdapter.notifyDataSetChanged();
                xrv_topic.loadMoreComplete();
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                super.onFailBack(jsonObject);
                // Backs out onLoadMore's increment so the failed page is asked for again next
                // time.
                if (page > 1) {
                    page--;
                }
                xrv_topic.loadMoreComplete();
            }
        });
    }

    /**
     * 发送评论, then reload the comments from page 1 so the new one shows.
     */
    private void doSendComment() {
        String content = et_topic_comment.getText().toString().trim();
        // Blank input is refused before the login check, so no login prompt appears for an empty
        // comment.
        if (TextUtils.isEmpty(content)) {
            showToast("评论内容不能为空", false);
            return;
        }
        if (!checkLogin()) {
            return;
        }
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/postReply"));
        params.addBodyParameter("postId", showUpModel.getId() + "");
        // The trimmed text is what is sent, so leading and trailing spaces never reach the server.
        params.addBodyParameter("content", content);
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                showToast(jsonObject.optString("message"), false);
                CommonUtils.hideSoftInput(et_topic_comment);
                et_topic_comment.setText("");
                // Resetting to page 1 makes getTopicComment replace the loaded comments instead of
                // appending them after the last page.
                page = 1;
                getTopicComment();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Same reload from page 1 as after sending a comment.
        page = 1;
        getTopicComment();
    }

    @Override
    public void onLoadMore() {
        page++;
        getTopicComment();
    }
}
