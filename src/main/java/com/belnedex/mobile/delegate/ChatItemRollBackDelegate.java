/*
 * Shows a one-line notice in place of any message with is_del 1. The notice uses fixed wording for
 * the logged-in user's own messages; for other senders it puts the sender's nickname in quotes
 * before the same phrase.
 */
package com.belnedex.mobile.delegate;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.chat.Message;

public class ChatItemRollBackDelegate implements ItemViewDelegate<Message> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_msg_rollback;
    }

    @Override
    public boolean isForViewType(Message item, int position) {
        // Only is_del 1 matches here; the send and receive delegates take messages with is_del 0.
        return item.getIs_del() == 1;
    }

    @Override
    public void convert(ViewHolder holder, Message message, int position) {
        holder.setText(R.id.tv_rollback_content, message.getSenderId().equals(App.getInstance().getUserInfo().getAuid()) ? "你撤回了一条消息" : "\"" + message.getNickname() + "\"撤回了一条消息");
    }
}
