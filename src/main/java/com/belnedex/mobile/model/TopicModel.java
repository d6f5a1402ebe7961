/*
 * Turns server JSON for forum topics, group posts and their replies into one shared shape, so
 * every list and detail is read by getTopicModel. The list, detail and comment helpers only loop
 * over arrays or pass a single object to it. A key change therefore needs making in one place
 * only.
 */
package com.belnedex.mobile.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 话题（贴吧帖子、小组动态）及其评论。Every field is read with org.json opt* defaults, so a missing
 * key leaves "" or 0; images is never null.
 */
public class TopicModel implements Serializable {

    private String postId;
    private String auid;
    private String nickName;
    private String avatar;
    private String title;
    private String content;
    private String createTime;
    private String cover;
    private int showType;       //1 有封面
    private int commentNum;     //评论数
    /**
     * Image URLs, appended in array order by getTopicModel.
     */
    private List<String> images = new ArrayList<>();

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * @param jsonObject 话题或评论
     * @return 话题
     */
    public static TopicModel getTopicModel(JSONObject jsonObject) {
        TopicModel topicModel = new TopicModel();
        // Forum topics carry their id as "topic_id", group posts as "postId".
        if (TextUtils.isEmpty(jsonObject.optString("postId"))) {
            topicModel.setPostId(jsonObject.optString("topic_id"));
        } else {
            topicModel.setPostId(jsonObject.optString("postId"));
        }
        topicModel.setAuid(jsonObject.optString("auid"));
        topicModel.setNickName(jsonObject.optString("nickname"));
        topicModel.setAvatar(jsonObject.optString("avatar"));
        topicModel.setTitle(jsonObject.optString("title"));
        topicModel.setContent(jsonObject.optString("content"));
        topicModel.setCreateTime(jsonObject.optString("create_time"));
        topicModel.setCover(jsonObject.optString("cover"));
        // optInt yields 0 when the key is absent or not a number, so a missing show_type is never
        // 1.
        topicModel.setShowType(jsonObject.optInt("show_type"));
        topicModel.setCommentNum(jsonObject.optInt("comment_num"));
        // A missing images array leaves the list empty rather than null.
        JSONArray imageArray = jsonObject.optJSONArray("images");
        if (imageArray != null) {
            for (int i = 0; i < imageArray.length(); i++) {
                topicModel.getImages().add(imageArray.optString(i));
            }
        }
        return topicModel;
    }

    /**
     * @param jsonArray 话题数组
     * @return 话题List
     */
    public static List<TopicModel> getTopicModels(JSONArray jsonArray) {
        List<TopicModel> topicModelList = new ArrayList<>();
        // A null array gives an empty list; each element goes through getTopicModel, so comment
        // arrays are parsed with the same keys as topics.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            topicModelList.add(getTopicModel(jsonArray.optJSONObject(i)));
        }
        return topicModelList;
    }

    /**
     * @param jsonArray 贴吧帖子数组
     * @return 帖子List
     */
    public static List<TopicModel> getCkyJlzModels(JSONArray jsonArray) {
        // Forum posts use the same keys as topics, so this only forwards.
        return getTopicModels(jsonArray);
    }

    /**
     * @param jsonObject 话题详情
     * @return 话题
     */
    public static TopicModel getTopicDetail(JSONObject jsonObject) {
        // A detail object is parsed exactly like a list row.
        return getTopicModel(jsonObject);
    }

    /**
     * @param jsonArray 评论数组
     * @return 评论List
     */
    public static List<TopicModel> getTopicComment(JSONArray jsonArray) {
        // Replies share the topic keys; NewTopicDetailActivity copies their nickname and content
        // into its comment rows.
        return getTopicModels(jsonArray);
    }
}
