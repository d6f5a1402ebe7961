/*
 * Shows a post's image URLs as square thumbnails whose side length the caller gives at
 * construction.
 */
package com.belnedex.mobile.adapter.show;

import android.content.Context;
import android.net.Uri;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;

import java.util.List;

/**
 * show 节目中 图片信息
 */

public class ShowPicutreAdpater extends CommonAdapter<String> {
    /**
     * Side length in pixels, applied to both the height and the width of every thumbnail.
     */
    private int width;
    public ShowPicutreAdpater(Context context, int layoutId, List<String> datas,int width) {
        super(context, layoutId, datas);
        this.width = width;
    }

    @Override
    protected void convert(ViewHolder holder, String cover, int position) {
        SimpleDraweeView sdv_cover = (SimpleDraweeView) holder.getView(R.id.sdv_cover);
        // The cast assumes the drawee sits in a LinearLayout; a width of 300 makes every cell 300
        // by 300 pixels.
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) sdv_cover.getLayoutParams();

        // 图片显示为边长 width 的正方形
        linearParams.height = width ;

        linearParams.width = width;


        sdv_cover.setLayoutParams(linearParams);

        sdv_cover.setImageURI(Uri.parse(cover));
    }
}
