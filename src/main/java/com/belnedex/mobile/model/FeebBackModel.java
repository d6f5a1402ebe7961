/*
 * Holds one piece of the user's feedback together with its reply, all as strings copied from the
 * server JSON under the same field names. getList turns a JSON array into these models in array
 * order. Callers decide whether a reply exists by checking reply_content.
 */
package com.belnedex.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的建言献策/诉求
 * reply_content 为空（或文本 "null"）表示尚未回复
 */
public class FeebBackModel implements Serializable {

    /**
     * Kept as the server's text; nothing here maps it to a label.
     */
    private String type;
    private String content;
    /**
     * Times are plain strings, so nothing here parses or compares them as dates.
     */
    private String create_time;
    private String reply_content;
    private String reply_time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    /**
     * One model per array entry, in order; a null array gives an empty list.
     */
    public static List<FeebBackModel> getList(JSONArray array) {
        // A new list on each call, so the caller may change it freely.
        List<FeebBackModel> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Each array entry is taken as a JSON object.
                JSONObject jsonObject = array.optJSONObject(i);
                FeebBackModel model = new FeebBackModel();
                model.setType(jsonObject.optString("type"));
                model.setContent(jsonObject.optString("content"));
                model.setCreate_time(jsonObject.optString("create_time"));
                // optString gives "" for a missing key and, on Android, "null" for a JSON null,
                // which is why both values must be treated as unanswered.
                model.setReply_content(jsonObject.optString("reply_content"));
                // reply_time goes through the same optString rule, so an unanswered item may also
                // carry "" or "null" here.
                model.setReply_time(jsonObject.optString("reply_time"));
                list.add(model);
            }
        }
        return list;
    }
}
