/*
 * Adds a pull-to-refresh header, any number of fixed header views and a load-more footer around an
 * ordinary RecyclerView adapter. WrapAdapter maps wrapper positions to inner ones and gives the
 * fixed rows their own view types and FixedViewHolders. dataObserver shifts the inner adapter's
 * change notifications by headerCount, so the list updates the right rows. Touch moves at the top
 * resize ArrowRefreshHeader through its layout height, and release either starts a refresh or
 * folds the header away. Scroll callbacks run checkLoadMore, which shows the footer and calls
 * onLoadMore until loadMoreComplete; in a grid, the span lookup is wrapped so the fixed rows fill
 * a whole row.
 */
package com.belnedex.mobile.view.xrecyclerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * RecyclerView with pull-to-refresh and load-more.
 * <p>
 * The adapter given to setAdapter is wrapped: position 0 is always the refresh header (0 high
 * until pulled or refreshing), then the views of addHeaderView, then the adapter's rows, then a
 * load-more footer while load-more is enabled. Adapter positions seen by the rows are therefore
 * shifted by 1 + the number of header views.
 * <p>
 * Pulling the list down at its top past the header height and releasing starts a refresh
 * (onRefresh); refresh() does the same from code. Scrolling until the last row is visible calls
 * onLoadMore once, until loadMoreComplete.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * The fixed rows use the lowest int values. An inner adapter that returned a view type in this
     * range would have its rows created as wrapper rows in onCreateViewHolder.
     */
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    /**
     * Header view i gets type TYPE_HEADER_BASE + i, so a type maps straight back to its
     * headerViews index.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE + 2;
    /** A finger move of n px pulls the header n / DRAG_RATE px. */
    private static final float DRAG_RATE = 2f;

    private final List<View> headerViews = new ArrayList<>();
    private ArrowRefreshHeader refreshHeader;
    private LoadingMoreFooter footer;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * True from the onLoadMore call until loadMoreComplete, or until load-more is disabled;
     * meanwhile it blocks further onLoadMore calls.
     */
    private boolean isLoadingData;
    /**
     * -1 means no y is recorded yet, so the first event of a gesture seen here seeds it even if it
     * is not a DOWN.
     */
    private float lastY = -1;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        super(context);
        init();
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        refreshHeader = new ArrowRefreshHeader(getContext());
        footer = new LoadingMoreFooter(getContext());
    }

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Moves also fall back to a full refresh; only changes, inserts and removals are
            // shifted.
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Example: two header views make headerCount 3, so an inner change at position 0 is
            // reported at wrapper position 3.
            wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.headerCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.headerCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + wrapAdapter.headerCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + wrapAdapter.headerCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            // The previous inner adapter stops reporting to this list before the new one is
            // installed.
            wrapAdapter.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        adapter.registerAdapterDataObserver(dataObserver);
        // setAdapter and setLayoutManager may come in either order, so both reapply the span
        // lookup.
        fitGridSpans();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        fitGridSpans();
    }

    /** In a grid the refresh header, header views and footer take a whole row. */
    private void fitGridSpans() {
        if (!(getLayoutManager() instanceof GridLayoutManager) || wrapAdapter == null) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
        GridLayoutManager.SpanSizeLookup current = grid.getSpanSizeLookup();
        // If the current lookup is already one of these wrappers, its inner lookup is reused. That
        // keeps repeated calls from nesting wrappers and shifting positions twice.
        final GridLayoutManager.SpanSizeLookup inner = current instanceof WrapSpanLookup
                ? ((WrapSpanLookup) current).inner : current;
        grid.setSpanSizeLookup(new WrapSpanLookup(inner) {
            @Override
            public int getSpanSize(int position) {
                if (wrapAdapter.isWrapperRow(position)) {
                    return grid.getSpanCount();
                }
                // Example: with headerCount 1, position 5 asks the original lookup about inner
                // position 4.
                return inner.getSpanSize(position - wrapAdapter.headerCount());
            }
        });
    }

    private abstract static class WrapSpanLookup extends GridLayoutManager.SpanSizeLookup {
        final GridLayoutManager.SpanSizeLookup inner;

        WrapSpanLookup(GridLayoutManager.SpanSizeLookup inner) {
            this.inner = inner;
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * Adds a view shown after the refresh header and before the rows (in the order added); one
     * without layout params gets the full width.
     */
    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerViews.add(view);
        // Every row after the new view moves down one position, so the whole list is rebound.
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled == enabled) {
            return;
        }
        loadingMoreEnabled = enabled;
        if (!enabled) {
            // Turning load-more off also ends any load in progress and hides the footer text. The
            // footer row itself drops out of getItemCount.
            isLoadingData = false;
            footer.setLoading(false);
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** Shows the refreshing header (when pull-to-refresh is on) and calls onRefresh. */
    public void refresh() {
        if (pullRefreshEnabled) {
            // With pull-to-refresh off, onRefresh still runs but the header stays hidden.
            refreshHeader.setState(ArrowRefreshHeader.STATE_REFRESHING);
            refreshHeader.smoothScrollTo(refreshHeader.contentHeight);
        }
        if (loadingListener != null) {
            loadingListener.onRefresh();
        }
    }

    /** Ends a refresh: the header shows "刷新完成", records the time and folds away. */
    public void refreshComplete() {
        // The header stays in STATE_DONE until it has folded to 0; isLoadingData is not touched
        // here.
        refreshHeader.refreshComplete();
    }

    /** Ends a load-more: hides the footer and allows the next one. */
    public void loadMoreComplete() {
        isLoadingData = false;
        footer.setLoading(false);
    }

    public ArrowRefreshHeader getDefaultRefreshHeaderView() {
        return refreshHeader;
    }

    /** Drops the listener, the header views and the observer on the adapter. */
    public void destroy() {
        loadingListener = null;
        // headerCount falls back to 1, so the removed views lose their rows on the next rebind;
        // the adapter stays set on the list.
        headerViews.clear();
        if (wrapAdapter != null) {
            wrapAdapter.adapter.unregisterAdapterDataObserver(dataObserver);
        }
    }

    private boolean isOnTop() {
        // True while the refresh header row is a child of the list, that is, while position 0 is
        // laid out.
        return refreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && isOnTop() && refreshHeader.state != ArrowRefreshHeader.STATE_REFRESHING) {
                    // The header grows by half the finger movement, so a 100 px drag down adds 50
                    // px. An upward move shrinks it, and at height 0 an upward move is ignored.
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    if (refreshHeader.getVisibleHeight() > 0) {
                        // Returning false keeps the list from also scrolling its rows while the
                        // header is being pulled or pushed back.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // releaseAction runs on every release at the top and also folds an unfinished
                // pull. onRefresh follows only when it returned true.
                if (pullRefreshEnabled && isOnTop() && refreshHeader.releaseAction() && loadingListener != null) {
                    loadingListener.onRefresh();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // A check also runs when scrolling stops, not only on downward scroll steps.
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            checkLoadMore();
        }
    }

    /** Starts a load-more when the last row is visible and the rows do not all fit on screen. */
    private void checkLoadMore() {
        if (loadingListener == null || !loadingMoreEnabled || isLoadingData || wrapAdapter == null
                || refreshHeader.state == ArrowRefreshHeader.STATE_REFRESHING
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // Example: headerCount 1, 20 rows and the footer make 22 items, so lastRow is 20, the last
        // inner row. The footer is surely counted, because checkLoadMore has already returned when
        // load-more is off.
        int lastRow = wrapAdapter.getItemCount() - 2; // the footer is the last item
        // Requiring more items than laid-out children means a short list that fits on screen never
        // loads more.
        if (lastVisible >= lastRow && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            isLoadingData = true;
            footer.setLoading(true);
            loadingListener.onLoadMore();
        }
    }

    private static int dp(Context context, float dp) {
        // Converts dp to pixels with the screen density, truncating the result; for example, 60 dp
        // at density 3 is 180 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The pull-to-refresh header: a status text and an optional last-refresh time, revealed from
     * the bottom as the list is pulled.
     */
    public static class ArrowRefreshHeader extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;
        static final int STATE_DONE = 3;

        /**
         * STATE_REFRESHING blocks pulling and load-more. STATE_DONE returns to STATE_NORMAL once
         * the fold to 0 ends.
         */
        int state = STATE_NORMAL;
        /** Height of the header when fully shown; pulling further than this starts a refresh. */
        final int contentHeight;
        private final TextView statusView;
        private final TextView timeView;
        private ValueAnimator animator;

        ArrowRefreshHeader(Context context) {
            super(context);
            setOrientation(VERTICAL);
            // With bottom gravity, the text sits at the header's lower edge and comes into view
            // first as the height grows.
            setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            contentHeight = dp(context, 60);
            statusView = new TextView(context);
            statusView.setTextColor(Color.parseColor("#666666"));
            statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            timeView = new TextView(context);
            timeView.setTextColor(Color.parseColor("#999999"));
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            timeView.setVisibility(GONE);
            addView(statusView);
            addView(timeView);
            setPadding(0, 0, 0, dp(context, 10));
            // The header starts 0 high. Its visible height is its layout params height, which
            // setVisibleHeight changes.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            setState(STATE_NORMAL);
        }

        /** Shows or hides the "上次更新" line under the status text. */
        public void setRefreshTimeVisible(boolean show) {
            timeView.setVisibility(show ? VISIBLE : GONE);
        }

        void setState(int state) {
            this.state = state;
            switch (state) {
                case STATE_RELEASE_TO_REFRESH:
                    statusView.setText("释放立即刷新");
                    break;
                case STATE_REFRESHING:
                    statusView.setText("正在刷新...");
                    break;
                case STATE_DONE:
                    statusView.setText("刷新完成");
                    break;
                default:
                    statusView.setText("下拉刷新");
                    break;
            }
        }

        int getVisibleHeight() {
            // Reads the layout params rather than the measured height, so it reflects the latest
            // setVisibleHeight before any layout pass.
            return getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Negative heights clamp to 0, and setting the params again triggers a new layout.
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void onMove(float delta) {
            // Pulling up on a hidden header does nothing, so ordinary upward scrolling passes
            // through untouched.
            if (getVisibleHeight() > 0 || delta > 0) {
                if (animator != null) {
                    // A running open or fold animation is stopped so the finger takes control of
                    // the height.
                    animator.cancel();
                }
                setVisibleHeight(getVisibleHeight() + (int) delta);
                // Example: with contentHeight 180 px, the text switches to release-to-refresh at
                // 190 px and back at 170 px.
                setState(getVisibleHeight() > contentHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }

        /** On release: starts refreshing if pulled far enough (returns true), else folds away. */
        boolean releaseAction() {
            boolean startRefresh = false;
            if (state == STATE_RELEASE_TO_REFRESH && getVisibleHeight() > contentHeight) {
                setState(STATE_REFRESHING);
                startRefresh = true;
            }
            // A header that is now refreshing settles at contentHeight; any other folds to 0.
            smoothScrollTo(state == STATE_REFRESHING ? contentHeight : 0);
            return startRefresh;
        }

        void refreshComplete() {
            // The time text is set even while the time line is hidden, so it already shows the
            // last refresh when the line is made visible.
            timeView.setText("上次更新: " + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
            setState(STATE_DONE);
            smoothScrollTo(0);
        }

        void smoothScrollTo(int destHeight) {
            if (animator != null) {
                animator.cancel();
            }
            // Animates from the current height, so a pull or fold that is cut off continues from
            // where it stopped.
            animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((Integer) animation.getAnimatedValue());
                }
            });
            // Only folds to 0 reset a DONE header, so the next pull shows "下拉刷新" again.
            if (destHeight == 0) {
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (state == STATE_DONE) {
                            setState(STATE_NORMAL);
                        }
                    }
                });
            }
            animator.start();
        }
    }

    /** The load-more row: "正在加载..." while loading, 0 high otherwise. */
    private static class LoadingMoreFooter extends LinearLayout {
        private final TextView textView;

        LoadingMoreFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            textView = new TextView(context);
            textView.setText("正在加载...");
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setGravity(Gravity.CENTER);
            textView.setVisibility(GONE);
            // The footer row wraps this 48 dp text, so the footer takes no height while the text
            // is GONE.
            addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));
        }

        void setLoading(boolean loading) {
            textView.setVisibility(loading ? VISIBLE : GONE);
        }
    }

    /**
     * Marks the refresh header, header views and footer, so the bind, attach and recycle callbacks
     * skip the inner adapter for these holders.
     */
    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Puts the refresh header, header views and footer around the given adapter's rows. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        int headerCount() {
            // Counts the refresh header too, so it is never less than 1.
            return headerViews.size() + 1;
        }

        boolean isWrapperRow(int position) {
            // True for the refresh header, the header views and the footer position.
            return position < headerCount() || position >= headerCount() + adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            // Example: 2 header views, 10 rows and load-more on give 3 + 10 + 1 = 14 items.
            return headerCount() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < headerCount()) {
                // Example with two header views: position 1 is TYPE_HEADER_BASE, position 2 is
                // TYPE_HEADER_BASE + 1, and position 3 is inner row 0.
                return TYPE_HEADER_BASE + position - 1;
            }
            int inner = position - headerCount();
            if (inner < adapter.getItemCount()) {
                return adapter.getItemViewType(inner);
            }
            return TYPE_FOOTER;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // Every holder for the refresh header or the footer wraps the same single view
                // instance.
                return new FixedViewHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new FixedViewHolder(footer);
            }
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
                return new FixedViewHolder(headerViews.get(viewType - TYPE_HEADER_BASE));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int inner = position - headerCount();
            // The range check keeps the inner adapter from being asked to bind a position outside
            // its rows.
            if (!(holder instanceof FixedViewHolder) && inner >= 0 && inner < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, inner);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            int inner = position - headerCount();
            if (!(holder instanceof FixedViewHolder) && inner >= 0 && inner < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, inner, payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
            // Reapplies the grid span lookup whenever the wrapper is attached to a list.
            fitGridSpans();
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }
}
