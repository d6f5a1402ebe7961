/*
 * Specializes MultiItemTypeAdapter for lists whose rows all share one layout.
 */
package com.belnedex.mobile.base.adapter;

import android.content.Context;

import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;

import java.util.List;

/**
 * Adapter whose rows all use one layout.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    /**
     * Registers a single delegate that captures layoutId and passes binding to the subclass's
     * convert, so a subclass only has to bind rows.
     */
    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Accepting every item gives all rows view type 0, so a delegate added later
                // through addItemViewDelegate is never chosen.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
