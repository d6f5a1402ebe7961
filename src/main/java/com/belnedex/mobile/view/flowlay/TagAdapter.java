/*
 * Holds the tag data and a set of preselected positions for TagFlowLayout. The layout registers
 * itself as the change listener and rebuilds all of its tag views when setSelectedList is called;
 * subclasses only create the view for each item.
 */
package com.belnedex.mobile.view.flowlay;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TagFlowLayout 的数据适配器：提供每个标签的 View，以及预先选中的位置
 */
public abstract class TagAdapter<T> {

    private List<T> mTagDatas;
    /**
     * setSelectedList copies into this set, so later changes to the caller's set do not reach it.
     */
    private final Set<Integer> mCheckedPosList = new HashSet<>();
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * 设置选中的位置并刷新所在的 TagFlowLayout（传入空集合即清除选中）
     */
    public void setSelectedList(Set<Integer> set) {
        mCheckedPosList.clear();
        if (set != null) {
            mCheckedPosList.addAll(set);
        }
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    /**
     * Returns the live set, not a copy.
     */
    Set<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    int getCount() {
        // A null data list counts as empty, so no views are requested.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    T getItem(int position) {
        return mTagDatas.get(position);
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    interface OnDataChangedListener {
        void onChanged();
    }
}
