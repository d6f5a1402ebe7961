// Stand-in for ViewPagerIndicator (shizhefei): a plain coloured bar under (or over) the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorBar implements ScrollBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private final Gravity gravity;
    /** 0 = as wide as the tab. */
    private int width;

    public ColorBar(Context context, int color, int height) {
        this(context, color, height, Gravity.BOTTOM);
    }

    public ColorBar(Context context, int color, int height, Gravity gravity) {
        paint.setColor(color);
        this.height = height;
        this.gravity = gravity;
    }

    /** Fixed bar width in px, centred on the tab (never wider than the tab). */
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void draw(Canvas canvas, int left, int right, int stripHeight) {
        int w = width > 0 ? Math.min(width, right - left) : right - left;
        int x = (left + right - w) / 2;
        int top = gravity == Gravity.TOP ? 0 : stripHeight - height;
        canvas.drawRect(x, top, x + w, top + height, paint);
    }
}
