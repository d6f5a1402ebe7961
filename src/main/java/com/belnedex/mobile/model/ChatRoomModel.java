/*
 * Describes one chat room in a room list and converts a JSON array of rooms into these objects.
 * getChatRoomList reads each element's snake_case keys and copies them through the setters, with
 * id, counts and mode as ints and names, times, avatar and last-message fields as strings. All
 * fields are ints or strings, so the Serializable object can be passed whole.
 */
package com.belnedex.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：聊天室
 */
public class ChatRoomModel implements Serializable {

    /**
     * Set from the "id" key; separate from groupId, which comes from "group_id".
     */
    private int id;
    private String roomName;//聊天室名称
    private String createTime;//创建时间
    /**
     * Read with optInt, so a missing key counts as 0 unread.
     */
    private int messageUnreadCount;//消息未读总数
    private int groupId;//群id
    /**
     * Stored as the raw int the server sends; no value is checked or mapped here.
     */
    private int chatMode;//聊天模式
    private String avatar;//头像
    private String lastChatTime;//最后聊天时间
    private String lastChatContent;//最后聊天内容
    /**
     * Raw text of last_chat_type; nothing here checks it against a fixed set.
     */
    private String lastChatType;//最后聊天内容样式

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getMessageUnreadCount() {
        return messageUnreadCount;
    }

    public void setMessageUnreadCount(int messageUnreadCount) {
        this.messageUnreadCount = messageUnreadCount;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getChatMode() {
        return chatMode;
    }

    public void setChatMode(int chatMode) {
        this.chatMode = chatMode;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLastChatTime() {
        return lastChatTime;
    }

    public void setLastChatTime(String lastChatTime) {
        this.lastChatTime = lastChatTime;
    }

    public String getLastChatContent() {
        return lastChatContent;
    }

    public void setLastChatContent(String lastChatContent) {
        this.lastChatContent = lastChatContent;
    }

    public String getLastChatType() {
        return lastChatType;
    }

    public void setLastChatType(String lastChatType) {
        this.lastChatType = lastChatType;
    }

    /**
     * Builds one model per element. A null array gives an empty list, a null element throws, and
     * absent keys fall back to "" or 0.
     */
    public static List<ChatRoomModel> getChatRoomList(JSONArray array) {

        List<ChatRoomModel> chatRoomModelList = new ArrayList<>();

        for (int i = 0; array != null && i < array.length(); i++) {
            ChatRoomModel chatRoomModel = new ChatRoomModel();
            // An element that is not a JSON object also returns null here and throws on the next
            // line, the same as a null element.
            JSONObject jsonObject = array.optJSONObject(i);
            chatRoomModel.setRoomName(jsonObject.optString("room_name"));
            chatRoomModel.setCreateTime(jsonObject.optString("create_time"));
            // optInt turns a numeric string such as "3" into 3, and a non-numeric value into 0.
            chatRoomModel.setMessageUnreadCount(jsonObject.optInt("message_unread_count"));
            chatRoomModel.setGroupId(jsonObject.optInt("group_id"));
            chatRoomModel.setChatMode(jsonObject.optInt("chat_mode"));
            chatRoomModel.setId(jsonObject.optInt("id"));
            chatRoomModel.setAvatar(jsonObject.optString("avatar"));

            // The last-chat values are copied as given; an absent key gives "" so views get an
            // empty string rather than null.
            chatRoomModel.setLastChatTime(jsonObject.optString("last_chat_time"));
            chatRoomModel.setLastChatContent(jsonObject.optString("last_chat_content"));
            chatRoomModel.setLastChatType(jsonObject.optString("last_chat_type"));
            chatRoomModelList.add(chatRoomModel);
        }

        return chatRoomModelList;
    }

}
