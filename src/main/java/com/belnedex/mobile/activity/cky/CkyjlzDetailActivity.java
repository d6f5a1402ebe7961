/*
 * Shows one forum topic with its replies, lets the user post a reply, and lets the topic's author
 * delete it. init reads the TopicModel passed in the intent, puts a header view filled from that
 * model above a paged reply list, then fetches the full topic and the first reply page in
 * parallel. Both fetches and every later action key on topicModel's post id, and getTopicDetail
 * replaces topicModel when it answers. The inherited page counter is shared by refresh, load-more
 * and the reply callback, which uses it to decide whether to clear the list or append to it.
 */
package com.belnedex.mobile.activity.cky;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.show.TopicDetailCommentAdpater;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.TopicModel;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.actiondialog.ActionDialog;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ckyjlz_detail)
public class CkyjlzDetailActivity extends BaseActivity implements XRecyclerView.LoadingListener, ActionDialog.OnEventListener {

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    @ViewInject(R.id.xrv_topic_comment)
    private XRecyclerView xrv_topic_comment;
    @ViewInject(R.id.et_topic_comment)
    private EditText et_topic_comment;

    private View headerView;
    private SimpleDraweeView sdv_avatar;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_topic_title;
    private TextView tv_topic_content;
    private LinearLayout ll_images;

    private TopicDetailCommentAdpater topicDetailCommentAdpater;
    private TopicModel topicModel;
    private List<TopicModel> topicModelList = null;
    private ActionDialog actionDialog;

