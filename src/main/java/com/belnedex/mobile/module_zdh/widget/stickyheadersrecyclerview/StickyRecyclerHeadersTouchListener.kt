/*
 * Each intercept-phase event goes to a GestureDetector whose onSingleTapUp is true only for a tap
 * inside a header rect from the decoration's latest draw; returning that true from
 * onInterceptTouchEvent claims the event for this listener, whose onTouchEvent is empty.
 */
package com.belnedex.mobile.module_zdh.widget.stickyheadersrecyclerview

import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent

/**
 * 点击画在条目上方的组头时拦截这次点击，使其不落到组头下面的条目上；滑动不受影响。
 */
class StickyRecyclerHeadersTouchListener(recyclerView: RecyclerView,
                                         private val decoration: StickyRecyclerHeadersDecoration<*>) : RecyclerView.OnItemTouchListener {

    private val tapDetector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean = decoration.hasHeaderAt(e.x.toInt(), e.y.toInt())
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = tapDetector.onTouchEvent(e)

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
