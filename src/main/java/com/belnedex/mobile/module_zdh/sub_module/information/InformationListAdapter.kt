/*
 * Builds the list adapter for information items by registering eight delegates, one per coverType
 * value 0 to 7, over the data list passed in.
 */
package com.belnedex.mobile.module_zdh.sub_module.information

import android.content.Context

import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter

/**
 * desc 资讯列表适配器
 */
class InformationListAdapter(context: Context, dataList : List<InformationModel>) : MultiItemTypeAdapter<InformationModel>(context, dataList) {
    /**
     * Each delegate's isForViewType accepts one distinct coverType, so no two registered delegates
     * claim the same item.
     */
    init {
        addItemViewDelegate(InformationProvider0())
        addItemViewDelegate(InformationProvider1())
        addItemViewDelegate(InformationProvider2())
        addItemViewDelegate(InformationProvider3())
        addItemViewDelegate(InformationProvider4())
        addItemViewDelegate(InformationProvider5())
        addItemViewDelegate(InformationProvider6())
        addItemViewDelegate(InformationProvider7())
    }
}
