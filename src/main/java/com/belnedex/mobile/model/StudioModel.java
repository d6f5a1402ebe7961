/*
 * Builds studios from server JSON, either as summary rows from a list or as one full detail with
 * banner image URLs and an honours list. getZgsList reads only the list fields.
 * getStudioModelDetail also reads the summary and banners, and builds each honour as a nested
 * StudioModel whose bannerUrls holds that honour's images.
 */
package com.belnedex.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工作室，也用作工作室的一项荣誉（name、content 和图片 bannerUrls）。Missing keys leave "" or 0;
 * bannerUrls and studioModels are never null.
 */
public class StudioModel implements Serializable {

    private String id;
    private String name;
    private String cover;
    private String showHonor;   //荣誉称号
    private String createBy;    //创建单位
    private String summary;     //工作室概况（html）
    private String content;     //荣誉说明
    /**
     * Banner image URLs for a studio; for an honour entry it holds that honour's images instead.
     */
    private List<String> bannerUrls = new ArrayList<>();
    /**
     * Filled only by getStudioModelDetail; rows from getZgsList leave it empty.
     */
    private List<StudioModel> studioModels = new ArrayList<>();   //荣誉展

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getShowHonor() {
        return showHonor;
    }

    public void setShowHonor(String showHonor) {
        this.showHonor = showHonor;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getBannerUrls() {
        return bannerUrls;
    }

    public void setBannerUrls(List<String> bannerUrls) {
        this.bannerUrls = bannerUrls;
    }

    public List<StudioModel> getStudioModels() {
        return studioModels;
    }

    public void setStudioModels(List<StudioModel> studioModels) {
        this.studioModels = studioModels;
    }

    /**
     * @param jsonArray 工作室数组
     * @return 工作室List
     */
    public static List<StudioModel> getZgsList(JSONArray jsonArray) {
        List<StudioModel> studioModelList = new ArrayList<>();
        // A null array is treated as empty, so the result is an empty list, never null.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            StudioModel studioModel = new StudioModel();
            studioModel.setId(jsonObject.optString("id"));
            studioModel.setName(jsonObject.optString("name"));
            studioModel.setCover(jsonObject.optString("cover"));
            studioModel.setShowHonor(jsonObject.optString("show_honor"));
            // summary, banners and honours are not read here: rows from this method leave summary
            // unset (null) and both lists empty.
            studioModel.setCreateBy(jsonObject.optString("create_by"));
            studioModelList.add(studioModel);
        }
        return studioModelList;
    }

    /**
     * @param jsonObject 工作室详情：轮播图 banners[]，荣誉 honours[]（name、content、images[]）
     * @return 工作室
     */
    public static StudioModel getStudioModelDetail(JSONObject jsonObject) {
        StudioModel studioModel = new StudioModel();
        studioModel.setId(jsonObject.optString("id"));
        studioModel.setName(jsonObject.optString("name"));
        studioModel.setCover(jsonObject.optString("cover"));
        studioModel.setShowHonor(jsonObject.optString("show_honor"));
        studioModel.setCreateBy(jsonObject.optString("create_by"));
        studioModel.setSummary(jsonObject.optString("summary"));
        // banners is read as an array of URL strings; a missing array leaves the list empty.
        addStrings(studioModel.getBannerUrls(), jsonObject.optJSONArray("banners"));
        JSONArray honourArray = jsonObject.optJSONArray("honours");
        if (honourArray != null) {
            for (int i = 0; i < honourArray.length(); i++) {
                JSONObject honourObject = honourArray.optJSONObject(i);
                // An honour reuses StudioModel but sets only name, content and its images; its id,
                // cover and the other fields stay unset.
                StudioModel honour = new StudioModel();
                honour.setName(honourObject.optString("name"));
                honour.setContent(honourObject.optString("content"));
                addStrings(honour.getBannerUrls(), honourObject.optJSONArray("images"));
                studioModel.getStudioModels().add(honour);
            }
        }
        return studioModel;
    }

    /**
     * Appends each element's string form to list without clearing it first; a null array adds
     * nothing.
     */
    private static void addStrings(List<String> list, JSONArray jsonArray) {
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.optString(i));
            }
        }
    }
}
