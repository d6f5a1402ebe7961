/*
 * Binds ColumnTypeModel items into a row of selectable labels. Selected items get the pressed
 * background and white text, and the others get the normal background and grey text. A tap reports
 * the item's position through onClick, so the caller can change the selection and refresh.
 */
package com.belnedex.mobile.module_new.common

import android.content.Context
import android.graphics.Color
import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.CommonAdapter
import com.belnedex.mobile.base.adapter.base.ViewHolder
import com.belnedex.mobile.utils.CommonUtils

class ColumnTypeAdapter(context: Context, dataList: List<ColumnTypeModel>, val onClick: (Int) -> Unit) : CommonAdapter<ColumnTypeModel>(context, R.layout.layout_column_type_item, dataList) {

    override fun convert(holder: ViewHolder, t: ColumnTypeModel, position: Int) {
        holder.setText(R.id.item_tv_name, t.name)
                .setBackgroundRes(R.id.item_tv_name, if (t.isSelect) R.drawable.column_type_bg_press else R.drawable.column_type_bg_normal)
                .setOnClickListener(R.id.item_tv_name) { onClick(position) }
                .setTextColor(R.id.item_tv_name, if (t.isSelect) Color.WHITE else Color.parseColor("#999999"))
        // Only the outer items get 10dp padding. With a single item the second branch replaces the
        // first, which leaves only the right padding.
        if (position == 0) {
            holder.itemView.setPadding(CommonUtils.dipToPix(mContext, 10f), 0, 0, 0)
        }
        if (position == mDatas.size - 1) {
            holder.itemView.setPadding(0, 0, CommonUtils.dipToPix(mContext, 10f), 0)
        }
    }
}
