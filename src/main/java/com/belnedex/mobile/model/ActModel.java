/*
 * Holds one activity or training entry and builds it from JSON: getActList walks an array and
 * hands each element to getAct, which copies snake_case keys into the fields through the setters.
 * Every value stays the string or int the JSON gives, with no parsing of colors, counts or times.
 */
package com.belnedex.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：活动培训的model
 */
public class ActModel implements Serializable {


    private String trainName;//培训名称
    private String address;//地点
    private String btnColor;//按钮颜色
    private String btnStr;//按钮名称
    private String trainLink;//培训链接
    private String listImg;//图片链接
    private String rangeStr;//人数范围
    private String joinNum;//参加人数
    private String timeStr;//活动时间
    /**
     * Filled from the JSON key btn_type, not from a key of its own name.
     */
    private int itemType;//类别


    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTrainName() {
        return trainName;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBtnColor() {
        return btnColor;
    }

    public void setBtnColor(String btnColor) {
        this.btnColor = btnColor;
    }

    public String getBtnStr() {
        return btnStr;
    }

    public void setBtnStr(String btnStr) {
        this.btnStr = btnStr;
    }

    public String getTrainLink() {
        return trainLink;
    }

    public void setTrainLink(String trainLink) {
        this.trainLink = trainLink;
    }

    public String getListImg() {
        return listImg;
    }

    public void setListImg(String listImg) {
        this.listImg = listImg;
    }

    public String getRangeStr() {
        return rangeStr;
    }

    public void setRangeStr(String rangeStr) {
        this.rangeStr = rangeStr;
    }

    public String getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    /**
     * Parses each array element with getAct. A null array gives an empty list; a null element will
     * throw.
     */
    public static List<ActModel> getActList(JSONArray array) {
        List<ActModel> actModels = new ArrayList<>();
        // An element that is not a JSON object also comes back as null from optJSONObject and so
        // throws in getAct too.
        for (int i = 0; array != null && i < array.length(); i++) {
            actModels.add(getAct(array.optJSONObject(i)));
        }
        return actModels;
    }

    /**
     * Builds one model from one object; a null object throws at the first read. Missing keys fall
     * back to "" for strings and 0 for itemType, so a partial object still yields a model.
     */
    public static ActModel getAct(JSONObject jsonObject) {

        ActModel actModel = new ActModel();
        // optInt also accepts a numeric string, so "2" and 2 both give 2.
        actModel.setItemType(jsonObject.optInt("btn_type"));
        actModel.setTrainName(jsonObject.optString("train_name"));
        actModel.setAddress(jsonObject.optString("address"));
        actModel.setBtnColor(jsonObject.optString("btn_color"));
        actModel.setBtnStr(jsonObject.optString("btn_str"));
        actModel.setTrainLink(jsonObject.optString("train_link"));
        actModel.setListImg(jsonObject.optString("list_img"));
        actModel.setRangeStr(jsonObject.optString("range_str"));
        // Kept as a string, like range_str, so any use as a number needs parsing first.
        actModel.setJoinNum(jsonObject.optString("join_num"));
        actModel.setTimeStr(jsonObject.optString("time_str"));
        return actModel;
    }

}
