/*
 * Binds each history message into a layout_message_board_list_item row.
 */
package com.belnedex.mobile.module_zdh.sub_module.my_meeting

import android.content.Context

import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.CommonAdapter
import com.belnedex.mobile.base.adapter.base.ViewHolder

class HistoryMessageBoardAdapter(context: Context, dataList: MutableList<HistoryMessageBoardModel>):CommonAdapter<HistoryMessageBoardModel>(context, R.layout.layout_message_board_list_item,dataList){
    override fun convert(holder: ViewHolder, t: HistoryMessageBoardModel, position: Int) {
        // The message goes into tv_title and createTime into tv_time, shown exactly as received
        // with no date formatting.
        holder.setText(R.id.tv_title,t.message)
            .setText(R.id.tv_time,t.createTime)

    }

}
