/*
 * Builds team records from JSON. getTeamModels walks an array and passes each element to
 * getTeamModel, which copies the keyed values, picks a display name and attaches a member list
 * parsed by UserInfo.getTeamMemberInfo. Missing string keys give "" and missing int keys give 0.
 * The teamModel field is not read from JSON, so it keeps 0 unless setTeamModel is called.
 */
package com.belnedex.mobile.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamModel implements Serializable {
    private String id;
    private String cover;
    private String groupName;
    private int memberNum;
    private String introduce;
    private int maxMember;
    private String auid;
    /**
     * Stored as the raw int from "is_top"; getIsTop reports true only for 1.
     */
    private int isTop;
    /**
     * Starts empty and is replaced in getTeamModel by the list from getTeamMemberInfo, which
     * returns an empty list rather than null when "members" is absent.
     */
    private List<UserInfo> membersList = new ArrayList<>();
    private int teamModel;
    /**
     * From "type", with its text label kept separately in teamTypeName from "type_desc".
     */
    private int teamType;
    private String teamTypeName;
    private int messageUnreadCount;   //团队消息条数
    private int joinType;                      //加入方式


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getMaxMember() {
        return maxMember;
    }

    public void setMaxMember(int maxMember) {
        this.maxMember = maxMember;
    }

    /**
     * Example: "is_top": 1 gives true, while 0, 2 or a missing key give false.
     */
    public boolean getIsTop() {
        return isTop == 1;
    }

    public void setIsTop(int top) {
        isTop = top;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public List<UserInfo> getMembersList() {
        return membersList;
    }

    public void setMembersList(List<UserInfo> membersList) {
        this.membersList = membersList;
    }

    public int getTeamType() {
        return teamType;
    }

    public void setTeamType(int teamType) {
        this.teamType = teamType;
    }

    public String getTeamTypeName() {
        return teamTypeName;
    }

    public void setTeamTypeName(String teamTypeName) {
        this.teamTypeName = teamTypeName;
    }

    public int getTeamModel() {
        return teamModel;
    }

    public void setTeamModel(int teamModel) {
        this.teamModel = teamModel;
    }

    public int getMessageUnreadCount() {
        return messageUnreadCount;
    }

    public void setMessageUnreadCount(int messageUnreadCount) {
        this.messageUnreadCount = messageUnreadCount;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    /**
     * @param jsonArray 团队数组
     * @return 团队List
     */
    public static List<TeamModel> getTeamModels(JSONArray jsonArray) {
        // Returns an empty list, never null, when jsonArray is null or empty.
        List<TeamModel> teamModelList = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            TeamModel teamModel = getTeamModel(jsonObject);
            teamModelList.add(teamModel);
        }
        return teamModelList;
    }

    /**
     * @param jsonObject 团队
     * @return 团队
     */
    public static TeamModel getTeamModel(JSONObject jsonObject) {
        TeamModel teamModel = new TeamModel();
        teamModel.setCover(jsonObject.optString("cover"));
        // Prefers "group_name" and uses "name" only when "group_name" is missing or empty; for
        // example {"name":"Alpha"} gives "Alpha", while {"group_name":"Beta","name":"Alpha"} gives
        // "Beta".
        if (TextUtils.isEmpty(jsonObject.optString("group_name"))){
            teamModel.setGroupName(jsonObject.optString("name"));
        } else {
            teamModel.setGroupName(jsonObject.optString("group_name"));
        }
        teamModel.setAuid(jsonObject.optString("auid"));
        teamModel.setMemberNum(jsonObject.optInt("member_num"));
        teamModel.setIntroduce(jsonObject.optString("introduce"));
        teamModel.setMaxMember(jsonObject.optInt("max_member"));
        // The id is read with optString, so a numeric id arrives as its text form.
        teamModel.setId(jsonObject.optString("id"));
        teamModel.setIsTop(jsonObject.optInt("is_top"));
        teamModel.setTeamType(jsonObject.optInt("type"));
        teamModel.setTeamTypeName(jsonObject.optString("type_desc"));
        teamModel.setJoinType(jsonObject.optInt("join_type"));
        teamModel.setMessageUnreadCount(jsonObject.optInt("message_unread_count"));
        // The member list holds exactly the entries of "members" in array order, with no label
        // rows, unlike the grouped list from getTeamMemberList.
        List<UserInfo> userInfoList = UserInfo.getTeamMemberInfo(jsonObject.optJSONArray("members"));
        teamModel.setMembersList(userInfoList);
        return teamModel;
    }
}
