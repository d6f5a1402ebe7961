package com.belnedex.mobile.model.chat;

/**
 * 消息类型。The ordinal is the "type" sent to and read from the server (0 text, 1 image, 2 gif);
 * TIME marks the local time header rows.
 */
public enum MsgType {
    /**
     * Keep this order. Ordinals are the server's type codes, as read in getMessageList.
     */
    TEXT,
    IMAGE,
    GIF,
    TIME
}
