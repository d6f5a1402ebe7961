/*
 * Binds chat messages from other users into the item_text_receive layout for a multi-type list
 * adapter. isForViewType claims messages whose sender id differs from the logged-in user's and
 * that are not marked deleted. convert then shows text, an image thumbnail or an animated emoticon
 * depending on the message type, and fills nickname and avatar. It finishes with setStatus, which
 * sets the progress and failure markers. gifNameOf maps a GIF message's text to an emoticon
 * resource name.
 */
package com.belnedex.mobile.delegate;

import android.net.Uri;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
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

public class ChatItemReceiverDelegate implements ItemViewDelegate<Message> {
    /**
     * Emoticon resource names, picked by the number written in a GIF message's text; the list is
     * the same as the one in ChatItemSendDelegate.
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
    public int getItemViewLayoutId() {
        return R.layout.item_text_receive;
    }

    @Override
    public boolean isForViewType(Message item, int position) {
        // The sender check is the inverse of ChatItemSendDelegate's, so a message with is_del 0
        // matches this delegate or the send one depending on its sender; is_del 1 matches
        // ChatItemRollBackDelegate instead.
        return !item.getSenderId().equals(App.getInstance().getUserInfo().getAuid()) && item.getIs_del() == 0;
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
            holder.setText(R.id.chat_item_content_text, "");
            iv.setVisibility(View.VISIBLE);
            String thumbUrl = ((ImageMsgBody) message.getBody()).getThumbUrl();
            if (thumbUrl.startsWith("http")) {
                iv.setImageURI(Uri.parse(thumbUrl));
            }else{
                iv.setImageURI(Uri.parse("file://"+thumbUrl));
            }
        } else if (message.getMsgType() == MsgType.GIF) {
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
                iv.setVisibility(View.VISIBLE);
            } else {
                // A non-numeric or out-of-range GIF index hides the image view.
                iv.setVisibility(View.GONE);
            }
        }
        holder.setText(R.id.tv_nick_name, message.getNickname());
        ((SimpleDraweeView) holder.getView(R.id.chat_item_header)).setImageURI(Uri.parse(message.getAvatar()));

        setStatus(holder, message);
    }

    /**
     * Parses the text as an index into gifNames: "3" gives chat_emoticon_xxsc, while "10", "-1",
     * "abc" or null give null.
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
     * Acts only on text, video, file and image bodies, and only when the sender is the logged-in
     * user. Then SENDING shows the progress view for text, video and file, while an image's
     * progress view stays hidden; FAILED shows the failure view and SENT hides both.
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
