/*
 * Binds each CommonModel to column_item_layout by showing its image resource and name, then pads
 * the item view by position: the first four positions get space above and all later ones get space
 * below.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.center

import android.content.Context

import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.CommonAdapter
import com.belnedex.mobile.base.adapter.base.ViewHolder
import com.belnedex.mobile.module_zdh.sub_module.common.CommonModel
import com.belnedex.mobile.utils.CommonUtils

class TopColumnAdapter(context: Context, dataList: List<CommonModel>) :
    CommonAdapter<CommonModel>(context , R.layout.column_item_layout ,dataList) {
    override fun convert(holder: ViewHolder, t: CommonModel, position: Int) {
        holder.setImageResource(R.id.item_iv, t.resourceId)
        holder.setText(R.id.item_name, t.name)
        // Positions 0 to 3 get 10dp of top padding and every later position gets 10dp of bottom
        // padding. For example, position 3 is padded on top and position 4 at the bottom, each
        // converted to pixels through CommonUtils.dipToPix.
        if(position<4){
            holder.itemView.setPadding(0,CommonUtils.dipToPix(mContext,10f),0,0)
        }else{
            holder.itemView.setPadding(0,0,0,CommonUtils.dipToPix(mContext,10f))
        }
    }
}
