/*
 * Holds one family member's personal, health, schooling and work details as plain string fields,
 * and turns them into a JSON object. Callers fill the fields through the setters, usually with the
 * display text the user picked. They then call toJsonStr with a ParametersModel, which swaps each
 * choice-list value for its code, while free text such as name, ID number, phone numbers and dates
 * is copied unchanged. toString gives a readable dump of most fields and plays no part in the
 * JSON. No field is checked or converted when it is set.
 */
package com.belnedex.mobile.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every attribute, including age, income and dates, is a String, so whatever format the caller
 * sets is the format that goes out. Because all fields are Strings, default Java serialization
 * covers the whole record with no custom code.
 */
public class DifficultHelpAchivesFamilyMember implements Serializable {
    // 年龄
    private String nl;
    // 劳动
    private String jyNl;
    // 家庭关系
    private String familyRelation;
    // 姓名
    private String name;
    // 民族
    private String nation;
    // 身份证号
    private String idcardNumber;
    // 性别
    private String sex;
    // 出生日期
    private String birthday;
    // 政治面貌
    private String politicalStatus;
    // 月收入
    private String monthIncome;
    // 劳动/示范模范
    private String modelWorker;
    // 健康状况
    private String healthStatus;
    // 疾病
    private String disease;
    // 残疾
    private String disability;
    /**
     * This is the only one of the two disability fields that toJsonStr sends, coded through
     * getSelectDisabilityCode. The plain disability field is printed by toString but never written
     * to the JSON.
     */
    private String disability2;
    // 参保情况
    private String insuranceStatus;
    // 婚姻状况
    private String maritalStatus;
    // 户口性质（类型）
    private String householdType;
    // 手机号码
    private String mobile;
    // 其他手机号码
    private String otherTel;
    // 社会身份
    private String socialIdentity;
    // 教育/学历
    private String education;
    // 入学时间
    private String entranceYear;
    // 在校年级
    private String schoolYear;
    // 学校名称
    private String schoolName;
    // 单位
    private String unit;
    // 单位类型
    private String unitType;
    // 企业情况
    private String enterpriseSituation;
    // 所属行业
    private String industryType;
    // 工作状况
    private String workStatus;
    // 上班时间
    private String workStartTime;
    // 合同期限
    private String contractTerm;

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getJyNl() {
        return jyNl;
    }

    public void setJyNl(String jyNl) {
        this.jyNl = jyNl;
    }

    public String getFamilyRelation() {
        return familyRelation;
    }

