/*
 * Wraps a RecyclerView adapter so that each item whose view type gets menu items sits in a
 * SwipeMenuLayout, with a left menu laid out before the content and a right menu after it. The
 * menus are revealed by scrolling that layout horizontally. The list's intercept and touch
 * handlers decide when a horizontal gesture becomes a drag, feed the finger movement to the
 * touched layout, and on release let it snap open or closed. mOpenLayout holds the one open
 * layout, and mBlocking swallows the whole gesture that closes it. Menu clicks report the side,
 * item index and adapter position, and scrolling down to the last item can request a page once per
 * loadMoreFinish.
 */
package com.belnedex.mobile.view.swiperecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 可侧滑出菜单的 RecyclerView：SwipeMenuCreator 为每种 Item 类型生成左右菜单，横向拖动 Item
 * 露出菜单（超过一半松手即展开，否则收回），点菜单项回调 SwipeMenuItemClickListener。
 * 同一时间只展开一个 Item；菜单展开时点别处只会收起菜单。
 * 另可在滑到最后一项时回调 LoadMoreListener 加载下一页。
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    /**
     * 左侧菜单
     */
    public static final int LEFT_DIRECTION = 1;
    /**
     * 右侧菜单
     */
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator mSwipeMenuCreator;
    private SwipeMenuItemClickListener mSwipeMenuItemClickListener;

    /**
     * Minimum finger travel in pixels before a horizontal move counts as a swipe, taken from the
     * system's scaled touch slop.
     */
    private final int mTouchSlop;
    /**
     * mDownX and mDownY hold where the gesture started and decide when a drag begins. mLastX is
     * the previous event's x, so each move scrolls the item by the change since that event.
     */
    private float mDownX, mDownY, mLastX;
    /**
     * The swipeable item under the DOWN event, or null when the touch is not on a wrapped item; a
     * drag only ever moves this one.
     */
    private SwipeMenuLayout mTouchLayout;
    /**
     * The layout that settle left open, cleared when that layout closes; only one is recorded at a
     * time.
     */
    private SwipeMenuLayout mOpenLayout;
    private boolean mDragging;
    /**
     * 这次触摸用来收起已展开的菜单，整个手势都不再往下传
     */
    private boolean mBlocking;

    private boolean mLoadMoreEnabled;
    private boolean mLoading;
    /**
     * Starts false, so onLoadMore is never called before loadMoreFinish reports hasMore as true.
     */
    private boolean mHasMore;
    private LoadMoreListener mLoadMoreListener;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mSwipeMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        mSwipeMenuItemClickListener = listener;
    }

    /**
     * Adapter 被包一层，用来给 Item 套上菜单；Item 位置不变
     */
    @Override
    public void setAdapter(Adapter adapter) {
        // After this, getAdapter() returns the AdapterWrapper rather than the adapter passed in,
        // and the wrapper reports the same item count.
        super.setAdapter(adapter == null ? null : new AdapterWrapper(adapter));
    }

    /**
     * 开启滑到底部加载更多
     */
    public void useDefaultLoadMore() {
        mLoadMoreEnabled = true;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * 一页加载结束
     *
     * @param dataEmpty 是否没有任何数据
     * @param hasMore   是否还有下一页；没有时不再回调加载更多
     */
    public void loadMoreFinish(boolean dataEmpty, boolean hasMore) {
        mLoading = false;
        mHasMore = hasMore;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only downward scrolls under a LinearLayoutManager are checked; GridLayoutManager counts
        // too, since it is a subclass.
        if (dy > 0 && mLoadMoreEnabled && !mLoading && mHasMore && mLoadMoreListener != null
                && getLayoutManager() instanceof LinearLayoutManager) {
            int count = getAdapter().getItemCount();
            // Example: with 20 items and last visible position 19, mLoading is set and onLoadMore
            // runs once. Later scrolls skip it until loadMoreFinish clears mLoading.
            if (count > 0 && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() == count - 1) {
                mLoading = true;
                mLoadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = e.getX();
            mDownY = e.getY();
            mDragging = false;
            mBlocking = false;
            // findChildViewUnder returns the list's direct child, which is the SwipeMenuLayout
            // itself for wrapped items and the plain item view otherwise.
            View child = findChildViewUnder(e.getX(), e.getY());
            mTouchLayout = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
            // A DOWN while a menu is open closes it, unless the DOWN lands on the revealed menu of
            // that same item. isOnMenu gets x relative to the item's left edge. Returning true
            // takes the gesture from the children, so the item under the finger gets no click.
            if (mOpenLayout != null && (mOpenLayout != mTouchLayout || !mOpenLayout.isOnMenu(e.getX() - mOpenLayout.getLeft()))) {
                mOpenLayout.close();
                mBlocking = true;
                return true;
            }
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(e)) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        boolean end = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        // Swallows every event of the closing gesture; the flag clears on UP or CANCEL, so the
        // next gesture starts normally.
        if (mBlocking) {
            mBlocking = !end;
            return true;
        }
        // When no child took the DOWN, later moves come straight here without passing through
        // onInterceptTouchEvent, so a drag can also begin here.
        if (!mDragging && action == MotionEvent.ACTION_MOVE) {
            startDrag(e);
        }
        if (mDragging) {
            if (action == MotionEvent.ACTION_MOVE) {
                // A finger moving left gives a positive distance and raises scrollX, revealing the
                // right menu. For example, mLastX 500 and x 460 scroll the item 40 px further.
                mTouchLayout.dragBy((int) (mLastX - e.getX()));
                mLastX = e.getX();
            } else if (end) {
                mDragging = false;
                mTouchLayout.settle();
            }
            // While dragging, super is not called, so the list does not also scroll vertically.
            return true;
        }
        return super.onTouchEvent(e);
    }

    /**
     * 横向移动超过 touchSlop 且大于纵向移动、该方向有菜单可拉时，开始拖动 Item
     */
    private boolean startDrag(MotionEvent e) {
        if (mDragging || mTouchLayout == null) {
            // Once dragging begins it lasts until the gesture ends, and a touch outside any
            // wrapped item never starts a drag.
            return mDragging;
        }
        float dx = e.getX() - mDownX;
        // Example: with a slop of 24, a move of dx -30 and dy 10 starts a drag if the item has a
        // right menu or its left menu is showing; dx -20 does not.
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(e.getY() - mDownY) && mTouchLayout.canDrag(dx)) {
            mDragging = true;
            // The first step already moves the item by the whole distance since DOWN, so the
            // content stays under the finger.
            mTouchLayout.dragBy((int) (mLastX - e.getX()));
            mLastX = e.getX();
            if (getParent() != null) {
                // Keeps ancestor views from taking the gesture away while the item is being
                // swiped.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }

    private void onMenuItemClick(SwipeMenuLayout layout, int direction, int position) {
        if (mSwipeMenuItemClickListener != null) {
            // The adapter position is looked up at click time, so it reflects moves made since the
            // holder was bound.
            mSwipeMenuItemClickListener.onItemClick(new SwipeMenuBridge(layout, direction, position, getChildAdapterPosition(layout)));
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * 套在 Item 外面的容器：内容铺满，右菜单排在内容右边、左菜单排在内容左边，
     * 靠 scrollX 露出菜单（正值露右菜单，负值露左菜单）
     */
    class SwipeMenuLayout extends ViewGroup {

        private final View mContentView;
        private final LinearLayout mLeftMenu;
        private final LinearLayout mRightMenu;

        SwipeMenuLayout(Context context, View contentView, SwipeMenu leftMenu, SwipeMenu rightMenu) {
            super(context);
            mContentView = contentView;
            addView(contentView);
            // Both menus are always added, possibly empty; an empty one measures 0 wide, so
            // scrolling can never reveal it.
            mLeftMenu = createMenuView(context, leftMenu, LEFT_DIRECTION);
            mRightMenu = createMenuView(context, rightMenu, RIGHT_DIRECTION);
            addView(mLeftMenu);
            addView(mRightMenu);
        }

        private LinearLayout createMenuView(Context context, SwipeMenu menu, final int direction) {
            LinearLayout menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int position = i;
                View itemView = items.get(i).createView();
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(SwipeMenuLayout.this, direction, position);
                    }
                });
                menuView.addView(itemView);
            }
            return menuView;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            LayoutParams lp = mContentView.getLayoutParams();
            // The content is measured with its own layout params against the list's specs, and the
            // container takes its height. The menus get UNSPECIFIED width, so each is as wide as
            // its items together and exactly as tall as the content.
            mContentView.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            int width = resolveSize(mContentView.getMeasuredWidth(), widthMeasureSpec);
            int height = mContentView.getMeasuredHeight();
            int menuWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            mLeftMenu.measure(menuWidthSpec, menuHeightSpec);
            mRightMenu.measure(menuWidthSpec, menuHeightSpec);
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            mContentView.layout(0, 0, width, height);
            // Both menus sit outside the container's bounds, the left one at negative x and the
            // right one past the width, so only scrolling shows them.
            mLeftMenu.layout(-mLeftMenu.getMeasuredWidth(), 0, 0, height);
            mRightMenu.layout(width, 0, width + mRightMenu.getMeasuredWidth(), height);
        }

        /**
         * dx 为手指横向位移：向左（负）拉出右菜单或收起左菜单，向右（正）反之
         */
        boolean canDrag(float dx) {
            // A leftward finger move on an item with no right menu is still allowed while its left
            // menu is partly shown, so the user can push it closed.
            return dx < 0 ? mRightMenu.getChildCount() > 0 || getScrollX() < 0
                    : mLeftMenu.getChildCount() > 0 || getScrollX() > 0;
        }

        void dragBy(int distance) {
            int x = getScrollX() + distance;
            // Clamps scrollX to the range from minus the left menu width to the right menu width.
            // For example, with a 300 px right menu, scrollX 280 plus 50 stops at 300.
            x = Math.max(-mLeftMenu.getMeasuredWidth(), Math.min(mRightMenu.getMeasuredWidth(), x));
            scrollTo(x, 0);
        }

        /**
         * 松手：拉出超过菜单宽度一半就展开，否则收起
         */
        void settle() {
            int x = getScrollX();
            int right = mRightMenu.getMeasuredWidth();
            int left = mLeftMenu.getMeasuredWidth();
            // Example with a 300 px right menu: released at scrollX 160, 320 > 300, so the menu
            // opens fully; at 140, 280 is not more than 300, so it closes.
            if (x > 0 && x * 2 > right) {
                scrollTo(right, 0);
                // Recording this layout makes the next DOWN anywhere but its menu close it.
                mOpenLayout = this;
            } else if (x < 0 && -x * 2 > left) {
                scrollTo(-left, 0);
                mOpenLayout = this;
            } else {
                close();
            }
        }

        void close() {
            scrollTo(0, 0);
            // mOpenLayout is cleared only when it points to this layout, so closing another item
            // keeps track of the open one.
            if (mOpenLayout == this) {
                mOpenLayout = null;
            }
        }

        /**
         * x（相对本 View 左边）是否落在已露出的菜单上
         */
        boolean isOnMenu(float x) {
            int scrollX = getScrollX();
            // Example: with width 1080 and scrollX 200 (right menu open), x from 880 to the right
            // edge is on the menu. With scrollX -150 (left menu open), x below 150 counts.
            return scrollX > 0 ? x >= getWidth() - scrollX : scrollX < 0 && x < -scrollX;
        }
    }

    /**
     * 转交给原 Adapter，只在创建 ViewHolder 时把 Item 换成带菜单的容器（没有菜单的类型不换）
     */
    private class AdapterWrapper extends Adapter<ViewHolder> {

        private final Adapter mAdapter;
        private final AdapterDataObserver mObserver;

        AdapterWrapper(Adapter adapter) {
            mAdapter = adapter;
            // Matches the inner adapter's stable-id setting; getItemId below delegates to it.
            setHasStableIds(adapter.hasStableIds());
            // Inner changes are forwarded at the same positions, since the wrapper adds no rows. A
            // move of several items becomes that many single moves.
            mObserver = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    for (int i = 0; i < itemCount; i++) {
                        notifyItemMoved(fromPosition + i, toPosition + i);
                    }
                }
            };
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = mAdapter.onCreateViewHolder(parent, viewType);
            // Without a creator, or when neither menu gets items for this view type, the original
            // item view is used as it is and cannot be swiped.
            if (mSwipeMenuCreator == null) {
                return holder;
            }
            SwipeMenu leftMenu = new SwipeMenu();
            SwipeMenu rightMenu = new SwipeMenu();
            // The creator runs once per new ViewHolder, not once per bind, so the menus depend
            // only on viewType.
            mSwipeMenuCreator.onCreateMenu(leftMenu, rightMenu, viewType);
            if (leftMenu.getMenuItems().isEmpty() && rightMenu.getMenuItems().isEmpty()) {
                return holder;
            }
            View contentView = holder.itemView;
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            SwipeMenuLayout layout = new SwipeMenuLayout(parent.getContext(), contentView, leftMenu, rightMenu);
            // The container takes the item's width and height params, so the list sizes it as it
            // would the item. An item without params gets full width and wraps its content's
            // height.
            layout.setLayoutParams(new LayoutParams(lp == null ? LayoutParams.MATCH_PARENT : lp.width,
                    lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            if (lp == null) {
                contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // ViewHolder.itemView 是 final 字段，只能用反射换成容器
            try {
                // Throws IllegalStateException if the field cannot be found or set, so the failure
                // shows up when the first menu-wrapped holder is created.
                Field itemView = ViewHolder.class.getDeclaredField("itemView");
                itemView.setAccessible(true);
                itemView.set(holder, layout);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return holder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            // A reused holder starts closed, so a menu left open on a recycled item does not
            // reappear on another row.
            if (holder.itemView instanceof SwipeMenuLayout) {
                ((SwipeMenuLayout) holder.itemView).close();
            }
            mAdapter.onBindViewHolder(holder, position, payloads);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            mAdapter.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return mAdapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(ViewHolder holder) {
            mAdapter.onViewRecycled(holder);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(ViewHolder holder) {
            mAdapter.onViewAttachedToWindow(holder);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(ViewHolder holder) {
            mAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // The observer is registered on attach and removed on detach, so inner changes reach
            // the list only while the wrapper is attached.
            mAdapter.registerAdapterDataObserver(mObserver);
            mAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            mAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
