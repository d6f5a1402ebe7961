/*
 * Makes the tab indicator's text transition use each tab view itself as its TextView and sets it
 * bold. A tab view that is not a TextView throws ClassCastException.
 */
package com.belnedex.mobile.module_new.common

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.shizhefei.view.indicator.transition.OnTransitionTextListener

class MyOnTransitionTextListener : OnTransitionTextListener() {

    override fun getTextView(tabItemView: View, position: Int): TextView {
        val tv = tabItemView as TextView
        tv.typeface = Typeface.DEFAULT_BOLD
        return tv
    }
}
