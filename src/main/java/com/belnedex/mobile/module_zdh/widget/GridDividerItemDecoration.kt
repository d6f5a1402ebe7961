/*
 * Item decoration that reserves a strip right of and below each item and paints both strips in one
 * colour.
 */
package com.belnedex.mobile.module_zdh.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 网格分割线：每个条目的右侧和下方留出 dividerSize 像素并以 color 填充。
 */
class GridDividerItemDecoration(private val dividerSize: Int, color: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every item gets the gap, including the last column and the last row.
        outRect.set(0, 0, dividerSize, dividerSize)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val right = child.right.toFloat()
            val bottom = child.bottom.toFloat()
            // The right strip also runs dividerSize below the item, filling the corner the bottom
            // strip leaves.
            c.drawRect(right, child.top.toFloat(), right + dividerSize, bottom + dividerSize, paint)
            c.drawRect(child.left.toFloat(), bottom, right, bottom + dividerSize, paint)
        }
    }
}
