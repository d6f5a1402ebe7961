/*
 * Two-method callback interface, each method receiving a tab position.
 */
package com.belnedex.mobile.module_zdh.widget.SegmentTabLayout.listener

interface OnTabSelectListener {
    fun onTabSelect(position: Int)

    fun onTabReselect(position: Int)
}
