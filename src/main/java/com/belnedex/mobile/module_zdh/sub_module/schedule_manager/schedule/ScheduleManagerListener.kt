/*
 * Callbacks a schedule list raises for one meeting item, each identified by its position; only
 * moreClick also gets the clicked view.
 */
package com.belnedex.mobile.module_zdh.sub_module.schedule_manager.schedule

import android.view.View

interface ScheduleManagerListener {
    //更多数据的点击事件
    fun moreClick(view: View, position: Int)
    //会议签到的点击事件
    fun meetingSignClick(position: Int)
    //会议座位的点击事件
    fun meetingSeatClick(position: Int)
    //会议投票的点击事件
    fun meetingVoteClick(position: Int)
    //会议资料的点击事件
    fun meetingDataClick(position: Int)
}
