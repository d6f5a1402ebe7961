/*
 * Shows a titled screen whose back icon closes it, with a scrolling tab indicator over a ViewPager
 * of three fragments. The indicator is styled first, then the three fragments are collected and
 * handed, with the title list, to one adapter installed through IndicatorViewPager, which links
 * tab taps and page swipes.
 */
package com.belnedex.mobile.module_new.health_paradise

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.ImageView
import android.widget.TextView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.ScrollIndicatorView
import com.belnedex.mobile.adapter.MyIndicatorAdapter
import com.belnedex.mobile.base.BaseActivityNew
import com.belnedex.mobile.fragment.NewsFragment
import com.belnedex.mobile.fragment.xlyz.XlgaFragment
import com.belnedex.mobile.utils.CommonUtils
import org.xutils.view.annotation.ContentView

@ContentView(com.belnedex.mobile.R.layout.activity_heart_station)
class HeartStationActivity : BaseActivityNew() {

    private val tvTitle: TextView by lazy { findViewById(com.gbs.sz.zdh.R.id.tv_title) as TextView }
    private val ivBack: ImageView by lazy { findViewById(com.gbs.sz.zdh.R.id.iv_back) as ImageView }

    private val indicator: ScrollIndicatorView by lazy { findViewById(com.belnedex.mobile.R.id.indicator) as ScrollIndicatorView }
    private val vp: ViewPager by lazy { findViewById(com.gbs.sz.zdh.R.id.s_viewpager) as ViewPager }

    private val fragmentList = ArrayList<Fragment>()
    /**
     * Tab labels, kept in the same order as the fragments added in init so each title sits at the
     * same index as its page.
     */
    private val titles = arrayListOf("心理知识","心理自助","心灵关爱")

    override fun init(savedInstanceState: Bundle?) {
        tvTitle.text = "心灵驿站"
        ivBack.setOnClickListener {
            finish()
        }

        CommonUtils.setScrollIndicatorViewAttributeNew(mContext, indicator)

        fragmentList.add(PsychologicalKnowledgeFragment())
        fragmentList.add(NewsFragment())
        fragmentList.add(XlgaFragment())

        val indicatorViewPager = IndicatorViewPager(indicator, vp)
        // With three fragments the limit becomes 3, more than the two neighbours any page can
        // have, so every page stays alive after it is first created instead of being rebuilt when
        // the user swipes away and back.
        vp.offscreenPageLimit = fragmentList.size
        // The title list and fragment list are passed together, so adding a page means adding to
        // both.
        indicatorViewPager.adapter = MyIndicatorAdapter(supportFragmentManager, mContext, titles, fragmentList)
    }


}
