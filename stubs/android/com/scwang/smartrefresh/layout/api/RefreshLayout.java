// Stand-in for SmartRefreshLayout: the layout as handed to the refresh / load-more listeners.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshLayout {

    RefreshState getState();

    /**
     * Returns nothing here; in SmartRefreshLayout these finish calls return the layout so calls
     * can be chained.
     */
    void finishRefresh(boolean success);

    void finishLoadMore(boolean success);
}
