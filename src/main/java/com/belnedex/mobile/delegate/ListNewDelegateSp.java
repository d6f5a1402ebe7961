/*
 * Binds list entries with showType 10 to a video row. The detail URL goes to the video player as
 * its source along with the title, the cover fills the player's thumbnail, and source and date
 * fill text views. The share button carries the bound Information as its tag and uses the listener
 * that setShareListener supplied.
 */
package com.belnedex.mobile.delegate;

import android.view.View;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.Information;
import com.belnedex.mobile.view.JZVideoPlayerStandardFresco;

public class ListNewDelegateSp implements ItemViewDelegate<Information> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.list_new_template_sp;
    }

    @Override
    public boolean isForViewType(Information item, int position) {
        return 10 == item.getShowType();
    }

    @Override
    public void convert(ViewHolder holder, Information information, int position) {
        JZVideoPlayerStandardFresco videoPlayerStandard = (JZVideoPlayerStandardFresco) holder.getView(R.id.item_video);
        videoPlayerStandard.setUp(information.getDetailUrl(), information.getTitle(), 0);
        videoPlayerStandard.thumbImageView.setImageURI(information.getCover());
        holder.setText(R.id.item_source, information.getSource());
        holder.setText(R.id.item_date, information.getPublicationDate());

        // The listener receives only the clicked view, so it reads the item from this tag. The
        // listener is attached at bind time, so rows bound before setShareListener is called keep
        // the previous one.
        holder.getView(R.id.item_share).setTag(information);
        holder.setOnClickListener(R.id.item_share, listener);
    }

    private View.OnClickListener listener;

    public void setShareListener(View.OnClickListener listener) {
        this.listener = listener;
    }

}
