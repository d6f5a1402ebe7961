/*
 * Builds one clickable child per adapter item and keeps the selected positions in mSelectedView,
 * mirroring them onto each child's selected state. Child indexes equal adapter positions, because
 * changeAdapter removes all views and then adds every item in order; doSelect relies on this to
 * unselect the previous child in single-choice mode. Any adapter change rebuilds everything from
 * the adapter's preset selection.
 */
package com.belnedex.mobile.view.flowlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 可选择的标签流式布局：点击标签切换选中（View.setSelected），最多选 maxSelectCount 个；
 * 只能选一个时，点另一个标签即改选它。maxSelectCount 小于等于 0 表示不限
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter mTagAdapter;
    /**
     * -1 by default, so selection is unlimited until setMaxSelectCount is called.
     */
    private int mSelectedMax = -1;
    /**
     * Keeps insertion order, so in single-choice mode its first element is the one selected tag.
     */
    private final Set<Integer> mSelectedView = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    /**
     * 换上新的数据，重建全部标签；原有的选中被清除，改为适配器预设的选中
     */
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // Registering here lets setSelectedList on the adapter rebuild this layout.
        mTagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    /**
     * 当前选中的位置（副本）
     */
    public Set<Integer> getSelectedList() {
        // The copy is a HashSet, so it does not keep the tap order.
        return new HashSet<>(mSelectedView);
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Clearing here means a rebuild keeps only the adapter's preset positions and drops the
        // user's taps.
        removeAllViews();
        mSelectedView.clear();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            final int position = i;
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            tagView.setClickable(true);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(v, position);
                }
            });
            addView(tagView);
            if (mTagAdapter.getPreCheckedList().contains(i)) {
                mSelectedView.add(i);
                tagView.setSelected(true);
            }
        }
    }

    /**
     * Example with max 3: with {0, 2} selected, tapping 5 adds it; with {0, 2, 5}, tapping 1 is
     * ignored; tapping 2 unselects it. With max 1 and {0} selected, tapping 3 unselects child 0
     * and selects 3. With max 1 and nothing selected, the last branch adds the tapped position.
     */
    private void doSelect(View tagView, int position) {
        if (mSelectedView.contains(position)) {
            mSelectedView.remove(position);
            tagView.setSelected(false);
        } else if (mSelectedMax == 1 && mSelectedView.size() == 1) {
            int pre = mSelectedView.iterator().next();
            getChildAt(pre).setSelected(false);
            mSelectedView.clear();
            mSelectedView.add(position);
            tagView.setSelected(true);
        } else if (mSelectedMax <= 0 || mSelectedView.size() < mSelectedMax) {
            mSelectedView.add(position);
            tagView.setSelected(true);
        }
    }
}
