package com.belnedex.mobile.module_new.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.belnedex.mobile.R

/**
 * Page state cover laid over a list: a loading spinner, an empty page or an error page. It
 * covers what lies below while one of them shows, and is gone after hideLoading.
 */
class LoadingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val loadingView = ProgressBar(context)
    private val emptyView = stateText(R.string.kit_loading_empty)
    private val errorView = stateText(R.string.kit_loading_error)

    init {
        setBackgroundColor(Color.WHITE)
        // Taps on the cover must not reach the list below it.
        isClickable = true
        // Only the spinner is centred and wrap-sized. The empty and error texts fill the layout.
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(emptyView)
        addView(errorView)
        // Starts in the loading state, so a new cover hides the content until a result is shown.
        showLoading()
    }

    private fun stateText(textRes: Int) = TextView(context).apply {
        setText(textRes)
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor("#999999"))
        // Full size, so a tap anywhere on the page reaches the empty or error listener.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    private fun show(state: View) {
        // Makes the cover visible again after hideLoading, which hides the whole layout.
        visibility = View.VISIBLE
        for (view in arrayOf(loadingView, emptyView, errorView)) {
            // Exactly one state view is visible. The others are GONE, so they take no space and
            // get no taps.
            view.visibility = if (view === state) View.VISIBLE else View.GONE
        }
    }

    fun showLoading() = show(loadingView)

    fun showEmpty() = show(emptyView)

    fun showError() = show(errorView)

    fun hideLoading() {
        // Child visibilities are left as they are. The next show call sets them again.
        visibility = View.GONE
    }

    /**
     * Called when the empty page is tapped.
     */
    fun setEmptyClickListener(listener: View.OnClickListener) {
        emptyView.setOnClickListener(listener)
    }

    /**
     * Called when the error page is tapped.
     */
    fun setErrorClickListener(listener: View.OnClickListener) {
        errorView.setOnClickListener(listener)
    }
}
