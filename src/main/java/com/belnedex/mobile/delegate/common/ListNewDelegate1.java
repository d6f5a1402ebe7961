/*
 * Binds show-type 1 rows like template 0, but sets the title in the app-wide typeface from
 * App.getInstance() and writes the other text views directly instead of through the holder helper.
 */
package com.belnedex.mobile.delegate.common;

import android.net.Uri;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.Information;
import com.belnedex.mobile.utils.CommonUtils;

public class ListNewDelegate1 implements ItemViewDelegate<Information> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.list_new_template1;
    }

    @Override
    public boolean isForViewType(Information item, int position) {
        return item.getShowType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, Information information, int position) {
        SimpleDraweeView sdvCover = (SimpleDraweeView) holder.getView(R.id.sdv_cover);
        sdvCover.setImageURI(Uri.parse(information.getCover()));
        TextView tvTitle = (TextView) holder.getView(R.id.tv_information_title);
        // The typeface is applied on every bind, so a recycled view always carries it.
        tvTitle.setTypeface(App.getInstance().getTypeface());
        tvTitle.setText(information.getTitle());
        ((TextView)holder.getView(R.id.tv_information_time)).setText(information.getPublicationDate());
        ((TextView)holder.getView(R.id.tv_information_eye)).setText(""+information.getLookCount());
        ((TextView)holder.getView(R.id.tv_information_zan)).setText(""+information.getUpvoteNum());
        // Visible only when infoType is 2.
        holder.setVisible(R.id.iv_video, information.getInfoType() == 2);
        CommonUtils.setTextColor((TextView) holder.getView(R.id.tv_information_title),information.getId());
    }
}
