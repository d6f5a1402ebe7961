/*
 * Binds search items of type 3 into list_new_template3, which has three cover slots. The slots are
 * filled from the nested information object's list of cover strings, along with its title, date
 * and counts. On every bind the slots are cleared first and then filled in list order according to
 * the list size.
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

public class SearchListDelegate3 implements ItemViewDelegate<SearchModel> {
    @Override
    public boolean isForViewType(SearchModel item, int position) {
        return item.getItemType() == 3;
    }

    @Override
    public void convert(ViewHolder holder, SearchModel entity, int position) {
        SimpleDraweeView sdvCover1 = holder.getView(R.id.sdv_cover1);
        SimpleDraweeView sdvCover2 = holder.getView(R.id.sdv_cover2);
        SimpleDraweeView sdvCover3 = holder.getView(R.id.sdv_cover3);
        // Only sizes 1 to 3 set any images. Slots that are not set, and lists that are empty or
        // larger, are left cleared. A null list throws.
        sdvCover1.setImageURI((Uri) null);
        sdvCover2.setImageURI((Uri) null);
        sdvCover3.setImageURI((Uri) null);
        // With three covers, indexes 0, 1 and 2 go to slots 1, 2 and 3. With two, only slots 1 and
        // 2 are filled, and with one only slot 1. Each branch calls getCovers() again rather than
        // holding the list.
        if (entity.getInformation().getCovers().size() == 3) {
            sdvCover1.setImageURI(Uri.parse(entity.getInformation().getCovers().get(0)));
            sdvCover2.setImageURI(Uri.parse(entity.getInformation().getCovers().get(1)));
            sdvCover3.setImageURI(Uri.parse(entity.getInformation().getCovers().get(2)));
        } else if (entity.getInformation().getCovers().size() == 2) {
            sdvCover1.setImageURI(Uri.parse(entity.getInformation().getCovers().get(0)));
            sdvCover2.setImageURI(Uri.parse(entity.getInformation().getCovers().get(1)));
        } else if (entity.getInformation().getCovers().size() == 1) {
            sdvCover1.setImageURI(Uri.parse(entity.getInformation().getCovers().get(0)));
        }
        // The text fields bind the same way whatever the cover count, so they are set even when no
        // slot received an image.
        holder.setText(R.id.tv_information_title, entity.getInformation().getTitle());
        holder.setText(R.id.tv_information_time, entity.getInformation().getPublicationDate());
        holder.setText(R.id.tv_information_eye, entity.getInformation().getLookCount() + "");
        holder.setText(R.id.tv_information_zan, entity.getInformation().getUpvoteNum() + "");
        TextView tvInformationTitle = holder.getView(R.id.tv_information_title);
        // The title color is keyed on the search item's own id from entity.getId(), not on the
        // nested information id.
        CommonUtils.setTextColor(tvInformationTitle, entity.getId());
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.list_new_template3;
    }
}
