/*
 * Collects the menu items for one side of a list item in the order they are added; only code in
 * this package can create it or read the live list.
 */
package com.belnedex.mobile.view.swiperecyclerview;

import java.util.ArrayList;
import java.util.List;

/**
 * Item 一侧的菜单，菜单项按加入顺序从左到右排列
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mSwipeMenuItems = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        mSwipeMenuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mSwipeMenuItems;
    }
}
