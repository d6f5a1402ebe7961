/*
 * Binds StudioModel items to rows showing a Fresco cover image from the item's cover string, the
 * studio name, and the text returned by getShowHonor().
 */
package com.belnedex.mobile.adapter.cky;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.StudioModel;

import java.util.List;

public class CkyGzsListAdapter extends CommonAdapter<StudioModel> {
    public CkyGzsListAdapter(Context context, int layoutId, List<StudioModel> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, StudioModel bean, int position) {
        SimpleDraweeView sdvCover = holder.getView(R.id.sdv_cover);
        // The string is turned into a Uri unchanged and handed to Fresco, which loads the image
        // asynchronously into the view.
        sdvCover.setImageURI(Uri.parse(bean.getCover()));
        holder.setText(R.id.tv_studio_name,bean.getName());
        holder.setText(R.id.tv_studio_honour,bean.getShowHonor());

    }
}
