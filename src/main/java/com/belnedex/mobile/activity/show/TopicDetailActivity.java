/*
 * Shows one topic post and its replies: the post comes in the intent as "topicModel", fills a
 * header view above a paged reply list, and is then reloaded from the server so the header can be
 * refilled. Replies are fetched 15 per page into topicModelList, which the adapter shares, using
 * the page counter from the base class. A reply is posted from the input box, and after it
 * succeeds the list reloads from page 1. When the logged-in user wrote the post, a menu button
 * opens an action dialog whose only action deletes the post and closes the screen.
 */
package com.belnedex.mobile.activity.show;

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
import com.belnedex.mobile.view.PhotoShowDialog;
import com.belnedex.mobile.view.actiondialog.ActionDialog;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_topic_detail)
public class TopicDetailActivity extends BaseActivity implements XRecyclerView.LoadingListener,ActionDialog.OnEventListener{
    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.tv_right)
    private TextView tv_right;

    @ViewInject(R.id.xrv_topic_comment)
    private XRecyclerView xrv_topic_comment;

    @ViewInject(R.id.et_topic_comment)
    private EditText et_topic_comment;


    //话题详情
    private TopicModel topicModel;

    /**
     * Header and its child views are built once by getHeaderView and filled again by
     * initTopicDetail when the server copy of the topic arrives.
     */
    private View headerView;

    private SimpleDraweeView sdv_avatar;

    private TextView tv_name;

    private TextView tv_time;

    private TextView tv_topic_title;

    private TextView tv_topic_content;

    private LinearLayout ll_images;

    private TopicDetailCommentAdpater topicDetailCommentAdpater;

    /**
     * The same list instance is handed to the adapter, so every fetch edits it in place and then
     * passes it back through setNewData.
     */
    private List<TopicModel> topicModelList = null;

    private ActionDialog actionDialog;

    private PhotoShowDialog photoShowDialog;

    @Override
    protected void init(Bundle savedInstanceState) {
        topicModel = (TopicModel) getIntent().getSerializableExtra("topicModel");
        // The user-info null check comes first, so a logged-out user never has getAuid called on a
        // missing object; the menu appears only when the post's auid equals the user's.
        if (App.getInstance().getUserInfo() != null && topicModel.getAuid().equals(App.getInstance().getUserInfo().getAuid())){
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.time_more,0,0,0);
        }
        setXrecyclerAttribute(xrv_topic_comment);

        // Titles longer than 12 characters are cut for the bar, e.g. a 15-character title shows
        // its first 12 characters followed by "...".
        if (topicModel.getTitle().length() > 12){
            String title = topicModel.getTitle().substring(0,12)+"...";
            tv_title.setText(title);
        }else {
            tv_title.setText(topicModel.getTitle());
        }

        topicModelList = new ArrayList<>();

        // getHeaderView reads topicModel at once, so it must run after the intent extra has been
        // read above.
        xrv_topic_comment.addHeaderView(getHeaderView());

        // With pull-to-refresh off, onRefresh is reached only from the reply-sent callback.
        xrv_topic_comment.setPullRefreshEnabled(false);

        topicDetailCommentAdpater = new TopicDetailCommentAdpater(mContext, R.layout.topic_comment_item, topicModelList);

        xrv_topic_comment.setAdapter(topicDetailCommentAdpater);

        xrv_topic_comment.setLoadingListener(this);

        // The detail and reply requests are sent together and their answers can come back in
        // either order, because each fills only its own views.
        getTopicDetail();

        getTopicComment();
    }

    @Event(value = {R.id.tv_back,R.id.tv_commnet_send,R.id.tv_right})
    private void click(View view){
        switch (view.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_commnet_send:
                doSendComment();
                break;
            case R.id.tv_right:
                // The dialog is built on first tap and reused after that; its single action is
                // position 0.
                if (actionDialog == null){
                    actionDialog = new ActionDialog(this);
                    actionDialog.setEventListener(this);
                    actionDialog.addAction("删除帖子");
                }
                actionDialog.show();
                break;
        }
    }

    /**
     * 发送评论
     */
    private void doSendComment(){
        // Input is trimmed, so text made only of whitespace counts as empty and is rejected before
        // any request.
        String commentContent = et_topic_comment.getText().toString().trim();
        if (TextUtils.isEmpty(commentContent)){
            showToast("评论内容不能为空",false);
            return;
        }
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("interact/postReply"));
        requestParams.addBodyParameter("postId",topicModel.getPostId());
        requestParams.addBodyParameter("content",commentContent);
        WebUtils.doPost(requestParams, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject response) {
                // Reloading from page 1 clears the list and brings in the new reply; the input is
                // cleared and the keyboard hidden only on success, so failed text stays put.
                onRefresh();
                CommonUtils.hideSoftInput(et_topic_comment);
                et_topic_comment.setText("");
                showToast(response.optString("message"), false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Setting page to 1 is what makes the reply callback clear the old list before adding
        // results.
        page = 1;
        getTopicComment();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request and is rolled back if the request fails, so a
        // retry asks for the same page.
        page++;
        getTopicComment();
    }

    /**
     * 获取HeaderView
     */
    public View getHeaderView(){
        // Inflated with no parent, since the recycler view attaches it as a header.
        headerView = getLayoutInflater().inflate(R.layout.topic_detail_header_view,null);
        sdv_avatar =  headerView.findViewById(R.id.sdv_avatar);
        tv_name = headerView.findViewById(R.id.tv_name);
        tv_time = headerView.findViewById(R.id.tv_time);
        tv_topic_title = headerView.findViewById(R.id.tv_topic_title);
        tv_topic_content = headerView.findViewById(R.id.tv_topic_content);
        ll_images = headerView.findViewById(R.id.ll_images);
        initTopicDetail();
        return headerView;
    }

    /**
     * 初始化话题详情
     */
    public  void initTopicDetail(){
        tv_name.setText(topicModel.getNickName());
        sdv_avatar.setImageURI(Uri.parse(topicModel.getAvatar()));
        tv_time.setText(topicModel.getCreateTime());
        tv_topic_title.setText(topicModel.getTitle());
        tv_topic_content.setText(topicModel.getContent());
        // Each image gets a square slot the width of the screen minus 20dp, and the container is
        // that many slots tall; e.g. a 1080px screen where 20dp is 60px gives 1020px slots, so 3
        // images make 3060px.
        int picsWidth = CommonUtils.getScreenWidth(mContext) - CommonUtils.dipToPix(mContext,20);
        ViewGroup.LayoutParams lp = ll_images.getLayoutParams();
        lp.height  = picsWidth * topicModel.getImages().size();
        ll_images.setLayoutParams(lp);
        // Clearing first stops a second call, after the detail reload, from adding the images
        // twice.
        ll_images.removeAllViews();
        int imgPosition = 0;
        for (String url : topicModel.getImages()){
            View imageLayout = getLayoutInflater().inflate(R.layout.topic_attach_image_item,null);
            SimpleDraweeView sdv_cover = (SimpleDraweeView) imageLayout.findViewById(R.id.sdv_cover);
            // The tag holds the image's index, so a tap can open the photo viewer at that image;
            // the counter starts at 0.
            sdv_cover.setTag(imgPosition++);
            sdv_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image list is read at tap time, so after the reload the viewer shows the
                    // server's list.
                    photoShowDialog = new PhotoShowDialog(mContext,topicModel.getImages(),Integer.valueOf(""+v.getTag()));
                    photoShowDialog.show();
                }
            });
            sdv_cover.setImageURI(Uri.parse(url));
            ll_images.addView(imageLayout);
        }
        ll_images.invalidate();
        headerView.invalidate();
    }

    /**
     * 获取话题详情
     */
    public  void getTopicDetail(){
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("interact/postDetail"));
        requestParams.addQueryStringParameter("postId",topicModel.getPostId());
        WebUtils.doGetNoCache(requestParams, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject response) {
                // The intent copy is replaced by the server copy, and the header is refilled from
                // it.
                topicModel = TopicModel.getTopicDetail(response.optJSONObject("data"));
                initTopicDetail();
            }
        });
    }


    /**
     * 获取评论
     */
    public void  getTopicComment(){
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("interact/postReply"));
        requestParams.addQueryStringParameter("postId",topicModel.getPostId());
        // The page sent is kept, so the failure handler can tell whether the counter has moved
        // since.
        final int requestPage = page;
        requestParams.addQueryStringParameter("pageIndex",page+"");
        requestParams.addQueryStringParameter("pageSize",15+"");
        WebUtils.doGetNoCache(requestParams, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject response) {
                // This checks the current page field, not requestPage, to decide whether to start
                // the list over.
                if (page == 1){
                    topicModelList.clear();
                }
                List<TopicModel> commmnetList = TopicModel.getTopicComment(response.optJSONArray("data"));
                // A page with fewer than 15 replies is taken as the last and turns load-more off;
                // exactly 15 leaves it on, so the next page may come back empty.
                if (commmnetList.size() < 15){
                    xrv_topic_comment.setLoadingMoreEnabled(false);
                }else {
                    xrv_topic_comment.setLoadingMoreEnabled(true);
                }
                topicModelList.addAll(commmnetList);
                topicDetailCommentAdpater.setNewData(topicModelList);
                // Each callback ends the loading state, so the load-more footer does not stay
                // spinning.
                xrv_topic_comment.loadMoreComplete();
            }

            @Override
            public void onError() {
                super.onError();
                xrv_topic_comment.loadMoreComplete();
            }

            @Override
            public void onFailBack(JSONObject response) {
                super.onFailBack(response);
                // Only a failed page above 1 is stepped back, and only when no other call changed
                // page meanwhile; e.g. page 3 failing sets page to 2.
                if (requestPage > 1 && page == requestPage) page--;
                xrv_topic_comment.loadMoreComplete();
            }
        });
    }


    @Override
    public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
        // Any action triggers the delete, as the dialog holds only one.
        doDeleteTopic();
    }


    /**
     * 删除帖子
     */
    private void doDeleteTopic(){
        // The loading indicator is dismissed in each of the three callbacks below.
        showLoading("删除话题中...");
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("interact/deletePost"));
        requestParams.addBodyParameter("postId",topicModel.getPostId());
        WebUtils.doPost(requestParams, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject response) {
                dismissLoading();
                showToast(response.optString("message"),false);
                // The screen closes only after the server confirms the deletion.
                finish();
            }

            @Override
            public void onError() {
                super.onError();
                dismissLoading();
            }

            @Override
            public void onFailBack(JSONObject response) {
                super.onFailBack(response);
                dismissLoading();
            }
        });
    }

    @Override
    public void onCancelItemClick(ActionDialog dialog) {

    }

}
