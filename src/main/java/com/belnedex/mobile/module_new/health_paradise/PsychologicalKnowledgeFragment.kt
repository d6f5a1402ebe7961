/*
 * Shows a horizontal row of two column tabs above a ViewPager holding two list pages, and keeps
 * the highlighted tab and the visible page in step. Both directions work through the shared
 * isSelect flags in columnData. A tap clears every flag, sets the tapped one, redraws the row and
 * moves the pager. A swipe does the same flagging from onPageSelected. Index i of columnData must
 * match index i of fragmentList, which is why the same codes appear in both.
 */
package com.belnedex.mobile.module_new.health_paradise

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.belnedex.mobile.base.BaseFragment
import com.belnedex.mobile.fragment.ListFragment
import com.belnedex.mobile.module_new.common.ColumnTypeAdapter
import com.belnedex.mobile.module_new.common.ColumnTypeModel
import com.belnedex.mobile.module_new.common.MyPagerAdapter

class PsychologicalKnowledgeFragment : BaseFragment() {

    private val rv:RecyclerView by lazy{ findViewById(com.gbs.sz.zdh.R.id.rv) as RecyclerView }
    private val vp: ViewPager by lazy { findViewById(com.gbs.sz.zdh.R.id.s_viewpager) as ViewPager }

    private val columnData = ArrayList<ColumnTypeModel>()
    private lateinit var columnTypeAdapter:ColumnTypeAdapter
    private val fragmentList = ArrayList<Fragment>()

    override fun init() {
        // The first column starts selected to match page 0, which the pager shows first.
        columnData.add(ColumnTypeModel(2,"专家微课","71001",true))
        columnData.add(ColumnTypeModel(3,"中铁微课","71002",false))


        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv.layoutManager = layoutManager
        // The click lambda reads columnTypeAdapter, which is assigned by this same statement
        // before any tap can arrive. Moving the pager here also fires onPageSelected below, which
        // sets the same flags again.
        columnTypeAdapter = ColumnTypeAdapter(mContext,columnData){position->
            for (item in columnData){
                item.isSelect = false
            }
            columnData[position].isSelect = true
            columnTypeAdapter.setNewData(columnData)
            vp.setCurrentItem(position, true)
        }
        rv.adapter = columnTypeAdapter

        // Same codes and order as columnData, so tapping column 0 shows the list for "71001".
        fragmentList.add(ListFragment.getInstance("71001"))
        fragmentList.add(ListFragment.getInstance("71002"))

        vp.offscreenPageLimit = fragmentList.size
        // childFragmentManager is used because these pages are nested inside this fragment rather
        // than owned by the activity.
        vp.adapter = MyPagerAdapter(childFragmentManager,fragmentList)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Swiping from page 0 to page 1 clears the flag on the first column, sets it on the
            // second and redraws the row.
            override fun onPageSelected(position: Int) {
                for (item in columnData){
                    item.isSelect = false
                }
                columnData[position].isSelect = true
                columnTypeAdapter.setNewData(columnData)
            }

        })

    }

    override fun getContentViewId(): Int = com.belnedex.mobile.R.layout.fragment_psychological_knowledge
}
