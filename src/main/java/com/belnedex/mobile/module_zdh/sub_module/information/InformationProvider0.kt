/*
 * Binds the text-only document layout for items whose coverType is 0, filling title, update time
 * and view count, and setting the title color from the item id.
 */
package com.belnedex.mobile.module_zdh.sub_module.information

import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate
import com.belnedex.mobile.base.adapter.base.ViewHolder
import com.belnedex.mobile.module_new.common.MyUtils

// 文档样式
class InformationProvider0 : ItemViewDelegate<InformationModel> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.information_template_0
    }

    override fun isForViewType(item: InformationModel, position: Int): Boolean {
        return item.coverType == 0
    }

    override fun convert(helper: ViewHolder, data: InformationModel, position: Int) {
        helper.setText(R.id.information_title, data.title)
        helper.setText(R.id.information_date, data.updateTime)
        // The string template turns hitNum into text, so setText receives a String whatever the
        // field's type.
        helper.setText(R.id.information_look, "${data.hitNum}")
        // 用于点击后置灰显示
        MyUtils.setTextColor(helper.getView(R.id.information_title), data.id)
    }
}
