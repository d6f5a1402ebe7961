/*
 * Sets its background and text colours in code during construction, replacing any set by XML
 * attributes. The background is a StateListDrawable of three rounded shapes, built by getShape
 * from colour resources and the dimen radius. The text colour comes from a two-entry
 * ColorStateList.
 */
package com.belnedex.mobile.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.belnedex.mobile.R;

/**
 * 按状态变色的按钮：可用、按下、不可用三种背景色（圆角），不可用时文字变浅。
 */
public class StateButton extends Button {

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        StateListDrawable background = new StateListDrawable();
        // The first matching state set wins, so disabled comes before pressed, and the empty set,
        // which matches any state, comes last; the text colours follow the same rule.
        background.addState(new int[]{-android.R.attr.state_enabled}, getShape(R.color.jobs2_state_btn_unable));
        background.addState(new int[]{android.R.attr.state_pressed}, getShape(R.color.jobs2_state_btn_pressed));
        background.addState(new int[]{}, getShape(R.color.jobs2_state_btn_normal));
        setBackground(background);
        setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{Color.parseColor("#F2F2F2"), Color.WHITE}));
    }

    private Drawable getShape(int colorRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getResources().getColor(colorRes));
        drawable.setCornerRadius(getResources().getDimension(R.dimen.jobs2_state_btn_radius));
        return drawable;
    }
}
