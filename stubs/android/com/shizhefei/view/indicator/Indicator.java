// Stand-in for ViewPagerIndicator (shizhefei): the common face of the tab strips (FixedIndicatorView, ScrollIndicatorView).
package com.shizhefei.view.indicator;

import android.view.View;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public interface Indicator {

    /** Rebuilds the tabs from the adapter's getCount / getViewForTab. */
    void setAdapter(IndicatorViewPager.IndicatorPagerAdapter adapter);

    /** Marks the tab as selected (no listener call); the transition listener restyles every tab. */
    void setCurrentItem(int item);

    int getCurrentItem();

    void setOnTransitionListener(OnTransitionListener listener);

    void setScrollBar(ScrollBar scrollBar);

    /** Called when the user taps a tab; IndicatorViewPager installs one that turns the pager. */
    void setOnItemSelectListener(OnItemSelectedListener listener);

    OnItemSelectedListener getOnItemSelectListener();

    /** The tab view at this position, or null when there is none. */
    View getItemView(int position);

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    interface OnTransitionListener {
        /** selectPercent is 1 for the selected tab and 0 for the others. */
        void onTransition(View view, int position, float selectPercent);
    }
}
