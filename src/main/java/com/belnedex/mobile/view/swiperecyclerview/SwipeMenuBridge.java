/*
 * Carries, for one menu-item click, the side, the index of the item within that side's menu and
 * the adapter position of the row. closeMenu closes that row's menu through the layout it was
 * given.
 */
package com.belnedex.mobile.view.swiperecyclerview;

/**
 * 菜单点击时交给监听者的信息：哪一侧（SwipeMenuRecyclerView.LEFT_DIRECTION / RIGHT_DIRECTION）、
 * 第几个菜单项、Item 在 Adapter 中的位置；closeMenu 收起该 Item 的菜单
 */
public class SwipeMenuBridge {

    private final SwipeMenuRecyclerView.SwipeMenuLayout mLayout;
    private final int mDirection;
    /**
     * The index within that side's SwipeMenu item list, not a row position.
     */
    private final int mPosition;
    private final int mAdapterPosition;

    SwipeMenuBridge(SwipeMenuRecyclerView.SwipeMenuLayout layout, int direction, int position, int adapterPosition) {
        mLayout = layout;
        mDirection = direction;
        mPosition = position;
        mAdapterPosition = adapterPosition;
    }

    public void closeMenu() {
        mLayout.close();
    }

    public int getDirection() {
        return mDirection;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getAdapterPosition() {
        return mAdapterPosition;
    }
}
