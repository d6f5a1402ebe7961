package com.belnedex.mobile.base.adapter.base;

/**
 * One kind of row of a MultiItemTypeAdapter: its layout, which items it takes, and how it binds
 * them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    /**
     * Delegates are asked in registration order; the first that returns true takes the row.
     */
    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
