/*
 * Binds list entries with showType 11 to the list_new_template_txw row: cover, title in the app's
 * typeface, source, date, and a playing label shown when the item is selected. The listen button
 * stores the item and its position as keyed tags and forwards clicks to the listener from
 * setPlayClickListener.
 */
package com.belnedex.mobile.delegate;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.Information;

public class ListNewDelegateTxw implements ItemViewDelegate<Information> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.list_new_template_txw;
    }

    @Override
    public boolean isForViewType(Information item, int position) {
        return 11 == item.getShowType();
    }

    @Override
    public void convert(ViewHolder holder, Information information, int position) {
        SimpleDraweeView iv = (SimpleDraweeView) holder.getView(R.id.item_iv);
        iv.setImageURI(information.getCover());
        holder.setText(R.id.item_title, information.getTitle()).setTypeface(App.getInstance().getTypeface(), R.id.item_title);
        holder.setText(R.id.item_source, information.getSource());
        holder.setText(R.id.item_date, information.getPublicationDate());

        // Both branches set the label, so a recycled row does not keep the playing state of the
        // item it showed before.
        if (information.isSelect()) {
            holder.setVisible(R.id.tv_playing, true);
        } else {
            holder.setVisible(R.id.tv_playing, false);
        }

        // Two keyed tags let the play listener get both the item and its adapter position from the
        // clicked view alone; it must read them back with R.id.txw_tag_ifm and R.id.txw_tag_pos.
        holder.getView(R.id.item_listen).setTag(R.id.txw_tag_ifm, information);
        holder.getView(R.id.item_listen).setTag(R.id.txw_tag_pos, position);

        // The wrapper reads playClickListener when the click happens, not at bind time, so a
        // listener set later still applies, and while it is null the click does nothing.
        holder.setOnClickListener(R.id.item_listen, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playClickListener != null) {
                    playClickListener.onClick(v);
                }
            }
        });
    }

    private View.OnClickListener playClickListener;

    public void setPlayClickListener(View.OnClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }
}
