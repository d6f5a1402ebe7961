/*
 * Holds one check record as six strings and builds a list of them from a JSON array. Each field is
 * copied from the key of the same name, and optString turns a missing key into "" and a number
 * into its text.
 */
package com.belnedex.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class KnbfResultModel implements Serializable {
    private String checkDateMonthDay;
    private String checkDateTime;
    private String checkFlagName;
    private String statusName;
    private String status;
    private String comment;

    public String getCheckDateMonthDay() {
        return checkDateMonthDay;
    }

    public void setCheckDateMonthDay(String checkDateMonthDay) {
        this.checkDateMonthDay = checkDateMonthDay;
    }

    public String getCheckDateTime() {
        return checkDateTime;
    }

    public void setCheckDateTime(String checkDateTime) {
        this.checkDateTime = checkDateTime;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getCheckFlagName() {
        return checkFlagName;
    }

    public void setCheckFlagName(String checkFlagName) {
        this.checkFlagName = checkFlagName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }


    /**
     * Gives one model per element, in input order, so the output size always equals
     * array.length(). Every element is read as an object, and a numeric status such as 2 is stored
     * as "2".
     */
    public static ArrayList<KnbfResultModel> getKnbfList(JSONArray array){
        ArrayList<KnbfResultModel> models = new ArrayList<>();
        for (int i = 0; i<array.length();i++){
            KnbfResultModel resultModel = new KnbfResultModel();
            JSONObject jsonObject = array.optJSONObject(i);
            resultModel.setCheckDateMonthDay(jsonObject.optString("checkDateMonthDay"));
            resultModel.setCheckDateTime(jsonObject.optString("checkDateTime"));
            resultModel.setCheckFlagName(jsonObject.optString("checkFlagName"));
            resultModel.setStatusName(jsonObject.optString("statusName"));
            resultModel.setStatus(jsonObject.optString("status"));
            resultModel.setComment(jsonObject.optString("comment"));
            models.add(resultModel);
        }
        return models;
    }
}
