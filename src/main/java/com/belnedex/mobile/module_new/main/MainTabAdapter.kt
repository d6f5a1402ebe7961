package com.belnedex.mobile.module_new.main

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.belnedex.mobile.R

/**
 * Bottom tabs of the main screen: titles and fragments are paired by index. Each tab view is a
 * TextView, so the indicator's text transition can colour it.
 */
class MainTabAdapter(fm: FragmentManager, private val titles: List<String>, private val fragments: List<Fragment>) :
    IndicatorViewPager.IndicatorFragmentPagerAdapter(fm) {

    /**
     * The count comes from titles, so fragments needs at least as many entries as titles.
     */
    override fun getCount(): Int = titles.size

    override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View {
        // A recycled convertView is reused. The cast fails unless the tab layout's root view is a
        // TextView.
        val tab = (convertView ?: LayoutInflater.from(container.context)
            .inflate(R.layout.layout_main_tab_item, container, false)) as TextView
        tab.text = titles[position]
        return tab
    }

    override fun getFragmentForPage(position: Int): Fragment = fragments[position]
}
