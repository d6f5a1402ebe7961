/*
 * Turns JSON arrays from two differently shaped feeds into lists of ShowUpModel posts. getShowList
 * reads post entries keyed by "id", "type", "covermap_url", "attachment" and "comments".
 * getTeamTopicList reads topic entries keyed by "postId", "fileType", "fileNames", "cover" and
 * "fileUrl". Both build one new object per array element, fill it through the setters and append
 * attachment strings to the list that object already owns. They tag every result with the cache
 * flag passed in by the caller, and the three constructors let callers build entries without JSON.
 */
package com.belnedex.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowUpModel implements Serializable {

    private int id;
    private int type;
    private String auid;
    private String avatar;
    private String nickname;
    private String content;
    /**
     * Starts as an empty list so the parsers and the three-argument constructor can append to it
     * directly; setAttachment swaps in the caller's list, so later appends go into that list
     * instead.
     */
    private List<String> attachment = new ArrayList<>();
    private String createTime;
    private int thumpUpNum;
    /**
     * Kept as the raw int from "has_thump_up"; hasThumpUp() treats only 1 as true, so 0, 2 or a
     * missing key all read as false.
     */
    private int hasThumpUp;
    /**
     * Set only from the flag passed to the parsers; no JSON key decides it.
     */
    private boolean isCache;
    private String cover;

    private String title;
    /**
     * Empty by default so readers get an empty list rather than null when no comments were parsed;
     * getTeamTopicList never fills it.
     */
    private ArrayList<ShowCommentModel> showCommentModelArrayList = new ArrayList<>();
    /**
     * Only getTeamTopicList sets this, so it stays null on posts built by getShowList.
     */
    private String fileName;

    public ShowUpModel() {
    }

    public ShowUpModel(int type, int thumpUpNum) {
        this.type = type;
        this.thumpUpNum = thumpUpNum;
    }

    /**
     * Field initializers run before this body, so attachment already exists and url becomes its
     * single element.
     */
    public ShowUpModel(int type, String cover, String url) {
        this.type = type;
        this.cover = cover;
        this.getAttachment().add(url);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<String> attachment) {
        this.attachment = attachment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getThumpUpNum() {
        return thumpUpNum;
    }

    public void setThumpUpNum(int thumpUpNum) {
        this.thumpUpNum = thumpUpNum;
    }

    /**
     * Example: "has_thump_up": 1 gives true; any other value, including the 0 that optInt yields
     * for a missing key, gives false.
     */
    public boolean hasThumpUp() {
        return hasThumpUp == 1;
    }

    public void setHasThumpUp(int hasThumpUp) {
        this.hasThumpUp = hasThumpUp;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getHasThumpUp() {
        return hasThumpUp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public ArrayList<ShowCommentModel> getShowCommentModelArrayList() {
        return showCommentModelArrayList;
    }

    public void setShowCommentModelArrayList(ArrayList<ShowCommentModel> showCommentModelArrayList) {
        this.showCommentModelArrayList = showCommentModelArrayList;
    }

    /**
     * @param jsonArray 解析晒一晒列表
     * @return list
     */
    public static List<ShowUpModel> getShowList(JSONArray jsonArray, boolean cache) {
        // Because the null check sits in the loop condition, a null or empty jsonArray returns an
        // empty list, never null.
        List<ShowUpModel> showUpModels = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            ShowUpModel showUpModel = new ShowUpModel();
            // optInt and optString fall back to 0 and "" for missing keys, so an absent field
            // never leaves these values null.
            showUpModel.setId(jsonObject.optInt("id"));
            showUpModel.setType(jsonObject.optInt("type"));
            showUpModel.setAuid(jsonObject.optString("auid"));
            showUpModel.setAvatar(jsonObject.optString("avatar"));
            showUpModel.setNickname(jsonObject.optString("nickname"));
            showUpModel.setContent(jsonObject.optString("content"));
            showUpModel.setCreateTime(jsonObject.optString("create_time"));
            showUpModel.setThumpUpNum(jsonObject.optInt("thump_up_num"));
            showUpModel.setHasThumpUp(jsonObject.optInt("has_thump_up"));
            showUpModel.setCover(jsonObject.optString("covermap_url"));
            showUpModel.setCache(cache);
            // The default comment list is replaced only when the helper returns a list, so a null
            // result keeps the empty default.
            ArrayList<ShowCommentModel> showCommentModels = ShowCommentModel.getShowCommentModelList(jsonObject.optJSONArray("comments"));
            if (showCommentModels != null) {
                showUpModel.setShowCommentModelArrayList(showCommentModels);
            }
            // Each string in "attachment" is appended in array order, and a missing array leaves
            // the list empty; for example ["a.jpg","b.jpg"] yields two entries.
            JSONArray attachmentArray = jsonObject.optJSONArray("attachment");
            if (attachmentArray != null) {
                for (int j = 0; j < attachmentArray.length(); j++) {
                    showUpModel.getAttachment().add(attachmentArray.optString(j));
                }
            }
            showUpModels.add(showUpModel);
        }
        return showUpModels;
    }

    /**
     * @param jsonArray 解析专题列表
     * @return list
     */
    public static List<ShowUpModel> getTeamTopicList(JSONArray jsonArray, boolean isCache) {
        List<ShowUpModel> showUpModels = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            ShowUpModel showUpModel = new ShowUpModel();
            // Topic entries carry their id under "postId" rather than "id".
            showUpModel.setId(jsonObject.optInt("postId"));

            showUpModel.setType(jsonObject.optInt("show_type"));
            showUpModel.setType(jsonObject.optInt("fileType"));
            // Keeps only the first name in "fileNames"; a missing array gives "", and an empty
            // array also gives "" because optString(0) falls back to empty.
            showUpModel.setFileName(jsonObject.optJSONArray("fileNames") == null ? "" : jsonObject.optJSONArray("fileNames").optString(0));

            showUpModel.setAuid(jsonObject.optString("auid"));
            showUpModel.setAvatar(jsonObject.optString("avatar"));
            showUpModel.setNickname(jsonObject.optString("nickname"));
            showUpModel.setTitle(jsonObject.optString("title"));
            showUpModel.setContent(jsonObject.optString("content"));
            showUpModel.setCreateTime(jsonObject.optString("create_time"));
            showUpModel.setThumpUpNum(jsonObject.optInt("thump_up_num"));
            showUpModel.setHasThumpUp(jsonObject.optInt("has_thump_up"));
            // Topic covers come from "cover", whereas getShowList reads "covermap_url".
            showUpModel.setCover(jsonObject.optString("cover"));
            showUpModel.setCache(isCache);

            // Topic files arrive under "fileUrl" but go into the same attachment list that posts
            // fill from "attachment", so callers read both through getAttachment.
            JSONArray attachmentArray = jsonObject.optJSONArray("fileUrl");
            if (attachmentArray != null) {
                for (int j = 0; j < attachmentArray.length(); j++) {
                    showUpModel.getAttachment().add(attachmentArray.optString(j));
                }
            }
            showUpModels.add(showUpModel);
        }
        return showUpModels;
    }
}
