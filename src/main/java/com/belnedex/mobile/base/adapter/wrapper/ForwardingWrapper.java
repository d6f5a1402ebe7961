/*
 * Passes every adapter call to the wrapped adapter, so it can sit in a chain of wrappers without
 * changing rows, positions or view types. The observer set up in the constructor relays each inner
 * change notice with the same positions. This is right only because the layer adds no rows of its
 * own before or among the inner ones.
 */
package com.belnedex.mobile.base.adapter.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A layer of the list wrapper chain that adds no rows of its own: every row is the inner
 * adapter's, at the same position, and the inner adapter's change notices are passed on unchanged.
 */
public class ForwardingWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter mInnerAdapter;

    public ForwardingWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        // Registered once per wrapper and never removed, so the inner adapter notifies this
        // wrapper for as long as both exist.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            // Only the payload form is overridden because RecyclerView's observable always calls
            // it, passing a null payload for plain range changes.
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            // RecyclerView's notifyItemMoved always reports an itemCount of 1, so one
            // notifyItemMoved covers the whole move.
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount();
    }
}
