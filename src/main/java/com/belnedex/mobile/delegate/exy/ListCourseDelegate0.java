/*
 * Binds CourseModel items with template type 0 into the list_new_template0 row: a cover image,
 * title, published time, browse and thumbs-up counts, and the iv_video icon.
 */
package com.belnedex.mobile.delegate.exy;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.CourseModel;
import com.belnedex.mobile.utils.CommonUtils;

public class ListCourseDelegate0 implements ItemViewDelegate<CourseModel> {
    @Override
    public boolean isForViewType(CourseModel item, int position) {
        return item.getTemplateType() == 0;
    }

    @Override
    public void convert(ViewHolder holder, CourseModel information, int position) {
        SimpleDraweeView sdvCover = holder.getView(R.id.sdv_cover);
        sdvCover.setImageURI(Uri.parse(information.getCover()));
        ImageView ivVideo = holder.getView(R.id.iv_video);
        // The iv_video icon is shown only when the info type is 2. It is set to GONE otherwise, so
        // it takes no space in the row.
        ivVideo.setVisibility(information.getInfoType() == 2 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_information_title, information.getTitle());
        holder.setText(R.id.tv_information_time, information.getPublishedTime());
        // Appending "" turns each count into text, so a browse count of 42 becomes "42".
        holder.setText(R.id.tv_information_eye, information.getBrowseNum() + "");
        holder.setText(R.id.tv_information_zan, information.getThumbsUpNum() + "");
        TextView tvInformationTitle = holder.getView(R.id.tv_information_title);
        // The title view and the id, turned into a string, go to CommonUtils.setTextColor after
        // the title text has been bound.
        CommonUtils.setTextColor(tvInformationTitle, information.getId() + "");
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.list_new_template0;
    }
}
