/*
 * Binds each CommonModel to a service_column_item_layout cell, taking the label from name and the
 * icon from resourceId, with both calls chained on the holder.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.other

import android.content.Context
import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.CommonAdapter
import com.belnedex.mobile.base.adapter.base.ViewHolder
import com.belnedex.mobile.module_zdh.sub_module.common.CommonModel

/**
 * 履职服务-栏目列表
 */
class ZdhServiceColumnAdapter(context: Context, dataList: MutableList<CommonModel>) : CommonAdapter<CommonModel>(context, R.layout.service_column_item_layout, dataList) {

    override fun convert(holder: ViewHolder, t: CommonModel, position: Int) {
        holder.setText(R.id.item_name, t.name)
                .setImageResource(R.id.item_iv, t.resourceId)
    }
}
