/*
 * Holds a user's union membership read from one JSON object. There are no setters, so
 * getMemberInfo is the only place fields get values, and the getters return them unchanged.
 */
package com.belnedex.mobile.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A user's trade-union membership ("member_info" of the user JSON).
 */
public class MemberInfo implements Serializable {
    private String address;
    private String idCardNumber;
    private String memberCode;
    /**
     * The only numeric field; the other ids, including unionId, are kept as strings.
     */
    private int memberId;
    private String name;
    private String orgCardNo;
    private String phone;
    private String unionId;
    private String unionName;

    public String getAddress() {
        return address;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public String getOrgCardNo() {
        return orgCardNo;
    }

    public String getPhone() {
        return phone;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getUnionName() {
        return unionName;
    }

    /**
     * Reads the member_info object; a null object (not a member) gives null. Missing keys become
     * "" (0 for member_id).
     */
    public static MemberInfo getMemberInfo(JSONObject object) {
        // Returning null rather than an empty object lets a caller tell a non-member by a null
        // check.
        if (object == null) {
            return null;
        }
        MemberInfo memberInfo = new MemberInfo();
        // On Android optString turns a JSON null into the text "null", so a field sent as null is
        // not "".
        memberInfo.address = object.optString("address");
        memberInfo.idCardNumber = object.optString("id_card_number");
        memberInfo.memberCode = object.optString("member_code");
        // optInt also reads a string of digits such as "12" as 12; other text gives 0.
        memberInfo.memberId = object.optInt("member_id");
        memberInfo.name = object.optString("name");
        memberInfo.orgCardNo = object.optString("org_card_no");
        memberInfo.phone = object.optString("phone");
        memberInfo.unionId = object.optString("union_id");
        memberInfo.unionName = object.optString("union_name");
        return memberInfo;
    }
}
