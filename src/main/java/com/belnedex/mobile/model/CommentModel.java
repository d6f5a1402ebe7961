/*
 * Holds one comment with its author, text, like count and whether the current user has liked it,
 * and turns a JSON array into a list of them through getCommentList. Values are copied straight
 * from the JSON, apart from the like flag, which is turned from an int into a boolean.
 */
package com.belnedex.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：评论model
 */
public class CommentModel implements Serializable{

    private int id;
    /**
     * Read from the camelCase key "userId", unlike the snake_case keys used for the like total and
     * time.
     */
    private String userId;
    private String nickname;
    private String avatar;
    private String content;
    /**
     * Kept as the text the server sends, so it must be parsed before it can be incremented.
     */
    private String thumbsUpTotal;
    private String createTime;
    private boolean isGiveThumbsUp;//是否点赞


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumbsUpTotal() {
        return thumbsUpTotal;
    }

    public void setThumbsUpTotal(String thumbsUpTotal) {
        this.thumbsUpTotal = thumbsUpTotal;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isGiveThumbsUp() {
        return isGiveThumbsUp;
    }

    public void setGiveThumbsUp(boolean giveThumbsUp) {
        isGiveThumbsUp = giveThumbsUp;
    }


    /**
     * Converts a JSON array into comments. Missing fields default to "" or 0, a null array gives no
     * comments, and a null element throws.
     */
    public static List<CommentModel> getCommentList(JSONArray jsonArray) {

        List<CommentModel> CommentModels = new ArrayList<>();

        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {

            CommentModel commentModel = new CommentModel();
            // An element that is not a JSON object also yields null here and throws on the next
            // line.
            JSONObject jsonObject = jsonArray.optJSONObject(i);

            commentModel.setId(jsonObject.optInt("id"));
            commentModel.setUserId(jsonObject.optString("userId"));
            commentModel.setNickname(jsonObject.optString("nickname"));
            commentModel.setAvatar(jsonObject.optString("avatar"));
            commentModel.setContent(jsonObject.optString("content"));
            commentModel.setThumbsUpTotal(jsonObject.optString("thumbs_up_total"));
            commentModel.setCreateTime(jsonObject.optString("create_time"));
            // Any non-zero value counts as liked: 1 or 2 give true, while 0 or a missing key give
            // false.
            commentModel.setGiveThumbsUp(jsonObject.optInt("is_give_thumbs_up") != 0);

            CommentModels.add(commentModel);
        }

        return CommentModels;
    }

}
