/*
 * Generic RecyclerView adapter that keeps its own item list. Subclasses create and bind rows and
 * read items through getItem.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.mail_list;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over its own list of items; subclasses only create and bind the rows.
 */
public abstract class AnimalsAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    private final List<T> items = new ArrayList<>();

    public T getItem(int position) {
        return items.get(position);
    }

    public void addAll(Collection<? extends T> collection) {
        // Appends and then redraws the whole list, with no per-item change events.
        items.addAll(collection);
        notifyDataSetChanged();
    }

    public void clearAddAll(Collection<? extends T> collection) {
        // Replaces every item; an empty collection leaves an empty list.
        items.clear();
        items.addAll(collection);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
