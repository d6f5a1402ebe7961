/*
 * Binds Information items into a fixed layout, showing each cover image and a title whose text
 * view and mask appear only when the title has text.
 */
package com.belnedex.mobile.adapter.exy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.Information;

import java.util.List;

/**
 * 文史博物馆
 */

public class ExyWsbwAdapter extends CommonAdapter<Information> {


    public ExyWsbwAdapter(Context context, int layoutId, List<Information> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Information information, int position) {
        //封面图片
        SimpleDraweeView cover = holder.getView(R.id.sdv_cover);
        // The cover string is parsed straight into a Uri for the drawee view, so getCover() must
        // not return null, because Uri.parse rejects null.
        cover.setImageURI(Uri.parse(information.getCover()));
        //标题
        holder.setText(com.gbs.sz.zdh.R.id.tv_title, information.getTitle());
        holder.setVisible(com.gbs.sz.zdh.R.id.tv_title,!TextUtils.isEmpty(information.getTitle()));
        // TextUtils.isEmpty treats null and "" alike, so either value hides the title and its mask
        // together.
        holder.setVisible(R.id.view_masker,!TextUtils.isEmpty(information.getTitle()));
    }
}
