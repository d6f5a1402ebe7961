// Stand-in for SmartRefreshLayout: the pull-down header (arrow + "pull / release / refreshing" text).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * Shows no last-update time whatever setEnableLastTime is given, unlike SmartRefreshLayout's
 * ClassicsHeader, which shows one by default.
 */
public class ClassicsHeader extends InternalClassics {

    public ClassicsHeader(Context context) {
        super(context);
        onStateChanged(RefreshState.None);
    }

    /** This header never shows a last-update time; the only callers switch it off. */
    public void setEnableLastTime(boolean enable) {
    }

    /** Colour of the title and the arrow. */
    public void setAccentColor(int color) {
        titleView.setTextColor(color);
        arrowView.setColorFilter(color);
    }

    @Override
    public void onStateChanged(RefreshState state) {
        switch (state) {
            case ReleaseToRefresh:
                titleView.setText("释放立即刷新");
                arrow(true, true);
                break;
            case Refreshing:
                titleView.setText("正在刷新...");
                arrow(false, false);
                break;
            default:
                titleView.setText("下拉可以刷新");
                arrow(true, false);
        }
    }

    @Override
    public void onFinish(boolean success) {
        titleView.setText(success ? "刷新完成" : "刷新失败");
        arrow(false, false);
    }
}
