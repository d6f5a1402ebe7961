/*
 * Represents one chat message, built either locally or from the server's records by
 * getMessageList, with its content held in the MsgBody subclass that suits msgType. Parsing maps
 * the server's numeric type to MsgType by ordinal: IMAGE gets an ImageMsgBody, while TEXT and GIF
 * both get a TextMsgBody. sentStatus tracks delivery, and every parsed message is marked SENT.
 */
package com.belnedex.mobile.model.chat;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聊天消息。is_del: 0 正常，1 已撤回，2 时间标题行。
 */
public class Message implements Serializable {

    private String uuid;
    private String msgId;
    /**
     * Decides which MsgBody subclass body holds. In getMessageList that is ImageMsgBody for IMAGE
     * and TextMsgBody for TEXT or GIF.
     */
    private MsgType msgType;
    private MsgBody body;
    private MsgSendStatus sentStatus;
    /**
     * Filled from the server key "auid" when parsed.
     */
    private String senderId;
    private String targetId;
    private long sentTime;
    /**
     * Holds the server's create_time text exactly as received; getMessageList does not fill
     * sentTime.
     */
    private String timeFormat;
    private String avatar;
    private String nickname;
    /**
     * Read with optInt, so a missing value becomes 0, a normal message.
     */
    private int is_del;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public MsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(MsgType msgType) {
        this.msgType = msgType;
    }

    public MsgBody getBody() {
        return body;
    }

    public void setBody(MsgBody body) {
        this.body = body;
    }

    public MsgSendStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(MsgSendStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getIs_del() {
        return is_del;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    /**
     * Parses the server's chat records in the given order. "type" 1 is an image whose url is
     * "attachment", 2 a GIF whose text is the emoticon index in "content", anything else text.
     * Parsed messages count as sent. A null array gives an empty list.
     */
    public static ArrayList<Message> getMessageList(JSONArray jsonArray) {
        ArrayList<Message> messageList = new ArrayList<>();
        if (jsonArray == null) {
            return messageList;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each entry must be a JSON object, because the reads below use the result of
            // optJSONObject.
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            Message message = new Message();
            message.setMsgId(jsonObject.optString("id"));
            message.setSenderId(jsonObject.optString("auid"));
            message.setAvatar(jsonObject.optString("avatar"));
            message.setNickname(jsonObject.optString("nickname"));
            message.setTimeFormat(jsonObject.optString("create_time"));
            message.setIs_del(jsonObject.optInt("is_del"));
            // Records from the server are already delivered, so they are never shown as SENDING or
            // FAILED.
            message.setSentStatus(MsgSendStatus.SENT);
            int type = jsonObject.optInt("type");
            // Example: type 1 equals IMAGE.ordinal() and takes this branch. Type 2 becomes GIF,
            // while 0, 3 or a missing type (read as 0) becomes TEXT, so parsing never yields TIME.
            if (type == MsgType.IMAGE.ordinal()) {
                ImageMsgBody imageMsgBody = new ImageMsgBody();
                imageMsgBody.setThumbUrl(jsonObject.optString("attachment"));
                message.setMsgType(MsgType.IMAGE);
                message.setBody(imageMsgBody);
            } else {
                TextMsgBody textMsgBody = new TextMsgBody();
                textMsgBody.setMessage(jsonObject.optString("content"));
                // A GIF keeps its index in the same TextMsgBody as plain text, so only msgType
                // tells the two apart.
                message.setMsgType(type == MsgType.GIF.ordinal() ? MsgType.GIF : MsgType.TEXT);
                message.setBody(textMsgBody);
            }
            messageList.add(message);
        }
        return messageList;
    }
}
