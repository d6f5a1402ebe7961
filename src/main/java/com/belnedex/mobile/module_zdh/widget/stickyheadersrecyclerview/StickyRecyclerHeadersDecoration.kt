/*
 * getItemOffsets reserves a header's height above each item that opens a group, and onDrawOver
 * paints header views into that gap, with the first visible child's header pinned near the top.
 * Both use getHeaderView, which creates, binds and measures one view per header id and keeps it in
 * the headers map. onDrawOver rebuilds drawnHeaders on every pass, so hasHeaderAt answers for the
 * latest draw only.
 */
package com.belnedex.mobile.module_zdh.widget.stickyheadersrecyclerview

import android.graphics.Canvas
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 吸顶分组头：每组第一个条目上方留出并画出组头；第一个可见条目所在组的组头固定在顶部，
 * 被下一组的组头顶上去。组头视图按 header id 缓存，数据变化后调用 invalidateHeaders()。
 */
class StickyRecyclerHeadersDecoration<VH : RecyclerView.ViewHolder>(
        private val adapter: StickyRecyclerHeadersAdapter<VH>) : RecyclerView.ItemDecoration() {

    /**
     * A header view is bound only once, for the position that first asked for its id; later calls
     * reuse it as is.
     */
    private val headers = HashMap<Long, View>()

    /**
     * 最近一次画出的组头区域，供触摸判断。
     */
    private val drawnHeaders = ArrayList<Rect>()

    fun invalidateHeaders() {
        headers.clear()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (isFirstInGroup(position)) {
            outRect.set(0, getHeaderView(parent, position).height, 0, 0)
        } else {
            outRect.setEmpty()
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        drawnHeaders.clear()
        for (i in 0 until parent.childCount) {
            val position = parent.getChildAdapterPosition(parent.getChildAt(i))
            // Child 0 is always drawn, even mid-group, so its group's header stays pinned; other
            // children are drawn only when they open a group.
            if (position == RecyclerView.NO_POSITION || (i > 0 && !isFirstInGroup(position))) continue
            val header = getHeaderView(parent, position)
            var top = parent.getChildAt(i).top - header.height
            if (i == 0) {
                // 顶部组头不低于顶部，下一组的组头到达时被推上去
                top = Math.max(0, top)
                for (j in 1 until parent.childCount) {
                    val next = parent.getChildAt(j)
                    val nextPosition = parent.getChildAdapterPosition(next)
                    if (isFirstInGroup(nextPosition)) {
                        // E.g. next.top 70 and both headers 40 tall: min(0, 70 - 40 - 40) = -10,
                        // so the pinned header is pushed 10px up.
                        top = Math.min(top, next.top - getHeaderView(parent, nextPosition).height - header.height)
                        break
                    }
                }
            }
            val left = parent.paddingLeft
            c.save()
            c.translate(left.toFloat(), top.toFloat())
            header.draw(c)
            c.restore()
            drawnHeaders.add(Rect(left, top, left + header.width, top + header.height))
        }
    }

    /**
     * 触点处是否画着组头。
     */
    fun hasHeaderAt(x: Int, y: Int): Boolean = drawnHeaders.any { it.contains(x, y) }

    /**
     * Position 0 always opens a group; a later position opens one when its header id differs from
     * the previous item's.
     */
    private fun isFirstInGroup(position: Int): Boolean = position != RecyclerView.NO_POSITION &&
            (position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1))

    /**
     * 组头视图按列表宽度测量布局（宽度变化时重新测量）。
     */
    private fun getHeaderView(parent: RecyclerView, position: Int): View {
        val view = headers.getOrPut(adapter.getHeaderId(position)) {
            val holder = adapter.onCreateHeaderViewHolder(parent)
            adapter.onBindHeaderViewHolder(holder, position)
            holder.itemView
        }
        val width = parent.width - parent.paddingLeft - parent.paddingRight
        if (view.isLayoutRequested || view.width != width) {
            // A positive layout height is measured EXACTLY; wrap, match or missing params fall
            // back to UNSPECIFIED, taking the content's own height.
            val height = view.layoutParams?.height ?: 0
            val heightSpec = if (height > 0) View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        return view
    }
}
