/*
 * RecyclerView adapter that binds each message to a row and forwards row and button taps as
 * callbacks with the row's position.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.msg

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belnedex.mobile.R

/**
 * 消息列表：未读（openFlag 0）显示标记；msgShowType 0 的消息显示确认按钮（joinStatus 0 为“确认”）。
 * 点击条目回调 itemClick(条目视图, 位置)，点击确认按钮回调 joinClick(按钮, 位置)。
 */
class MsgLIstAdapter(private val context: Context,
                     private var dataList: List<MsgListItem>,
                     private val itemClick: (View, Int) -> Unit,
                     private val joinClick: (View?, Int) -> Unit) : RecyclerView.Adapter<MsgLIstAdapter.MsgHolder>() {

    fun setNewData(list: List<MsgListItem>) {
        // Keeps the given list itself and redraws every row; later changes to that list show only
        // after another notify.
        dataList = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MsgHolder =
            MsgHolder(LayoutInflater.from(context).inflate(R.layout.zdh_msg_list_item, parent, false))

    override fun onBindViewHolder(holder: MsgHolder, position: Int) {
        val item = dataList[position]
        holder.title.text = item.title
        holder.content.text = item.content
        holder.time.text = item.createTime
        holder.mark.visibility = if (item.openFlag == 0) View.VISIBLE else View.GONE
        holder.join.visibility = if (item.msgShowType == 0) View.VISIBLE else View.GONE
        // The label is set even when the button is hidden, so a recycled row never keeps an old
        // label.
        holder.join.text = if (item.joinStatus == 0) "确认" else "已确认"
        // The position is read when tapped, not when bound, so it stays right after rows move. It
        // is RecyclerView.NO_POSITION if the row has been removed.
        holder.itemView.setOnClickListener { itemClick(it, holder.adapterPosition) }
        holder.join.setOnClickListener { joinClick(it, holder.adapterPosition) }
    }

    /**
     * Looks up the row's views once, so binding does not search the layout again.
     */
    class MsgHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mark: View = itemView.findViewById(R.id.msg_item_mark)
        val title: TextView = itemView.findViewById(R.id.zdh_msg_title)
        val content: TextView = itemView.findViewById(R.id.zdh_msg_content)
        val time: TextView = itemView.findViewById(R.id.zdh_msg_time)
        val join: TextView = itemView.findViewById(R.id.zdh_msg_join)
    }
}
