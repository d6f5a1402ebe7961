/*
 * Binds the pure-image layout for coverType 2 with the same title, date, view count and
 * coverPath1st thumbnail as InformationProvider1, so the two styles differ only in the layout
 * resource they use.
 */
package com.belnedex.mobile.module_zdh.sub_module.information

import com.facebook.drawee.view.SimpleDraweeView
import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate
import com.belnedex.mobile.base.adapter.base.ViewHolder
import com.belnedex.mobile.module_new.common.MyUtils
import com.belnedex.mobile.module_zdh.sub_module.common.FrescoUtil

// 纯图样式
class InformationProvider2 : ItemViewDelegate<InformationModel> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.information_template_2
    }

    override fun isForViewType(item: InformationModel, position: Int): Boolean {
        return item.coverType == 2
    }

    override fun convert(helper: ViewHolder, data: InformationModel, position: Int) {
        helper.setText(R.id.information_title, data.title)
        helper.setText(R.id.information_date, data.updateTime)
        helper.setText(R.id.information_look, "${data.hitNum}")
        // showThumb is used here rather than loadNetImage, with the same fixed 105 and 63 as the
        // image style; changing them in one provider leaves the other as it is.
        FrescoUtil.getInstance().showThumb(helper.getView<SimpleDraweeView>(R.id.information_img), data.coverPath1st,
                105, 63)
        // 用于点击后置灰显示
        MyUtils.setTextColor(helper.getView(R.id.information_title), data.id)
    }
}
