/*
 * Binds the large image-text layout for coverType 7 and sets only the image. On each bind its
 * height becomes a third of the screen width and coverPath1st is loaded into it. No text view is
 * filled by this delegate.
 */
package com.belnedex.mobile.module_zdh.sub_module.information

import android.view.ViewGroup

import com.facebook.drawee.view.SimpleDraweeView
import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate
import com.belnedex.mobile.base.adapter.base.ViewHolder
import com.belnedex.mobile.module_zdh.sub_module.common.FrescoUtil
import com.belnedex.mobile.utils.CommonUtils

//大图文样式
class InformationProvider7 : ItemViewDelegate<InformationModel> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.information_template_7
    }

    override fun isForViewType(item: InformationModel, position: Int): Boolean {
        return item.coverType == 7
    }

    override fun convert(helper: ViewHolder, data: InformationModel, position: Int) {
        // 大图文显示img修改
        val layoutParams: ViewGroup.LayoutParams = helper.getView<SimpleDraweeView>(R.id.information_img).layoutParams
        // This is the same integer calculation as InformationProvider3, so a screen 720 wide gives
        // a height of 240.
        layoutParams.height = (CommonUtils.getScreenWidth(helper.getmContext()) / 3)
        helper.getView<SimpleDraweeView>(R.id.information_img).layoutParams = layoutParams
        FrescoUtil.getInstance().loadNetImage(helper.getView(R.id.information_img), data.coverPath1st)
    }
}
