/*
 * Binds Information items to rows with a cover image that Fresco loads from the item's URI string,
 * a title and a description.
 */
package com.belnedex.mobile.adapter.cky;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.Information;

import java.util.List;

public class CkyGzsAdapter extends CommonAdapter<Information> {
    public CkyGzsAdapter(Context context, int layoutId, List<Information> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, Information bean, int position) {
        SimpleDraweeView sdvCover = holder.getView(R.id.sdv_cover);
        // The cover string is parsed with no checking or prefix, so it must already be a full URI
        // that Fresco can load.
        sdvCover.setImageURI(Uri.parse(bean.getCover()));
        holder.setText(com.gbs.sz.zdh.R.id.tv_title,bean.getTitle());
        holder.setText(R.id.tv_desc,bean.getDesc());

    }
}
