/*
 * Renders each ScheduleModel as a row with its name, its time span and a status button. Taps on
 * that button are reported by position through the listener set with setSignClickListener.
 */
package com.belnedex.mobile.module_zdh.sub_module.my_meeting

import android.content.Context
import android.graphics.Color
import android.view.View

import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.CommonAdapter
import com.belnedex.mobile.base.adapter.base.ViewHolder
import com.belnedex.mobile.module_new.common.MyUtils
import com.belnedex.mobile.module_zdh.sub_module.schedule_manager.schedule.ScheduleModel

class MeetingConfirmListAdapter(context: Context, dataList: MutableList<ScheduleModel>):CommonAdapter<ScheduleModel>(context, R.layout.layout_meeting_confirm_dialog_list_item,dataList){
    private var signClick:((pos:Int)->Unit)?= null

    override fun convert(holder: ViewHolder, t: ScheduleModel, position: Int) {
        holder.setText(R.id.tv_name,t.congressName)
        // Both times are parsed as "yyyy-MM-dd HH:mm". The start is shown in full and the end as
        // time only, so an end at 11:30 shows as the full start followed by " - 11:30". If parsing
        // fails the stack trace is printed and tv_time is not set for this row.
        try {
            val start = MyUtils.parseDate("yyyy-MM-dd HH:mm", t.congressTimeFrom)
            val end = MyUtils.parseDate("yyyy-MM-dd HH:mm", t.congressTimeEnd)
            holder.setText(R.id.tv_time,MyUtils.formatDate("yyyy-MM-dd HH:mm",start)+" - " + MyUtils.formatDate("HH:mm",end))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // isJoin "1" shows the leave label in orange-red on the leave background. "2" shows the
        // join label in white on the join background. Any other value hides the button.
        when (t.isJoin) {
            "1"-> {
                holder.setVisible(R.id.tv_status, true)
                    .setText(R.id.tv_status, "请假")
                    .setTextColor(R.id.tv_status, Color.parseColor("#F63C01"))
                    .setBackgroundRes(R.id.tv_status, R.drawable.meeting_confirm_dialog_leave_bg)
            }
            "2" -> {
                holder.setVisible(R.id.tv_status, true)
                    .setText(R.id.tv_status, "参加")
                    .setTextColor(R.id.tv_status, Color.WHITE)
                    .setBackgroundRes(R.id.tv_status,R.drawable.meeting_confirm_dialog_join_bg)
            }
            else -> {
                holder.setVisible(R.id.tv_status, false)

            }
        }
        // The listener gets the bound position, so the list the caller indexes must keep the same
        // order as mDatas.
        holder.setOnClickListener(R.id.tv_status) {
            signClick?.invoke(position)
        }
        // Hides the divider under the last row.
        if (position==mDatas.size-1){
            holder.getView<View>(R.id.view_line).visibility = View.INVISIBLE
        }
    }
    fun setSignClickListener(listener:(pos: Int)->Unit){
        this.signClick = listener
    }
}
