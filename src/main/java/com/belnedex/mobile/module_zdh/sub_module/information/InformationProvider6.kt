/*
 * Binds the large-image layout for coverType 6, filling title, description, update time and view
 * count and loading the coverPath1st image into a view left at its layout size.
 */
package com.belnedex.mobile.module_zdh.sub_module.information

import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate
import com.belnedex.mobile.base.adapter.base.ViewHolder
import com.belnedex.mobile.module_zdh.sub_module.common.FrescoUtil

// 大图样式
class InformationProvider6 : ItemViewDelegate<InformationModel> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.information_template_6
    }

    override fun isForViewType(item: InformationModel, position: Int): Boolean {
        return item.coverType == 6
    }

    override fun convert(helper: ViewHolder, data: InformationModel, position: Int) {
        helper.setText(R.id.information_title, data.title)
        helper.setText(R.id.information_desc, data.describe)
        helper.setText(R.id.information_date, data.updateTime)
        helper.setText(R.id.information_look, "${data.hitNum}")
        // No height is computed here and no per-id title color is applied, unlike
        // InformationProvider3, which does both.
        FrescoUtil.getInstance().loadNetImage(helper.getView(R.id.information_img), data.coverPath1st)
    }
}
