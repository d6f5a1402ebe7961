/*
 * Binds rows with show type -100 as a titled section whose tv_more view opens ListActivity with
 * that item's id and title.
 */
package com.belnedex.mobile.delegate.home;

import android.view.View;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.ListActivity;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.Information;

public class HomeParentDelegate implements ItemViewDelegate<Information> {
    @Override
    public boolean isForViewType(Information item, int position) {
        return item.getShowType() == -100;
    }

    @Override
    public void convert(ViewHolder holder, Information information, int position) {
        holder.setText(R.id.item_title, information.getTitle());
        // The item is stored as the tv_more tag before the listener is attached. The click reads
        // it back from the clicked view at click time, so a reused row opens the item it was last
        // bound to.
        holder.setTag(R.id.tv_more, information);
        holder.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Information info = (Information) v.getTag();
                ListActivity.jump(v.getContext(), info.getId(), info.getTitle());
            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.home_parent_delegate;
    }
}
