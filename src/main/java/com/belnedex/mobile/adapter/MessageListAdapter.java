/*
 * Binds system message rows: category icon from a URL, category name, content, time, and an unread
 * dot.
 */
package com.belnedex.mobile.adapter;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.MessageModel;

import java.util.List;

/**
 * 系统消息
 */

public class MessageListAdapter extends CommonAdapter<MessageModel> {
    public MessageListAdapter(Context context, int layoutId, List<MessageModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MessageModel messageModel, int position) {
        SimpleDraweeView sdv_cover = holder.getView(R.id.sdv_cover);
        sdv_cover.setImageURI(Uri.parse(messageModel.getIcon()));

        // Only an isOpen value of 0 shows the dot; any other value hides it. Visibility is set on
        // every bind, so recycled rows stay correct.
        holder.setVisible(R.id.iv_point,messageModel.getIsOpen() == 0);
        holder.setText(R.id.tv_msg_title,messageModel.getCategoryName());
        holder.setText(R.id.tv_msg_content,messageModel.getContent());
        holder.setText(R.id.tv_msg_time,messageModel.getCreateTime());
    }
}
