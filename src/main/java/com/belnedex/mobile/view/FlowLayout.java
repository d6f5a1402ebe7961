/*
 * Adds no behavior of its own: each constructor passes straight to the flowlay FlowLayout it
 * extends, so this class only gives that layout a name in this package.
 */
package com.belnedex.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 搜索历史等处用的流式布局：子 View 按行排列，放不下就换行
 */
public class FlowLayout extends com.belnedex.mobile.view.flowlay.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
