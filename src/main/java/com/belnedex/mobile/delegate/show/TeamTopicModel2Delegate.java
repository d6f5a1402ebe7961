/*
 * Type-2 topic row that shows the shared fields plus a video player. The player is set up with the
 * first attachment and shows the item's cover as its thumbnail.
 */
package com.belnedex.mobile.delegate.show;

import android.content.Context;
import android.net.Uri;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.ShowUpModel;
import com.belnedex.mobile.view.JZVideoPlayerStandardFresco;

public class TeamTopicModel2Delegate extends TeamTopicModelFatherDelegate {

    public TeamTopicModel2Delegate(Context context) {
        super(context);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.team_topic_model_2;
    }

    @Override
    public boolean isForViewType(ShowUpModel item, int position) {
        return item.getType() == 2;
    }

    @Override
    public void convert(ViewHolder holder, ShowUpModel showCagegoryModel, int position) {
        initCommonView(holder,showCagegoryModel);
        JZVideoPlayerStandardFresco videoplayer = holder.getView(R.id.videoplayer);
        // This is a static call on the player class, not on this row's player.
        JZVideoPlayerStandardFresco.setVideoImageDisplayType(3);
        // Only the first attachment is played; an empty attachment list is skipped.
        if (!showCagegoryModel.getAttachment().isEmpty()) {
            videoplayer.setUp(showCagegoryModel.getAttachment().get(0), "", 0);
        }
        // Runs even when there is no attachment. Uri.parse throws on a null cover, so getCover
        // must not return null.
        videoplayer.thumbImageView.setImageURI(Uri.parse(showCagegoryModel.getCover()));
    }
}
