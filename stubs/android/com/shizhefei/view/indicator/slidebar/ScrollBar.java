// Stand-in for ViewPagerIndicator (shizhefei): what an indicator draws at the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;

public interface ScrollBar {

    enum Gravity { TOP, BOTTOM }

    /** Draws the bar for the selected tab spanning left..right of a strip that is height tall. */
    void draw(Canvas canvas, int left, int right, int height);
}
