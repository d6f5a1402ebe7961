/*
 * Delivery state of a chat message; parsed server messages use SENT.
 */
package com.belnedex.mobile.model.chat;

/**
 * 消息发送状态
 */
public enum MsgSendStatus {
    SENDING,
    SENT,
    FAILED
}
