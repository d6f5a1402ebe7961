/*
 * Round avatar view. setText stores the name's first character and picks the fill colour from the
 * name's hash, and onDraw scales circle and text to the smaller side.
 */
package com.belnedex.mobile.module_zdh.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 文字头像：圆形色块上居中画出名字的第一个字，颜色按名字取自固定色板。
 */
class CharAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val colors = intArrayOf(
            Color.parseColor("#EB2B21"), Color.parseColor("#F5A623"), Color.parseColor("#4A90E2"),
            Color.parseColor("#50B87C"), Color.parseColor("#9B59B6"))
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }
    private var firstChar = ""

    fun setText(text: String?) {
        val name = text?.trim() ?: ""
        // Cutting at one code point keeps a character outside the BMP, stored as two chars, whole.
        firstChar = if (name.isEmpty()) "" else name.substring(0, name.offsetByCodePoints(0, 1))
        // hashCode may be negative and % keeps the sign, so abs is needed: a hash of -7 gives -2,
        // then 2, the third colour.
        circlePaint.color = colors[Math.abs(name.hashCode() % colors.size)]
        invalidate()
    }

    /**
     * wrap_content 时取 40dp。
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // At density 2 the default is 80 px; resolveSize still honours an exact or tighter parent
        // size.
        val size = (40 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = Math.min(width, height) / 2f
        canvas.drawCircle(width / 2f, height / 2f, radius, circlePaint)
        textPaint.textSize = radius
        // 基线下移半个字高，使文字垂直居中
        val baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(firstChar, width / 2f, baseline, textPaint)
    }
}
