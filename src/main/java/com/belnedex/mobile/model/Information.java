/*
 * Holds one feed entry (an article, a section header, a banner, a message, a video or a group of
 * child entries) and turns server JSON arrays into lists of such entries. Each static parser reads
 * one response shape through org.json's opt getters, so a missing key gives "" or 0 instead of
 * throwing, and most parsers then set a showType that tells the kinds of entry apart. getExyList
 * and getCkyIndexList hand single articles to getItemAsJson, and SearchModel.getSearchList does
 * the same. Grouped rows keep their children in informationList rather than in the returned list.
 * A fresh instance is built for each element, and the parsers append straight into the live lists
 * that getCovers and getInformationList return.
 */
package com.belnedex.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plain bean plus static parsers; it keeps no shared state, so every parser call returns new,
 * independent entries.
 */
public class Information implements Serializable {

    /**
     * Display codes stored in showType. The two negative codes cannot equal any non-negative code,
     * and getHomeMoreColumInfos uses SHOW_TOP for its category headers. getCkyIndexList also
     * writes the literals 6 and 7, which have no constant here.
     */
    public final static int SHOW_TOP = -100;
    public final static int SHOW_BOTTOM = -110;
    public final static int SHOW_TYPE0 = 0;
    public final static int SHOW_TYPE1 = 1;
    public final static int SHOW_TYPE2 = 2;
    public final static int SHOW_TYPE3 = 3;
    public final static int SHOW_TYPE4 = 4;
    public final static int SHOW_TYPE5 = 5;
    public final static int SHOW_TYPE9 = 9;
    public final static int SHOW_VIDEO = 10;
    public final static int SHOW_TXW = 11;
    public final static int SHOW_TITLE = 12;
    public final static int SHOW_EXY_WSBW = 13;

    private String theme;
    private String title;
    private String source;
    private String publicationDate;
    private String id;
    private int upvoteNum;
    private int commNum;
    /**
     * Starts empty and is only appended to by the parsers; whenever it is non-empty after parsing,
     * its first element has also been copied into cover.
     */
    private List<String> covers = new ArrayList<>();
    private String detailUrl;
    private int lookCount;
    /**
     * Defaults to "" rather than null, so an entry parsed without any cover still returns "" from
     * getCover.
     */
    private String cover = "";
    private int showType;
    private String tag;
    /**
     * Child entries of a grouped row: the "datas" items in getExyList or the studios in
     * getCkyIndexList. The children are never added to the list that the parser returns.
     */
    private List<Information> informationList = new ArrayList<>();
    private String desc;
    private int infoType;
    private String avatar;
    private String subscribeName;// 订阅名称
    private int operationMode;
    private String categoryId;
    private int mediaId;// 媒体id
    /**
     * Filled from the "which" key, and only by getInformationListAsJson; getItemAsJson does not
     * read it.
     */
    private int which;
    private boolean isSelect;
    /**
     * No parser in this class sets it, so it stays null until setInformationOperate is called.
     */
    private InformationOperate informationOperate;
    /**
     * Usually the raw "item_type" value. getInformationListAsJson defaults it to 1, and getExyList
     * and getCkyIndexList can replace the entry with one from getItemAsJson.
     */
    private int itemType;

    public Information() {

    }

    public Information(int showType) {
        this.showType = showType;
    }

    public Information(int showType, String title) {
        this.showType = showType;
        this.title = title;
    }

