// Stand-in for ViewPagerIndicator (shizhefei): a horizontal strip of tabs sharing the width; a tap selects a tab.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

import java.util.ArrayList;
import java.util.List;

public class FixedIndicatorView extends LinearLayout implements Indicator {

    /** Tabs share the width equally; ScrollIndicatorView turns this off so tabs keep their own width. */
    boolean split = true;
    private int current;
    private OnTransitionListener transitionListener;
    private OnItemSelectedListener itemSelectListener;
    private ScrollBar scrollBar;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setAdapter(IndicatorViewPager.IndicatorPagerAdapter adapter) {
        List<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getViewForTab(i, i < old.size() ? old.get(i) : null, this);
            if (split) {
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            } else if (tab.getLayoutParams() == null) {
                addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            } else {
                addView(tab);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pre = current;
                    setCurrentItem(position);
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(v, position, pre);
                    }
                }
            });
        }
        setCurrentItem(Math.min(current, Math.max(0, getChildCount() - 1)));
    }

    @Override
    public void setCurrentItem(int item) {
        current = item;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == item);
            if (transitionListener != null) {
                // Only 1 or 0 is sent here, once per selection. In the library the indicator also
                // gets in-between percentages while the pager is swiped, so the tabs and bar
                // follow the swipe; this stub never does that.
                transitionListener.onTransition(tab, i, i == item ? 1f : 0f);
            }
        }
        invalidate();
    }

    @Override
    public int getCurrentItem() {
        return current;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
        setCurrentItem(current);
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        itemSelectListener = listener;
    }

    @Override
    public OnItemSelectedListener getOnItemSelectListener() {
        return itemSelectListener;
    }

    @Override
    public View getItemView(int position) {
        return getChildAt(position);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(current);
        if (scrollBar != null && tab != null) {
            scrollBar.draw(canvas, tab.getLeft(), tab.getRight(), getHeight());
        }
    }
}
