/*
 * Binds each MainColumnItem to a cell layout, setting the name text, the icon resource and, when
 * one is set, the icon alpha.
 */
package com.belnedex.mobile.module_new.main

import android.content.Context
import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.CommonAdapter
import com.belnedex.mobile.base.adapter.base.ViewHolder

class MainColumnAdapter(context: Context,dataList:List<MainColumnItem>)
    :CommonAdapter<MainColumnItem>(context,R.layout.layout_main_column_item,dataList) {
    override fun convert(holder: ViewHolder?, t: MainColumnItem?, position: Int) {
        if(holder!=null&&t!=null){
            holder.setText(R.id.tv_name,t.columnName)
            holder.setImageResource(R.id.iv,t.columnImgRes)
            // Zero means no transparency was given, so the icon's alpha is left as the view has
            // it.
            if(t.transparency!=0f){
                holder.setAlpha(R.id.iv,t.transparency)
            }
        }
    }
}
