/*
 * Binds show-type 0 rows: one cover image, title, publication date, look and upvote counts, and a
 * video marker. The other ListNewDelegate classes share these view ids and binding steps, and
 * differ in layout and in which show type they accept.
 */
package com.belnedex.mobile.delegate.common;

import android.net.Uri;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.Information;
import com.belnedex.mobile.utils.CommonUtils;

public class ListNewDelegate0 implements ItemViewDelegate<Information> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.list_new_template0;
    }

    @Override
    public boolean isForViewType(Information item, int position) {
        return item.getShowType() == 0;
    }

    @Override
    public void convert(ViewHolder holder, Information information, int position) {
        SimpleDraweeView sdvCover = (SimpleDraweeView) holder.getView(R.id.sdv_cover);
        sdvCover.setImageURI(Uri.parse(information.getCover()));
        holder.setText(R.id.tv_information_title, information.getTitle());

        holder.setText(R.id.tv_information_time, information.getPublicationDate());
        // Counts are turned into Strings by concatenation before being set on the text views.
        holder.setText(R.id.tv_information_eye,""+information.getLookCount());
        holder.setText(R.id.tv_information_zan,""+information.getUpvoteNum());
        // The marker is shown only when infoType is 2; every other value hides it, so a recycled
        // row never keeps a stale marker.
        holder.setVisible(R.id.iv_video, information.getInfoType() == 2);
        CommonUtils.setTextColor((TextView) holder.getView(R.id.tv_information_title),information.getId());
    }
}
