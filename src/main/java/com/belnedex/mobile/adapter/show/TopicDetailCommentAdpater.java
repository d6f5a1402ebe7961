/*
 * Binds a TopicModel as a comment row with an avatar, nickname, creation time and content text.
 */
package com.belnedex.mobile.adapter.show;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.TopicModel;

import java.util.List;

/**
 * 评论列表
 */
public class TopicDetailCommentAdpater extends CommonAdapter<TopicModel> {

    public TopicDetailCommentAdpater(Context context, int layoutId, List<TopicModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, TopicModel topicModel, int position) {
        SimpleDraweeView simpleDraweeView = holder.getView(R.id.sdv_avatar);
        // The avatar string is parsed as is, and Fresco loads the resulting URI into the recycled
        // view in place of the previous row's image.
        simpleDraweeView.setImageURI(Uri.parse(topicModel.getAvatar()));
        holder.setText(R.id.tv_nick_name,topicModel.getNickName());
        holder.setText(R.id.tv_time,topicModel.getCreateTime());
        holder.setText(com.gbs.sz.zdh.R.id.tv_content,topicModel.getContent());
    }

}
