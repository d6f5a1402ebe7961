/*
 * Binds TopicModel items to feed rows with an avatar, an optional cover image, a nickname, a
 * title, a description, a time and a comment count. The title and description use the app-wide
 * typeface from App.getInstance().
 */
package com.belnedex.mobile.adapter.cky;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.TopicModel;
import com.belnedex.mobile.utils.CommonUtils;

import java.util.List;

public class JlzListAdpater extends CommonAdapter<TopicModel> {

    public JlzListAdpater(Context context, int layoutId, List<TopicModel> list) {
        super(context, layoutId, list);

    }

    @Override
    protected void convert(ViewHolder holder, TopicModel bean, int position) {
        SimpleDraweeView sdvAvatar = holder.getView(R.id.sdv_team_news_head);
        sdvAvatar.setImageURI(Uri.parse(bean.getAvatar()));
        SimpleDraweeView sdvCover = holder.getView(R.id.sdv_team_news_cover);
        View guideLine = holder.getView(R.id.view_guide_line);
        // Only showType 1 shows and loads the cover; any other value hides it. The guide line
        // width follows this choice: 150 dp when the cover shows and 1 dp otherwise, both
        // converted by CommonUtils.dipToPix.
        if(bean.getShowType() == 1){
            sdvCover.setVisibility(View.VISIBLE);
            sdvCover.setImageURI(Uri.parse(bean.getCover()));
            guideLine.getLayoutParams().width = CommonUtils.dipToPix(mContext,150f);
        }else{
            sdvCover.setVisibility(View.GONE);
            guideLine.getLayoutParams().width = CommonUtils.dipToPix(mContext,1f);
        }
        holder.setText(R.id.tv_team_news_nickname, bean.getNickName());
        holder.setText(R.id.tv_team_news_title,bean.getTitle()).setTypeface(App.getInstance().getTypeface(),R.id.tv_team_news_title);
        holder.setText(R.id.tv_team_news_desc,bean.getContent()).setTypeface(App.getInstance().getTypeface(),R.id.tv_team_news_desc);
        holder.setText(R.id.tv_team_news_time,bean.getCreateTime());
        // The count is concatenated with an empty string so that it is passed to setText as a
        // String rather than as a number.
        holder.setText(R.id.tv_team_news_count,bean.getCommentNum()+"");


    }
}
