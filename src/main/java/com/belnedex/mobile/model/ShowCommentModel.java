/*
 * Turns a JSON array of comments into a list of nickname-and-content models in array order,
 * returning null instead of a list when the array itself is null.
 */
package com.belnedex.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 晒一晒评论：评论人昵称和内容。
 */
public class ShowCommentModel implements Serializable {

    private String nick_name;
    private String content;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @param jsonArray 评论数组，可为null
     * @return 评论List；数组为null时返回null
     */
    public static ArrayList<ShowCommentModel> getShowCommentModelList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        // An empty array gives an empty list, not null, so callers must handle both results.
        ArrayList<ShowCommentModel> showCommentModels = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Every entry must be a JSON object. A missing nick_name or content key becomes ""
            // through optString.
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            ShowCommentModel showCommentModel = new ShowCommentModel();
            showCommentModel.setNick_name(jsonObject.optString("nick_name"));
            showCommentModel.setContent(jsonObject.optString("content"));
            showCommentModels.add(showCommentModel);
        }
        return showCommentModels;
    }
}
