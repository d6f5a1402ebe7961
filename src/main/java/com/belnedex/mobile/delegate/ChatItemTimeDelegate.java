/*
 * Shows a time separator row in the chat list: messages of type TIME use the layout_chat_time
 * layout and display their formatted time.
 */
package com.belnedex.mobile.delegate;

import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.chat.Message;
import com.belnedex.mobile.model.chat.MsgType;

public class ChatItemTimeDelegate implements ItemViewDelegate<Message> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_chat_time;
    }

    @Override
    public boolean isForViewType(Message item, int position) {
        return item.getMsgType() == MsgType.TIME;
    }

    @Override
    public void convert(ViewHolder holder, Message message, int position) {
        // The cast needs the layout's root view, which holder.itemView holds, to be a TextView
        // itself.
        TextView mTvTime = (TextView) holder.itemView;
        mTvTime.setText(message.getTimeFormat());
    }
}
