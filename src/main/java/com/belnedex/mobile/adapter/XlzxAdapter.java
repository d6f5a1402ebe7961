/*
 * Binds XlzxModel items to rows with a name, a content text and a head image, taking the content
 * text and the image from app resources rather than from the network.
 */
package com.belnedex.mobile.adapter;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gbs.sz.zdh.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.XlzxModel;

import java.util.List;

public class XlzxAdapter extends CommonAdapter<XlzxModel> {

    public XlzxAdapter(Context context, int layoutId, List<XlzxModel> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, XlzxModel bean, int i) {
        holder.setText(com.belnedex.mobile.R.id.tv_name,bean.getName())
                .setText(R.id.tv_content,mContext.getResources().getString(bean.getContentRes()));

        SimpleDraweeView sdv = holder.getView(com.belnedex.mobile.R.id.sdv);
        sdv.setImageURI(Uri.parse("res:///" + bean.getHeadImgRes()));

    }
}
