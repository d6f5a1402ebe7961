/*
 * Turns a plain list of image URL strings into image-only rows, each loading its URL into a single
 * SimpleDraweeView. It serves as the inner horizontal list inside CkyZgsHonoursAdapter rows.
 */
package com.belnedex.mobile.adapter.cky;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;

import java.util.List;

public class CkyHonourImageAdapter extends CommonAdapter<String> {
    public CkyHonourImageAdapter(Context context, int layoutId, List<String> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder holder, String url, int position) {
        SimpleDraweeView sdvCover = holder.getView(R.id.sdv_cover);
        sdvCover.setImageURI(Uri.parse(url));
    }
}
