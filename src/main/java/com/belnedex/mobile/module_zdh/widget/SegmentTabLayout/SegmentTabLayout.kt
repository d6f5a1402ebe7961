/*
 * Horizontal row of equal-width text segments with one selected. setTabData builds a TextView per
 * title. Assigning currentTab restyles every segment, whether from a tap or from code, but only
 * taps call the listener.
 */
package com.belnedex.mobile.module_zdh.widget.SegmentTabLayout

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.belnedex.mobile.module_zdh.widget.SegmentTabLayout.listener.OnTabSelectListener

/**
 * 分段选项卡：一行等宽的文字段，选中段填充主题色、文字变白。
 * 点击未选中段会选中它并回调 onTabSelect，点击已选中段回调 onTabReselect。
 */
class SegmentTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val mainColor = Color.parseColor("#EB2B21")
    private var listener: OnTabSelectListener? = null

    /**
     * Assigning from code restyles the tabs but calls neither listener method.
     */
    var currentTab = 0
        set(value) {
            field = value
            updateTabs()
        }

    init {
        orientation = HORIZONTAL
    }

    fun setTabData(titles: Array<String>) {
        removeAllViews()
        val density = resources.displayMetrics.density
        titles.forEachIndexed { index, title ->
            val tv = TextView(context)
            tv.text = title
            tv.gravity = Gravity.CENTER
            tv.setPadding((10 * density).toInt(), (6 * density).toInt(), (10 * density).toInt(), (6 * density).toInt())
            tv.setOnClickListener {
                if (index == currentTab) {
                    listener?.onTabReselect(index)
                } else {
                    currentTab = index
                    listener?.onTabSelect(index)
                }
            }
            // Width 0 with weight 1 shares the row equally among segments.
            addView(tv, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // Keeps the old selection if it still fits, else falls back to 0: with currentTab 3 and
        // two titles it becomes 0. Either way the assignment styles the new segments.
        currentTab = if (currentTab < titles.size) currentTab else 0
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener) {
        this.listener = listener
    }

    private fun updateTabs() {
        // Stroke is the density truncated to whole pixels, at least 1: 1.5 gives 1, 3 gives 3.
        val stroke = resources.displayMetrics.density.toInt().coerceAtLeast(1)
        for (i in 0 until childCount) {
            // Every child is cast to TextView, as setTabData adds only TextViews.
            val tv = getChildAt(i) as TextView
            val selected = i == currentTab
            tv.setTextColor(if (selected) Color.WHITE else mainColor)
            tv.background = GradientDrawable().apply {
                setColor(if (selected) mainColor else Color.WHITE)
                setStroke(stroke, mainColor)
            }
        }
    }
}
