/*
 * Fills rows with show type -110 using the foot_view layout; convert binds nothing, so the row
 * shows only what the layout itself holds.
 */
package com.belnedex.mobile.delegate.home;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.Information;

public class HomeBottomDelegate implements ItemViewDelegate<Information> {
    @Override
    public boolean isForViewType(Information item, int position) {
        return item.getShowType() == -110;
    }

    @Override
    public void convert(ViewHolder holder, Information information, int position) {

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.foot_view;
    }
}
