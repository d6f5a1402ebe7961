/*
 * Binds each history string to a text view in history_list_item and sends taps on it to the
 * itemClick callback with the row position, which SearchActivity uses to index its own list.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.search

import android.content.Context
import android.view.View
import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.CommonAdapter
import com.belnedex.mobile.base.adapter.base.ViewHolder

public class SearchHistoryAdapter(context: Context, dataList: List<String>, private val itemClick : (Int) -> Unit)
    : CommonAdapter<String>(context, R.layout.history_list_item, dataList) {
    override fun convert(holder: ViewHolder, item: String, position: Int) {
        holder.setText(R.id.search_list_item_tv, item)
            .setOnClickListener(R.id.search_list_item_tv, object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The position passed on is the one captured when this row was bound.
                    itemClick(position)
                }
            })
    }
}
