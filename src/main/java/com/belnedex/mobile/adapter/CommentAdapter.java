/*
 * Renders comment rows: avatar, nickname, a like counter with a liked or unliked icon, content and
 * time. Each like counter carries its CommentModel as a tag, and all counters share one click
 * listener supplied from outside. The listener can therefore read which comment was tapped from
 * the clicked view's tag.
 */
package com.belnedex.mobile.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.CommentModel;

import java.util.List;

/**
 * 评论列表适配器
 */

public class CommentAdapter extends CommonAdapter<CommentModel> {

    /**
     * Set through setOnClickListener. Until that is called it is null, and like counters are bound
     * with no click handler.
     */
    private View.OnClickListener onClickListener;

    public CommentAdapter(Context context, int layoutId, List<CommentModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CommentModel commentModel, int position) {
        SimpleDraweeView sdv_header = holder.getView(R.id.sdv_header);
        sdv_header.setImageURI(Uri.parse(commentModel.getAvatar()));
        holder.setText(R.id.tv_comment_nickname,commentModel.getNickname());

        TextView tv_likeCount = holder.getView(R.id.tv_comment_zan);
        // The total is compared as a string, so only the exact text "0" is replaced by the like
        // word. Any other text, such as "00" or an empty string, is shown as it is.
        if ("0".equals(commentModel.getThumbsUpTotal())){
            tv_likeCount.setText("赞");
        } else{
            tv_likeCount.setText(commentModel.getThumbsUpTotal());
        }
        if (commentModel.isGiveThumbsUp()){
            // The icon is placed at the start edge, so in right-to-left layouts it sits on the
            // right of the count.
            tv_likeCount.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.news_list_like, 0, 0, 0);
        } else {
            tv_likeCount.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.news_list_unlike, 0, 0, 0);
        }

        tv_likeCount.setTag(commentModel);
        tv_likeCount.setOnClickListener(onClickListener);
        holder.setText(R.id.tv_comment_content,commentModel.getContent());
        holder.setText(R.id.tv_comment_time,commentModel.getCreateTime());
    }

    /**
     * Call this before rows are bound. Rows already on screen keep the listener they were bound
     * with until they are bound again.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
