/*
 * Wraps another RecyclerView adapter so that a set empty layout shows as one row while the inner
 * adapter has no items. One isEmpty test drives getItemCount, getItemViewType and
 * onBindViewHolder, so the count, the type and the choice to bind always agree. Otherwise each
 * call goes straight to the inner adapter at the same position. The empty row is built here, not
 * by the inner adapter. Its taps go to two listeners, which can be set or replaced at any time
 * because they are read at click time.
 */
package com.belnedex.mobile.base.adapter.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ViewHolder;

/**
 * Outer layer of the list wrapper chain: while the inner adapter has no rows and an empty layout
 * is set, the list shows that layout as its only row.
 */
public class EmptyWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This type is reserved one below Integer.MAX_VALUE; the inner adapter must not use it, or its
     * rows would be built from the empty layout.
     */
    private static final int ITEM_TYPE_EMPTY = Integer.MAX_VALUE - 1;

    private final RecyclerView.Adapter mInnerAdapter;
    /**
     * 0 means no empty layout, and then an empty inner adapter gives zero rows.
     */
    private int mEmptyLayoutId;
    private View.OnClickListener mOnClickListener;
    private View.OnClickListener mOnApplyClickListener;

    public EmptyWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        // Any change may switch between the empty row and the real rows, so the whole list is
        // redrawn.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    private boolean isEmpty() {
        // Example: with a layout set and an inner count of 0, getItemCount gives 1 and the type is
        // ITEM_TYPE_EMPTY; with an inner count of 3 it gives 3 with the inner types, whatever the
        // layout id.
        return mEmptyLayoutId != 0 && mInnerAdapter.getItemCount() == 0;
    }

    public void setEmptyView(int layoutId) {
        // Nothing is notified here, so a layout set after the list is drawn shows only at the next
        // change or refresh.
        mEmptyLayoutId = layoutId;
    }

    /**
     * Called when the empty view itself is tapped.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Called when the apply button (id empty_apply) inside the empty layout is tapped.
     */
    public void setOnApplyClickListener(View.OnClickListener onApplyClickListener) {
        mOnApplyClickListener = onApplyClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return isEmpty() ? ITEM_TYPE_EMPTY : mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != ITEM_TYPE_EMPTY) {
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
        ViewHolder holder = ViewHolder.createViewHolder(parent.getContext(), parent, mEmptyLayoutId);
        // The listener field is read when the row is tapped, so one set after the holder exists
        // still fires; while it is null a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });
        // The apply button is optional: a layout without empty_apply gets only the whole-row
        // listener.
        View apply = holder.itemView.findViewById(R.id.empty_apply);
        if (apply != null) {
            apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnApplyClickListener != null) {
                        mOnApplyClickListener.onClick(v);
                    }
                }
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty row has nothing to bind, and the inner adapter would get a holder type it
        // never created.
        if (!isEmpty()) {
            mInnerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return isEmpty() ? 1 : mInnerAdapter.getItemCount();
    }
}
