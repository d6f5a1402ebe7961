// Stand-in for ViewPagerIndicator (shizhefei): a horizontally scrollable strip of tabs that keeps the selected tab in view.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    private final FixedIndicatorView strip;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new FixedIndicatorView(context);
        strip.split = false;
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(IndicatorViewPager.IndicatorPagerAdapter adapter) {
        strip.setAdapter(adapter);
    }

    @Override
    public void setCurrentItem(int item) {
        strip.setCurrentItem(item);
        post(new Runnable() {
            @Override
            public void run() {
                View tab = strip.getItemView(strip.getCurrentItem());
                if (tab != null) {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
    }

    @Override
    public int getCurrentItem() {
        return strip.getCurrentItem();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        strip.setOnTransitionListener(listener);
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        strip.setScrollBar(scrollBar);
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        strip.setOnItemSelectListener(listener);
    }

    @Override
    public OnItemSelectedListener getOnItemSelectListener() {
        return strip.getOnItemSelectListener();
    }

    @Override
    public View getItemView(int position) {
        return strip.getItemView(position);
    }
}
