/*
 * Binds search items of type 2 into list_new_template2, with a cover stretched to the screen width
 * plus title, date, counts and a video icon from the nested information object. The width and
 * derived height are measured on the first bind. They are kept in fields for later binds on the
 * same delegate.
 */
package com.belnedex.mobile.delegate.search;

import android.net.Uri;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.SearchModel;
import com.belnedex.mobile.utils.CommonUtils;

public class SearchListDelegate2 implements ItemViewDelegate<SearchModel> {
    private int screenWidth = 0;
    private int height = 0;

    @Override
    public boolean isForViewType(SearchModel item, int position) {
        return item.getItemType() == 2;
    }

    @Override
    public void convert(ViewHolder holder, SearchModel entity, int position) {
        SimpleDraweeView sdvCover = holder.getView(R.id.sdv_cover);
        // Both fields stay 0 until the first bind; if the measured width comes back 0, the check
        // runs again on the next bind.
        if (screenWidth == 0) {
            screenWidth = CommonUtils.getScreenWidth(holder.getmContext());
            // For a 720-pixel screen, 720 * 29 / 71 gives 294 after integer division.
            height = screenWidth * 29 / 71;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sdvCover.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = height;
        sdvCover.setLayoutParams(layoutParams);
        sdvCover.setImageURI(Uri.parse(entity.getInformation().getCover()));
        holder.setText(R.id.tv_information_title, entity.getInformation().getTitle());
        holder.setText(R.id.tv_information_time, entity.getInformation().getPublicationDate());
        holder.setText(R.id.tv_information_eye, entity.getInformation().getLookCount() + "");
        holder.setText(R.id.tv_information_zan, entity.getInformation().getUpvoteNum() + "");
        // The icon is visible only for info type 2 and hidden for every other type.
        holder.setVisible(R.id.iv_video,entity.getInformation().getInfoType() == 2);
        TextView tvInformationTitle = holder.getView(R.id.tv_information_title);
        CommonUtils.setTextColor(tvInformationTitle, entity.getInformation().getId());
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.list_new_template2;
    }
}
