/*
 * Shows a short text over an anchor view in a non-focusable, non-touchable popup, so touches pass
 * through to whatever lies beneath. show() sizes the popup to the measured text plus the rise
 * distance and places it so its bottom meets the anchor's top. It then runs a translate-and-fade
 * animation on the text. When that ends, a posted check dismisses the popup unless a newer show()
 * has started since.
 */
package com.belnedex.mobile.view.good;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The "+1" effect: a short text that rises from just above a view and fades out, shown in a
 * non-touchable popup that closes itself when the animation ends.
 */
public class GoodView extends PopupWindow {

    private static final int DURATION = 800;

    private final TextView textView;
    /** How far the text rises, in px. */
    private final int distance;
    /** Counts shows, so the end of an interrupted animation does not close a later show. */
    private int showCount;

    public GoodView(Context context) {
        super(context);
        // 40 dp converted to pixels, for example 120 px at density 3.
        distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        textView = new TextView(context);
        textView.setIncludeFontPadding(false);
        FrameLayout root = new FrameLayout(context);
        // Bottom gravity starts the text at the popup's bottom edge, so rising by distance takes
        // it to the top edge without leaving the window.
        root.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        setTouchable(false);
        setOutsideTouchable(false);
    }

    public void setTextInfo(String text, int textColor, int textSizeSp) {
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    /** Shows the text centred over anchor, rising by 40dp while fading out. */
    public void show(View anchor) {
        // A repeat call restarts the effect: the running animation is cleared and the popup closed
        // before it is shown again.
        if (isShowing()) {
            textView.clearAnimation();
            dismiss();
        }
        // Measured with no limits, so the popup fits the text at its natural size.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = textView.getMeasuredWidth();
        int height = textView.getMeasuredHeight() + distance;
        setWidth(width);
        setHeight(height);
        // showAsDropDown places the popup under the anchor's bottom-left corner. The x offset
        // centres it; for example, an anchor 100 px wide and text 40 px wide give 30. The y offset
        // of minus the anchor height minus the popup height lifts the popup so its bottom sits on
        // the anchor's top edge.
        showAsDropDown(anchor, (anchor.getWidth() - width) / 2, -anchor.getHeight() - height);

        // Tags this show, so that only the animation end of the latest show may dismiss.
        final int current = ++showCount;
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, 0, -distance));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(DURATION);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dismiss is posted to run after the animation callback returns, not inside
                // it.
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current == showCount) {
                            dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        textView.startAnimation(set);
    }
}
