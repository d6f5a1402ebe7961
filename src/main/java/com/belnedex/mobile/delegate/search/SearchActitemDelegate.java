/*
 * Binds search results of item type 8 from their nested act model into the act_item row. It sets
 * the cover, name, time, address, joined count and range, plus a status button whose text and
 * background come from the model.
 */
package com.belnedex.mobile.delegate.search;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.SearchModel;

public class SearchActitemDelegate implements ItemViewDelegate<SearchModel> {
    @Override
    public boolean isForViewType(SearchModel item, int position) {
        return item.getItemType() == 8;
    }

    @Override
    public void convert(ViewHolder holder, SearchModel entity, int position) {
        SimpleDraweeView sdvCover = holder.getView(R.id.sdv_cover);
        sdvCover.setImageURI(Uri.parse(entity.getActModel().getListImg()));
        holder.setText(R.id.tv_train_name, entity.getActModel().getTrainName());
        holder.setText(R.id.tv_train_date, entity.getActModel().getTimeStr());
        holder.setText(R.id.tv_train_address, entity.getActModel().getAddress());
        // The count gets a 人 suffix, so 12 becomes "12人"; on the next line the range is wrapped in
        // parentheses, so "abc" becomes "(abc)".
        holder.setText(R.id.tv_train_num, entity.getActModel().getJoinNum() + "人");
        holder.setText(R.id.tv_range, "(" + entity.getActModel().getRangeStr() + ")");
        holder.setText(R.id.btn_act_status, entity.getActModel().getBtnStr());
        // The button color string picks one of four backgrounds by exact match. Any other value,
        // including null, leaves the button's current background untouched, so a reused view keeps
        // whatever was set on it before.
        if ("btn_grey".equals(entity.getActModel().getBtnColor())) {
            holder.setBackgroundRes(R.id.btn_act_status, R.drawable.btn_status_grey);
        } else if ("btn_green".equals(entity.getActModel().getBtnColor())) {
            holder.setBackgroundRes(R.id.btn_act_status, R.drawable.btn_status_green);
        } else if ("btn_blue".equals(entity.getActModel().getBtnColor())) {
            holder.setBackgroundRes(R.id.btn_act_status, R.drawable.btn_status_blue);
        } else if ("btn_red".equals(entity.getActModel().getBtnColor())) {
            holder.setBackgroundRes(R.id.btn_act_status, R.drawable.btn_status_red);
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.act_item;
    }
}
