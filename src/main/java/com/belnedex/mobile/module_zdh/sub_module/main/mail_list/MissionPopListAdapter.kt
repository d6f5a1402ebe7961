/*
 * Shows each group's name in item_tv of a popup row. The fragment passes its own missionList, so
 * the rows come from that shared list.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.mail_list

import android.content.Context

import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.CommonAdapter
import com.belnedex.mobile.base.adapter.base.ViewHolder

class MissionPopListAdapter(context: Context, dataList: List<MissionGroupModel>)
    : CommonAdapter<MissionGroupModel>(context, R.layout.mission_list_pop_item, dataList) {
    override fun convert(helper: ViewHolder, item: MissionGroupModel, position: Int) {
        helper.setText(R.id.item_tv, item.name)
    }
}
