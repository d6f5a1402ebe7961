/*
 * Represents one course or information item in a list and builds such items from a JSON array.
 * getCourseList reads each element's snake_case keys into the fields; flags such as is_collect
 * stay ints rather than booleans, and counts stay ints.
 */
package com.belnedex.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseModel implements Serializable {

    private int id;

    private String title;//标题

    private String cover;//封面

    /**
     * Kept as the raw int from is_collect; callers compare the number themselves.
     */
    private int isCollect;//是否收藏

    private int infoType;//信息类型

    private int isThumbsUp;

    /**
     * Copied from jump_url as text, with no check of its form.
     */
    private String jumpUrl;//交互地址

    private int thumbsUpNum;

    private String publishedTime;//发布时间

    private int browseNum;//浏览量
    /**
     * Read from template_type with optInt, so a missing key gives 0.
     */
    private int templateType;//跳转模板类型

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public int getIsThumbsUp() {
        return isThumbsUp;
    }

    public void setIsThumbsUp(int isThumbsUp) {
        this.isThumbsUp = isThumbsUp;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getPublishedTime() {
        return publishedTime;
    }

    public void setPublishedTime(String publishedTime) {
        this.publishedTime = publishedTime;
    }

    public int getThumbsUpNum() {
        return thumbsUpNum;
    }

    public void setThumbsUpNum(int thumbsUpNum) {
        this.thumbsUpNum = thumbsUpNum;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }


    /**
     * Parses each element. A null array gives an empty list, a null element throws, and missing
     * keys default to "" or 0.
     */
    public static List<CourseModel> getCourseList(JSONArray jsonArray) {

        List<CourseModel> courseModelList = new ArrayList<>();

        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            // An element that is not a JSON object also comes back as null and throws at the first
            // read below.
            JSONObject jsonObject = jsonArray.optJSONObject(i);

            CourseModel courseModel = new CourseModel();
            // Each numeric key is read with optInt, so "120" and 120 both give 120 and a missing
            // or non-numeric value gives 0.
            courseModel.setBrowseNum(jsonObject.optInt("browse_num"));
            courseModel.setId(jsonObject.optInt("id"));
            courseModel.setTemplateType(jsonObject.optInt("template_type"));
            // String keys use optString, which gives "" for a missing key, so the string fields
            // filled here are never null.
            courseModel.setJumpUrl(jsonObject.optString("jump_url"));
            courseModel.setCover(jsonObject.optString("cover"));
            courseModel.setIsCollect(jsonObject.optInt("is_collect"));
            courseModel.setInfoType(jsonObject.optInt("info_type"));
            courseModel.setThumbsUpNum(jsonObject.optInt("thumbs_up_num"));
            courseModel.setTitle(jsonObject.optString("title"));
            courseModel.setPublishedTime(jsonObject.optString("published_time"));

            // Items are appended in array order, so the list keeps the server's order.
            courseModelList.add(courseModel);
        }

        return courseModelList;
    }

}
