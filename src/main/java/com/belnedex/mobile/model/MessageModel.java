/*
 * Holds one system message and builds a list of them from a server JSON array, one model per entry
 * in array order. Identity is the id alone: equals and hashCode both use only that field, so any
 * collection treats two copies with the same id as one message even when their other fields
 * differ.
 */
package com.belnedex.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统消息
 * operationMode 决定点击后的去向：0 消息详情，1/2 资讯，5 课程，-1 聊天
 */
public class MessageModel implements Serializable {

    /**
     * The only field used by equals and hashCode. From getMessageList it is never null, because
     * optString gives "" for a missing key, so entries that all lack an id count as equal to one
     * another.
     */
    private String id;
    private String title;
    private String content;
    private String icon;
    private String categoryName;
    private String createTime;
    /**
     * getMessageList reads is_open with optInt, so a missing or non-numeric value becomes 0 and
     * the message counts as unread.
     */
    private int isOpen;//0 未读
    private int operationMode;
    /**
     * Stays null, not "", when the entry has no "operation" object; jumpUrl behaves the same way.
     */
    private String operationId;
    private String jumpUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public int getOperationMode() {
        return operationMode;
    }

    public void setOperationMode(int operationMode) {
        this.operationMode = operationMode;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * Two messages with the same id are equal, so the network copy of a page replaces its cached
     * copy in removeAll.
     */
    @Override
    public boolean equals(Object o) {
        // Example: two models whose ids are both "12" are equal whatever their titles or contents;
        // ids "12" and "13" are not equal.
        return o instanceof MessageModel && id != null && id.equals(((MessageModel) o).id);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal ids give equal hashes, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    /**
     * One model per array entry, in order; a null array gives an empty list. The target of the
     * message (id and jump_url) sits in the nested "operation" object.
     */
    public static List<MessageModel> getMessageList(JSONArray array) {
        List<MessageModel> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Every entry must be a JSON object, because optJSONObject gives null for anything
                // else and the reads below need the object.
                JSONObject jsonObject = array.optJSONObject(i);
                MessageModel model = new MessageModel();
                model.setId(jsonObject.optString("id"));
                model.setTitle(jsonObject.optString("title"));
                model.setContent(jsonObject.optString("content"));
                model.setIcon(jsonObject.optString("icon"));
                model.setCategoryName(jsonObject.optString("category_name"));
                model.setCreateTime(jsonObject.optString("create_time"));
                model.setIsOpen(jsonObject.optInt("is_open"));
                model.setOperationMode(jsonObject.optInt("operation_mode"));
                // optJSONObject gives null when "operation" is missing or is not an object, and
                // then operationId and jumpUrl keep their null defaults.
                JSONObject operation = jsonObject.optJSONObject("operation");
                if (operation != null) {
                    model.setOperationId(operation.optString("id"));
                    model.setJumpUrl(operation.optString("jump_url"));
                }
                list.add(model);
            }
        }
        return list;
    }
}
