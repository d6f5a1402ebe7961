/*
 * Holds the text of a TEXT message, or the emoticon index of a GIF.
 */
package com.belnedex.mobile.model.chat;

/**
 * 文本消息；GIF 表情消息的文本是表情序号。
 */
public class TextMsgBody extends MsgBody {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
