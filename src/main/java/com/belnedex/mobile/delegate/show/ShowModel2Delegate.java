/*
 * Binds video posts (type 2). It fills the shared views, loads the first attachment into the video
 * player when one exists, and shows the cover as the player's thumbnail.
 */
package com.belnedex.mobile.delegate.show;

import android.content.Context;
import android.net.Uri;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.ShowUpModel;
import com.belnedex.mobile.view.JZVideoPlayerStandardFresco;

/**
 * 视频
 */

public class ShowModel2Delegate extends ShowModelFatherDelegate {

    public ShowModel2Delegate(Context context) {
        super(context);
    }

    @Override
    public boolean isForViewType(ShowUpModel item, int position) {
        // Type 2 is a video post; with an empty attachment list no video is set up.
        return item.getType() == 2;
    }

    @Override
    public void convert(ViewHolder holder, ShowUpModel s, int position) {
        initCommonView(holder,s);
        JZVideoPlayerStandardFresco videoPlayerStandardFresco = (JZVideoPlayerStandardFresco) holder.getView(R.id.videoplayer);
        if (!s.getAttachment().isEmpty()) {
            videoPlayerStandardFresco.setUp(s.getAttachment().get(0), "", 0);
        }
        // Unlike the attach-video row, the cover is parsed as a full URI with no file scheme
        // added, so it must already carry its scheme.
        videoPlayerStandardFresco.thumbImageView.setImageURI(Uri.parse(s.getCover()));
    }


    @Override
    public int getItemViewLayoutId() {
        return R.layout.show_model_2;
    }

}
