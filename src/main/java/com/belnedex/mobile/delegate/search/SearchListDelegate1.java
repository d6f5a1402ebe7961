/*
 * Binds search items of type 1 into list_new_template1 with the same fields as type 0: cover,
 * title, publication date, look and upvote counts, all taken from the nested information object.
 */
package com.belnedex.mobile.delegate.search;

import android.net.Uri;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.SearchModel;
import com.belnedex.mobile.utils.CommonUtils;

public class SearchListDelegate1 implements ItemViewDelegate<SearchModel> {
    @Override
    public boolean isForViewType(SearchModel item, int position) {
        return item.getItemType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, SearchModel entity, int position) {
        SimpleDraweeView sdvCover = holder.getView(R.id.sdv_cover);
        // A null nested information object throws here, before any text is bound.
        sdvCover.setImageURI(Uri.parse(entity.getInformation().getCover()));
        holder.setText(R.id.tv_information_title, entity.getInformation().getTitle());
        holder.setText(R.id.tv_information_time, entity.getInformation().getPublicationDate());
        // Counts become text through string concatenation, so 15 upvotes show as "15".
        holder.setText(R.id.tv_information_eye, entity.getInformation().getLookCount() + "");
        holder.setText(R.id.tv_information_zan, entity.getInformation().getUpvoteNum() + "");
        TextView tvInformationTitle = holder.getView(R.id.tv_information_title);
        // The nested information id, not the search item's own id, is what goes to
        // CommonUtils.setTextColor.
        CommonUtils.setTextColor(tvInformationTitle, entity.getInformation().getId());
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.list_new_template1;
    }
}
