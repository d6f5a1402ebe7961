/*
 * Binds each InformationModel to a system_help_item row by setting its title. The title colour
 * comes from MyUtils.setTextColor using the item id, so it matches the click status that
 * SystemHelpActivity records through MyUtils.setClickStatus.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.my

import android.content.Context
import android.widget.TextView

import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.CommonAdapter
import com.belnedex.mobile.base.adapter.base.ViewHolder
import com.belnedex.mobile.module_new.common.MyUtils
import com.belnedex.mobile.module_zdh.sub_module.information.InformationModel

/**
 * 描述：系统帮助适配器
 **/
class SystemHelpAdapter(context: Context, dataList: List<InformationModel>)
    : CommonAdapter<InformationModel>(context, R.layout.system_help_item, dataList) {

    override fun convert(holder: ViewHolder, t: InformationModel, position: Int) {
        holder.setText(R.id.information_title, t.title)
        // 按点击状态设置标题颜色
        MyUtils.setTextColor(holder.getView(R.id.information_title) as TextView, t.id)
    }
}
