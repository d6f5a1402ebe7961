/*
 * Binds the three-image layout for coverType 4, filling title, update time and view count, loading
 * three network images and setting the title color from the item id.
 */
package com.belnedex.mobile.module_zdh.sub_module.information

import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate
import com.belnedex.mobile.base.adapter.base.ViewHolder
import com.belnedex.mobile.module_new.common.MyUtils
import com.belnedex.mobile.module_zdh.sub_module.common.FrescoUtil

// 三张图片样式
class InformationProvider4 : ItemViewDelegate<InformationModel> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.information_template_4
    }

    override fun isForViewType(item: InformationModel, position: Int): Boolean {
        return item.coverType == 4
    }

    override fun convert(helper: ViewHolder, data: InformationModel, position: Int) {
        helper.setText(R.id.information_title, data.title)
        helper.setText(R.id.information_date, data.updateTime)
        helper.setText(R.id.information_look, "${data.hitNum}")

        // Each slot loads its own path independently: coverPath1st, coverPath2nd and coverPath3rd
        // fill image views 1, 2 and 3 in that order, and all three loads are issued for every
        // item.
        FrescoUtil.getInstance().loadNetImage(helper.getView(R.id.information_img_1), data.coverPath1st)
        FrescoUtil.getInstance().loadNetImage(helper.getView(R.id.information_img_2), data.coverPath2nd)
        FrescoUtil.getInstance().loadNetImage(helper.getView(R.id.information_img_3), data.coverPath3rd)
        // 用于点击后置灰显示
        MyUtils.setTextColor(helper.getView(R.id.information_title), data.id)
    }
}
