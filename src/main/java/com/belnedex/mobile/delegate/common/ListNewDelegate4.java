/*
 * Binds show-type 4 rows as text only: title, publication date and the two counts, with no image
 * or video marker, so no Fresco view is touched.
 */
package com.belnedex.mobile.delegate.common;

import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.Information;
import com.belnedex.mobile.utils.CommonUtils;

public class ListNewDelegate4 implements ItemViewDelegate<Information> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.list_new_template4;
    }

    @Override
    public boolean isForViewType(Information item, int position) {
        return item.getShowType() == 4;
    }

    @Override
    public void convert(ViewHolder holder, Information information, int position) {
        holder.setText(R.id.tv_information_title, information.getTitle());
        holder.setText(R.id.tv_information_time, information.getPublicationDate());

        // Counts become Strings by concatenation before reaching the holder.
        holder.setText(R.id.tv_information_eye,""+information.getLookCount());
        holder.setText(R.id.tv_information_zan,""+information.getUpvoteNum());
        // As in the other templates, the title view and item id go to CommonUtils.setTextColor
        // after the text is set.
        CommonUtils.setTextColor((TextView) holder.getView(R.id.tv_information_title),information.getId());
    }
}
