/*
 * Holds Message items in a chat list and hands all row rendering to four delegates registered in
 * the constructor: sent, received, rolled-back and time rows. Choosing and binding the views
 * happens in those delegates and the multi-type base adapter. The adapter itself only wires the
 * delegates together.
 */
package com.belnedex.mobile.adapter;

import android.content.Context;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.delegate.ChatItemReceiverDelegate;
import com.belnedex.mobile.delegate.ChatItemRollBackDelegate;
import com.belnedex.mobile.delegate.ChatItemSendDelegate;
import com.belnedex.mobile.delegate.ChatItemTimeDelegate;
import com.belnedex.mobile.model.chat.Message;

import java.util.List;

public class ChatAdapter extends MultiItemTypeAdapter<Message> {
    private static final int SEND_TEXT = R.layout.item_text_send;
    private static final int RECEIVE_TEXT = R.layout.item_text_receive;
    private static final int TYPE_SEND_TEXT = 1;
    private static final int TYPE_RECEIVE_TEXT = 2;
    private static final int TYPE_SEND_IMAGE = 3;
    private static final int TYPE_RECEIVE_IMAGE = 4;

    private static final int TYPE_SEND_VIDEO = 5;
    private static final int TYPE_RECEIVE_VIDEO = 6;
    private static final int TYPE_SEND_FILE = 7;
    private static final int TYPE_RECEIVE_FILE = 8;
    private static final int TYPE_SEND_AUDIO = 9;
    private static final int TYPE_RECEIVE_AUDIO = 10;

    /**
     * Only the send delegate is given the Context; the other three are built without one. The set
     * of delegates is fixed at construction, so changing it means building a new adapter.
     */
    public ChatAdapter(Context context, List<Message> datas) {
        super(context, datas);
        //同一个交互类型，可以添加自定义的delegate，否则一个类型
        addItemViewDelegate(new ChatItemSendDelegate(context));
        addItemViewDelegate(new ChatItemReceiverDelegate());
        addItemViewDelegate(new ChatItemRollBackDelegate());
        addItemViewDelegate(new ChatItemTimeDelegate());
    }
}
