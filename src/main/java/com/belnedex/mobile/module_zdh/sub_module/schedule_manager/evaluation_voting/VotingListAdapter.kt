/*
 * Binds each VotingModel to a row, showing its title and a start to end time range. Both times are
 * parsed from the compact yyyyMMddHHmm form and shown as yyyy-MM-dd HH:mm. If either time fails to
 * parse, the exception is caught and both time views are hidden, so a bad value never stops the
 * list from binding.
 */
package com.belnedex.mobile.module_zdh.sub_module.schedule_manager.evaluation_voting

import android.content.Context

import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.CommonAdapter
import com.belnedex.mobile.base.adapter.base.ViewHolder
import com.belnedex.mobile.module_new.common.MyUtils

class VotingListAdapter(context: Context, dataList: List<VotingModel>) : CommonAdapter<VotingModel>(context, R.layout.schedule_manager_voting_item, dataList) {

    override fun convert(holder: ViewHolder, t: VotingModel, position: Int) {
        holder.setText(com.gbs.sz.zdh.R.id.tv_title, t.title)

        try {
            val startDate = MyUtils.parseDate("yyyyMMddHHmm", t.startTime)
            val endDate = MyUtils.parseDate("yyyyMMddHHmm", t.endTime)
            holder.setText(R.id.tv_time, MyUtils.formatDate("yyyy-MM-dd HH:mm", startDate) + " - " + MyUtils.formatDate("yyyy-MM-dd HH:mm", endDate))
        } catch (e: Exception) {
            e.printStackTrace()
            holder.setVisible(R.id.tv_time, false)
                    .setVisible(com.gbs.sz.zdh.R.id.tv_time_desc, false)
        }

    }
}
