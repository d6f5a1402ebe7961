/*
 * Binds rows whose show type is 12, not 5 as the class name would suggest, to template 5: a single
 * cover image and a title, with no date, counts or marker.
 */
package com.belnedex.mobile.delegate.common;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.Information;

public class ListNewDelegate5 implements ItemViewDelegate<Information> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.list_new_template5;
    }

    @Override
    public boolean isForViewType(Information item, int position) {
        return item.getShowType() == 12;
    }

    @Override
    public void convert(ViewHolder holder, Information information, int position) {
        SimpleDraweeView sdvCover = (SimpleDraweeView) holder.getView(R.id.sdv_cover);
        // Unlike the other templates, the title view is not passed through CommonUtils here.
        sdvCover.setImageURI(Uri.parse(information.getCover()));
        holder.setText(R.id.tv_information_title,information.getTitle());
    }
}
