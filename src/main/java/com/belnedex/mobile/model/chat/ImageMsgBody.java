/*
 * Message body holding one image address, either remote or a local file path.
 */
package com.belnedex.mobile.model.chat;

/**
 * 图片消息：thumbUrl 是网络地址（http 开头）或本地文件路径。
 */
public class ImageMsgBody extends MsgBody {

    private String thumbUrl;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
