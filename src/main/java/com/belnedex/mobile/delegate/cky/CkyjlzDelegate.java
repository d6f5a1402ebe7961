/*
 * Binds rows whose show type is 7 to a layout with an avatar image and four text fields: tag,
 * publication date, title and description, all read from the Information item.
 */
package com.belnedex.mobile.delegate.cky;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.Information;

public class CkyjlzDelegate implements ItemViewDelegate<Information> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.cky_jlz_item;
    }

    @Override
    public boolean isForViewType(Information item, int position) {
        return item.getShowType() == 7;
    }

    @Override
    public void convert(ViewHolder holder, Information information, int position) {
        SimpleDraweeView sdv_avatar = (SimpleDraweeView) holder.getView(R.id.sdv_avatar);
        // The avatar string is parsed to a Uri and loaded by the Fresco drawee view.
        sdv_avatar.setImageURI(Uri.parse(information.getAvatar()));
        // Concatenating with "" yields a String whatever type getTag returns.
        holder.setText(R.id.tv_nick_name,""+information.getTag());
        holder.setText(R.id.tv_create,information.getPublicationDate());
        holder.setText(R.id.tv_title,information.getTitle());
        holder.setText(R.id.tv_desc,information.getDesc());
    }
}
