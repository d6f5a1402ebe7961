/*
 * Binds search items of type 7 into search_martix_item, showing a name and a cover image.
 */
package com.belnedex.mobile.delegate.search;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.SearchModel;

public class SearchMartixDelegate implements ItemViewDelegate<SearchModel> {
    @Override
    public boolean isForViewType(SearchModel item, int position) {
        return item.getItemType() == 7;
    }

    @Override
    public void convert(ViewHolder holder, SearchModel entity, int position) {
        // Both the name and the cover come straight from the search model, not from a nested
        // information or act object, so neither needs to be present for this type.
        holder.setText(R.id.tv_matrix_name, entity.getTitle());
        SimpleDraweeView sdvMatrixCover = holder.getView(R.id.sdv_matrix_cover);
        sdvMatrixCover.setImageURI(Uri.parse(entity.getCover()));
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.search_martix_item;
    }
}
