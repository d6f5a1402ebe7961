package com.belnedex.mobile.model.chat;

/**
 * 文件消息
 */
public class FileMsgBody extends MsgBody {
}
