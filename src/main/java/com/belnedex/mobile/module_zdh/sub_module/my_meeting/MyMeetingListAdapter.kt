/*
 * Binds each MyMeetingModel to a list row: the reportPicture image, the congressName title and a
 * date range. The range shows the start date with the year and the end date as month and day only.
 */
package com.belnedex.mobile.module_zdh.sub_module.my_meeting

import android.content.Context

import com.facebook.drawee.view.SimpleDraweeView
import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.CommonAdapter
import com.belnedex.mobile.base.adapter.base.ViewHolder
import com.belnedex.mobile.module_new.common.MyUtils
import com.belnedex.mobile.module_zdh.sub_module.common.FrescoUtil

/**
 * @ClassName: MyMeetingListAdapter  <br>
 * @Description: 我的会议列表adapter  <br>
 */
class MyMeetingListAdapter(
    context: Context,
    dataList: List<MyMeetingModel>
) : CommonAdapter<MyMeetingModel>(context, R.layout.layout_my_meeting_list_item, dataList) {

    override fun convert(holder: ViewHolder, t: MyMeetingModel, position: Int) {
        val infoImg = holder.getView<SimpleDraweeView>(R.id.information_img)
        FrescoUtil.getInstance().loadNetImage(infoImg, t.reportPicture)

        holder.setText(com.gbs.sz.zdh.R.id.tv_title, t.congressName)

        //时间格式化
        try {
            // Both dates must parse as yyyy-MM-dd. If either throws, the stack trace is printed
            // and tv_time is not set for this row.
            val startTime = MyUtils.parseDate("yyyy-MM-dd", t.congressTimeFrom)
            val endTime = MyUtils.parseDate("yyyy-MM-dd", t.congressTimeEnd)

            holder.setText(
                R.id.tv_time,
                "${MyUtils.formatDate("yyyy-MM-dd", startTime)} - ${MyUtils.formatDate(
                    "MM-dd",
                    endTime
                )}"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

}
