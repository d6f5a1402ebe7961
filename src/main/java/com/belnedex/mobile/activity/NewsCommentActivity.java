/*
 * Shows an article's comments as a paged list, lets a logged-in user post a comment or tap a
 * comment's like control, and keeps the list and like counts in step with the server. The article
 * id comes from the launching intent and is used by both the list request and the post request.
 * Pull-to-refresh and load-more callbacks set the inherited page counter and then call
 * getCommentData, which replaces the list on page 1 and appends on later pages. Posting a comment
 * refreshes the list so the new entry is fetched again from page 1.
 */
package com.belnedex.mobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.CommentAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.CommentModel;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_news_comment)
public class NewsCommentActivity extends BaseActivity implements XRecyclerView.LoadingListener{

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.xrv_comment)
    private XRecyclerView xrv_comment;

    @ViewInject(R.id.et_comment)
    private EditText et_comment;

    private String articleId;

    private List<CommentModel> commonModelList;

    private CommentAdapter commentAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("评论信息");
        // May be null if the intent carries no "articleId" extra; it is then sent as-is with every
        // request.
        articleId = getIntent().getStringExtra("articleId");

        xrv_comment.setLoadingListener(this);
        setXrecyclerAttribute(xrv_comment);

        // The adapter keeps this same list instance, so later clear/addAll calls plus
        // notifyDataSetChanged are how the screen updates.
        commonModelList = new ArrayList<>();
        commentAdapter = new CommentAdapter(mContext, R.layout.news_comment_item, commonModelList);
        commentAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()){
                    doZan(v);
                }
            }
        });
        xrv_comment.setAdapter(commentAdapter);
        // Starts the first load; no comments are requested until this runs.
        xrv_comment.refresh();
    }

    /**
     * The tapped view must carry its CommentModel as its tag; the success and failure callbacks
     * read the model back from the view's tag.
     */
    public void doZan(View zanView){
        CommentModel commentModel = (CommentModel) zanView.getTag();

        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("collectOrThumbsUp"));
        requestParams.addBodyParameter("targetId",""+commentModel.getId());
        requestParams.addBodyParameter("which","3");
        requestParams.addBodyParameter("operation","1");
        // The view is handed to the callback so the response handlers can update the same view
        // that was tapped.
        WebUtils.doPost(requestParams, new RequestCallBack(zanView) {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                TextView zanView = (TextView) getData();
                CommentModel commentModel = (CommentModel) zanView.getTag();
                // The count is stored as a string and parsed here, so a non-numeric value throws;
                // for example "4" becomes "5".
                String total  =  ""+(Integer.valueOf(commentModel.getThumbsUpTotal())+1);
                zanView.setText(total);
                commentModel.setThumbsUpTotal(total);
                zanView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.news_list_like,0,0,0);
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                // Code 201 is treated as the like being removed: the count goes down by one, for
                // example "1" becomes "0", and zero shows the text label instead of a number.
                if(jsonObject.optInt("code") == 201){
                    TextView zanView = (TextView) getData();
                    CommentModel commentModel = (CommentModel) zanView.getTag();
                    String total =  ""+(Integer.valueOf(commentModel.getThumbsUpTotal())-1);
                    commentModel.setThumbsUpTotal(total);
                    if("0".equals(total)){
                        zanView.setText("赞");
                    }else{
                        zanView.setText(total);
                    }
                    zanView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.news_list_unlike,0,0,0);
                }else{
                    // Any other failure code falls back to the base callback's handling.
                    super.onFailBack(jsonObject);
                }
            }
        });
    }

    @Event(value = {R.id.tv_back, R.id.tv_send})
    private void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_send:
                writeComment();
                break;
        }
    }

    /**
     * 发表评论
     */
    public void writeComment(){
        if(checkLogin()){
            String content = et_comment.getText().toString();
            // Only an empty string is rejected; whitespace-only text is still posted.
            if(TextUtils.isEmpty(content)){
                showToast("评论内容不能为空",false);
                return;
            }
            showLoading("评论发布中...");
            RequestParams params = new RequestParams(WebUtils.getRequestUrl("information/writeComment"));
            params.addBodyParameter("articleId",articleId);
            params.addBodyParameter("content",content);
            WebUtils.doPost(params, new RequestCallBack() {
                @Override
                public void onSuccessBack(JSONObject jsonObject) {
                    // The loading dialog is dismissed on success, on failure and on error, so it
                    // never stays on screen after a reply.
                    et_comment.setText("");
                    dismissLoading();
                    showToast(jsonObject.optString("message"),false);
                    // Reloads from the first page so the new comment shows up.
                    xrv_comment.refresh();

                }

                @Override
                public void onFailBack(JSONObject jsonObject) {
                    super.onFailBack(jsonObject);
                    dismissLoading();
                }

                @Override
                public void onError() {
                    super.onError();
                    dismissLoading();
                }
            });
        }
    }

    /**
     * 获取评论信息
     */
    public void getCommentData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("information/comment"));
        params.addQueryStringParameter("articleId", articleId);
        // page is inherited, not declared here; onRefresh and onLoadMore set it before each call.
        params.addQueryStringParameter("pageIndex", "" + page);
        params.addQueryStringParameter("pageSize", "15");
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                // Page 1 replaces the list and later pages append, so a refresh never duplicates
                // entries.
                if (page == 1) commonModelList.clear();
                commonModelList.addAll(CommentModel.getCommentList(jsonObject.optJSONArray("data")));
                commentAdapter.notifyDataSetChanged();
                xrv_comment.loadMoreComplete();
                xrv_comment.refreshComplete();
                // More loading stays on only while the total is a nonzero multiple of the page
                // size: 30 items enables it, 37 or 0 disables it.
                xrv_comment.setLoadingMoreEnabled(commonModelList.size() % 15 == 0 && commonModelList.size() != 0);
            }

            @Override
            public void onError() {
                super.onError();
                xrv_comment.loadMoreComplete();
                xrv_comment.refreshComplete();
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                super.onFailBack(jsonObject);
                // Undoes the page increment from onLoadMore, so the next load-more asks for the
                // same page again; page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
                xrv_comment.loadMoreComplete();
                xrv_comment.refreshComplete();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Turns load-more back on, because a short earlier page may have switched it off.
        xrv_comment.setLoadingMoreEnabled(true);
        page = 1;
        getCommentData();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request; a failed reply rolls it back in getCommentData.
        page += 1;
        getCommentData();
    }
}
