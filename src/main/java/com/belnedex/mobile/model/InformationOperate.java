/*
 * Carries one article's counters, custom share text and the current user's flags, all filled from
 * a single JSON object by getInformationOperate. Each boolean is sent as an integer and is true
 * only when it equals 1. Missing keys give 0 counts, false flags and an empty title. The four
 * share fields stay null unless a "share_info" object is present.
 */
package com.belnedex.mobile.model;

import org.json.JSONObject;

public class InformationOperate{
    //基本数据信息：
    private long id;//资讯ID
    private String title;//资讯标题
    private int collectionNum;//收藏数
    private int thumbsUpTotal;//点赞数
    private int hitTotal;//浏览数
    private int shareTotal;//分享数

    //话题数据：
    private boolean isTopic;//是否是专题文章
    private int topicNum;//包含的话题数

    //自定义数据:
    private String operationPersonnel;//操作人员
    private String shareTitle;//自定义分享-标题
    private String shareContent;//自定义分享-内容
    private String shareLink;//自定义分享-链接
    private String shareCover;//自定义分享-封面

    //个人权限：
    private boolean isThumbsUp;//是否点赞
    private boolean isCollection;//是否收藏

    private boolean canShare;//是否分享
    private boolean canLike;//是否点赞
    private boolean canCollect;//是否收藏

    /**
     * Builds a new instance from one object and reads no other state. Flags are compared with ==
     * 1, so a missing flag or a value of 2 both give false. id is read with optLong and defaults
     * to 0.
     */
    public static InformationOperate getInformationOperate(JSONObject jsonObject){
        InformationOperate operate = new InformationOperate();
        operate.setId(jsonObject.optLong("id"));
        operate.setTitle(jsonObject.optString("title"));
        // The server keys do not match the field names here: "thumps_up_num" feeds thumbsUpTotal
        // and "has_thumps_up" feeds isThumbsUp. The keys must be changed together with the server.
        operate.setThumbsUpTotal(jsonObject.optInt("thumps_up_num"));
        operate.setHitTotal(jsonObject.optInt("hit_total"));
        operate.setShareTotal(jsonObject.optInt("share_total"));
        operate.setCollectionNum(jsonObject.optInt("collection_num"));
        operate.setTopicNum(jsonObject.optInt("topic_num"));
        operate.setTopic(jsonObject.optInt("is_topic") == 1);

        operate.setThumbsUp(jsonObject.optInt("has_thumps_up") == 1);
        operate.setIsCollection(jsonObject.optInt("has_collection") == 1);

        // These three read what the user may do (is_share, is_like, is_collect), while
        // has_thumps_up and has_collection above read what the user has already done.
        operate.setCanShare(jsonObject.optInt("is_share") == 1);
        operate.setCanLike(jsonObject.optInt("is_like") == 1);
        operate.setCanCollect(jsonObject.optInt("is_collect") == 1);

        JSONObject shareJsonObject = jsonObject.optJSONObject("share_info");
        // Only when share_info is an object; otherwise all four share fields keep null rather than
        // "".
        if (shareJsonObject != null){
            operate.setShareContent(shareJsonObject.optString("share_content"));
            operate.setShareCover(shareJsonObject.optString("share_cover"));
            operate.setShareLink(shareJsonObject.optString("share_link"));
            operate.setShareTitle(shareJsonObject.optString("share_title"));
        }
        return operate;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    public int getThumbsUpTotal() {
        return thumbsUpTotal;
    }

    public void setThumbsUpTotal(int thumbsUpTotal) {
        this.thumbsUpTotal = thumbsUpTotal;
    }

    public int getHitTotal() {
        return hitTotal;
    }

    public void setHitTotal(int hitTotal) {
        this.hitTotal = hitTotal;
    }

    public int getShareTotal() {
        return shareTotal;
    }

    public void setShareTotal(int shareTotal) {
        this.shareTotal = shareTotal;
    }

    /**
     * Accessors are named getIsCollection and setIsCollection, unlike isThumbsUp and setThumbsUp,
     * so any code that looks them up by name must use these names.
     */
    public boolean getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(boolean collection) {
        isCollection = collection;
    }

    public String getOperationPersonnel() {
        return operationPersonnel;
    }

    public void setOperationPersonnel(String operationPersonnel) {
        this.operationPersonnel = operationPersonnel;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    public boolean isCanLike() {
        return canLike;
    }

    public void setCanLike(boolean canLike) {
        this.canLike = canLike;
    }

    public boolean isCanCollect() {
        return canCollect;
    }

    public void setCanCollect(boolean canCollect) {
        this.canCollect = canCollect;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareCover() {
        return shareCover;
    }

    public void setShareCover(String shareCover) {
        this.shareCover = shareCover;
    }

    public boolean isThumbsUp() {
        return isThumbsUp;
    }

    public void setThumbsUp(boolean thumbsUp) {
        isThumbsUp = thumbsUp;
    }

    public boolean isTopic() {
        return isTopic;
    }

    public void setTopic(boolean topic) {
        isTopic = topic;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }
}
