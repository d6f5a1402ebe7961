/*
 * Represents one search-result row and builds rows from a JSON array, using item_type to decide
 * which fields to fill. A row can be a section name, a matrix entry with a logo, an article held
 * as an Information, an activity held as an ActModel, or a "more" row that carries a search type.
 * Apart from articles, each known type has its raw item_type replaced by one of this class's
 * display codes.
 */
package com.belnedex.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchModel implements Serializable {

    private String id;
    private String title;
    private Information information;
    private ActModel actModel;
    private String cover;
    private int itemType;
    private int searchType;
    /**
     * These codes are separate from Information's: this SHOW_TITLE is 6, while
     * Information.SHOW_TITLE is 12.
     */
    public final static int SHOW_TITLE = 6;
    public final static int SHOW_MATRIX = 7;
    public final static int SHOW_ACT = 8;
    public final static int SHOW_MORE = 9;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Information getInformation() {
        return information;
    }

    public void setInformation(Information information) {
        this.information = information;
    }

    public ActModel getActModel() {
        return actModel;
    }

    public void setActModel(ActModel actModel) {
        this.actModel = actModel;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    /**
     * A null array gives an empty list. For example, item_type 1 ends with itemType 7
     * (SHOW_MATRIX), item_type 2 keeps itemType 2 with the article in information, and any
     * unlisted value such as 5 keeps itemType 5 with every other field unset.
     */
    public static List<SearchModel> getSearchList(JSONArray array){
        List<SearchModel> searchModels = new ArrayList<>();
        for (int i =0;array != null && i<array.length();i++){
            SearchModel model = new SearchModel();
            JSONObject object = array.optJSONObject(i);

            int item_type = object.optInt("item_type");
            // Written first so the raw value remains in place for item_type 2 and for unlisted
            // values; the branches below overwrite it for types 0, 1, 3 and 4.
            model.setItemType(item_type);

            if (item_type  == 0){
                model.setTitle(object.optString("name"));
                model.setItemType(SHOW_TITLE);
            }else if (item_type == 1){
                model.setId(object.optString("matrix_id"));
                model.setTitle(object.optString("name"));
                model.setCover(object.optString("logo"));
                model.setItemType(SHOW_MATRIX);
            }else if (item_type == 2){
                // The Information built here has showType 1 and itemType 2, taken from the same
                // object.
                Information information = Information.getItemAsJson(object);
                model.setInformation(information);
            }else if (item_type == 3){
                ActModel actModel = ActModel.getAct(object);
                model.setActModel(actModel);
                model.setItemType(SHOW_ACT);
            }
            else if (item_type == 4){
                model.setTitle(object.optString("name"));
                // search_type is kept apart from itemType, which the next line sets to SHOW_MORE.
                model.setSearchType(object.optInt("search_type"));
                model.setItemType(SHOW_MORE);
            }


            searchModels.add(model);
        }
        return searchModels;
    }


}
