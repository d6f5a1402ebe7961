// Stand-in for SmartRefreshLayout: the arrow + title row shared by ClassicsHeader and ClassicsFooter.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public abstract class InternalClassics extends LinearLayout {

    protected final ImageView arrowView;
    protected final TextView titleView;
    private int finishDuration = 500;

    protected InternalClassics(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = dp(20);
        setPadding(0, pad, 0, pad);
        arrowView = new ImageView(context);
        LayoutParams lp = new LayoutParams(dp(20), dp(20));
        lp.rightMargin = dp(20);
        // No arrow shows until setArrowResource gives one, unlike SmartRefreshLayout, whose header
        // and footer draw a default arrow and a loading spinner.
        arrowView.setVisibility(GONE);
        addView(arrowView, lp);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        titleView.setTextColor(0xFF666666);
        addView(titleView);
    }

    /** Shows the text (and arrow direction) for this state of the layout. */
    public abstract void onStateChanged(RefreshState state);

    /** Shows the end-of-refresh/load text; the layout slides back after getFinishDuration ms. */
    public abstract void onFinish(boolean success);

    public int getFinishDuration() {
        return finishDuration;
    }

    public void setFinishDuration(int delay) {
        finishDuration = delay;
    }

    /** In sp. */
    public void setTextSizeTitle(float size) {
        titleView.setTextSize(size);
    }

    public void setArrowResource(int resId) {
        arrowView.setImageResource(resId);
        arrowView.setVisibility(VISIBLE);
    }

    /** In dp. */
    public void setDrawableSize(float size) {
        LayoutParams lp = (LayoutParams) arrowView.getLayoutParams();
        lp.width = lp.height = dp(size);
        arrowView.setLayoutParams(lp);
    }

    /** In dp. */
    public void setDrawableMarginRight(float margin) {
        LayoutParams lp = (LayoutParams) arrowView.getLayoutParams();
        lp.rightMargin = dp(margin);
        arrowView.setLayoutParams(lp);
    }

    /** Shows the arrow (if one was given), turned half round or not. */
    protected void arrow(boolean show, boolean turned) {
        if (arrowView.getDrawable() != null) {
            arrowView.setVisibility(show ? VISIBLE : INVISIBLE);
        }
        arrowView.setRotation(turned ? 180 : 0);
    }

    protected int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
