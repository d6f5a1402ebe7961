/*
 * Holds one user's profile and login data and builds UserInfo objects from three JSON shapes.
 * getUserInfo fills the full profile from a single object, and getTeamMemberInfo builds plain
 * member entries from an array. getTeamMemberList builds a grouped list: a label row made by the
 * two-argument constructor heads the captain entries, and a second one heads the member entries.
 * showType tells these rows apart: 0 for a label, 2 for a captain, 1 for a member.
 */
package com.belnedex.mobile.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class UserInfo implements Serializable {
    public static final String USER_CACHE_KEY = "userInfo";

    private String token;
    /**
     * Neither this flag nor registerId is filled by getUserInfo; they change only through their
     * setters.
     */
    private boolean bindRegisterId;
    private String registerId;
    private String auid;
    private String exToken;
    private String account;
    private String nickName;
    private String realName;
    private int sex;
    private int integral;
    private int vipLevel;
    private String avatar;
    private int memberId;
    private MemberInfo memberInfo;

    //队长 ==2
    //队员 ==1
    private int showType;

    /**
     * Defaults to "" rather than null, so an object built without parsing still returns a non-null
     * owner URL.
     */
    private String ownerUrl = "";

    public UserInfo() {
    }

    /**
     * Used for the label rows of the grouped member list, where nickName carries the label text
     * and showType is 0.
     */
    public UserInfo(String nickName, int showType) {
        this.nickName = nickName;
        this.showType = showType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isBindRegisterId() {
        return bindRegisterId;
    }

    public void setBindRegisterId(boolean bindRegisterId) {
        this.bindRegisterId = bindRegisterId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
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

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        // The literal text "null" is returned as "", but a field that was never set still returns
        // null.
        if ("null".equals(realName)) {
            return "";
        }
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getExToken() {
        return exToken;
    }

    public void setExToken(String exToken) {
        this.exToken = exToken;
    }

    public String getOwnerUrl() {
        return ownerUrl;
    }

    public void setOwnerUrl(String ownerUrl) {
        this.ownerUrl = ownerUrl;
    }


    /**
     * @param teamInfo 获取成员分组
     * @return list
     */
    public static List<UserInfo> getTeamMemberList(JSONObject teamInfo) {
        List<UserInfo> userInfoList = new ArrayList<>();
        // This first label row is added even when teamInfo is null, so the result always has at
        // least one element.
        userInfoList.add(new UserInfo("组长", 0));
        if (teamInfo != null) {
            JSONArray captains = teamInfo.optJSONArray("captain");
            // "captain" and "members" may be missing. optJSONArray then returns null and that
            // group is left empty.
            for (int i = 0; captains != null && i < captains.length(); i++) {
                UserInfo userInfo = new UserInfo();
                JSONObject jsonObject = captains.optJSONObject(i);
                userInfo.setAuid(jsonObject.optString("auid"));
                userInfo.setNickName(jsonObject.optString("nickname"));
                userInfo.setAvatar(jsonObject.optString("avatar"));
                // Captains get 2 so they can be told apart from label rows (0) and members (1).
                userInfo.setShowType(2);
                userInfoList.add(userInfo);
            }
            // The second label is added only inside the null check and after every captain; for
            // example, one captain and two members give five rows: label, captain, label, member,
            // member.
            userInfoList.add(new UserInfo("组员", 0));
            JSONArray members = teamInfo.optJSONArray("members");
            for (int i = 0; members != null && i < members.length(); i++) {
                UserInfo userInfo = new UserInfo();
                JSONObject jsonObject = members.optJSONObject(i);
                userInfo.setAuid(jsonObject.optString("auid"));
                userInfo.setNickName(jsonObject.optString("nickname"));
                userInfo.setAvatar(jsonObject.optString("avatar"));
                userInfo.setShowType(1);
                userInfoList.add(userInfo);
            }
        }
        return userInfoList;
    }

    /**
     * @param members 获取团队成员
     * @return list
     */
    public static List<UserInfo> getTeamMemberInfo(JSONArray members) {
        List<UserInfo> userInfoList = new ArrayList<>();
        if (members != null) {
            for (int i = 0; i < members.length(); i++) {
                UserInfo userInfo = new UserInfo();
                JSONObject jsonObject = members.optJSONObject(i);
                // Falls back to the "auId" spelling only when "auid" is missing or empty.
                String auid = jsonObject.optString("auid");
                if (TextUtils.isEmpty(auid)) {
                    userInfo.setAuid(jsonObject.optString("auId"));
                } else {
                    userInfo.setAuid(auid);
                }
                userInfo.setNickName(jsonObject.optString("nickname"));
                userInfo.setAvatar(jsonObject.optString("avatar"));
                // showType is not set here, so these entries keep 0 and are not split into
                // captains and members.
                userInfoList.add(userInfo);
            }
        }
        return userInfoList;
    }

    /**
     * @param userJson data
     * @return user
     */
    public static UserInfo getUserInfo(JSONObject userJson) {
        UserInfo userInfo = new UserInfo();
        userInfo.setAccount(userJson.optString("account"));
        userInfo.setAuid(userJson.optString("auid"));
        userInfo.setAvatar(userJson.optString("avatar"));
        userInfo.setIntegral(userJson.optInt("integral"));
        userInfo.setMemberId(userJson.optInt("member_id"));
        // The nested "member_info" object is handed over as read, which is null when the key is
        // absent.
        userInfo.setMemberInfo(MemberInfo.getMemberInfo(userJson.optJSONObject("member_info")));
        userInfo.setNickName(userJson.optString("nickname"));
        // Stored as read; getRealName later hides the literal "null".
        userInfo.setRealName(userJson.optString("real_name"));
        userInfo.setSex(userJson.optInt("sex"));
        userInfo.setToken(userJson.optString("token"));
        userInfo.setVipLevel(userJson.optInt("vip_level"));
        // A missing "ownerUrl" gives "", the same as the field's default.
        userInfo.setOwnerUrl(userJson.optString("ownerUrl"));
        userInfo.setExToken(userJson.optString("exToken"));
        return userInfo;
    }
}
