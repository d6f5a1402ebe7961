package com.belnedex.mobile.model.chat;

/**
 * 视频消息
 */
public class VideoMsgBody extends MsgBody {
}
