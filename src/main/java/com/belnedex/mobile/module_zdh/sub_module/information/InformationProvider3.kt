/*
 * Binds the single-image layout for coverType 3, filling title, update time and view count,
 * loading a network image from coverPath1st and setting the title color from the item id. The
 * image height is recomputed from the screen width on every bind.
 */
package com.belnedex.mobile.module_zdh.sub_module.information

import android.view.ViewGroup

import com.facebook.drawee.view.SimpleDraweeView
import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate
import com.belnedex.mobile.base.adapter.base.ViewHolder
import com.belnedex.mobile.module_new.common.MyUtils
import com.belnedex.mobile.module_zdh.sub_module.common.FrescoUtil
import com.belnedex.mobile.utils.CommonUtils

// 单张图片样式
class InformationProvider3 : ItemViewDelegate<InformationModel> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.information_template_3
    }

    override fun isForViewType(item: InformationModel, position: Int): Boolean {
        return item.coverType == 3
    }

    override fun convert(helper: ViewHolder, data: InformationModel, position: Int) {
        helper.setText(R.id.information_title, data.title)
        helper.setText(R.id.information_date, data.updateTime)
        helper.setText(R.id.information_look, "${data.hitNum}")
        
        // 大图文显示img修改
        val layoutParams: ViewGroup.LayoutParams = helper.getView<SimpleDraweeView>(R.id.information_img).layoutParams
        // The height is a third of the screen width using integer division, so a width of 1080
        // gives 360 and so does 1081; the width parameter stays as the layout defines it.
        layoutParams.height = (CommonUtils.getScreenWidth(helper.getmContext())) / 3
        // Assigning the params back is what makes the view apply the new height.
        helper.getView<SimpleDraweeView>(R.id.information_img).layoutParams = layoutParams
        FrescoUtil.getInstance().loadNetImage(helper.getView(R.id.information_img), data.coverPath1st)
        // 用于点击后置灰显示
        MyUtils.setTextColor(helper.getView(R.id.information_title), data.id)
    }
}
