/*
 * Holds one mutual-aid application, both as filled in on the form and as listed from the server.
 * Every form answer is a String, numbers included, so nothing here parses or checks a value; only
 * id and status are ints. getList fills just id, name, status and createTime and leaves every
 * other field null, so a list item must not be read as a full application. Identity rests on id
 * alone through equals and hashCode, and Serializable lets a whole model be written with Java
 * serialization.
 */
package com.belnedex.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帮扶互助申请（旧版）：申请表各步骤填写的内容，以及列表/详情中的 id、状态、提交时间和进度
 * status：0 待处理 1 处理中 2 通过 3 拒绝；extraData 为进度数组（apply_process）的 JSON 文本
 */
public class BfbzModel implements Serializable {
    /**
     * Server id and the sole key of equals and hashCode; a list entry without "id" reads as 0, so
     * all such entries count as equal.
     */
    private int id;
    /**
     * Kept as the server's text; nothing here parses or formats it, so ordering by it is string
     * ordering.
     */
    private String createTime;
    /**
     * A list entry without "status" reads as 0 through optInt, the same as the first status value.
     */
    private int status;
    /**
     * Raw text that the caller must parse as JSON itself; it stays null for models made by
     * getList.
     */
    private String extraData;
    /**
     * Personal details as entered; among them only name is also filled by getList.
     */
    private String name;
    private String idcard;
    /**
     * birthday and age are separate strings, so nothing here keeps one consistent with the other.
     */
    private String sex;
    private String birthday;
    private String age;
    private String nation;
    private String politicalOutlook;
    /**
     * Both contact values are free text; no phone format is enforced.
     */
    private String mobile;
    private String otherContact;
    private String unit;
    /**
     * Work details are stored exactly as set, with no lookup or validation.
     */
    private String workTime;
    private String staffNumber;
    /**
     * Hardship answers are strings even where a form offers fixed choices, so comparisons must use
     * the same text the form wrote.
     */
    private String difficult;
    private String filingStandard;
    private String workStatus;
    private String health;
    private String disease;
    private String disability;
    /**
     * houseArea is text, so any unit or decimal form is whatever was set.
     */
    private String house;
    private String houseArea;
    private String workerModel;
    private String marriage;
    private String singleParent;
    /**
     * Address and zipCode are independent strings; nothing links or checks them.
     */
    private String address;
    private String zipCode;
    private String workUnit;
    private String unitType;
    private String enterpriseSituation;
    private String industry;
    /**
     * Income and population are strings and the class does no arithmetic: familyAvgMonthlyIncome
     * holds whatever was set, not a value derived from familyTotalIncome and population.
     */
    private String monthIncome;
    private String familyOtherAnnualIncome;
    private String familyTotalIncome;
    private String population;
    private String familyAvgMonthlyIncome;
    private String administrative;
    private String household;
    private String selfRescueAbility;
    private String zeroEmployment;
    /**
     * Two separate reason fields; either may stay null if the form step left it unset.
     */
    private String difficultyReason;
    private String secondDifficultyReason;
    private String mustExpenditure;
    private String other;
    /**
     * Bank details are held as entered; nothing here checks or masks the account number.
     */
    private String bankName;
    private String bankBranch;
    private String bankNo;

    public int getId() {
        return id;
    }

