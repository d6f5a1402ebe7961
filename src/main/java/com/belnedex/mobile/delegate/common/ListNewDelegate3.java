/*
 * Binds show-type 3 rows with up to three cover thumbnails taken from the item's covers list, plus
 * title, date and counts. Covers are filled left to right in list order, so a list of two fills
 * the first two slots and leaves the third empty. Unlike templates 0 to 2, there is no video
 * marker.
 */
package com.belnedex.mobile.delegate.common;

import android.net.Uri;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.Information;
import com.belnedex.mobile.utils.CommonUtils;

public class ListNewDelegate3 implements ItemViewDelegate<Information> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.list_new_template3;
    }

    @Override
    public boolean isForViewType(Information item, int position) {
        return item.getShowType() == 3;
    }

    @Override
    public void convert(ViewHolder holder, Information information, int position) {
        // Slot ids sdv_cover1 to sdv_cover3 map to list indices 0 to 2.
        SimpleDraweeView sdvCover1 = (SimpleDraweeView) holder.getView(R.id.sdv_cover1);
        SimpleDraweeView sdvCover2 = (SimpleDraweeView) holder.getView(R.id.sdv_cover2);
        SimpleDraweeView sdvCover3 = (SimpleDraweeView) holder.getView(R.id.sdv_cover3);
        // Only sizes 1 to 3 load any covers. Slots that are not set, and lists that are empty or
        // larger, are left cleared.
        sdvCover1.setImageURI((Uri) null);
        // Clearing before loading matters because rows are recycled: without it a row with fewer
        // covers would still show images from the item previously bound to the same view.
        sdvCover2.setImageURI((Uri) null);
        sdvCover3.setImageURI((Uri) null);
        // getCovers must not return null, since each branch calls size() on it after the slots are
        // already cleared.
        if(information.getCovers().size()==3){
            sdvCover1.setImageURI(Uri.parse(information.getCovers().get(0)));
            sdvCover2.setImageURI(Uri.parse(information.getCovers().get(1)));
            sdvCover3.setImageURI(Uri.parse(information.getCovers().get(2)));
        }else if (information.getCovers().size()==2){
            sdvCover1.setImageURI(Uri.parse(information.getCovers().get(0)));
            sdvCover2.setImageURI(Uri.parse(information.getCovers().get(1)));
        }else if (information.getCovers().size()==1){
            sdvCover1.setImageURI(Uri.parse(information.getCovers().get(0)));
        }

        holder.setText(R.id.tv_information_title, information.getTitle());
        holder.setText(R.id.tv_information_time, information.getPublicationDate());

        holder.setText(R.id.tv_information_eye,""+information.getLookCount());
        holder.setText(R.id.tv_information_zan,""+information.getUpvoteNum());
        CommonUtils.setTextColor((TextView) holder.getView(R.id.tv_information_title),information.getId());
    }
}
