package com.belnedex.mobile.module_zdh.widget.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter side of the sticky headers: items with the same header id share one header, which is
 * created and bound like a row.
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    /**
     * Adjacent positions with equal ids form one group. Ids must stay fixed per position, because
     * header views are cached by id.
     */
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
