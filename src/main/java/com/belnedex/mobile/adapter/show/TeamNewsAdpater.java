/*
 * Binds a TopicModel to a news row: the author avatar, nickname, title, content, creation time and
 * comment count, plus a cover image only when showType is 1.
 */
package com.belnedex.mobile.adapter.show;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.TopicModel;

import java.util.List;

/**
 * 工会新闻列表
 */

public class TeamNewsAdpater extends CommonAdapter<TopicModel> {

    public TeamNewsAdpater(Context context, int layoutId, List<TopicModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, TopicModel topicModel, int position) {
        SimpleDraweeView sdv_team_news_head = holder.getView(R.id.sdv_team_news_head);
        sdv_team_news_head.setImageURI(Uri.parse(topicModel.getAvatar()));
        SimpleDraweeView sdv_team_news_cover = holder.getView(R.id.sdv_team_news_cover);
        // Rows are recycled, so both branches set visibility: showType 1 shows and loads the
        // cover, and any other value hides it with GONE so that it takes no space.
        if(topicModel.getShowType() == 1){
            sdv_team_news_cover.setVisibility(View.VISIBLE);
            sdv_team_news_cover.setImageURI(Uri.parse(topicModel.getCover()));
        }else{
            sdv_team_news_cover.setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_team_news_nickname,topicModel.getNickName());
        holder.setText(R.id.tv_team_news_title,topicModel.getTitle());
        holder.setText(R.id.tv_team_news_desc,topicModel.getContent());
        holder.setText(R.id.tv_team_news_time,topicModel.getCreateTime());
        // Appending an empty string turns the numeric count into text before it is set.
        holder.setText(R.id.tv_team_news_count,topicModel.getCommentNum()+"");
    }

}
