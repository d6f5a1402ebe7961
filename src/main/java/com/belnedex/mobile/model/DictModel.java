/*
 * Turns a server response into a flat list of code and name pairs. Only the "dict" array inside
 * the first element is read; any other elements are ignored.
 */
package com.belnedex.mobile.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：code name预定义结构
 */
public class DictModel {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static List<DictModel> getDictModel(JSONArray jsonArray) {

        List<DictModel> modelList = new ArrayList<>();
        if (jsonArray == null || jsonArray.length() == 0)
            return modelList;

        // If the first element is not a JSON object, optJSONObject returns null and this line
        // throws.
        JSONArray dict = jsonArray.optJSONObject(0).optJSONArray("dict");
        if (dict == null || dict.length() == 0)
            return modelList;

        // Each entry's code and name are read with optString, giving "" when a key is absent.
        for (int i = 0; i < dict.length(); i++) {
            JSONObject jsonObject = dict.optJSONObject(i);
            DictModel model = new DictModel();
            model.setCode(jsonObject.optString("code"));
            model.setName(jsonObject.optString("name"));
            modelList.add(model);
        }

        return modelList;
    }

}