    /**
     * Setters store the value as given, null included, with no trimming or checks.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getPoliticalOutlook() {
        return politicalOutlook;
    }

    public void setPoliticalOutlook(String politicalOutlook) {
        this.politicalOutlook = politicalOutlook;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOtherContact() {
        return otherContact;
    }

    public void setOtherContact(String otherContact) {
        this.otherContact = otherContact;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getStaffNumber() {
        return staffNumber;
    }

    public void setStaffNumber(String staffNumber) {
        this.staffNumber = staffNumber;
    }

    public String getDifficult() {
        return difficult;
    }

    public void setDifficult(String difficult) {
        this.difficult = difficult;
    }

    public String getFilingStandard() {
        return filingStandard;
    }

    public void setFilingStandard(String filingStandard) {
        this.filingStandard = filingStandard;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getDisability() {
        return disability;
    }

    public void setDisability(String disability) {
        this.disability = disability;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public String getWorkerModel() {
        return workerModel;
    }

    public void setWorkerModel(String workerModel) {
        this.workerModel = workerModel;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getSingleParent() {
        return singleParent;
    }

    public void setSingleParent(String singleParent) {
        this.singleParent = singleParent;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getEnterpriseSituation() {
        return enterpriseSituation;
    }

    public void setEnterpriseSituation(String enterpriseSituation) {
        this.enterpriseSituation = enterpriseSituation;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getMonthIncome() {
        return monthIncome;
    }

    public void setMonthIncome(String monthIncome) {
        this.monthIncome = monthIncome;
    }

    public String getFamilyOtherAnnualIncome() {
        return familyOtherAnnualIncome;
    }

    public void setFamilyOtherAnnualIncome(String familyOtherAnnualIncome) {
        this.familyOtherAnnualIncome = familyOtherAnnualIncome;
    }

    public String getFamilyTotalIncome() {
        return familyTotalIncome;
    }

    public void setFamilyTotalIncome(String familyTotalIncome) {
        this.familyTotalIncome = familyTotalIncome;
    }

    public String getPopulation() {
        return population;
    }

    public void setPopulation(String population) {
        this.population = population;
    }

    public String getFamilyAvgMonthlyIncome() {
        return familyAvgMonthlyIncome;
    }

    public void setFamilyAvgMonthlyIncome(String familyAvgMonthlyIncome) {
        this.familyAvgMonthlyIncome = familyAvgMonthlyIncome;
    }

    public String getAdministrative() {
        return administrative;
    }

    public void setAdministrative(String administrative) {
        this.administrative = administrative;
    }

    public String getHousehold() {
        return household;
    }

    public void setHousehold(String household) {
        this.household = household;
    }

    public String getSelfRescueAbility() {
        return selfRescueAbility;
    }

    public void setSelfRescueAbility(String selfRescueAbility) {
        this.selfRescueAbility = selfRescueAbility;
    }

    public String getZeroEmployment() {
        return zeroEmployment;
    }

    public void setZeroEmployment(String zeroEmployment) {
        this.zeroEmployment = zeroEmployment;
    }

    public String getDifficultyReason() {
        return difficultyReason;
    }

    public void setDifficultyReason(String difficultyReason) {
        this.difficultyReason = difficultyReason;
    }

    public String getSecondDifficultyReason() {
        return secondDifficultyReason;
    }

    public void setSecondDifficultyReason(String secondDifficultyReason) {
        this.secondDifficultyReason = secondDifficultyReason;
    }

    public String getMustExpenditure() {
        return mustExpenditure;
    }

    public void setMustExpenditure(String mustExpenditure) {
        this.mustExpenditure = mustExpenditure;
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

    public String getBankBranch() {
        return bankBranch;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    /**
     * Two applications with the same id are equal, so the network copy of a page replaces its
     * cached copy in removeAll.
     */
    @Override
    public boolean equals(Object o) {
        // Only the id is compared: two models with id 7 but different names or statuses are equal,
        // and null is never equal because instanceof fails for it.
        return o instanceof BfbzModel && id == ((BfbzModel) o).id;
    }

    @Override
    public int hashCode() {
        // The hash is the id itself, so equal models always share a hash, as HashSet and HashMap
        // require.
        return id;
    }

    /**
     * 申请列表：每项只带 id、name、status、create_time；数组为 null 时返回空列表
     */
    public static List<BfbzModel> getList(JSONArray array) {
        // A new list is made on each call, so the caller may change it freely.
        List<BfbzModel> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Each array entry is taken as a JSON object.
                JSONObject jsonObject = array.optJSONObject(i);
                BfbzModel model = new BfbzModel();
                // optInt and optString read a missing key as 0 and ""; on Android optString turns
                // a JSON null into the text "null".
                model.setId(jsonObject.optInt("id"));
                model.setName(jsonObject.optString("name"));
                model.setStatus(jsonObject.optInt("status"));
                model.setCreateTime(jsonObject.optString("create_time"));
                // Models are added in array order, so the list keeps the server's order.
                list.add(model);
            }
        }
        return list;
    }
}