    public void setFamilyRelation(String familyRelation) {
        this.familyRelation = familyRelation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getIdcardNumber() {
        return idcardNumber;
    }

    public void setIdcardNumber(String idcardNumber) {
        this.idcardNumber = idcardNumber;
    }

    public String getPoliticalStatus() {
        return politicalStatus;
    }

    public void setPoliticalStatus(String politicalStatus) {
        this.politicalStatus = politicalStatus;
    }

    public String getMonthIncome() {
        return monthIncome;
    }

    public void setMonthIncome(String monthIncome) {
        this.monthIncome = monthIncome;
    }

    public String getModelWorker() {
        return modelWorker;
    }

    public void setModelWorker(String modelWorker) {
        this.modelWorker = modelWorker;
    }

    public String getHealthStatus() {
        return healthStatus;
    }

    public void setHealthStatus(String healthStatus) {
        this.healthStatus = healthStatus;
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

    public String getDisability2() {
        return disability2;
    }

    public void setDisability2(String disability2) {
        this.disability2 = disability2;
    }

    public String getInsuranceStatus() {
        return insuranceStatus;
    }

    public void setInsuranceStatus(String insuranceStatus) {
        this.insuranceStatus = insuranceStatus;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getHouseholdType() {
        return householdType;
    }

    public void setHouseholdType(String householdType) {
        this.householdType = householdType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOtherTel() {
        return otherTel;
    }

    public void setOtherTel(String otherTel) {
        this.otherTel = otherTel;
    }

    public String getSocialIdentity() {
        return socialIdentity;
    }

    public void setSocialIdentity(String socialIdentity) {
        this.socialIdentity = socialIdentity;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEntranceYear() {
        return entranceYear;
    }

    public void setEntranceYear(String entranceYear) {
        this.entranceYear = entranceYear;
    }

    public String getSchoolYear() {
        return schoolYear;
    }

    public void setSchoolYear(String schoolYear) {
        this.schoolYear = schoolYear;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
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

    public String getIndustryType() {
        return industryType;
    }

    public void setIndustryType(String industryType) {
        this.industryType = industryType;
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

    public String getContractTerm() {
        return contractTerm;
    }

    public void setContractTerm(String contractTerm) {
        this.contractTerm = contractTerm;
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

    @Override
    public String toString() {
        // Builds a brace-wrapped run of name:value pairs, separated by commas, in order from
        // familyRelation to contractTerm. nl and jyNl are not included. A null field shows as the
        // text null, because string concatenation converts it that way.
        return "{" +
                "familyRelation:" + '"' + familyRelation +
                '\'' + ", name:" + '"' + name +
                '\'' + ", nation:" + '"' + nation +
                '\'' + ", idcardNumber:" + '"' + idcardNumber +
                '\'' + ", sex:" + '"' + sex +
                '\'' + ", birthday:" + '"' + birthday +
                '\'' + ", politicalStatus:" + '"' + politicalStatus +
                '\'' + ", monthIncome:" + '"' + monthIncome +
                '\'' + ", modelWorker:" + '"' + modelWorker +
                '\'' + ", healthStatus:" + '"' + healthStatus +
                '\'' + ", disease:" + '"' + disease +
                '\'' + ", disability:" + '"' + disability +
                '\'' + ", disability2:" + '"' + disability2 +
                '\'' + ", insuranceStatus:" + '"' + insuranceStatus +
                '\'' + ", maritalStatus:" + '"' + maritalStatus +
                '\'' + ", householdType:" + '"' + householdType +
                '\'' + ", mobile:" + '"' + mobile +
                '\'' + ", otherTel:" + '"' + otherTel +
                '\'' + ", socialIdentity:" + '"' + socialIdentity +
                '\'' + ", education:" + '"' + education +
                '\'' + ", entranceYear:" + '"' + entranceYear +
                '\'' + ", schoolYear:" + '"' + schoolYear +
                '\'' + ", schoolName:" + '"' + schoolName +
                '\'' + ", unit:" + '"' + unit +
                '\'' + ", unitType:" + '"' + unitType +
                '\'' + ", enterpriseSituation:" + '"' + enterpriseSituation +
                '\'' + ", industryType:" + '"' + industryType +
                '\'' + ", workStatus:" + '"' + workStatus +
                '\'' + ", workStartTime:" + '"' + workStartTime +
                '\'' + ", contractTerm:" + '"' + contractTerm +
                '\'' + '}';
    }

    /**
     * Returns a JSONObject, not a string. Each choice-list field goes through its own
     * ParametersModel lookup, so formValues must be non-null and must already hold the option
     * lists; the output is whatever that lookup returns for the stored display text. org.json's
     * put removes a key when the value is null, so any field still null, or any lookup that
     * returns null, is absent from the result rather than present as null.
     */
    public JSONObject toJsonStr(ParametersModel formValues) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("name", name);
        // Coded field: the stored display text, for example a relation chosen from a list, is
        // replaced by the code ParametersModel maps it to, while the key keeps the field's name.
        obj.put("familyRelation", formValues.getFamilyRelationCode(familyRelation));
        obj.put("nation", formValues.getSelectMzCode(nation));
        // Plain field: the ID number, birthday, income, phone numbers, school and unit details and
        // contract term go out exactly as stored, with no trimming or format check.
        obj.put("idcardNumber", idcardNumber);
        obj.put("sex", formValues.getSelectSexCode(sex));
        obj.put("birthday", birthday);
        obj.put("politicalStatus", formValues.getSelectZzmmCode(politicalStatus));
        obj.put("monthIncome", monthIncome);
        obj.put("modelWorker", formValues.getSelectWorkrCode(modelWorker));
        obj.put("healthStatus", formValues.getSelectHealthCode(healthStatus));
        obj.put("disease",	formValues.getSelectDiseaseCode(disease));
        // Written under the key "disability2", so the JSON built here has no plain "disability"
        // key.
        obj.put("disability2", formValues.getSelectDisabilityCode(disability2));
        obj.put("insuranceStatus", formValues.getInsuranceStatusCode(insuranceStatus));
        obj.put("maritalStatus", formValues.getSelectMarriageCode(maritalStatus));
        obj.put("householdType", formValues.getSelectHouseholdCode(householdType));
        obj.put("mobile", mobile);
        obj.put("otherTel", otherTel);
        obj.put("socialIdentity", formValues.getSelectSocialIdentityCode(socialIdentity));
        obj.put("education", formValues.getSelectEducationCode(education));
        obj.put("entranceYear", entranceYear);
        obj.put("schoolYear", schoolYear);
        obj.put("schoolName", schoolName);
        obj.put("unit", unit);
        obj.put("unitType", formValues.getSelectUnitTypeCode(unitType));
        obj.put("enterpriseSituation", formValues.getSelectEnterpriseSituationCode(enterpriseSituation));
        obj.put("industryType", formValues.getSelectIndustryTypeCode(industryType));
        obj.put("workStatus", formValues.getWorkStatusCode(workStatus));
        obj.put("workStartTime", workStartTime);
        obj.put("contractTerm", contractTerm);
        // These are the only two fields whose keys differ from their names: nl leaves as "age" and
        // jyNl leaves as "hasWork".
        obj.put("age", nl);
        obj.put("hasWork", jyNl);
        // Each call builds a new object from the current field values, so later setter calls do
        // not change an object already returned.
        return obj;
    }
}
