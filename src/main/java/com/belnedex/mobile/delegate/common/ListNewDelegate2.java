/*
 * Binds show-type 2 rows with a cover stretched to the full screen width at a fixed 71:29 aspect,
 * plus title, date, counts and a video marker. The size is computed on the first bind, cached in
 * this delegate's fields and reused by every later bind on this instance.
 */
package com.belnedex.mobile.delegate.common;

import android.net.Uri;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.Information;
import com.belnedex.mobile.utils.CommonUtils;

public class ListNewDelegate2 implements ItemViewDelegate<Information> {
    /**
     * Zero means not yet measured; convert fills both fields together.
     */
    private int screenWidth = 0;
    private int height = 0;
    @Override
    public int getItemViewLayoutId() {
        return R.layout.list_new_template2;
    }

    @Override
    public boolean isForViewType(Information item, int position) {
        return item.getShowType() == 2;
    }

    @Override
    public void convert(ViewHolder holder, Information information, int position) {
        SimpleDraweeView sdvCover = (SimpleDraweeView) holder.getView(R.id.sdv_cover);

        if(screenWidth==0){
            screenWidth = CommonUtils.getScreenWidth(holder.getmContext());
            // Integer math, multiplying first: a 1080-pixel screen gives 1080*29 = 31320, and
            // 31320 / 71 = 441 pixels high.
            height = screenWidth*29/71;
        }
        // The cast requires the cover's parent to be a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) sdvCover.getLayoutParams();
        layoutParams.width=screenWidth;
        layoutParams.height=height;
        sdvCover.setLayoutParams(layoutParams);

        sdvCover.setImageURI(Uri.parse(information.getCover()));
        holder.setText(R.id.tv_information_title, information.getTitle());
        holder.setText(R.id.tv_information_time, information.getPublicationDate());

        holder.setText(R.id.tv_information_eye,""+information.getLookCount());
        holder.setText(R.id.tv_information_zan,""+information.getUpvoteNum());

        holder.setVisible(R.id.iv_video, information.getInfoType() == 2);
        CommonUtils.setTextColor((TextView) holder.getView(R.id.tv_information_title),information.getId());
    }
}
