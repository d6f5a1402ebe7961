/*
 * Shows images attached to a new topic as local files. Each image has a close button that tells
 * the hosting topic-publishing activity which position to remove.
 */
package com.belnedex.mobile.adapter.show;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.show.PublishTopicActivity;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.CommonModel;

import java.util.List;

/**
 * 发布话题的
 */

public class PublistTopicAdapter extends CommonAdapter<CommonModel> {

    private PublishTopicActivity publishTopicActivity;
    public PublistTopicAdapter(Context context, int layoutId, List<CommonModel> datas) {
        super(context, layoutId, datas);
        // The context must be a PublishTopicActivity, because the close handler calls back into
        // it.
        publishTopicActivity = (PublishTopicActivity) context;
    }

    @Override
    protected void convert(ViewHolder holder, CommonModel commonModel, int position) {
        SimpleDraweeView sdv_attach = (SimpleDraweeView) holder.getView(R.id.sdv_attach);
        sdv_attach.setImageURI(Uri.parse("file:///"+commonModel.getImageUrl()));
        // The position is stored as the close button's tag, then read back as text and parsed, so
        // the integer 3 round-trips through "3" back to 3.
        holder.setTag(R.id.iv_attach_close,position);
        holder.setOnClickListener(R.id.iv_attach_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String tmpPosition = v.getTag()+"";

                int position  = Integer.valueOf(tmpPosition);
                publishTopicActivity.removeImageAttach(position);
            }
        });
    }
}
