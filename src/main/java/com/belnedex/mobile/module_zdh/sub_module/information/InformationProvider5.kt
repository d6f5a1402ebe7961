/*
 * Binds the single-article layout for coverType 5, showing the title, author, description and the
 * coverPath1st image.
 */
package com.belnedex.mobile.module_zdh.sub_module.information

import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate
import com.belnedex.mobile.base.adapter.base.ViewHolder
import com.belnedex.mobile.module_zdh.sub_module.common.FrescoUtil

// 单条资讯
class InformationProvider5 : ItemViewDelegate<InformationModel> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.information_template_5
    }

    override fun isForViewType(item: InformationModel, position: Int): Boolean {
        return item.coverType == 5
    }

    /**
     * Unlike providers 0 to 4, this bind sets no date or view count and does not call
     * MyUtils.setTextColor, so the title color is not adjusted per item id here.
     */
    override fun convert(helper: ViewHolder, data: InformationModel, position: Int) {
        helper.setText(R.id.information_title, data.title)
        helper.setText(R.id.information_author, data.author)
        helper.setText(R.id.information_content, data.describe)

        FrescoUtil.getInstance().loadNetImage(helper.getView(R.id.information_img), data.coverPath1st)
    }
}
