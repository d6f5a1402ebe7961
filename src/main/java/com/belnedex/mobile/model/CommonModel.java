package com.belnedex.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A generic titled item: menu entries built in code (title, icon resource, type) and simple
 * lists read from JSON (matrix accounts, union organisations).
 */
public class CommonModel implements Serializable {
    /**
     * Stays 0 for entries built with the public constructors; only the JSON factories set it.
     */
    private int id;
    private String titile;
    private int resId;
    private int type;
    /** An http URL, a local path or a mipmap name, depending on the list. */
    private String imageUrl = "";
    private String data;

    /**
     * Menu entry: type stays 0, id stays 0 and imageUrl stays empty, so resId carries the icon.
     */
    public CommonModel(String titile, int resId) {
        this.titile = titile;
        this.resId = resId;
    }

    public CommonModel(String titile, int resId, int type) {
        this(titile, resId);
        this.type = type;
    }

    /**
     * Only the JSON factories use this and fill fields directly, so resId and type stay 0.
     */
    private CommonModel() {
    }

    public int getId() {
        return id;
    }

    public String getTitile() {
        return titile;
    }

    public int getResId() {
        return resId;
    }

    public int getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getData() {
        return data;
    }

    /** Matrix accounts: matrix_id, name and logo (URL). A null array gives an empty list. */
    public static List<CommonModel> getMatrixList(JSONArray array) {
        List<CommonModel> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            CommonModel model = new CommonModel();
            // A missing or non-numeric matrix_id gives 0.
            model.id = object.optInt("matrix_id");
            model.titile = object.optString("name");
            model.imageUrl = object.optString("logo");
            list.add(model);
        }
        return list;
    }

    /** Union organisations found by name: id and name. A null array gives an empty list. */
    public static List<CommonModel> getUnitNameList(JSONArray array) {
        List<CommonModel> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            CommonModel model = new CommonModel();
            // No logo here, so imageUrl keeps its empty default.
            model.id = object.optInt("id");
            model.titile = object.optString("name");
            list.add(model);
        }
        return list;
    }
}
