/*
 * Fills the left and right menus for one view type; a side left empty has no menu.
 */
package com.belnedex.mobile.view.swiperecyclerview;

/**
 * 为每种 Item 类型创建侧滑菜单；两侧都不加菜单项的类型不能侧滑
 */
public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
