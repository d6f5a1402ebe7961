/*
 * Shows a list of ScheduleModel rows, each with a join or leave status button. The dialog owns
 * dataList: updateData replaces its contents, and updateStatus changes one row's isJoin and
 * redraws only that row. The adapter reports a status tap as a position. That position is mapped
 * to its ScheduleModel and passed to the listener set with setSignListener.
 */
package com.belnedex.mobile.module_zdh.sub_module.my_meeting

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.belnedex.mobile.R
import com.belnedex.mobile.module_zdh.sub_module.schedule_manager.schedule.ScheduleModel

class MeetingConfirmDialog(context:Context): Dialog(context,R.style.MyDialogStyle){
    private var rv:RecyclerView?=null
    private var tvTitle:TextView?=null
    private val dataList = ArrayList<ScheduleModel>()
    private var adapter:MeetingConfirmListAdapter?=null
    private var operateCallBack:((pos:Int,schedule:ScheduleModel)->Unit)?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_meeting_confirm_dialog)
        // Views and adapter exist only after onCreate, which runs on first show. If setTitle is
        // called before that, the title is lost. If updateData is called first, dataList is still
        // filled and appears when the adapter is created.
        tvTitle = findViewById(R.id.tv_title)
        rv = findViewById(R.id.rv)
        rv?.layoutManager = LinearLayoutManager(context)
        adapter = MeetingConfirmListAdapter(context, dataList)
        adapter?.setSignClickListener {pos->
            operateCallBack?.invoke(pos,dataList[pos])
        }
        rv?.adapter = adapter
    }
    fun setTitle(title: String){
        tvTitle?.text = title
    }
    fun updateData(list:List<ScheduleModel>){
        dataList.clear()
        dataList.addAll(list)
        adapter?.setNewData(dataList)
    }
    fun setSignListener(listener:(pos:Int,schedule:ScheduleModel)->Unit){
        operateCallBack = listener
    }
    fun updateStatus(pos: Int, isJoin: String) {
        // pos must be a valid index into dataList, or this throws IndexOutOfBoundsException.
        dataList[pos].isJoin = isJoin
        adapter?.notifyItemChanged(pos)
    }
}
