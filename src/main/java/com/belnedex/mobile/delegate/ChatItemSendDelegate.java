/*
 * Binds the logged-in user's own chat messages into the item_text_send layout. Depending on the
 * message type it shows text, an image thumbnail or an animated emoticon, then sets the avatar,
 * the send-status markers and a retry handler on the failure view. It must be built with the
 * ChatActivity that hosts the list, because a click on the failure marker passes the bound message
 * back to that activity's replaySendTextMsg. gifNameOf and setStatus work as in
 * ChatItemReceiverDelegate.
 */
package com.belnedex.mobile.delegate;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.show.ChatActivity;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.chat.FileMsgBody;
import com.belnedex.mobile.model.chat.ImageMsgBody;
import com.belnedex.mobile.model.chat.Message;
import com.belnedex.mobile.model.chat.MsgBody;
import com.belnedex.mobile.model.chat.MsgSendStatus;
import com.belnedex.mobile.model.chat.MsgType;
import com.belnedex.mobile.model.chat.TextMsgBody;
import com.belnedex.mobile.model.chat.VideoMsgBody;

public class ChatItemSendDelegate implements ItemViewDelegate<Message> {
    private ChatActivity chatActivity;

    public ChatItemSendDelegate(Context context) {
        // The cast throws ClassCastException for any other Context, so only a ChatActivity can
        // build this delegate.
        chatActivity = (ChatActivity) context;
    }

    /**
     * Emoticon names indexed by the number in a GIF message's text; this is the same list as in
     * ChatItemReceiverDelegate.
     */
    private String[] gifNames = {
            "chat_emoticon_dz",
            "chat_emoticon_xx",
            "chat_emoticon_zsh",
            "chat_emoticon_xxsc",
            "chat_emoticon_xdyn",
            "chat_emoticon_jyy",
            "chat_emoticon_gxfc",
            "chat_emoticon_hbnl",
            "chat_emoticon_zlyg",
            "chat_emoticon_gnh"
    };

    @Override
    public boolean isForViewType(Message item, int position) {
        // Matches own messages not marked deleted; those with is_del 1 go to
        // ChatItemRollBackDelegate.
        return item.getSenderId().equals(App.getInstance().getUserInfo().getAuid()) && item.getIs_del() == 0;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_text_send;
    }

    @Override
    public void convert(ViewHolder holder, Message message, int position) {
        SimpleDraweeView iv = holder.getView(R.id.chat_item_image);
        if (message.getMsgType() == MsgType.TEXT) {
            holder.setVisible(R.id.chat_item_content_text, true);
            holder.setText(R.id.chat_item_content_text, ((TextMsgBody) message.getBody()).getMessage());
            iv.setVisibility(View.GONE);
        } else if (message.getMsgType() == MsgType.IMAGE) {
            holder.setVisible(R.id.chat_item_content_text, false);
            iv.setVisibility(View.VISIBLE);
            String thumbUrl = ((ImageMsgBody) message.getBody()).getThumbUrl();
            if (thumbUrl.startsWith("http")) {
                iv.setImageURI(Uri.parse(thumbUrl));
            } else {
                iv.setImageURI(Uri.parse("file://" + thumbUrl));
            }
        } else if (message.getMsgType() == MsgType.GIF) {
            // The image view is made visible first and hidden again below if the text does not map
            // to an emoticon.
            iv.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.chat_item_content_text, false);
            TextMsgBody msgBody = (TextMsgBody) message.getBody();
            String gifName = gifNameOf(msgBody.getMessage());
            if (gifName != null) {
                int id = holder.getmContext().getResources().getIdentifier(gifName, "mipmap", holder.getmContext().getPackageName());
                Uri uri = Uri.parse("res:///" + id);
                PipelineDraweeController controller =
                        (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                                .setUri(uri)
                                .setAutoPlayAnimations(true)
                                .build();
                iv.setController(controller);
            } else {
                iv.setVisibility(View.GONE);
            }
        }

        ((SimpleDraweeView) holder.getView(R.id.chat_item_header)).setImageURI(Uri.parse(message.getAvatar()));
        setStatus(holder, message);
        // The tag is rewritten on every bind, so when a holder is recycled the click handler reads
        // the message it now shows rather than the one it was first bound to.
        holder.setTag(R.id.chat_item_fail, message);
        holder.setOnClickListener(R.id.chat_item_fail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message m = (Message) v.getTag();
                // One handler serves every message type whose failure view setStatus has made
                // visible, images included.
                chatActivity.replaySendTextMsg(m);
            }
        });
    }

    /**
     * Returns gifNames[n] for a numeric text n from 0 to 9, e.g. "0" gives chat_emoticon_dz; null,
     * non-numbers and out-of-range values give null.
     */
    private String gifNameOf(String message) {
        if (message == null) {
            return null;
        }
        try {
            int index = Integer.parseInt(message);
            return index >= 0 && index < gifNames.length ? gifNames[index] : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The sender check repeats isForViewType's, so it holds for every item bound here. Text, video
     * and file bodies show the spinner while SENDING, but images keep it hidden in every state.
     * FAILED shows the failure view, which makes the retry click reachable, and SENT hides both.
     * Any other status leaves the views as a recycled holder last set them.
     */
    private void setStatus(ViewHolder holder, Message message) {
        MsgBody data = message.getBody();
        if (data instanceof TextMsgBody || data instanceof VideoMsgBody || data instanceof FileMsgBody) {
            MsgSendStatus status = message.getSentStatus();
            if (message.getSenderId().equals(App.getInstance().getUserInfo().getAuid())) {
                if (status == MsgSendStatus.SENDING) {
                    holder.setVisible(R.id.chat_item_progress, true).setVisible(R.id.chat_item_fail, false);
                } else if (status == MsgSendStatus.FAILED) {
                    holder.setVisible(R.id.chat_item_progress, false).setVisible(R.id.chat_item_fail, true);
                } else if (status == MsgSendStatus.SENT) {
                    holder.setVisible(R.id.chat_item_progress, false).setVisible(R.id.chat_item_fail, false);
                }
            }

        } else if (data instanceof ImageMsgBody) {
            if (message.getSenderId().equals(App.getInstance().getUserInfo().getAuid())) {
                MsgSendStatus status = message.getSentStatus();
                if (status == MsgSendStatus.SENDING) {
                    holder.setVisible(R.id.chat_item_progress, false).setVisible(R.id.chat_item_fail, false);
                } else if (status == MsgSendStatus.FAILED) {
                    holder.setVisible(R.id.chat_item_progress, false).setVisible(R.id.chat_item_fail, true);
                } else if (status == MsgSendStatus.SENT) {
                    holder.setVisible(R.id.chat_item_progress, false).setVisible(R.id.chat_item_fail, false);
                }
            }
        }
    }
}
