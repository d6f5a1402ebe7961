/*
 * Holds every answer of the hardship application (applicant details, income figures, bank data,
 * attachment images and family members) and converts the form to and from the server's JSON.
 * toJsonStr builds the submission body: it turns ten choice fields from display text into codes
 * through ParametersModel and nests each family member's own JSON. getBfbzInfo rebuilds a model
 * from a saved application and keeps the choices as text. Both directions use the same keys for
 * the form fields, but some fields travel under keys that differ from their field names, such as
 * nl under "age". Image fields are only read here, never written.
 */
package com.belnedex.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 困难帮扶申请（新版）：八个步骤共用的表单数据
 * 选择项保存显示文字，提交时由 toJsonStr 通过 ParametersModel 换成 code；
 * 图片字段保存本地路径或已上传的 http 地址
 */
public class NewBfbzModel implements Serializable {
    private String name;
    private String idcardNumber;
    /**
     * Holds display text; toJsonStr sends the code from getSelectSexCode, while getBfbzInfo stores
     * whatever the server returns under "sex".
     */
    private String sex;
    private String birthday;
    private String nation;
    private String politicalStatus;
    private String healthStatus;
    private String workStatus;
    private String workStartTime;
    private String insuranceStatus;
    /**
     * Travels under the JSON key "age" in both directions. It is kept as a String, so no numeric
     * check happens here.
     */
    private String nl;
    /**
     * Travels under the key "mobile" in both directions.
     */
    private String sjHm;
    /**
     * Travels under the key "unit" in both directions.
     */
    private String gzDw;
    /**
     * Sent and read unchanged under a key with the same name, with no code lookup.
     */
    private String ssJcGh;
    private String gzSzdZdGz;
    private String houseType;
    private String homeAddress;
    private String maritalStatus;
    /**
     * Sent as raw text, unlike maritalStatus, which toJsonStr converts to a code.
     */
    private String singleParent;
    /**
     * Converted with getDifficultyCode. difficultyReason2 uses the separate
     * getSecondDifficultyCode lookup, so the two reasons are mapped against different lists.
     */
    private String difficultyReason1;
    private String difficultyReason2;
    /**
     * This field and the income fields below are plain text passed through unchanged. Nothing here
     * derives familyIncome or familyAvgIncome from the other figures; they are stored exactly as
     * set.
     */
    private String familyNumbers;
    private String monthIncome;
    private String familyOtherIncome;
    private String familyIncome;
    private String familyAvgIncome;
    /**
     * Sent and read under the same key name, with no conversion.
     */
    private String isNoWoker;
    private String sfZj;
    private String expenditureYear;
    private String other;
    private String bankName;
    private String bankBranchName;
    private String bankCardNo;
    private String khm;
    /**
     * Filled only by getBfbzInfo, from the key "idCardPositive", without the File suffix;
     * idCardOtherSideFile comes from "idCardOtherSide".
     */
    private String idCardPositiveFile;
    private String idCardOtherSideFile;
    /**
     * Read from the key "bankCardPic1"; yhkFm comes from "bankCardPic2".
     */
    private String yhkZm;
    private String yhkFm;
    /**
     * The three subsistence fields and the two marriage fields are read from keys without the File
     * suffix, for example "subsistenceAllowances1".
     */
    private String subsistenceAllowances1File;
    private String subsistenceAllowances2File;
    private String subsistenceAllowances3File;
    private String marriageCertificate1File;
    private String marriageCertificate2File;
    /**
     * Set only by getBfbzInfo or its setter. toJsonStr ignores it and sends the member list
     * whatever this flag says.
     */
    private boolean hasFamily;
    /**
     * Starts as an empty list so toJsonStr can iterate it and getBfbzInfo can add to it without a
     * null check. It must stay non-null, because toJsonStr loops over it directly.
     */
    private ArrayList<DifficultHelpAchivesFamilyMember> difficultHelpAchivesFamilyMemberList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcardNumber() {
        return idcardNumber;
    }

