/*
 * Describes one menu button through chained setters and builds a fresh button view from it on each
 * createView call. A resource id of 0 or a null text is left out of the view.
 */
package com.belnedex.mobile.view.swiperecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一个侧滑菜单按钮：背景、图标、文字；宽高为像素或 ViewGroup.LayoutParams 常量
 * （高为 MATCH_PARENT 时与 Item 同高）
 */
public class SwipeMenuItem {

    private Context mContext;
    private int background;
    private int image;
    private String text;
    private int textColor;
    /**
     * Width and height default to 0, so they must be set for the button to take up space.
     */
    private int width;
    private int height;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public SwipeMenuItem setBackground(int resId) {
        this.background = resId;
        return this;
    }

    public SwipeMenuItem setImage(int resId) {
        this.image = resId;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * 按钮：图标在上，文字在下，居中
     */
    View createView() {
        // A vertical, centred LinearLayout puts the icon above the text; it is made clickable so
        // the button itself takes taps.
        LinearLayout view = new LinearLayout(mContext);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setClickable(true);
        if (background != 0) {
            view.setBackgroundResource(background);
        }
        if (image != 0) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(image);
            view.addView(imageView);
        }
        if (text != null) {
            TextView textView = new TextView(mContext);
            textView.setText(text);
            // textColor defaults to 0, which as a colour int is fully transparent, so the text
            // needs setTextColor to be visible.
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER);
            view.addView(textView);
        }
        // Built from the raw width and height, so both pixel values and the MATCH_PARENT or
        // WRAP_CONTENT constants pass through.
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return view;
    }
}
