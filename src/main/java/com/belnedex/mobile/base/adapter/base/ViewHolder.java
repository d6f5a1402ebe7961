/*
 * Wraps one inflated row view and binds data into its children by view id. createViewHolder
 * inflates the row layout, and every setter goes through getView, which finds a child once with
 * findViewById and then keeps it in a SparseArray keyed by id. Rebinding a recycled row therefore
 * skips the tree search. Each setter returns this same holder, so one bind can chain several
 * calls.
 */
package com.belnedex.mobile.base.adapter.base;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder that caches the child views it has looked up; the setters return the holder so
 * calls can be chained.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps view id to child view for this holder only; it stays valid across recycling because the
     * row's view tree never changes.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final Context mContext;

    /**
     * The context is kept only so binders can reach it through getmContext; the row view itself
     * comes from the caller.
     */
    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot false lets RecyclerView add the row itself, while passing parent still
        // applies the layout's own width and height params.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // Each viewId must exist in this row's layout: an absent id gives null, and because a null
        // entry reads back as a miss, it is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The unchecked cast lets the caller's target type decide, so asking for a TextView id as
        // an ImageView throws ClassCastException in the caller.
        return (T) view;
    }

    public Context getmContext() {
        return mContext;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        // Works only for ids whose view is a TextView or a subclass of it.
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView tv = getView(viewId);
        tv.setTextColor(textColor);
        return this;
    }

    public ViewHolder setTypeface(Typeface typeface, int... viewIds) {
        // The typeface goes to every id given, in order; with no ids the call changes nothing.
        for (int viewId : viewIds) {
            TextView tv = getView(viewId);
            tv.setTypeface(typeface);
        }
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setAlpha(int viewId, float value) {
        getView(viewId).setAlpha(value);
        return this;
    }

    /**
     * false gives GONE, so a hidden view takes no space.
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Sets the view's plain tag, read back with View.getTag().
     */
    public ViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
