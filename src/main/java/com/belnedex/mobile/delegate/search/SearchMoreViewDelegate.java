/*
 * Binds search items of type 9 into search_more_view, setting only the item's title into
 * tv_search_title.
 */
package com.belnedex.mobile.delegate.search;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.SearchModel;

public class SearchMoreViewDelegate implements ItemViewDelegate<SearchModel> {
    @Override
    public boolean isForViewType(SearchModel item, int position) {
        return item.getItemType() == 9;
    }

    @Override
    public void convert(ViewHolder holder, SearchModel entity, int position) {
        // This uses the same view id and title field as the type 6 header delegate; only the
        // inflated layout differs between the two.
        holder.setText(R.id.tv_search_title, entity.getTitle());
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.search_more_view;
    }
}
