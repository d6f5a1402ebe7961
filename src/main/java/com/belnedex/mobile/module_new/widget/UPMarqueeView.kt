package com.belnedex.mobile.module_new.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ViewFlipper

/**
 * Vertical rolling notice board: shows one page at a time and rolls the next one up from below
 * every few seconds.
 */
class UPMarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewFlipper(context, attrs) {

    fun interface OnItemClickListener {
        fun onItemClick(position: Int, view: View)
    }

    private var onItemClickListener: OnItemClickListener? = null

    init {
        // 3000 ms between pages. Each roll takes 500 ms.
        flipInterval = 3000
        // The new page enters from one own-height below, and the old one leaves one own-height
        // upward.
        inAnimation = roll(1f, 0f)
        outAnimation = roll(0f, -1f)
    }

    private fun roll(fromY: Float, toY: Float): Animation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
    ).apply { duration = 500 }

    /**
     * Replaces the pages; rolling runs only when there is more than one page.
     */
    fun setViews(views: List<View>) {
        // Stopped first, so the flipper does not advance while its pages are being replaced.
        stopFlipping()
        removeAllViews()
        views.forEachIndexed { position, view ->
            view.setOnClickListener { onItemClickListener?.onItemClick(position, view) }
            addView(view)
        }
        if (views.size > 1) {
            startFlipping()
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }
}
