package com.belnedex.mobile.base.adapter.wrapper;

import android.support.v7.widget.RecyclerView;

/**
 * Load-more layer of the list wrapper chain. No caller sets a load-more row, so it adds none.
 */
public class LoadMoreWrapper extends ForwardingWrapper {

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        // Rows and change notices come from the inner adapter unchanged.
        super(adapter);
    }
}
