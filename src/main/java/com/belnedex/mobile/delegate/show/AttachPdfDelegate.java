/*
 * Binds the PDF-attachment row (type 4). It shows a fixed PDF icon, not any page content, and
 * sends the close button to the hosting activity's removePdfItem; the model's own data is not
 * read.
 */
package com.belnedex.mobile.delegate.show;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.ShowUpModel;

public class AttachPdfDelegate implements ItemViewDelegate<ShowUpModel> {

    private BaseActivity publishXiuActivity;

    public AttachPdfDelegate(Context context) {
        this.publishXiuActivity = (BaseActivity) context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.attach_pdf_item;
    }

    @Override
    public boolean isForViewType(ShowUpModel item, int position) {
        return item.getType() == 4;
    }

    @Override
    public void convert(ViewHolder holder, ShowUpModel s, int position) {
        final SimpleDraweeView sdv_cover = (SimpleDraweeView) holder.getView(R.id.sdv_cover);

        // Fresco loads app resources through a res-scheme URI whose path is the numeric resource
        // id, so the icon is passed by its id rather than as a drawable.
        Uri imageUri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                .path(String.valueOf(R.mipmap.pdf_icon))
                .build();
        sdv_cover.setImageURI(imageUri);

        holder.setOnClickListener(R.id.iv_attach_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishXiuActivity.removePdfItem();
            }
        });
    }

}
