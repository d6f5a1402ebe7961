/*
 * Binds the video-attachment row (type 2). It loads the first attachment entry into the video
 * player, shows the model's cover path as its thumbnail, and lets the close button ask the hosting
 * activity to remove the item.
 */
package com.belnedex.mobile.delegate.show;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.ShowUpModel;
import com.belnedex.mobile.view.JZVideoPlayerStandardFresco;

/**
 * 添加视频附件
 */

public class AttachVideoDelegate implements ItemViewDelegate<ShowUpModel> {

    private BaseActivity publishXiuActivity;

    public AttachVideoDelegate(Context context) {
        this.publishXiuActivity = (BaseActivity) context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.show_attach_video;
    }

    @Override
    public boolean isForViewType(ShowUpModel item, int position) {
        return item.getType() == 2;
    }

    @Override
    public void convert(ViewHolder holder, ShowUpModel s, int position) {
        final JZVideoPlayerStandardFresco videoPlayer = (JZVideoPlayerStandardFresco)
                holder.getView(R.id.videoplayer);
        // Needs at least one attachment, because get(0) throws on an empty list.
        videoPlayer.setUp(s.getAttachment().get(0), "", 0);

        String coverPath = s.getCover();
        // The cover is handled as a local file path, so the file scheme is put in front before
        // Fresco loads it.
        videoPlayer.thumbImageView.setImageURI(Uri.parse("file:///" + coverPath));
        holder.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishXiuActivity.removeItem();
            }
        });
    }

}