    @Override
    protected void init(Bundle savedInstanceState) {
        topicModel = (TopicModel) getIntent().getSerializableExtra("topicModel");
        // Only the logged-in author sees the right-hand menu button; with no logged-in user, or
        // another author, the button keeps the visibility set in the layout.
        if (App.getInstance().getUserInfo() != null && topicModel.getAuid().equals(App.getInstance().getUserInfo().getAuid())) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.time_more, 0, 0, 0);
        }
        setXrecyclerAttribute(xrv_topic_comment);
        // Titles longer than 12 characters are cut for the toolbar, e.g. a 20-character title
        // shows its first 12 characters plus "...", 15 in all.
        String title = topicModel.getTitle().length() > 12 ? topicModel.getTitle().substring(0, 12) + "..." : topicModel.getTitle();
        tv_title.setText(title);
        topicModelList = new ArrayList<>();
        // The header has to be added before the adapter is set; building it fills it at once from
        // the intent's model, so the topic shows before the detail request returns.
        xrv_topic_comment.addHeaderView(getHeaderView());
        xrv_topic_comment.setPullRefreshEnabled(false);
        topicDetailCommentAdpater = new TopicDetailCommentAdpater(mContext, R.layout.topic_comment_item, topicModelList);
        xrv_topic_comment.setAdapter(topicDetailCommentAdpater);
        xrv_topic_comment.setLoadingListener(this);
        getTopicDetail();
        getTopicComment();

    }

    @Event({R.id.tv_back, R.id.tv_commnet_send, R.id.tv_right, R.id.tv_right})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_commnet_send:
                doSendComment();
                break;
            case R.id.tv_right:
                // The dialog is built once on first tap and reused, so its single delete action is
                // added only once.
                if (actionDialog == null) {
                    actionDialog = new ActionDialog(this);
                    actionDialog.setEventListener(this);
                    actionDialog.addAction("删除帖子");
                }
                actionDialog.show();
                break;
        }
    }

    // 发送评论
    private void doSendComment() {
        String comment = et_topic_comment.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            showToast("评论内容不能为空", false);
        } else {
            RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("cky/reply"));
            requestParams.addBodyParameter("topicId", topicModel.getPostId());
            requestParams.addBodyParameter("content", comment);
            WebUtils.doPost(requestParams, new RequestCallBack() {
                @Override
                public void onSuccessBack(JSONObject response) {
                    // Resetting to page 1 reloads the list from the start so the new reply
                    // appears; the input is cleared only after the server accepts it, so failed
                    // text stays for a retry.
                    onRefresh();
                    CommonUtils.hideSoftInput(et_topic_comment);
                    et_topic_comment.setText("");
                    String msg = response.optString("message");
                    showToast(msg, false);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the reply callback clear the list before adding, rather than appending.
        page = 1;
        getTopicComment();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; the fail callback lowers it again so the next
        // load-more asks for the same page.
        page++;
        getTopicComment();
    }

    /**
     * Also keeps references to the header's child views in fields, which initTopicDetail needs, so
     * this must run before any call to initTopicDetail.
     */
    public View getHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.topic_detail_header_view, null);
        sdv_avatar = (SimpleDraweeView) headerView.findViewById(R.id.sdv_avatar);
        tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        tv_time = (TextView) headerView.findViewById(R.id.tv_time);
        tv_topic_title = (TextView) headerView.findViewById(R.id.tv_topic_title);
        tv_topic_content = (TextView) headerView.findViewById(R.id.tv_topic_content);
        ll_images = (LinearLayout) headerView.findViewById(R.id.ll_images);
        initTopicDetail();
        return headerView;
    }

    // 初始化话题详情
    public void initTopicDetail() {
        tv_name.setText(topicModel.getNickName());
        sdv_avatar.setImageURI(Uri.parse(topicModel.getAvatar()));
        tv_time.setText(topicModel.getCreateTime());
        tv_topic_title.setText(topicModel.getTitle());
        tv_topic_content.setText(topicModel.getContent());
        // Each image gets the screen width less 20dp, and the container is sized to hold them all
        // stacked, e.g. 1080 px screen at density 3 gives 1080 - 60 = 1020 px, and three images
        // give 3060 px.
        int width = CommonUtils.getScreenWidth(mContext) - CommonUtils.dipToPix(mContext, 20);
        ViewGroup.LayoutParams layoutParams = ll_images.getLayoutParams();
        layoutParams.height = width * topicModel.getImages().size();
        ll_images.setLayoutParams(layoutParams);
        // Without clearing, the second call after the detail fetch would add every image again
        // below the first set.
        ll_images.removeAllViews();
        for (String url : topicModel.getImages()) {
            View view = getLayoutInflater().inflate(R.layout.topic_attach_image_item, null);
            SimpleDraweeView sdv_cover = (SimpleDraweeView) view.findViewById(R.id.sdv_cover);
            sdv_cover.setImageURI(Uri.parse(url));
            ll_images.addView(view);
        }
        ll_images.invalidate();
        headerView.invalidate();
    }

    // 获取话题详情
    public void getTopicDetail() {
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("cky/topicDetail"));
        requestParams.addQueryStringParameter("topicId", topicModel.getPostId());
        WebUtils.doGetNoCache(requestParams, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject response) {
                // The response's data object replaces the intent model, so later requests and the
                // header use the server's copy.
                topicModel = TopicModel.getTopicDetail(response.optJSONObject("data"));
                initTopicDetail();
            }
        });

    }

    // 获取话题评论
    public void getTopicComment() {
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("cky/topicReply"));
        requestParams.addQueryStringParameter("topicId", topicModel.getPostId());
        requestParams.addQueryStringParameter("pageIndex", page + "");
        // The page size of 15 here must match the size check in the callback below.
        requestParams.addQueryStringParameter("pageSize", "15");
        WebUtils.doGetNoCache(requestParams, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject response) {
                if (page == 1) {
                    topicModelList.clear();
                }
                List<TopicModel> topicComment = TopicModel.getTopicComment(response.optJSONArray("data"));
                // A page shorter than 15 is treated as the last one, so load-more is switched off;
                // a full page turns it back on. With exactly 15 replies in total, one extra empty
                // page is fetched before it stops.
                if (topicComment.size() < 15) {
                    xrv_topic_comment.setLoadingMoreEnabled(false);
                } else {
                    xrv_topic_comment.setLoadingMoreEnabled(true);
                }
                topicModelList.addAll(topicComment);
                topicDetailCommentAdpater.setNewData(topicModelList);
                // Ends the list's loading footer in every outcome, including the error and fail
                // paths below.
                xrv_topic_comment.loadMoreComplete();
            }

            @Override
            public void onError() {
                super.onError();
                xrv_topic_comment.loadMoreComplete();
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                super.onFailBack(jsonObject);
                // Rolls back the increment from onLoadMore; page 1 is never lowered below 1.
                if (page > 1) {
                    page--;
                }
                xrv_topic_comment.loadMoreComplete();
            }
        });
    }

    @Override
    public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
        // The dialog holds only the delete action, so position is not checked.
        doDeleteTopic();
    }

    @Override
    public void onCancelItemClick(ActionDialog dialog) {
    }

    // 删除话题
    private void doDeleteTopic() {
        showLoading("删除话题中...");
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("cky/deleteTopic"));
        requestParams.addBodyParameter("topicId", topicModel.getPostId());
        WebUtils.doPost(requestParams, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject response) {
                dismissLoading();
                String message = response.optString("message");
                showToast(message, false);
                // Closes the screen after a successful delete; on error or failure the loading
                // dialog is dismissed and the screen stays open.
                finish();
            }

            @Override
            public void onError() {
                super.onError();
                dismissLoading();
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                super.onFailBack(jsonObject);
                dismissLoading();
            }
        });
    }
}
