// Stand-in for SmartRefreshLayout: wraps one content view; pulling it down past the header refreshes, pulling it up past the footer loads more, and the app's finish* calls slide it back.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private ClassicsHeader header;
    private ClassicsFooter footer;
    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private int reboundDuration = 300;
    private final int touchSlop;
    private float downY;
    private boolean dragging;
    /** How far the content is pulled: > 0 down (header shows), < 0 up (footer shows). */
    private float offset;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setRefreshHeader(new ClassicsHeader(context));
        setRefreshFooter(new ClassicsFooter(context));
    }

    public void setRefreshHeader(ClassicsHeader header) {
        removeView(this.header);
        this.header = header;
        addView(header);
    }

    public void setRefreshFooter(ClassicsFooter footer) {
        removeView(this.footer);
        this.footer = footer;
        footer.setNoMoreData(noMoreData);
        addView(footer);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    /** Loading more happens only by pulling up; loading on reaching the end is not done here (callers switch it off). */
    public void setEnableAutoLoadMore(boolean enabled) {
    }

    /** Duration in ms of the slide back. */
    public void setReboundDuration(int duration) {
        reboundDuration = duration;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        footer.setNoMoreData(noMoreData);
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    /** Opens the header and starts a refresh as if the user had pulled. */
    public boolean autoRefresh() {
        if (state != RefreshState.None || refreshListener == null) {
            return false;
        }
        startRefresh();
        return true;
    }

    public void finishRefresh() {
        finishRefresh(true);
    }

    @Override
    public void finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            header.onFinish(success);
            finish(header.getFinishDuration());
        }
    }

    @Override
    public void finishLoadMore(boolean success) {
        if (state == RefreshState.Loading) {
            footer.onFinish(success);
            finish(footer.getFinishDuration());
        }
    }

    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        setNoMoreData(true);
    }

    private void finish(int delay) {
        state = RefreshState.None;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.None && !dragging) {
                    animateTo(0);
                }
            }
        }, delay);
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        if (header.getMeasuredHeight() > 0) {
            animateTo(header.getMeasuredHeight());
        } // else onLayout opens the header once it has been measured
        refreshListener.onRefresh(this);
    }

    private void setState(RefreshState newState) {
        state = newState;
        header.onStateChanged(newState);
        footer.onStateChanged(newState);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int w = 0;
        int h = 0;
        if (content != null) {
            LayoutParams lp = content.getLayoutParams();
            content.measure(getChildMeasureSpec(widthMeasureSpec, padH, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, padV, lp.height));
            w = content.getMeasuredWidth();
            h = content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(w + padH, widthMeasureSpec), resolveSize(h + padV, heightMeasureSpec));
        int edge = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(edge, free);
        footer.measure(edge, free);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        View content = content();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        }
        header.layout(0, -header.getMeasuredHeight(), w, 0);
        footer.layout(0, h, w, h + footer.getMeasuredHeight());
        if (state == RefreshState.Refreshing && (animator == null || !animator.isRunning())) {
            offset = header.getMeasuredHeight();
        }
        applyOffset();
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(reboundDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        animator.start();
    }

    /** Whether the view under (x, y), or anything inside it there, can still scroll in this direction. */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts a pull once the finger has moved past the touch slop where the content cannot scroll further. */
    private boolean startDrag(MotionEvent ev) {
        View content = content();
        if (state != RefreshState.None || content == null) {
            return false;
        }
        float dy = ev.getY() - downY;
        float x = ev.getX() - content.getLeft();
        float y = ev.getY() - content.getTop() - content.getTranslationY();
        if (dy > touchSlop && refreshListener != null && !canScroll(content, -1, x, y)) {
            setState(RefreshState.PullDownToRefresh);
        } else if (dy < -touchSlop && enableLoadMore && loadMoreListener != null && !canScroll(content, 1, x, y)) {
            setState(RefreshState.PullUpToLoad);
        } else {
            return false;
        }
        if (animator != null) {
            animator.cancel();
        }
        downY = ev.getY() - offset * 2;
        dragging = true;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragging || startDrag(ev);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !startDrag(ev)) {
                    return true;
                }
                // The pull is half the finger travel and keeps growing linearly past the header.
                // The library's layout damps the pull more and more the further it goes beyond the
                // header.
                float pulled = (ev.getY() - downY) / 2;
                if (state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh) {
                    offset = Math.max(0, pulled);
                    RefreshState next = offset >= header.getHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh;
                    if (next != state) {
                        setState(next);
                    }
                } else {
                    offset = Math.min(0, pulled);
                    RefreshState next = -offset >= footer.getHeight() && !noMoreData ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad;
                    if (next != state) {
                        setState(next);
                    }
                }
                applyOffset();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return true;
                }
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    setState(RefreshState.Loading);
                    animateTo(-footer.getHeight());
                    loadMoreListener.onLoadMore(this);
                } else {
                    setState(RefreshState.None);
                    animateTo(0);
                }
                return true;
            default:
                return true;
        }
    }
}
