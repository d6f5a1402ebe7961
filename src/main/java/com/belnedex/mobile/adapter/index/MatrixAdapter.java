/*
 * Fills each grid cell of a fixed layout with one CommonModel's title and image.
 */
package com.belnedex.mobile.adapter.index;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.CommonModel;

import java.util.List;

/**
 * 矩阵
 */

public class MatrixAdapter extends CommonAdapter<CommonModel> {

    public MatrixAdapter(Context context, int layoutId, List<CommonModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CommonModel commonModel, int position) {
        holder.setText(R.id.tv_matrix_name, commonModel.getTitile());
        SimpleDraweeView sdv_matrix_cover = holder.getView(R.id.sdv_matrix_cover);
        // The image URL string goes to the drawee's String overload of setImageURI, with no
        // Uri.parse step like the one the other adapters use.
        sdv_matrix_cover.setImageURI(commonModel.getImageUrl());
    }
}
