/*
 * Binds each ScheduleModel to a list row. It shows the meeting name, the meeting's time range and
 * its notice content in a freshly inflated child view. Taps on the more, sign, data, seat and vote
 * views go to the listener with the row's position. The sign button's visibility is reset only
 * when the row's expandable group is already visible; the fragment's moreClick handles it when the
 * group is toggled.
 */
package com.belnedex.mobile.module_zdh.sub_module.schedule_manager.schedule

import android.content.Context
import android.support.constraint.Group
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.CommonAdapter
import com.belnedex.mobile.base.adapter.base.ViewHolder
import com.belnedex.mobile.module_new.common.MyUtils

import java.util.Date

class ScheduleListAdapter(context: Context, dataList: MutableList<ScheduleModel>)
    : CommonAdapter<ScheduleModel>(context, R.layout.layout_schedule_list_item, dataList) {

    var listener: ScheduleManagerListener? = null

    override fun convert(holder: ViewHolder, t: ScheduleModel, position: Int) {
        val childLinear: LinearLayout = holder.getView(R.id.ll_child) as LinearLayout
        // Rows are recycled, so the old child view is removed before the new one is added;
        // otherwise notice rows would pile up on each rebind.
        childLinear.removeAllViews()
        val childView = LayoutInflater.from(mContext).inflate(R.layout.layout_schedule_list_child_item, null)
        val childNameTv = childView.findViewById<TextView>(R.id.tv_name)
        childNameTv.text = t.noticeContent
        childLinear.addView(childView)

        holder.setOnClickListener(R.id.tv_more, View.OnClickListener {
            listener?.moreClick(holder.itemView, position)
        })

        holder.setOnClickListener(R.id.tv_sign, View.OnClickListener {
            listener?.meetingSignClick(position)
        })

        holder.setOnClickListener(com.gbs.sz.zdh.R.id.tv_data, View.OnClickListener {
            listener?.meetingDataClick(position)
        })

        holder.setOnClickListener(R.id.tv_seat, View.OnClickListener {
            listener?.meetingSeatClick(position)
        })

        holder.setOnClickListener(R.id.tv_vote, View.OnClickListener {
            listener?.meetingVoteClick(position)
        })

        holder.setText(R.id.tv_name, t.congressName)

        // The end time shows only hours and minutes, so for example 09:00 to 11:30 reads as the
        // start date with 09:00, then " - 11:30". If either time fails to parse, the exception is
        // printed and the recycled row keeps its previous time text.
        try {
            val fromDate = MyUtils.parseDate("yyyy-MM-dd HH:mm", t.congressTimeFrom)
            val endDate = MyUtils.parseDate("yyyy-MM-dd HH:mm", t.congressTimeEnd)
            holder.setText(R.id.tv_time_content, MyUtils.formatDate("yyyy-MM-dd HH:mm", fromDate) + " - " + MyUtils.formatDate("HH:mm", endDate))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val group = holder.getView<View>(R.id.item_group) as Group
        // A collapsed group leaves the button untouched. An expanded one shows it only for
        // sign-enabled meetings whose signIn is "0".
        if (group.visibility == View.VISIBLE) {
            if (t.signFlag) {
                holder.setVisible(R.id.tv_sign, t.signIn == "0")
            } else {
                holder.setVisible(R.id.tv_sign, false)
            }
        }

    }
}
