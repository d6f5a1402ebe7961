/*
 * Shows five date tabs, from two days before today to two days after, each backed by a schedule
 * list fragment for the same meeting. initData reads the meeting id, builds dateList, and creates
 * one fragment per date in the same order. initIndicator then needs both lists to be filled,
 * because it binds the indicator and the pager to them. onTabChanged keeps the tab highlight and
 * the pager in step, with lastPos recording which tab to un-highlight next.
 */
package com.belnedex.mobile.module_zdh.sub_module.schedule_manager.schedule

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.shizhefei.view.indicator.Indicator
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.belnedex.mobile.R
import com.belnedex.mobile.module_zdh.base.BaseActivity
import kotlinx.android.synthetic.main.activity_schedule_manage.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ScheduleManageActivity : BaseActivity() {

    private val fragmentList = ArrayList<Fragment>()
    private val dateList = ArrayList<ScheduleDateModel>()
    private var meetingId: String = ""

    override fun getContentRes(): Int {
        return R.layout.activity_schedule_manage
    }

    override fun initData() {
        // A missing extra becomes an empty id instead of null.
        meetingId = intent.getStringExtra("meeting_id") ?: ""
        initScheduleData()
        // The index given to each fragment equals its tab and page position, 0 to 4.
        dateList.forEachIndexed { index, mapScheduleDateModel ->
            fragmentList.add(ScheduleListFragment.newInstance(index, mapScheduleDateModel.dateString, meetingId))
        }
    }

    override fun init() {
        title = "日程管理"
        initIndicator()
    }

    private fun initIndicator() {
        schedule_indicator_view.setOnTransitionListener(
            MyTabTransitionListener().setColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.red_title
                ), Color.WHITE
            )
        )
        IndicatorViewPager(schedule_indicator_view, schedule_vp)
            .setAdapter(ScheduleTabAdapter(supportFragmentManager, fragmentList, dateList))
        // With five pages, a limit of 5 keeps every fragment alive while swiping.
        schedule_vp.offscreenPageLimit = 5
        schedule_indicator_view.onItemSelectListener =
            object : Indicator.OnItemSelectedListener {
                override fun onItemSelected(
                    selectItemView: View?,
                    select: Int,
                    preSelect: Int
                ) {
                    onTabChanged(select)
                }
            }
        // Index 2 is today's entry, so today starts selected; lastPos is still 0, so tab 0 is
        // reset first.
        onTabChanged(2)
        schedule_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(position: Int) {
                onTabChanged(position)
            }
        })
    }

    private var lastPos: Int = 0

    /**
     * Called from both indicator taps and pager swipes: clears the previous tab's highlight,
     * highlights curPos, then jumps the pager without animation.
     */
    private fun onTabChanged(curPos: Int) {
        var monthTv: TextView?
        var itemView: View?
        itemView = schedule_indicator_view.getItemView(lastPos)
        // The restyle is skipped when the indicator returns no view for that position.
        if (itemView != null) {
            itemView.setBackgroundColor(Color.TRANSPARENT)
            monthTv = itemView.findViewById<View>(R.id.schedule_tab_item_month) as TextView
            monthTv.setTextColor(Color.WHITE)
        }
        itemView = schedule_indicator_view.getItemView(curPos)
        if (itemView != null) {
            itemView.setBackgroundResource(R.drawable.schedul_tab_select_bg)
            monthTv = itemView.findViewById<View>(R.id.schedule_tab_item_month) as TextView
            monthTv.setTextColor(ContextCompat.getColor(mContext, R.color.red_title))
        }
        schedule_vp.setCurrentItem(curPos, false)
        lastPos = curPos
    }

    inner class MyTabTransitionListener : OnTransitionTextListener() {
        /**
         * The transition listener recolours only the date text; the month text is recoloured by
         * hand in onTabChanged.
         */
        override fun getTextView(tabItemView: View, position: Int): TextView {
            return tabItemView.findViewById(R.id.schedule_tab_item_date)
        }
    }


    /**
     * Fills dateList in tab order, giving each date its month name, day of month and a yyyyMMdd
     * key for its fragment. Calendar.add rolls across month ends, so if today is the 1st, the
     * first two tabs show the previous month's name.
     */
    private fun initScheduleData() {
        val time = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        var date = Calendar.getInstance()
        var tempModel = ScheduleDateModel()
        date.add(Calendar.DATE, -2)
        tempModel.month = date.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.CHINA)
        tempModel.day = date.get(Calendar.DATE).toString()
        tempModel.dateString = time.format(date.time)
        dateList.add(tempModel)
        tempModel = ScheduleDateModel()
        date.add(Calendar.DATE, 1)
        tempModel.month = date.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.CHINA)
        tempModel.day = date.get(Calendar.DATE).toString()
        tempModel.dateString = time.format(date.time)
        dateList.add(tempModel)
        // The old calendar now holds yesterday, so a fresh instance gives today; the next two adds
        // give tomorrow and the day after.
        date = Calendar.getInstance()
        tempModel = ScheduleDateModel()
        tempModel.month = date.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.CHINA)
        tempModel.day = date.get(Calendar.DATE).toString()
        tempModel.dateString = time.format(date.time)
        dateList.add(tempModel)
        tempModel = ScheduleDateModel()
        date.add(Calendar.DATE, 1)
        tempModel.month = date.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.CHINA)
        tempModel.day = date.get(Calendar.DATE).toString()
        tempModel.dateString = time.format(date.time)
        dateList.add(tempModel)
        tempModel = ScheduleDateModel()
        date.add(Calendar.DATE, 1)
        tempModel.month = date.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.CHINA)
        tempModel.day = date.get(Calendar.DATE).toString()
        tempModel.dateString = time.format(date.time)
        dateList.add(tempModel)

    }

    //修改tab右上角标记
    fun changeTabMarkCount(pos: Int, count: Int) {
        // A count of zero or less hides the badge but still writes the number into it.
        val itemView = schedule_indicator_view.getItemView(pos)
        if (itemView != null) {
            val cornerTv =itemView.findViewById<TextView>(R.id.tv_mark)
            cornerTv.visibility = if (count > 0) View.VISIBLE else
                View.GONE
            cornerTv.text = count.toString()
        }
    }

    companion object {
        //启动方法
        fun start(context: Context, meetingId:String){
            // The "meeting_id" key must match the one read in initData.
            val intent=Intent(context,ScheduleManageActivity::class.java)
            intent.putExtra("meeting_id",meetingId)
            context.startActivity(intent)
        }
    }
}