    /**
     * The parameters come in the order showType, id, title. getHomeMoreColumInfos passes
     * category_id as id and category_name as title.
     */
    public Information(int showType, String id, String title) {
        this.showType = showType;
        this.title = title;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public void setPublicationDate(String publicationDate) {
        this.publicationDate = publicationDate;
    }

    public int getUpvoteNum() {
        return upvoteNum;
    }

    public void setUpvoteNum(int upvoteNum) {
        this.upvoteNum = upvoteNum;
    }

    public int getCommNum() {
        return commNum;
    }

    public void setCommNum(int commNum) {
        this.commNum = commNum;
    }

    /**
     * Returns the live list rather than a copy, so anything added to it changes this entry; the
     * parsers rely on that to fill covers.
     */
    public List<String> getCovers() {
        return covers;
    }

    /**
     * Replaces the list but leaves cover unchanged, so the caller must keep the two in step.
     */
    public void setCovers(List<String> covers) {
        this.covers = covers;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public int getLookCount() {
        return lookCount;
    }

    public void setLookCount(int lookCount) {
        this.lookCount = lookCount;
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSubscribeName() {
        return subscribeName;
    }

    public void setSubscribeName(String subscribeName) {
        this.subscribeName = subscribeName;
    }

    public int getOperationMode() {
        return operationMode;
    }

    public void setOperationMode(int operationMode) {
        this.operationMode = operationMode;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public int getWhich() {
        return which;
    }

    public void setWhich(int which) {
        this.which = which;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public InformationOperate getInformationOperate() {
        return informationOperate;
    }

    public void setInformationOperate(InformationOperate informationOperate) {
        this.informationOperate = informationOperate;
    }

    public List<Information> getInformationList() {
        return informationList;
    }

    public void setInformationList(List<Information> informationList) {
        this.informationList = informationList;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Builds one article from a single object. jump_url becomes detailUrl, thumbs_up_num becomes
     * upvoteNum, browse_num becomes lookCount and published_time becomes publicationDate.
     * item_type is copied as itemType, and showType is always 1, the value of SHOW_TYPE1.
     */
    public static Information getItemAsJson(JSONObject object) {
        Information information = new Information();
        information.setTitle(object.optString("title"));
        information.setDetailUrl(object.optString("jump_url"));
        information.setUpvoteNum(object.optInt("thumbs_up_num"));
        information.setLookCount(object.optInt("browse_num"));
        information.setInfoType(object.optInt("info_type"));
        information.setItemType(object.optInt("item_type"));
        JSONArray array = object.optJSONArray("covers");
        // optJSONArray returns null when "covers" is absent or not an array, and then no covers
        // are added.
        for (int j = 0; array != null && j < array.length(); j++) {
            information.getCovers().add(array.optString(j));
        }
        // The first cover doubles as the single cover. For example, covers ["a.jpg","b.jpg"] gives
        // cover "a.jpg", and an empty list keeps the "" default.
        if (information.getCovers().size() > 0) {
            information.setCover(information.getCovers().get(0));
        }
        information.setPublicationDate(object.optString("published_time"));
        information.setId(object.optString("id"));
        information.setShowType(1);
        return information;
    }

    /**
     * Returns an empty list for a null or empty array and skips any element that is not an object,
     * so the output can be shorter than the input. Order is kept.
     */
    public static List<Information> getInformationListAsJson(JSONArray informationListJsonArray) {
        List<Information> informationList = new ArrayList<>();
        if (informationListJsonArray != null && informationListJsonArray.length() > 0) {
            for (int i = 0; i < informationListJsonArray.length(); i++) {
                JSONObject jsonObject = informationListJsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    Information time = new Information();
                    // This default of 1 is what both article branches end with, because neither of
                    // them writes itemType again.
                    time.setItemType(1);

                    // The branch depends on the key being present, not on its value. A present but
                    // non-numeric item_type reads as 0 through optInt and so becomes a header row.
                    if (jsonObject.has("item_type")) {
                        if (jsonObject.optInt("item_type") == 1) {
                            time.setTitle(jsonObject.optString("title"));
                            time.setDetailUrl(jsonObject.optString("jump_url"));
                            time.setUpvoteNum(jsonObject.optInt("thumbs_up_num"));
                            time.setLookCount(jsonObject.optInt("browse_num"));
                            time.setInfoType(jsonObject.optInt("info_type"));
                            time.setWhich(jsonObject.optInt("which"));
                            JSONArray infor_img = jsonObject.optJSONArray("covers");
                            // A missing "covers" array adds no covers here, and the same holds
                            // for the branch without item_type.
                            for (int j = 0; infor_img != null && j < infor_img.length(); j++) {
                                time.getCovers().add(infor_img.optString(j));
                            }
                            if (time.getCovers().size() > 0) {
                                time.setCover(time.getCovers().get(0));
                            }
                            time.setPublicationDate(jsonObject.optString("published_time"));
                            time.setId(jsonObject.optString("id"));
                            time.setShowType(1);
                        } else {
                            time.setTitle(jsonObject.optString("title"));
                            time.setCover(jsonObject.optString("icon"));
                            time.setId(jsonObject.optString("id"));
                            time.setItemType(jsonObject.optInt("item_type"));
                            time.setShowType(SHOW_TITLE);
                        }
                    } else {
                        time.setTitle(jsonObject.optString("title"));
                        time.setDetailUrl(jsonObject.optString("jump_url"));
                        time.setUpvoteNum(jsonObject.optInt("thumbs_up_num"));
                        time.setLookCount(jsonObject.optInt("browse_num"));
                        JSONArray infor_img = jsonObject.optJSONArray("covers");
                        time.setInfoType(jsonObject.optInt("info_type"));
                        time.setWhich(jsonObject.optInt("which"));
                        for (int j = 0; infor_img != null && j < infor_img.length(); j++) {
                            time.getCovers().add(infor_img.optString(j));
                        }
                        if (time.getCovers().size() > 0) {
                            time.setCover(time.getCovers().get(0));
                        }
                        time.setPublicationDate(jsonObject.optString("published_time"));
                        time.setId(jsonObject.optString("id"));
                        time.setShowType(1);
                    }
                    informationList.add(time);
                }
            }
        }
        return informationList;
    }

    /**
     * Produces one row per input element. item_type 0 gives a SHOW_TITLE header, 1 gives an
     * article from getItemAsJson, and 2 or 3 give a SHOW_EXY_WSBW group whose children come from
     * "datas". Any other value gives a row holding only itemType, with showType left at 0.
     */
    public static List<Information> getExyList(JSONArray jsonArrayInfo) {
        List<Information> informations = new ArrayList<>();
        for (int i = 0; i < jsonArrayInfo.length(); i++) {
            JSONObject jsonObject = jsonArrayInfo.optJSONObject(i);
            Information information = new Information();

            int item_type = jsonObject.optInt("item_type");
            information.setItemType(item_type);

            if (item_type == 0) {
                information.setTitle(jsonObject.optString("title"));
                information.setCover(jsonObject.optString("icon"));
                information.setId(jsonObject.optString("id"));
                information.setShowType(SHOW_TITLE);
            } else if (item_type == 1) {
                // Replaces the object created above. itemType is read again from the same key by
                // getItemAsJson, so it is still 1.
                information = getItemAsJson(jsonObject);
            } else if (item_type == 2 || item_type == 3) {
                information.setShowType(SHOW_EXY_WSBW);
                JSONArray array = jsonObject.optJSONArray("datas");
                // Each child keeps only title, cover and jump_url, and the group still counts as a
                // single row. For example, an element with three datas adds one row holding three
                // children.
                for (int j = 0; j < array.length(); j++) {
                    JSONObject object = array.optJSONObject(j);
                    Information information1 = new Information();
                    information1.setTitle(object.optString("title"));
                    information1.setCover(object.optString("cover"));
                    information1.setDetailUrl(object.optString("jump_url"));
                    information.getInformationList().add(information1);
                }
            }
            informations.add(information);
        }
        return informations;
    }

    /**
     * Like getInformationListAsJson but without the item_type split. Every object becomes an
     * article with SHOW_TYPE1. A missing "covers" array leaves the covers empty.
     */
    public static List<Information> getHomeInformationListAsJson(JSONArray informationListJsonArray) {
        List<Information> informationList = new ArrayList<>();
        if (informationListJsonArray != null && informationListJsonArray.length() > 0) {
            for (int i = 0; i < informationListJsonArray.length(); i++) {
                JSONObject jsonObject = informationListJsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    Information time = new Information();
                    time.setTitle(jsonObject.optString("title"));
                    time.setDetailUrl(jsonObject.optString("jump_url"));
                    time.setUpvoteNum(jsonObject.optInt("thumbs_up_num"));
                    time.setLookCount(jsonObject.optInt("browse_num"));
                    time.setInfoType(jsonObject.optInt("info_type"));
                    JSONArray infor_img = jsonObject.optJSONArray("covers");
                    for (int j = 0; infor_img != null && j < infor_img.length(); j++) {
                        time.getCovers().add(infor_img.optString(j));
                    }
                    if (time.getCovers().size() > 0) {
                        time.setCover(time.getCovers().get(0));
                    }
                    time.setPublicationDate(jsonObject.optString("published_time"));
                    time.setId(jsonObject.optString("id"));
                    time.setShowType(Information.SHOW_TYPE1);
                    informationList.add(time);
                }
            }
        }
        return informationList;
    }

    /**
     * Flattens categories into one list, with a SHOW_TOP header before each category's articles.
     * For example, two categories with 3 and 2 articles give 2 + 3 + 2 = 7 entries, in input
     * order.
     */
    public static List<Information> getHomeMoreColumInfos(JSONArray jsonArray) {
        List<Information> informations = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            String name = object.optString("category_name");
            String id = object.optString("category_id");
            Information information = new Information(SHOW_TOP, id, name);
            informations.add(information);
            // A category without an "articles" array contributes only its header, because
            // getHomeInformationListAsJson returns an empty list for null input.
            informations.addAll(getHomeInformationListAsJson(object.optJSONArray("articles")));
        }
        return informations;
    }

    /**
     * Banner entries take id from "article_id" and the image from the single "cover" key, not from
     * a covers array. showType is left at its default of 0.
     */
    public static List<Information> getIndexBannerListAsJson(JSONArray informationListJsonArray) {
        List<Information> informationList = new ArrayList<>();
        if (informationListJsonArray != null && informationListJsonArray.length() > 0) {
            for (int i = 0; i < informationListJsonArray.length(); i++) {
                JSONObject jsonObject = informationListJsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    Information time = new Information();
                    time.setCover(jsonObject.optString("cover"));
                    time.setId(jsonObject.optString("article_id"));
                    time.setTitle(jsonObject.optString("title"));
                    time.setDetailUrl(jsonObject.optString("jump_url"));
                    informationList.add(time);
                }
            }
        }
        return informationList;
    }

    /**
     * Message entries use create_time as publicationDate and "description" as desc. showType is
     * left at 0.
     */
    public static List<Information> getMsgListAsJson(JSONArray informationListJsonArray) {
        List<Information> informationList = new ArrayList<>();
        if (informationListJsonArray != null && informationListJsonArray.length() > 0) {
            for (int i = 0; i < informationListJsonArray.length(); i++) {
                JSONObject jsonObject = informationListJsonArray.optJSONObject(i);
                Information information = new Information();
                information.setId(jsonObject.optString("id"));
                information.setPublicationDate(jsonObject.optString("create_time"));
                information.setTitle(jsonObject.optString("title"));
                information.setDesc(jsonObject.optString("description"));
                information.setOperationMode(jsonObject.optInt("operation_mode"));
                // detailUrl is set only from a nested "operation" object and stays null when that
                // object is absent.
                if (jsonObject.optJSONObject("operation") != null) {
                    information.setDetailUrl(jsonObject.optJSONObject("operation").optString("jump_url"));
                }
                informationList.add(information);
            }
        }
        return informationList;
    }

    /**
     * Maps each element by item_type. 0 gives showType 5 with "more" as desc. 1 gives showType 6,
     * a group of studios. 2 gives an article from getItemAsJson. 3 gives showType 7, a post.
     */
    public static List<Information> getCkyIndexList(JSONArray jsonArrayInfor) {
        List<Information> informationList = new ArrayList<>();
        for (int i = 0; i < jsonArrayInfor.length(); i++) {
            JSONObject jsonObject = jsonArrayInfor.optJSONObject(i);
            Information information = new Information();
            int type = jsonObject.optInt("item_type");
            // Kept only for item_type values outside 0 to 3. For example, 4 leaves showType 4 on
            // an entry with no other fields; the branches below overwrite it or replace the entry.
            information.setShowType(jsonObject.optInt("item_type"));
            if (type == 0) {
                information.setTitle(jsonObject.optString("title"));
                information.setCover(jsonObject.optString("icon"));
                information.setId(jsonObject.optString("id"));
                information.setDesc(jsonObject.optString("more"));
                information.setShowType(5);
            } else if (type == 1) {

                JSONArray jsonArrayStudio = jsonObject.optJSONArray("studios");
                for (int j = 0; j < jsonArrayStudio.length(); j++) {
                    JSONObject jsonObject1 = jsonArrayStudio.optJSONObject(j);
                    Information information1 = new Information();
                    information1.setTitle(jsonObject1.optString("name"));
                    // Each studio stores show_honor as desc and studio_id as id, and the studio
                    // stays inside the group row.
                    information1.setDesc(jsonObject1.optString("show_honor"));
                    information1.setCover(jsonObject1.optString("cover"));
                    information1.setId(jsonObject1.optString("studio_id"));
                    information.getInformationList().add(information1);
                }
                information.setShowType(6);
            } else if (type == 2) {
                // getItemAsJson fixes showType to 1, so these rows display as SHOW_TYPE1, with
                // itemType 2 read from the object.
                information = Information.getItemAsJson(jsonObject);
            } else if (type == 3) {
                information.setShowType(7);
                information.setAvatar(jsonObject.optString("avatar"));
                // Fields are reused: tag holds the nickname, id holds topic_id, desc holds content
                // and categoryId holds auid.
                information.setTag(jsonObject.optString("nickname"));
                information.setId(jsonObject.optString("topic_id"));
                information.setPublicationDate(jsonObject.optString("create_time"));
                information.setTitle(jsonObject.optString("title"));
                information.setDesc(jsonObject.optString("content"));
                information.setCategoryId(jsonObject.optString("auid"));
            }
            informationList.add(information);

        }
        return informationList;
    }

    /**
     * The caller chooses showType for every entry, and video_url becomes detailUrl. The createBy
     * key is camel-cased, unlike create_by in getTxwListAsJson.
     */
    public static List<Information> getKspListDataAsJson(JSONArray informationListJsonArray, int type) {
        List<Information> informationList = new ArrayList<>();
        if (informationListJsonArray != null && informationListJsonArray.length() > 0) {
            for (int i = 0; i < informationListJsonArray.length(); i++) {
                JSONObject jsonObject = informationListJsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    Information time = new Information();
                    time.setId(jsonObject.optString("id"));
                    time.setTitle(jsonObject.optString("title"));
                    time.setSource(jsonObject.optString("createBy"));
                    time.setPublicationDate(jsonObject.optString("create_time"));
                    time.setCover(jsonObject.optString("cover"));
                    time.setShowType(type);
                    time.setDetailUrl(jsonObject.optString("video_url"));
                    informationList.add(time);
                }
            }
        }
        return informationList;
    }

    /**
     * Every entry gets SHOW_TXW. tape_url becomes detailUrl, tape_time becomes publicationDate,
     * cover_url becomes cover and create_by becomes source.
     */
    public static List<Information> getTxwListAsJson(JSONArray informationListJsonArray) {
        List<Information> informationList = new ArrayList<>();
        if (informationListJsonArray != null && informationListJsonArray.length() > 0) {
            for (int i = 0; i < informationListJsonArray.length(); i++) {
                JSONObject jsonObject = informationListJsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    Information time = new Information();
                    time.setId(jsonObject.optString("id"));
                    time.setTitle(jsonObject.optString("title"));
                    time.setCover(jsonObject.optString("cover_url"));
                    time.setSource(jsonObject.optString("create_by"));
                    time.setDetailUrl(jsonObject.optString("tape_url"));
                    time.setPublicationDate(jsonObject.optString("tape_time"));
                    time.setShowType(SHOW_TXW);
                    time.setDesc(jsonObject.optString("content"));
                    informationList.add(time);
                }
            }
        }
        return informationList;
    }


}
