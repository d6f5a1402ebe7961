/*
 * Binds each chat room into a list row: avatar from a URL, room name, last message text, last
 * message time, and an unread dot. The dot appears only when the room has unread messages.
 */
package com.belnedex.mobile.adapter;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.ChatRoomModel;

import java.util.List;

/**
 * 企业通
 */

public class ChatRoomAdapter extends CommonAdapter<ChatRoomModel> {
    public ChatRoomAdapter(Context context, int layoutId, List<ChatRoomModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ChatRoomModel chatRoomModel, int position) {
        SimpleDraweeView sdv_cover = holder.getView(R.id.sdv_cover);
        sdv_cover.setImageURI(Uri.parse(chatRoomModel.getAvatar()));

        holder.setText(R.id.tv_chat_title,chatRoomModel.getRoomName());
        holder.setText(R.id.tv_chat_content,chatRoomModel.getLastChatContent());
        holder.setText(R.id.tv_chat_time,chatRoomModel.getLastChatTime());
        // Any unread count above zero shows the dot, and zero or a negative count hides it. Both
        // branches set visibility, so a recycled row never keeps a dot from an earlier room.
        if (chatRoomModel.getMessageUnreadCount() > 0){
            holder.setVisible(R.id.iv_point,true);
        } else {
            holder.setVisible(R.id.iv_point,false);
        }
    }
}
