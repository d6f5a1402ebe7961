/*
 * Renders sign-up status rows with only a title and a cover image. The image follows the same
 * split as the sign-up list adapter: strings starting with "http" load from the network, and other
 * strings are resolved as mipmap names in the app package.
 */
package com.belnedex.mobile.adapter;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.CommonModel;

import java.util.List;

/**
 * 活动报名状态切换-待审核/已通过/已拒绝 的适配器
 */

public class ActSignUpAdapter extends CommonAdapter<CommonModel> {
    public ActSignUpAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CommonModel commonModel, int position) {
        holder.setText(R.id.tv_sign_up_title,commonModel.getTitile());
        SimpleDraweeView sdv_cover = holder.getView(R.id.sdv_cover);
        // 设置imgae
        if (commonModel.getImageUrl().startsWith("http")){
            sdv_cover.setImageURI(Uri.parse(commonModel.getImageUrl()));
        } else {
            Uri uri = Uri.parse("res:///" + holder.getmContext().getResources().getIdentifier(
                    commonModel.getImageUrl(), "mipmap", holder.getmContext().getPackageName()));
            sdv_cover.setImageURI(uri);
        }
    }
}
