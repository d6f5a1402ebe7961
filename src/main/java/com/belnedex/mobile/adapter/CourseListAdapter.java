/*
 * Binds course items into the list_new_template1 row layout: cover image, a video badge, publish
 * time, view count and like count. The title is drawn in the app-wide typeface, and its color is
 * then set by a helper keyed on the item id.
 */
package com.belnedex.mobile.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.CourseModel;
import com.belnedex.mobile.utils.CommonUtils;

import java.util.List;

/**
 * 课程列表适配器
 */

public class CourseListAdapter extends CommonAdapter<CourseModel> {
    public CourseListAdapter(Context context,  List<CourseModel> datas) {
        // The row layout is fixed here rather than passed in by the caller.
        super(context, R.layout.list_new_template1, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CourseModel informationModel, int position) {
        SimpleDraweeView sdv_cover = holder.getView(R.id.sdv_cover);
        // 为SimpleDraweeView设置资源
        sdv_cover.setImageURI(Uri.parse(informationModel.getCover()));
        ImageView iv_video = holder.getView(R.id.iv_video);
        // Only info type 2 shows the video badge. Every other value hides it with GONE, so the
        // badge takes no space in the row.
        iv_video.setVisibility(informationModel.getInfoType() == 2 ? View.VISIBLE : View.GONE);

        TextView tv_information_title = holder.getView(R.id.tv_information_title);
        tv_information_title.setTypeface(App.getInstance().getTypeface());
        tv_information_title.setText(informationModel.getTitle());

        holder.setText(R.id.tv_information_time,informationModel.getPublishedTime());
        // Concatenating with an empty string turns the numeric counts into text, so 1500 becomes
        // "1500".
        holder.setText(R.id.tv_information_eye,""+informationModel.getBrowseNum());
        holder.setText(R.id.tv_information_zan,""+informationModel.getThumbsUpNum());

        // Runs after the title text is set. The item id is passed as a string, so id 42 goes in as
        // "42" and the color is chosen per item.
        CommonUtils.setTextColor((TextView) holder.getView(R.id.tv_information_title),informationModel.getId() + "");
    }
}
