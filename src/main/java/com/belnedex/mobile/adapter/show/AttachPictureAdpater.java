/*
 * Shows the pictures picked for a post as a grid. An empty path stands for the add-picture slot,
 * and each real picture gets a close button that asks the hosting activity to remove it by path.
 */
package com.belnedex.mobile.adapter.show;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;

import java.util.List;

/**
 * 秀一下发布附件图片
 */

public class AttachPictureAdpater extends CommonAdapter<String> {
    BaseActivity publishXiuActivity;

    public AttachPictureAdpater(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        // The context must be a BaseActivity, or this cast throws.
        publishXiuActivity = (BaseActivity) context;
    }

    @Override
    protected void convert(ViewHolder holder, String o, int position) {
        SimpleDraweeView sdv_cover = (SimpleDraweeView) holder.getView(R.id.sdv_cover);

        if (!TextUtils.isEmpty(o)) {
            sdv_cover.setImageURI(Uri.parse("file:///" + o));
        } else {
            // Builds a res: URI whose path is the icon's numeric resource id.
            sdv_cover.setImageURI(new Uri.Builder().scheme("res")
                    .path(String.valueOf(R.mipmap.add_pic_icon))
                    .build());
        }


        holder.setVisible(R.id.iv_attach_close, !TextUtils.isEmpty(o));
        holder.setTag(R.id.iv_attach_close, o);
        holder.setOnClickListener(R.id.iv_attach_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is read back from the view's tag, so a recycled holder removes the path
                // it was last bound to, and a null tag becomes the text null.
                String imagePath = v.getTag() + "";
                publishXiuActivity.removePictureItem(imagePath);
            }
        });

    }
}
