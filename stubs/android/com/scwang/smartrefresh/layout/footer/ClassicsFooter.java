// Stand-in for SmartRefreshLayout: the pull-up footer (arrow + "pull / release / loading / no more" text).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics {

    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        super(context);
        onStateChanged(RefreshState.None);
    }

    /** Switches the footer to its "no more data" text, or back. */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        onStateChanged(RefreshState.None);
    }

    @Override
    public void onStateChanged(RefreshState state) {
        if (noMoreData) {
            titleView.setText("没有更多数据了");
            arrow(false, false);
            return;
        }
        switch (state) {
            case ReleaseToLoad:
                titleView.setText("释放立即加载");
                arrow(true, false);
                break;
            // While loading, the library's ClassicsFooter shows a spinning progress image. This
            // stub only hides the arrow and shows the text.
            case Loading:
                titleView.setText("正在加载...");
                arrow(false, false);
                break;
            default:
                titleView.setText("上拉加载更多");
                arrow(true, true);
        }
    }

    @Override
    public void onFinish(boolean success) {
        titleView.setText(success ? "加载完成" : "加载失败");
        arrow(false, false);
    }
}
