package com.belnedex.mobile.base.adapter.wrapper;

import android.support.v7.widget.RecyclerView;

/**
 * Header/footer layer of the list wrapper chain. No caller adds header or footer rows, so it
 * adds none.
 */
public class HeaderAndFooterWrapper extends ForwardingWrapper {

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        // Rows and change notices come from the inner adapter unchanged.
        super(adapter);
    }
}
