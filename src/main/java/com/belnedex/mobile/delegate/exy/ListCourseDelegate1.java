/*
 * Binds CourseModel items whose template type is 2 into the list_new_template2 row, stretching the
 * cover to the screen width at a fixed ratio. The screen width and cover height are measured on
 * the first bind. They are cached in fields for later binds on the same delegate instance.
 */
package com.belnedex.mobile.delegate.exy;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.CourseModel;
import com.belnedex.mobile.utils.CommonUtils;

public class ListCourseDelegate1 implements ItemViewDelegate<CourseModel> {
    /**
     * Zero means not measured yet; convert fills both fields together the first time the check
     * sees zero.
     */
    private int screenWidth = 0;
    private int height = 0;

    @Override
    public boolean isForViewType(CourseModel item, int position) {
        return item.getTemplateType() == 2;
    }

    @Override
    public void convert(ViewHolder holder, CourseModel information, int position) {
        ImageView ivVideo = holder.getView(R.id.iv_video);
        ivVideo.setVisibility(information.getInfoType() == 2 ? View.VISIBLE : View.GONE);
        SimpleDraweeView sdvCover = holder.getView(R.id.sdv_cover);
        if (screenWidth == 0) {
            screenWidth = CommonUtils.getScreenWidth(holder.getmContext());
            // Integer division keeps a 71:29 width-to-height ratio. For example, a width of 1080
            // gives 1080 * 29 / 71 = 441 pixels.
            height = screenWidth * 29 / 71;
        }
        // The cast requires the cover's layout params to be RelativeLayout params in this layout;
        // any other type throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sdvCover.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = height;
        sdvCover.setLayoutParams(layoutParams);
        sdvCover.setImageURI(Uri.parse(information.getCover()));
        holder.setText(R.id.tv_information_title, information.getTitle());
        holder.setText(R.id.tv_information_time, information.getPublishedTime());
        holder.setText(R.id.tv_information_eye, information.getBrowseNum() + "");
        holder.setText(R.id.tv_information_zan, information.getThumbsUpNum() + "");
        holder.setVisible(R.id.iv_video, information.getInfoType() == 2);
        TextView tvInformationTitle = holder.getView(R.id.tv_information_title);
        CommonUtils.setTextColor(tvInformationTitle, information.getId() + "");
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.list_new_template2;
    }
}
