/*
 * Binds list entries whose showType is 5 to the list_header_item layout, showing the cover image,
 * the title and the description text.
 */
package com.belnedex.mobile.delegate;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.Information;

public class ListHeaderDelegate implements ItemViewDelegate<Information> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.list_header_item;
    }

    @Override
    public boolean isForViewType(Information item, int position) {
        return item.getShowType() == 5;
    }

    @Override
    public void convert(ViewHolder holder, Information information, int position) {
        SimpleDraweeView sdv_cover = holder.getView(R.id.sdv_cover);
        // The cover string is parsed as given, so Uri.parse throws if it is null.
        sdv_cover.setImageURI(Uri.parse(information.getCover()));
        holder.setText(com.gbs.sz.zdh.R.id.tv_title, information.getTitle());
        holder.setText(R.id.tv_more, information.getDesc());
    }
}
