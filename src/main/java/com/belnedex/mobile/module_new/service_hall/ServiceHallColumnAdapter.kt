/*
 * Binds each MainColumnItem into layout_service_column_item, putting columnName into tv_name and
 * the columnImgRes resource into iv.
 */
package com.belnedex.mobile.module_new.service_hall

import android.content.Context

import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.CommonAdapter
import com.belnedex.mobile.base.adapter.base.ViewHolder
import com.belnedex.mobile.module_new.main.MainColumnItem

class ServiceHallColumnAdapter(context: Context, dataList: List<MainColumnItem>)
    : CommonAdapter<MainColumnItem>(context, R.layout.layout_service_column_item, dataList) {
    override fun convert(holder: ViewHolder?, t: MainColumnItem?, position: Int) {
        // If either the holder or the item is null, binding is skipped, so a reused row keeps
        // whatever it showed before.
        holder?.let {
            t?.let { item ->
                it.setText(R.id.tv_name, item.columnName)
                it.setImageResource(R.id.iv, item.columnImgRes)
            }
        }
    }
}
