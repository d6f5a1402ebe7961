/*
 * Maps activity records from JSON into TeamActModel objects. getTeamActList walks an array and
 * hands each element to getTeamActModel, which copies each known key into its matching field
 * through the setter. The id and every time value are kept as the raw strings received, with no
 * parsing or checks, and only groupId and isRegister are stored as ints. A missing key leaves ""
 * in a string field and 0 in an int field, so an absent key never produces a null.
 */
package com.belnedex.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamActModel implements Serializable {

    /**
     * Kept as a string even though groupId is an int, because getTeamActModel reads "id" with
     * optString.
     */
    private String id;
    private String cover;
    private String name;
    /**
     * Stored as text straight from "activity_time"; the separate start and end fields below come
     * from their own keys and are not derived from this one.
     */
    private String activity_time;
    /**
     * Read as a string from "status"; no set of allowed values is checked here.
     */
    private String status;
    private String address;
    private String contact;
    /**
     * Filled from the snake_case key "create_auid", although the field name is camel case.
     */
    private String createAuid;
    private String create_time;
    /**
     * Read with optInt, so a missing "group_id" becomes 0.
     */
    private int groupId;
    private String groupName;
    /**
     * Raw int from "is_register" with no boolean view, so callers compare the number themselves; a
     * missing key gives 0.
     */
    private int isRegister;
    /**
     * Filled from "registration_time", apart from the start and end registration fields below,
     * which have their own keys.
     */
    private String registrationTime;
    private String synopsis;
    private String activity_start_time;
    private String activity_end_time;
    private String registration_start_time;
    private String registration_end_time;
    /**
     * Comes from "detailed_address" and is independent of address, which is read from "address".
     */
    private String detailed_address;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActivity_time() {
        return activity_time;
    }

    public void setActivity_time(String activity_time) {
        this.activity_time = activity_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCreateAuid() {
        return createAuid;
    }

    public void setCreateAuid(String createAuid) {
        this.createAuid = createAuid;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public String getRegistrationTime() {
        return registrationTime;
    }

    public void setRegistrationTime(String registrationTime) {
        this.registrationTime = registrationTime;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getActivity_start_time() {
        return activity_start_time;
    }

    public void setActivity_start_time(String activity_start_time) {
        this.activity_start_time = activity_start_time;
    }

    public String getActivity_end_time() {
        return activity_end_time;
    }

    public void setActivity_end_time(String activity_end_time) {
        this.activity_end_time = activity_end_time;
    }

    public String getRegistration_start_time() {
        return registration_start_time;
    }

    public void setRegistration_start_time(String registration_start_time) {
        this.registration_start_time = registration_start_time;
    }

    public String getRegistration_end_time() {
        return registration_end_time;
    }

    public void setRegistration_end_time(String registration_end_time) {
        this.registration_end_time = registration_end_time;
    }

    public String getDetailed_address() {
        return detailed_address;
    }

    public void setDetailed_address(String detailed_address) {
        this.detailed_address = detailed_address;
    }

    /**
     * @param jsonArray data
     * @return list
     */
    public static List<TeamActModel> getTeamActList(JSONArray jsonArray) {
        // A null or empty array returns an empty list, never null, since the loop condition tests
        // for null first.
        List<TeamActModel> teamActModels = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            // Parsing is shared with callers that use getTeamActModel for a single record, so a
            // key added there shows up in both paths.
            TeamActModel teamActModel = getTeamActModel(jsonObject);
            teamActModels.add(teamActModel);
        }
        return teamActModels;
    }

    /**
     * @param jsonObject data
     * @return 活动
     */
    public static TeamActModel getTeamActModel(JSONObject jsonObject) {
        // Each setter call stands alone, so their order does not matter; absent string keys fall
        // back to "" and the two int keys to 0.
        TeamActModel teamActModel = new TeamActModel();
        teamActModel.setId(jsonObject.optString("id"));
        teamActModel.setActivity_time(jsonObject.optString("activity_time"));
        teamActModel.setAddress(jsonObject.optString("address"));
        teamActModel.setContact(jsonObject.optString("contact"));
        teamActModel.setCover(jsonObject.optString("cover"));
        teamActModel.setCreateAuid(jsonObject.optString("create_auid"));
        teamActModel.setCreate_time(jsonObject.optString("create_time"));
        teamActModel.setGroupId(jsonObject.optInt("group_id"));
        teamActModel.setGroupName(jsonObject.optString("group_name"));
        teamActModel.setIsRegister(jsonObject.optInt("is_register"));
        teamActModel.setName(jsonObject.optString("name"));
        teamActModel.setRegistrationTime(jsonObject.optString("registration_time"));
        teamActModel.setSynopsis(jsonObject.optString("synopsis"));
        teamActModel.setStatus(jsonObject.optString("status"));
        teamActModel.setRegistration_start_time(jsonObject.optString("registration_start_time"));
        teamActModel.setRegistration_end_time(jsonObject.optString("registration_end_time"));
        teamActModel.setActivity_start_time(jsonObject.optString("activity_start_time"));
        teamActModel.setActivity_end_time(jsonObject.optString("activity_end_time"));
        teamActModel.setDetailed_address(jsonObject.optString("detailed_address"));
        return teamActModel;
    }
}