    public void setIdcardNumber(String idcardNumber) {
        this.idcardNumber = idcardNumber;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getPoliticalStatus() {
        return politicalStatus;
    }

    public void setPoliticalStatus(String politicalStatus) {
        this.politicalStatus = politicalStatus;
    }

    public String getHealthStatus() {
        return healthStatus;
    }

    public void setHealthStatus(String healthStatus) {
        this.healthStatus = healthStatus;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getWorkStartTime() {
        return workStartTime;
    }

    public void setWorkStartTime(String workStartTime) {
        this.workStartTime = workStartTime;
    }

    public String getInsuranceStatus() {
        return insuranceStatus;
    }

    public void setInsuranceStatus(String insuranceStatus) {
        this.insuranceStatus = insuranceStatus;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getSjHm() {
        return sjHm;
    }

    public void setSjHm(String sjHm) {
        this.sjHm = sjHm;
    }

    public String getGzDw() {
        return gzDw;
    }

    public void setGzDw(String gzDw) {
        this.gzDw = gzDw;
    }

    public String getSsJcGh() {
        return ssJcGh;
    }

    public void setSsJcGh(String ssJcGh) {
        this.ssJcGh = ssJcGh;
    }

    public String getGzSzdZdGz() {
        return gzSzdZdGz;
    }

    public void setGzSzdZdGz(String gzSzdZdGz) {
        this.gzSzdZdGz = gzSzdZdGz;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getSingleParent() {
        return singleParent;
    }

    public void setSingleParent(String singleParent) {
        this.singleParent = singleParent;
    }

    public String getDifficultyReason1() {
        return difficultyReason1;
    }

    public void setDifficultyReason1(String difficultyReason1) {
        this.difficultyReason1 = difficultyReason1;
    }

    public String getDifficultyReason2() {
        return difficultyReason2;
    }

    public void setDifficultyReason2(String difficultyReason2) {
        this.difficultyReason2 = difficultyReason2;
    }

    public String getFamilyNumbers() {
        return familyNumbers;
    }

    public void setFamilyNumbers(String familyNumbers) {
        this.familyNumbers = familyNumbers;
    }

    public String getMonthIncome() {
        return monthIncome;
    }

    public void setMonthIncome(String monthIncome) {
        this.monthIncome = monthIncome;
    }

    public String getFamilyOtherIncome() {
        return familyOtherIncome;
    }

    public void setFamilyOtherIncome(String familyOtherIncome) {
        this.familyOtherIncome = familyOtherIncome;
    }

    public String getFamilyIncome() {
        return familyIncome;
    }

    public void setFamilyIncome(String familyIncome) {
        this.familyIncome = familyIncome;
    }

    public String getFamilyAvgIncome() {
        return familyAvgIncome;
    }

    public void setFamilyAvgIncome(String familyAvgIncome) {
        this.familyAvgIncome = familyAvgIncome;
    }

    public String getIsNoWoker() {
        return isNoWoker;
    }

    public void setIsNoWoker(String isNoWoker) {
        this.isNoWoker = isNoWoker;
    }

    public String getSfZj() {
        return sfZj;
    }

    public void setSfZj(String sfZj) {
        this.sfZj = sfZj;
    }

    public String getExpenditureYear() {
        return expenditureYear;
    }

    public void setExpenditureYear(String expenditureYear) {
        this.expenditureYear = expenditureYear;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankBranchName() {
        return bankBranchName;
    }

    public void setBankBranchName(String bankBranchName) {
        this.bankBranchName = bankBranchName;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getKhm() {
        return khm;
    }

    public void setKhm(String khm) {
        this.khm = khm;
    }

    public String getIdCardPositiveFile() {
        return idCardPositiveFile;
    }

    public void setIdCardPositiveFile(String idCardPositiveFile) {
        this.idCardPositiveFile = idCardPositiveFile;
    }

    public String getIdCardOtherSideFile() {
        return idCardOtherSideFile;
    }

    public void setIdCardOtherSideFile(String idCardOtherSideFile) {
        this.idCardOtherSideFile = idCardOtherSideFile;
    }

    public String getYhkZm() {
        return yhkZm;
    }

    public void setYhkZm(String yhkZm) {
        this.yhkZm = yhkZm;
    }

    public String getYhkFm() {
        return yhkFm;
    }

    public void setYhkFm(String yhkFm) {
        this.yhkFm = yhkFm;
    }

    public String getSubsistenceAllowances1File() {
        return subsistenceAllowances1File;
    }

    public void setSubsistenceAllowances1File(String subsistenceAllowances1File) {
        this.subsistenceAllowances1File = subsistenceAllowances1File;
    }

    public String getSubsistenceAllowances2File() {
        return subsistenceAllowances2File;
    }

    public void setSubsistenceAllowances2File(String subsistenceAllowances2File) {
        this.subsistenceAllowances2File = subsistenceAllowances2File;
    }

    public String getSubsistenceAllowances3File() {
        return subsistenceAllowances3File;
    }

    public void setSubsistenceAllowances3File(String subsistenceAllowances3File) {
        this.subsistenceAllowances3File = subsistenceAllowances3File;
    }

    public String getMarriageCertificate1File() {
        return marriageCertificate1File;
    }

    public void setMarriageCertificate1File(String marriageCertificate1File) {
        this.marriageCertificate1File = marriageCertificate1File;
    }

    public String getMarriageCertificate2File() {
        return marriageCertificate2File;
    }

    public void setMarriageCertificate2File(String marriageCertificate2File) {
        this.marriageCertificate2File = marriageCertificate2File;
    }

    public boolean isHasFamily() {
        return hasFamily;
    }

    public void setHasFamily(boolean hasFamily) {
        this.hasFamily = hasFamily;
    }

    /**
     * Returns the live list, not a copy; getBfbzInfo adds members through this getter.
     */
    public ArrayList<DifficultHelpAchivesFamilyMember> getDifficultHelpAchivesFamilyMemberList() {
        return difficultHelpAchivesFamilyMemberList;
    }

    /**
     * Replaces the reference without copying, so later changes to the caller's list show up here.
     */
    public void setDifficultHelpAchivesFamilyMemberList(ArrayList<DifficultHelpAchivesFamilyMember> difficultHelpAchivesFamilyMemberList) {
        this.difficultHelpAchivesFamilyMemberList = difficultHelpAchivesFamilyMemberList;
    }

    /**
     * 提交用的 JSON（traitenedApply）：文字项原样，选择项换成 code，家庭成员各自 toJsonStr。
     * 图片不在这里，由提交方按本地文件或 http 地址另行加入。formValues 不能为 null。
     */
    public JSONObject toJsonStr(ParametersModel formValues) throws JSONException {
        // Android's org.json put drops the key when the value is null. Fields that were never set
        // are therefore left out of the body. Example: if khm was never set, no "khm" key appears;
        // after getBfbzInfo it holds "" and is sent as "".
        JSONObject obj = new JSONObject();
        obj.put("name", name);
        obj.put("idcardNumber", idcardNumber);
        // This line and the lookups below replace display text with codes. Each field uses its own
        // ParametersModel method, so a value must come from the list that method knows.
        obj.put("sex", formValues.getSelectSexCode(sex));
        obj.put("birthday", birthday);
        obj.put("nation", formValues.getSelectMzCode(nation));
        obj.put("politicalStatus", formValues.getSelectZzmmCode(politicalStatus));
        obj.put("healthStatus", formValues.getSelectHealthCode(healthStatus));
        obj.put("workStatus", formValues.getWorkStatusCode(workStatus));
        obj.put("workStartTime", workStartTime);
        obj.put("insuranceStatus", formValues.getInsuranceStatusCode(insuranceStatus));
        // nl goes out under "age", matching the key getBfbzInfo reads it from.
        obj.put("age", nl);
        obj.put("mobile", sjHm);
        obj.put("unit", gzDw);
        obj.put("ssJcGh", ssJcGh);
        obj.put("gzSzdZdGz", gzSzdZdGz);
        obj.put("houseType", formValues.getHouseTypeCode(houseType));
        obj.put("homeAddress", homeAddress);
        obj.put("maritalStatus", formValues.getSelectMarriageCode(maritalStatus));
        obj.put("singleParent", singleParent);
        obj.put("difficultyReason1", formValues.getDifficultyCode(difficultyReason1));
        obj.put("difficultyReason2", formValues.getSecondDifficultyCode(difficultyReason2));
        obj.put("familyNumbers", familyNumbers);
        obj.put("monthIncome", monthIncome);
        obj.put("familyOtherIncome", familyOtherIncome);
        obj.put("familyIncome", familyIncome);
        obj.put("familyAvgIncome", familyAvgIncome);
        // Sent as stored text; no code lookup is applied to this field or to sfZj.
        obj.put("isNoWoker", isNoWoker);
        obj.put("sfZj", sfZj);
        obj.put("expenditureYear", expenditureYear);
        obj.put("other", other);
        obj.put("bankName", bankName);
        obj.put("bankBranchName", bankBranchName);
        obj.put("bankCardNo", bankCardNo);
        obj.put("khm", khm);
        // Members are added in list order. An empty list still produces an empty array under the
        // key, rather than leaving the key out.
        JSONArray members = new JSONArray();
        for (DifficultHelpAchivesFamilyMember member : difficultHelpAchivesFamilyMemberList) {
            // Each member is converted with the same formValues, so its choice fields are coded
            // the same way as the applicant's.
            members.put(member.toJsonStr(formValues));
        }
        obj.put("difficultHelpAchivesFamilyMemberList", members);
        return obj;
    }

    /**
     * 读取已提交的申请（srv/getStraitenedApply 的 data.difficultHelpAchives），键与 toJsonStr 相同，
     * 选择项为显示文字；图片为已上传的地址；有家庭成员即视为“有家庭成员”
     */
    public static NewBfbzModel getBfbzInfo(JSONObject jsonObject) {
        // jsonObject must be non-null. Every read uses optString, so a missing key becomes ""
        // rather than null, and choice fields keep the server's text.
        NewBfbzModel model = new NewBfbzModel();
        model.setName(jsonObject.optString("name"));
        model.setIdcardNumber(jsonObject.optString("idcardNumber"));
        model.setSex(jsonObject.optString("sex"));
        model.setBirthday(jsonObject.optString("birthday"));
        model.setNation(jsonObject.optString("nation"));
        model.setPoliticalStatus(jsonObject.optString("politicalStatus"));
        model.setHealthStatus(jsonObject.optString("healthStatus"));
        model.setWorkStatus(jsonObject.optString("workStatus"));
        model.setWorkStartTime(jsonObject.optString("workStartTime"));
        model.setInsuranceStatus(jsonObject.optString("insuranceStatus"));
        // Key "age" fills nl, the reverse of toJsonStr.
        model.setNl(jsonObject.optString("age"));
        model.setSjHm(jsonObject.optString("mobile"));
        model.setGzDw(jsonObject.optString("unit"));
        model.setSsJcGh(jsonObject.optString("ssJcGh"));
        model.setGzSzdZdGz(jsonObject.optString("gzSzdZdGz"));
        model.setHouseType(jsonObject.optString("houseType"));
        model.setHomeAddress(jsonObject.optString("homeAddress"));
        model.setMaritalStatus(jsonObject.optString("maritalStatus"));
        model.setSingleParent(jsonObject.optString("singleParent"));
        model.setDifficultyReason1(jsonObject.optString("difficultyReason1"));
        model.setDifficultyReason2(jsonObject.optString("difficultyReason2"));
        model.setFamilyNumbers(jsonObject.optString("familyNumbers"));
        model.setMonthIncome(jsonObject.optString("monthIncome"));
        model.setFamilyOtherIncome(jsonObject.optString("familyOtherIncome"));
        model.setFamilyIncome(jsonObject.optString("familyIncome"));
        model.setFamilyAvgIncome(jsonObject.optString("familyAvgIncome"));
        model.setIsNoWoker(jsonObject.optString("isNoWoker"));
        model.setSfZj(jsonObject.optString("sfZj"));
        model.setExpenditureYear(jsonObject.optString("expenditureYear"));
        model.setOther(jsonObject.optString("other"));
        model.setBankName(jsonObject.optString("bankName"));
        model.setBankBranchName(jsonObject.optString("bankBranchName"));
        model.setBankCardNo(jsonObject.optString("bankCardNo"));
        model.setKhm(jsonObject.optString("khm"));
        // The image keys lack the File suffix of the fields. These values are addresses from the
        // server, not local paths.
        model.setIdCardPositiveFile(jsonObject.optString("idCardPositive"));
        model.setIdCardOtherSideFile(jsonObject.optString("idCardOtherSide"));
        model.setYhkZm(jsonObject.optString("bankCardPic1"));
        model.setYhkFm(jsonObject.optString("bankCardPic2"));
        model.setSubsistenceAllowances1File(jsonObject.optString("subsistenceAllowances1"));
        model.setSubsistenceAllowances2File(jsonObject.optString("subsistenceAllowances2"));
        model.setSubsistenceAllowances3File(jsonObject.optString("subsistenceAllowances3"));
        model.setMarriageCertificate1File(jsonObject.optString("marriageCertificate1"));
        model.setMarriageCertificate2File(jsonObject.optString("marriageCertificate2"));
        // optJSONArray gives null when the key is missing or is not an array; then the member list
        // stays empty.
        JSONArray members = jsonObject.optJSONArray("difficultHelpAchivesFamilyMemberList");
        if (members != null) {
            for (int i = 0; i < members.length(); i++) {
                // Each entry must be a JSON object, because the reads below use the result of
                // optJSONObject.
                JSONObject item = members.optJSONObject(i);
                DifficultHelpAchivesFamilyMember member = new DifficultHelpAchivesFamilyMember();
                member.setName(item.optString("name"));
                member.setFamilyRelation(item.optString("familyRelation"));
                member.setNation(item.optString("nation"));
                member.setIdcardNumber(item.optString("idcardNumber"));
                member.setSex(item.optString("sex"));
                member.setBirthday(item.optString("birthday"));
                member.setPoliticalStatus(item.optString("politicalStatus"));
                member.setMonthIncome(item.optString("monthIncome"));
                member.setModelWorker(item.optString("modelWorker"));
                member.setHealthStatus(item.optString("healthStatus"));
                member.setDisease(item.optString("disease"));
                member.setDisability2(item.optString("disability2"));
                member.setInsuranceStatus(item.optString("insuranceStatus"));
                member.setMaritalStatus(item.optString("maritalStatus"));
                member.setHouseholdType(item.optString("householdType"));
                member.setMobile(item.optString("mobile"));
                member.setOtherTel(item.optString("otherTel"));
                member.setSocialIdentity(item.optString("socialIdentity"));
                member.setEducation(item.optString("education"));
                member.setEntranceYear(item.optString("entranceYear"));
                member.setSchoolYear(item.optString("schoolYear"));
                member.setSchoolName(item.optString("schoolName"));
                member.setUnit(item.optString("unit"));
                member.setUnitType(item.optString("unitType"));
                member.setEnterpriseSituation(item.optString("enterpriseSituation"));
                member.setIndustryType(item.optString("industryType"));
                member.setWorkStatus(item.optString("workStatus"));
                member.setWorkStartTime(item.optString("workStartTime"));
                member.setContractTerm(item.optString("contractTerm"));
                // Key "age" fills nl and, on the next line, "hasWork" fills jyNl. These are the
                // only member fields whose keys differ from their setter names.
                member.setNl(item.optString("age"));
                member.setJyNl(item.optString("hasWork"));
                // Adds through the getter, so members go into this model's own list in array
                // order.
                model.getDifficultHelpAchivesFamilyMemberList().add(member);
            }
        }
        // Computed after the loop. Example: a missing array or [] gives false, and two entries
        // give true.
        model.setHasFamily(model.getDifficultHelpAchivesFamilyMemberList().size() > 0);
        return model;
    }
}
