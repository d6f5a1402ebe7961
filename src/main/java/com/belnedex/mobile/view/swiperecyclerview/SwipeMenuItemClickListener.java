/*
 * Receives one bridge per menu-item click; the bridge gives the side, the item index and the row
 * position, and can close the menu.
 */
package com.belnedex.mobile.view.swiperecyclerview;

/**
 * 侧滑菜单项点击
 */
public interface SwipeMenuItemClickListener {

    void onItemClick(SwipeMenuBridge menuBridge);
}
