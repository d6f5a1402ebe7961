/*
 * Holds the option lists for a data-entry form as lists of code/name maps, and converts between
 * the names a user sees and the codes behind them. getParamsters builds an instance from one JSON
 * object. It copies each named array, in order, into its list through the list getters, which
 * return the live fields. For each list, one method turns it into an ordered array or list of
 * names, and another maps a chosen name back to its code by a linear scan that returns the first
 * match or an empty string. Only the disability entries carry a nested "dict" list, which a
 * two-level pair of methods reads, and one variant converts several comma-joined difficulty
 * reasons at once.
 */
package com.belnedex.mobile.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Serializable, and getParamsters fills every field only with ArrayList and HashMap
 * instances, which are serializable; whether an instance serializes after a setter call also
 * depends on the list passed in.
 */
public class ParametersModel implements Serializable {
    /**
     * Each Map<String,String> list holds entries with the two keys "code" and "name".
     * getParamsters fills both with optString, so neither is null, and keeps the JSON array order.
     * Every list starts empty, so before any data is added the name getters return zero-length
     * arrays and the code lookups return "".
     */
    private List<Map<String, String>> libEthnicGroupMapList = new ArrayList();
    private List<Map<String, String>> libSexMapList = new ArrayList();
    private List<Map<String, String>> libPoliticalMapList = new ArrayList();
    private List<Map<String, String>> libDifficultMapList = new ArrayList();
    private List<Map<String, String>> libFilingStandardMapList = new ArrayList();
    private List<Map<String, String>> libDiseaseMapList = new ArrayList();
    private List<Map<String, String>> workStatusMapList = new ArrayList();
    private List<Map<String, String>> insuranceStatusMapList = new ArrayList();//保险状态
    private List<Map<String, String>> libHouseTypeMapList = new ArrayList();
    private List<Map<String, String>> libHealthMapList = new ArrayList();//健康状况
    /**
     * Entries here carry a third key, "dict", whose value is a List of HashMap<String,String> with
     * its own "code" and "name". That mixed content is why the value type is Object, and why the
     * disability methods stringify names and cast the "dict" value.
     */
    private List<Map<String, Object>> libDisabilityMapList = new ArrayList();//残疾程度
    private List<Map<String, String>> libWorkerMapList = new ArrayList();//用工方式
    private List<Map<String, String>> libMarriageMapList = new ArrayList();//婚姻状况
    private List<Map<String, String>> libUnitTypeMapList = new ArrayList();//单位类型
    private List<Map<String, String>> libEnterpriseSituationMapList = new ArrayList();//企业状况
    private List<Map<String, String>> libIndustryTypeMapList = new ArrayList();//行业类型
    private List<Map<String, String>> libHouseholdMapList = new ArrayList();//户籍
    private List<Map<String, String>> libSocialIdentityMapList = new ArrayList();//社会身份
    private List<Map<String, String>> libEducationMapList = new ArrayList();//学历
    private List<Map<String, String>> libDifficultyReasonMapList = new ArrayList();//st原因
    private List<Map<String, String>> libFamilyRelationMapList = new ArrayList();//家庭成员关系
    /**
     * 民族
     */
    public String[] getMz() {
        String[] mzList=new String[libEthnicGroupMapList.size()];
        for (int i = 0; i <libEthnicGroupMapList.size() ; i++) {
            mzList[i]=libEthnicGroupMapList.get(i).get("name");
        }
        return mzList;
    }

    /**
     * 获取选中民族code
     */
    public String getSelectMzCode(String name) {
        for (int i = 0; i <libEthnicGroupMapList.size() ; i++) {
            // The stored name is the receiver of equals, so every entry must have a non-null
            // "name". optString ensures that for lists parsed by getParamsters, but a list
            // installed through the setter has to ensure it itself.
            if (libEthnicGroupMapList.get(i).get("name").equals(name)) {
                return libEthnicGroupMapList.get(i).get("code");
            }
        }
        return "";
    }

    /**
     * 性别
     */
    public String[] getSex() {
        String[] sexList=new String[libSexMapList.size()];
        for (int i = 0; i <libSexMapList.size() ; i++) {
            sexList[i]=libSexMapList.get(i).get("name");
        }
        return sexList;
    }

    /**
     * 获取选中性别code
     */
    public String getSelectSexCode(String name) {
        for (int i = 0; i <libSexMapList.size() ; i++) {
            if (libSexMapList.get(i).get("name").equals(name)) {
                return libSexMapList.get(i).get("code");
            }
        }
        return "";
    }

    /**
     * 政治面貌
     */
    public String[] getZzmm() {
        String[] zzmmList=new String[libPoliticalMapList.size()];
        for (int i = 0; i <libPoliticalMapList.size() ; i++) {
            zzmmList[i]=libPoliticalMapList.get(i).get("name");
        }
        return zzmmList;
    }

    /**
     * 获取选中政治面貌code
     */
    public String getSelectZzmmCode(String name) {
        for (int i = 0; i <libPoliticalMapList.size() ; i++) {
            if (libPoliticalMapList.get(i).get("name").equals(name)) {
                return libPoliticalMapList.get(i).get("code");
            }
        }
        return "";
    }

    /**
     * st困难类型
     */
    public String[] getDifficult() {
        String[] difficultList=new String[libDifficultMapList.size()];
        for (int i = 0; i <libDifficultMapList.size() ; i++) {
            difficultList[i]=libDifficultMapList.get(i).get("name");
        }
        return difficultList;
    }

    /**
     * 获取选中st困难类型code
     */
    public String getSelectDifficutCode(String name) {
        for (int i = 0; i <libDifficultMapList.size() ; i++) {
            if (libDifficultMapList.get(i).get("name").equals(name)) {
                return libDifficultMapList.get(i).get("code");
            }
        }
        return "";
    }

    /**
     * 获取建档标准
     */
    public String[] getFilingStandard() {
        String[] standardList=new String[libFilingStandardMapList.size()];
        for (int i = 0; i <libFilingStandardMapList.size() ; i++) {
            standardList[i]=libFilingStandardMapList.get(i).get("name");
        }
        return standardList;
    }

    /**
     * 获取选中建档标准code
     */
    public String getSelectFilingStandardCode(String name) {
        for (int i = 0; i <libFilingStandardMapList.size() ; i++) {
            if (libFilingStandardMapList.get(i).get("name").equals(name)) {
                return libFilingStandardMapList.get(i).get("code");
            }
        }
        return "";
    }

    /**
     * 疾病种类
     */
    public String[] getDisease() {
        String[] diseaseList=new String[libDiseaseMapList.size()];
        for (int i = 0; i <libDiseaseMapList.size() ; i++) {
            diseaseList[i]=libDiseaseMapList.get(i).get("name");
        }
        return diseaseList;
    }

    /**
     * 获取选中疾病种类code
     */
    public String getSelectDiseaseCode(String name) {
        if (TextUtils.isEmpty(name)) return "";
        for (int i = 0; i <libDiseaseMapList.size() ; i++) {
            if (libDiseaseMapList.get(i).get("name").equals(name)) {
                return libDiseaseMapList.get(i).get("code");
            }
        }
        return "";
    }

    /**
     * 工作状态
     */
    public String[] getWorkStatus() {
        String[] workStatusList=new String[workStatusMapList.size()];
        for (int i = 0; i <workStatusMapList.size() ; i++) {
            workStatusList[i]=workStatusMapList.get(i).get("name");
        }
        return workStatusList;
    }

    /**
     * 获取选中工作状态code
     */
    public String getWorkStatusCode(String name) {
        for (int i = 0; i <workStatusMapList.size() ; i++) {
            if (workStatusMapList.get(i).get("name").equals(name)) {
                return workStatusMapList.get(i).get("code");
            }
        }
        return "";
    }

    /**
     * 保险状态
     */
    public String[] getInsuranceStatus() {
        String[] insuranceStatusList=new String[insuranceStatusMapList.size()];
        for (int i = 0; i <insuranceStatusMapList.size() ; i++) {
            insuranceStatusList[i]=insuranceStatusMapList.get(i).get("name");
        }
        return insuranceStatusList;
    }

    /**
     * 获取选中保险状态code
     */
    public String getInsuranceStatusCode(String name) {
        for (int i = 0; i <insuranceStatusMapList.size() ; i++) {
            if (insuranceStatusMapList.get(i).get("name").equals(name)) {
                return insuranceStatusMapList.get(i).get("code");
            }
        }
        return "";
    }

    /**
     * 住房类型
     */
    public String[] getHouseType() {
        String[] houseList=new String[libHouseTypeMapList.size()];
        for (int i = 0; i <libHouseTypeMapList.size() ; i++) {
            houseList[i]=libHouseTypeMapList.get(i).get("name");
        }
        return houseList;
    }

    /**
     * 获取选中住房类型code
     */
    public String getHouseTypeCode(String name) {
        for (int i = 0; i <libHouseTypeMapList.size() ; i++) {
            if (libHouseTypeMapList.get(i).get("name").equals(name)) {
                return libHouseTypeMapList.get(i).get("code");
            }
        }
        return "";
    }

    /**
     * 健康状况
     */
    public String[] getHealth() {
        String[] healthList=new String[libHealthMapList.size()];
        for (int i = 0; i <libHealthMapList.size() ; i++) {
            healthList[i]=libHealthMapList.get(i).get("name");
        }
        return healthList;
    }

    /**
     * 获取选中健康状况code
     */
    public String getSelectHealthCode(String name) {
        for (int i = 0; i <libHealthMapList.size() ; i++) {
            if (libHealthMapList.get(i).get("name").equals(name)) {
                return libHealthMapList.get(i).get("code");
            }
        }
        return "";
    }

    /**
     * 残疾程度
     */
    public ArrayList<String> getDisability() {
        ArrayList<String> disabilityList=new ArrayList<>();
        for (int i = 0; i <libDisabilityMapList.size() ; i++) {
            disabilityList.add(""+libDisabilityMapList.get(i).get("name"));
        }
        return disabilityList;
    }
    /**
     * 残疾程度二级分类
     */
    public ArrayList<ArrayList<String>> getSubDisability() {
        ArrayList<ArrayList<String>> subDisabilityList=new ArrayList<>();
        for (int i = 0; i <libDisabilityMapList.size() ; i++) {
            ArrayList<String> subList=new ArrayList<>();
            // The cast matches what getParamsters stores, a List of HashMap, so every entry must
            // hold such a list under "dict"; a missing or differently typed value fails here at
            // runtime.
            for (HashMap<String,String> dictMap:(List<HashMap<String,String>>) libDisabilityMapList.get(i).get("dict") ) {
                subList.add(dictMap.get("name"));
            }

            subDisabilityList.add(subList);
        }
        return subDisabilityList;
    }
    /**
     * 获取选中残疾程度code
     */
    public String getSelectDisabilityCode(String name) {
        if (TextUtils.isEmpty(name))  return "";
        // The test is >0 rather than >=0, so a leading hyphen is not taken as a separator; such a
        // name goes to the else branch and is matched whole against child names.
        if(name.indexOf("-")>0){
           // split("-") cuts at every hyphen and only the first two pieces are used. "A-B" looks
           // for child "B" under group "A" only, and "A-B-C" also looks for "B" under "A".
           String title= name.split("-")[0];
            String condition= name.split("-")[1];
            for (int i = 0; i <libDisabilityMapList.size() ; i++) {
                // The stored name is an Object, so it is stringified before comparing with the
                // group part.
                if ((""+libDisabilityMapList.get(i).get("name")).equals(title)) {
                    for (Map<String,String> dictMap:(List<Map<String,String>>) libDisabilityMapList.get(i).get("dict") ) {
                        // The condition is the receiver here, so a child stored with a null name
                        // is simply skipped rather than causing a throw.
                        if (condition.equals(dictMap.get("name"))) {
                            return dictMap.get("code");
                        }
                    }

                }
            }

        }else {
            // Without a usable separator, every group's "dict" is scanned and the first child
            // whose name equals the whole argument wins.
            for (int i = 0; i <libDisabilityMapList.size() ; i++) {
                 for (Map<String,String> dictMap:(List<Map<String,String>>) libDisabilityMapList.get(i).get("dict") ) {
                    if (name.equals(dictMap.get("name"))) {
                        return dictMap.get("code");
                    }
                }
            }
        }

        return "";
    }


    /**
     * 用工方式
     */
    public String[] getWorker() {
        String[] workerList=new String[libWorkerMapList.size()];
        for (int i = 0; i <libWorkerMapList.size() ; i++) {
            workerList[i]=libWorkerMapList.get(i).get("name");
        }
        return workerList;
    }

    /**
     * 获取选中用工方式code
     */
    public String getSelectWorkrCode(String name) {
        for (int i = 0; i <libWorkerMapList.size() ; i++) {
            if (libWorkerMapList.get(i).get("name").equals(name)) {
                return libWorkerMapList.get(i).get("code");
            }
        }
        return "";
    }

    /**
     * 婚姻状况
     */
    public String[] getMarriage() {
        String[] marriageList=new String[libMarriageMapList.size()];
        for (int i = 0; i <libMarriageMapList.size() ; i++) {
            marriageList[i]=libMarriageMapList.get(i).get("name");
        }
        return marriageList;
    }

    /**
     * 获取选中婚姻状况code
     */
    public String getSelectMarriageCode(String name) {
        for (int i = 0; i <libMarriageMapList.size() ; i++) {
            if (libMarriageMapList.get(i).get("name").equals(name)) {
                return libMarriageMapList.get(i).get("code");
            }
        }
        return "";
    }

    /**
     * 单位类型
     */
    public String[] getUnitType() {
        String[] unitList=new String[libUnitTypeMapList.size()];
        for (int i = 0; i <libUnitTypeMapList.size() ; i++) {
            unitList[i]=libUnitTypeMapList.get(i).get("name");
        }
        return unitList;
    }

    /**
     * 获取选中单位类型code
     */
    public String getSelectUnitTypeCode(String name) {
        for (int i = 0; i <libUnitTypeMapList.size() ; i++) {
            if (libUnitTypeMapList.get(i).get("name").equals(name)) {
                return libUnitTypeMapList.get(i).get("code");
            }
        }
        return "";
    }

    /**
     * 企业状况
     */
    public String[] getEnterpriseSituation() {
        String[] situationList=new String[libEnterpriseSituationMapList.size()];
        for (int i = 0; i <libEnterpriseSituationMapList.size() ; i++) {
            situationList[i]=libEnterpriseSituationMapList.get(i).get("name");
        }
        return situationList;
    }

    /**
     * 获取选中企业状况code
     */
    public String getSelectEnterpriseSituationCode(String name) {
        for (int i = 0; i <libEnterpriseSituationMapList.size() ; i++) {
            if (libEnterpriseSituationMapList.get(i).get("name").equals(name)) {
                return libEnterpriseSituationMapList.get(i).get("code");
            }
        }
        return "";
    }

    /**
     * 行业类型
     */
    public String[] getIndustryType() {
        String[] industryTypeList=new String[libIndustryTypeMapList.size()];
        for (int i = 0; i <libIndustryTypeMapList.size() ; i++) {
            industryTypeList[i]=libIndustryTypeMapList.get(i).get("name");
        }
        return industryTypeList;
    }

    /**
     * 获取选中行业类型code
     */
    public String getSelectIndustryTypeCode(String name) {
        for (int i = 0; i <libIndustryTypeMapList.size() ; i++) {
            if (libIndustryTypeMapList.get(i).get("name").equals(name)) {
                return libIndustryTypeMapList.get(i).get("code");
            }
        }
        return "";
    }

    /**
     * 户籍
     */
    public String[] getHousehold() {
        String[] householdList=new String[libHouseholdMapList.size()];
        for (int i = 0; i <libHouseholdMapList.size() ; i++) {
            householdList[i]=libHouseholdMapList.get(i).get("name");
        }
        return householdList;
    }

    /**
     * 获取选中户籍code
     */
    public String getSelectHouseholdCode(String name) {
        for (int i = 0; i <libHouseholdMapList.size() ; i++) {
            if (libHouseholdMapList.get(i).get("name").equals(name)) {
                return libHouseholdMapList.get(i).get("code");
            }
        }
        return "";
    }
    /**
     * 社会身份
     */
    public String[] getSocialIdentity() {
        String[] socialIdentityList=new String[libSocialIdentityMapList.size()];
        for (int i = 0; i <libSocialIdentityMapList.size() ; i++) {
            socialIdentityList[i]=libSocialIdentityMapList.get(i).get("name");
        }
        return socialIdentityList;
    }
    /**
     * 获取选中社会身份code
     */
    public String getSelectSocialIdentityCode(String name) {
        for (int i = 0; i <libSocialIdentityMapList.size() ; i++) {
            if (libSocialIdentityMapList.get(i).get("name").equals(name)) {
                return libSocialIdentityMapList.get(i).get("code");
            }
        }
        return "";
    }

    /**
     * 学历
     */
    public String[] getEducationType() {
        String[] educationTypeList=new String[libEducationMapList.size()];
        for (int i = 0; i <libEducationMapList.size() ; i++) {
            educationTypeList[i]=libEducationMapList.get(i).get("name");
        }
        return educationTypeList;
    }

    /**
     * 获取选中学历code
     */
    public String getSelectEducationCode(String name) {
        for (int i = 0; i <libEducationMapList.size() ; i++) {
            if (libEducationMapList.get(i).get("name").equals(name)) {
                return libEducationMapList.get(i).get("code");
            }
        }
        return "";
    }

    /**
     * st原因
     */
    public String[] getDifficulty() {
        String[] difficultyList=new String[libDifficultyReasonMapList.size()];
        for (int i = 0; i <libDifficultyReasonMapList.size() ; i++) {
            difficultyList[i]=libDifficultyReasonMapList.get(i).get("name");
        }
        return difficultyList;
    }

    /**
     * 获取选中st原因code
     */
    public String getDifficultyCode(String name) {
        for (int i = 0; i <libDifficultyReasonMapList.size() ; i++) {
            if (libDifficultyReasonMapList.get(i).get("name").equals(name)) {
                return libDifficultyReasonMapList.get(i).get("code");
            }
        }
        return "";
    }
    /**
     * 逗号分隔的多个st原因转换为逗号分隔的code
     */
    public String getSecondDifficultyCode(String difficultys) {
        // String.split drops trailing empty pieces, so "A,B," becomes two pieces and the result
        // has no trailing comma.
        String[] arrays=difficultys.split(",");
        StringBuilder builder=new StringBuilder();
        for (int i = 0; i < arrays.length; i++) {
            // Only the last piece is appended without a following comma, so n pieces produce n-1
            // separators.
            if(i==arrays.length-1){
                builder.append(getDifficultyCode(arrays[i]));

            }else {
                builder.append(getDifficultyCode(arrays[i]));
                builder.append(",");

            }
        }
        return builder.toString();
    }
    /**
     * 家庭成员关系
     */
    public String[] getFamilyRelation() {
        String[] familyRelationList=new String[libFamilyRelationMapList.size()];
        for (int i = 0; i <libFamilyRelationMapList.size() ; i++) {
            familyRelationList[i]=libFamilyRelationMapList.get(i).get("name");
        }
        return familyRelationList;
    }

    /**
     * 获取选中家庭成员code
     */
    public String getFamilyRelationCode(String name) {
        // Returns the code of the first relation whose name matches, otherwise "".
        for (int i = 0; i <libFamilyRelationMapList.size() ; i++) {
            if (libFamilyRelationMapList.get(i).get("name").equals(name)) {
                return libFamilyRelationMapList.get(i).get("code");
            }
        }
        return "";
    }
    /**
     * Each list getter returns the field itself, not a copy. getParamsters relies on that to
     * append entries, and a caller that adds to or clears the returned list changes this model's
     * data.
     */
    public List<Map<String, String>> getLibEducationMapList() {
        return libEducationMapList;
    }

    /**
     * Each setter stores the given reference without copying, so the caller and the model then
     * share one list. A null set here makes the name and code methods throw when they call size().
     */
    public void setLibEducationMapList(List<Map<String, String>> libEducationMapList) {
        this.libEducationMapList = libEducationMapList;
    }

    public List<Map<String, String>> getLibSocialIdentityMapList() {
        return libSocialIdentityMapList;
    }

    public void setLibSocialIdentityMapList(List<Map<String, String>> libSocialIdentityMapList) {
        this.libSocialIdentityMapList = libSocialIdentityMapList;
    }

    public List<Map<String, String>> getLibEthnicGroupMapList() {
        return libEthnicGroupMapList;
    }

    public void setLibEthnicGroupMapList(List<Map<String, String>> libEthnicGroupMapList) {
        this.libEthnicGroupMapList = libEthnicGroupMapList;
    }

    public List<Map<String, String>> getLibSexMapList() {
        return libSexMapList;
    }

    public void setLibSexMapList(List<Map<String, String>> libSexMapList) {
        this.libSexMapList = libSexMapList;
    }

    public List<Map<String, String>> getLibPoliticalMapList() {
        return libPoliticalMapList;
    }

    public void setLibPoliticalMapList(List<Map<String, String>> libPoliticalMapList) {
        this.libPoliticalMapList = libPoliticalMapList;
    }

    public List<Map<String, String>> getLibDifficultMapList() {
        return libDifficultMapList;
    }

    public void setLibDifficultMapList(List<Map<String, String>> libDifficultMapList) {
        this.libDifficultMapList = libDifficultMapList;
    }

    public List<Map<String, String>> getLibFilingStandardMapList() {
        return libFilingStandardMapList;
    }

    public void setLibFilingStandardMapList(List<Map<String, String>> libFilingStandardMapList) {
        this.libFilingStandardMapList = libFilingStandardMapList;
    }

    public List<Map<String, String>> getLibHealthMapList() {
        return libHealthMapList;
    }

    public void setLibHealthMapList(List<Map<String, String>> libHealthMapList) {
        this.libHealthMapList = libHealthMapList;
    }

    public List<Map<String, String>> getInsuranceStatusMapList() {
        return insuranceStatusMapList;
    }

    public void setInsuranceStatusMapList(List<Map<String, String>> insuranceStatusMapList) {
        this.insuranceStatusMapList = insuranceStatusMapList;
    }
    public List<Map<String, String>> getLibFamilyRelationMapList() {
        return libFamilyRelationMapList;
    }

    public void setLibFamilyRelationMapList(List<Map<String, String>> libFamilyRelationMapList) {
        this.libFamilyRelationMapList = libFamilyRelationMapList;
    }
    public List<Map<String, String>> getWorkStatusMapList() {
        return workStatusMapList;
    }

    public void setWorkStatusMapList(List<Map<String, String>> workStatusMapList) {
        this.workStatusMapList = workStatusMapList;
    }

    public List<Map<String, String>> getLibEnterpriseSituationMapList() {
        return libEnterpriseSituationMapList;
    }

    public void setLibEnterpriseSituationMapList(List<Map<String, String>> libEnterpriseSituationMapList) {
        this.libEnterpriseSituationMapList = libEnterpriseSituationMapList;
    }

    public List<Map<String, String>> getLibIndustryTypeMapList() {
        return libIndustryTypeMapList;
    }

    public void setLibIndustryTypeMapList(List<Map<String, String>> libIndustryTypeMapList) {
        this.libIndustryTypeMapList = libIndustryTypeMapList;
    }

    public List<Map<String, String>> getLibHouseholdMapList() {
        return libHouseholdMapList;
    }

    public void setLibHouseholdMapList(List<Map<String, String>> libHouseholdMapList) {
        this.libHouseholdMapList = libHouseholdMapList;
    }

    public List<Map<String, String>> getLibDifficultyReasonMapList() {
        return libDifficultyReasonMapList;
    }

    public void setLibDifficultyReasonMapList(List<Map<String, String>> libDifficultyReasonMapList) {
        this.libDifficultyReasonMapList = libDifficultyReasonMapList;
    }

    public List<Map<String, String>> getLibDiseaseMapList() {
        return libDiseaseMapList;
    }

    public void setLibDiseaseMapList(List<Map<String, String>> libDiseaseMapList) {
        this.libDiseaseMapList = libDiseaseMapList;
    }

    /**
     * Returns the nested disability list itself. Its maps hold Object values, unlike the other
     * getters.
     */
    public List<Map<String, Object>> getLibDisabilityMapList() {
        return libDisabilityMapList;
    }

    /**
     * A list set here must keep the nested shape, a "name" plus a "dict" List of HashMap, because
     * getSubDisability and getSelectDisabilityCode cast every "dict" value.
     */
    public void setLibDisabilityMapList(List<Map<String, Object>> libDisabilityMapList) {
        this.libDisabilityMapList = libDisabilityMapList;
    }

    public List<Map<String, String>> getLibHouseTypeMapList() {
        return libHouseTypeMapList;
    }

    public void setLibHouseTypeMapList(List<Map<String, String>> libHouseTypeMapList) {
        this.libHouseTypeMapList = libHouseTypeMapList;
    }

    public List<Map<String, String>> getLibWorkerMapList() {
        return libWorkerMapList;
    }

    public void setLibWorkerMapList(List<Map<String, String>> libWorkerMapList) {
        this.libWorkerMapList = libWorkerMapList;
    }

    public List<Map<String, String>> getLibUnitTypeMapList() {
        return libUnitTypeMapList;
    }

    public void setLibUnitTypeMapList(List<Map<String, String>> libUnitTypeMapList) {
        this.libUnitTypeMapList = libUnitTypeMapList;
    }

    public List<Map<String, String>> getLibMarriageMapList() {
        return libMarriageMapList;
    }

    public void setLibMarriageMapList(List<Map<String, String>> libMarriageMapList) {
        this.libMarriageMapList = libMarriageMapList;
    }

    /**
     * Builds a fresh model from one JSON object. For each option key it appends one code/name map
     * per array element, in array order. optString gives "" for a missing code or name.
     * optJSONArray and optJSONObject, however, return null for a missing or mistyped key or
     * element, so every key read here must hold an array of objects, or the method throws before
     * returning anything.
     */
    public static ParametersModel getParamsters(JSONObject jsonObject) {//表单参数
        ParametersModel parameters = new ParametersModel();
        // The sex list is filled first, but each key fills its own list, so the order of these
        // blocks does not change the result.
        JSONArray sexArrays = jsonObject.optJSONArray("sex");
        for (int j = 0; j < sexArrays.length(); j++) {
            Map<String, String> sexMap = new HashMap<>();
            JSONObject sexObject = sexArrays.optJSONObject(j);
            sexMap.put("code", sexObject.optString("code"));
            sexMap.put("name", sexObject.optString("name"));
            parameters.getLibSexMapList().add(sexMap);
        }
        // The "nation" array fills the list read by getMz and getSelectMzCode.
        JSONArray mzArrays = jsonObject.optJSONArray("nation");
        for (int j = 0; j < mzArrays.length(); j++) {
            Map<String, String> mzMap = new HashMap<>();
            JSONObject mzObject = mzArrays.optJSONObject(j);
            mzMap.put("code", mzObject.optString("code"));
            mzMap.put("name", mzObject.optString("name"));
            parameters.getLibEthnicGroupMapList().add(mzMap);
        }
        // The "politicalOutlook" array fills the list behind getZzmm and getSelectZzmmCode.
        JSONArray zzmmArrays = jsonObject.optJSONArray("politicalOutlook");//政治面貌
        for (int j = 0; j < zzmmArrays.length(); j++) {
            Map<String, String> zzmmMap = new HashMap<>();
            JSONObject zzmmObject = zzmmArrays.optJSONObject(j);
            zzmmMap.put("code", zzmmObject.optString("code"));
            zzmmMap.put("name", zzmmObject.optString("name"));
            parameters.getLibPoliticalMapList().add(zzmmMap);
        }
        JSONArray workStatusArrays = jsonObject.optJSONArray("workStatus");//工作状态
        for (int j = 0; j < workStatusArrays.length(); j++) {
            Map<String, String> workStatusMap = new HashMap<>();
            JSONObject workStatusObject = workStatusArrays.optJSONObject(j);
            workStatusMap.put("code", workStatusObject.optString("code"));
            workStatusMap.put("name", workStatusObject.optString("name"));
            parameters.getWorkStatusMapList().add(workStatusMap);
        }
        JSONArray healthArrays = jsonObject.optJSONArray("health");//健康状况
        for (int j = 0; j < healthArrays.length(); j++) {
            Map<String, String> healthMap = new HashMap<>();
            JSONObject healthObject = healthArrays.optJSONObject(j);
            healthMap.put("code", healthObject.optString("code"));
            healthMap.put("name", healthObject.optString("name"));
            parameters.getLibHealthMapList().add(healthMap);
        }
        JSONArray insuranceArrays = jsonObject.optJSONArray("insuranceStatus");//保险状态
        for (int j = 0; j < insuranceArrays.length(); j++) {
            Map<String, String> insuranceMap = new HashMap<>();
            JSONObject insuranceObject = insuranceArrays.optJSONObject(j);
            insuranceMap.put("code", insuranceObject.optString("code"));
            insuranceMap.put("name", insuranceObject.optString("name"));
            parameters.getInsuranceStatusMapList().add(insuranceMap);
        }
        JSONArray houseArrays = jsonObject.optJSONArray("house");//住房类型
        for (int j = 0; j < houseArrays.length(); j++) {
            Map<String, String> houseMap = new HashMap<>();
            JSONObject houseObject = houseArrays.optJSONObject(j);
            houseMap.put("code", houseObject.optString("code"));
            houseMap.put("name", houseObject.optString("name"));
            parameters.getLibHouseTypeMapList().add(houseMap);
        }
        JSONArray marriageArrays = jsonObject.optJSONArray("marriage");//婚姻状况
        for (int j = 0; j < marriageArrays.length(); j++) {
            Map<String, String> marriageMap = new HashMap<>();
            JSONObject marriageObject = marriageArrays.optJSONObject(j);
            marriageMap.put("code", marriageObject.optString("code"));
            marriageMap.put("name", marriageObject.optString("name"));
            parameters.getLibMarriageMapList().add(marriageMap);
        }
        // The "difficultyReasonNew" array fills the reason list used by getDifficulty,
        // getDifficultyCode and getSecondDifficultyCode.
        JSONArray stReasonArrays = jsonObject.optJSONArray("difficultyReasonNew");//st认定原因
        for (int j = 0; j < stReasonArrays.length(); j++) {
            Map<String, String> stReasonMap = new HashMap<>();
            JSONObject stReasonObject = stReasonArrays.optJSONObject(j);
            stReasonMap.put("code", stReasonObject.optString("code"));
            stReasonMap.put("name", stReasonObject.optString("name"));
            parameters.getLibDifficultyReasonMapList().add(stReasonMap);
        }
        JSONArray familyRelationArrays = jsonObject.optJSONArray("familyRelation");//家庭成员关系
        for (int j = 0; j < familyRelationArrays.length(); j++) {
            Map<String, String> familyRelationMap = new HashMap<>();
            JSONObject familyRelationObject = familyRelationArrays.optJSONObject(j);
            familyRelationMap.put("code", familyRelationObject.optString("code"));
            familyRelationMap.put("name", familyRelationObject.optString("name"));
            parameters.getLibFamilyRelationMapList().add(familyRelationMap);
        }
        // The "workerModel" array feeds getWorker and getSelectWorkrCode.
        JSONArray workerArrays = jsonObject.optJSONArray("workerModel");//用工方式
        for (int j = 0; j < workerArrays.length(); j++) {
            Map<String, String> workerMap = new HashMap<>();
            JSONObject workerObject = workerArrays.optJSONObject(j);
            workerMap.put("code", workerObject.optString("code"));
            workerMap.put("name", workerObject.optString("name"));
            parameters.getLibWorkerMapList().add(workerMap);
        }
        JSONArray disease_Arrays = jsonObject.optJSONArray("disease");//疾病种类
        for (int j = 0; j < disease_Arrays.length(); j++) {
            Map<String, String> jbzlMap = new HashMap<>();
            JSONObject jbzlObject = disease_Arrays.optJSONObject(j);
            jbzlMap.put("code", jbzlObject.optString("code"));
            jbzlMap.put("name", jbzlObject.optString("name"));
            parameters.getLibDiseaseMapList().add(jbzlMap);
        }
        // Parsed into Map<String,Object> so that each entry can hold the nested child list next to
        // its code and name.
        JSONArray disability_Arrays = jsonObject.optJSONArray("disability");//残疾程度
        for (int j = 0; j < disability_Arrays.length(); j++) {
            Map<String, Object> jbzlMap = new HashMap<>();
            JSONObject jbzlObject = disability_Arrays.optJSONObject(j);
            jbzlMap.put("code", jbzlObject.optString("code"));
            jbzlMap.put("name", jbzlObject.optString("name"));
            // Each disability element must carry its own "dict" array. Children are stored as
            // HashMap, so the later casts to List of HashMap and List of Map both succeed.
            JSONArray dict_Arrays = jbzlObject.optJSONArray("dict");//残疾程度二级分类
            List<HashMap<String,String>> dictList=new ArrayList<>();
            for (int i = 0; i <dict_Arrays.length(); i++) {
                JSONObject  dictJb = dict_Arrays.optJSONObject(i);
                HashMap<String,String> dictDisabilityMap=new HashMap<>();
                dictDisabilityMap.put("code", dictJb.optString("code"));
                dictDisabilityMap.put("name", dictJb.optString("name"));
                dictList.add(dictDisabilityMap);
            }
            // Attached only after all children are collected, so a top-level entry holds code,
            // name and the complete child list.
            jbzlMap.put("dict",dictList);
            parameters.getLibDisabilityMapList().add(jbzlMap);
        }
        // Reads the element through optJSONObject on each use instead of a local; both lookups
        // return the same object, so the result matches the other blocks.
        JSONArray difficultArrays = jsonObject.optJSONArray("difficult");//st困难类型
        for (int j = 0; j < difficultArrays.length(); j++) {
            Map<String, String> difficultMap = new HashMap<>();
            difficultMap.put("code", difficultArrays.optJSONObject(j).optString("code"));
            difficultMap.put("name", difficultArrays.optJSONObject(j).optString("name"));
            parameters.getLibDifficultMapList().add(difficultMap);
        }
        JSONArray filingStandardArrays = jsonObject.optJSONArray("filingStandard");//建档标准
        for (int j = 0; j < filingStandardArrays.length(); j++) {
            Map<String, String> filingStandardMap = new HashMap<>();
            filingStandardMap.put("code", filingStandardArrays.optJSONObject(j).optString("code"));
            filingStandardMap.put("name", filingStandardArrays.optJSONObject(j).optString("name"));
            parameters.getLibFilingStandardMapList().add(filingStandardMap);
        }
        JSONArray householdArrays = jsonObject.optJSONArray("household");//户籍
        for (int j = 0; j < householdArrays.length(); j++) {
            Map<String, String> householdMap = new HashMap<>();
            JSONObject householdObject = householdArrays.optJSONObject(j);
            householdMap.put("code", householdObject.optString("code"));
            householdMap.put("name", householdObject.optString("name"));
            parameters.getLibHouseholdMapList().add(householdMap);
        }
        JSONArray socialIdentityArrays = jsonObject.optJSONArray("socialIdentity");//社会身份
        for (int j = 0; j < socialIdentityArrays.length(); j++) {
            Map<String, String> socialIdentityMap = new HashMap<>();
            JSONObject socialIdentityObject = socialIdentityArrays.optJSONObject(j);
            socialIdentityMap.put("code", socialIdentityObject.optString("code"));
            socialIdentityMap.put("name", socialIdentityObject.optString("name"));
            parameters.getLibSocialIdentityMapList().add(socialIdentityMap);
        }
        JSONArray educationArrays = jsonObject.optJSONArray("education");//学历
        for (int j = 0; j < educationArrays.length(); j++) {
            Map<String, String> educationMap = new HashMap<>();
            JSONObject educationObject = educationArrays.optJSONObject(j);
            educationMap.put("code", educationObject.optString("code"));
            educationMap.put("name", educationObject.optString("name"));
            parameters.getLibEducationMapList().add(educationMap);
        }

        // The "unitType" array fills the list behind getUnitType and getSelectUnitTypeCode.
        JSONArray unitTypeArrays = jsonObject.optJSONArray("unitType");//单位类型
        for (int j = 0; j < unitTypeArrays.length(); j++) {
            Map<String, String> unitTypeMap = new HashMap<>();
            JSONObject unitTypeObject = unitTypeArrays.optJSONObject(j);
            unitTypeMap.put("code", unitTypeObject.optString("code"));
            unitTypeMap.put("name", unitTypeObject.optString("name"));
            parameters.getLibUnitTypeMapList().add(unitTypeMap);
        }
        JSONArray enterpriseSituationArrays = jsonObject.optJSONArray("enterpriseSituation");//企业状况
        for (int j = 0; j < enterpriseSituationArrays.length(); j++) {
            Map<String, String> enterpriseSituationMap = new HashMap<>();
            JSONObject enterpriseSituationObject = enterpriseSituationArrays.optJSONObject(j);
            enterpriseSituationMap.put("code", enterpriseSituationObject.optString("code"));
            enterpriseSituationMap.put("name", enterpriseSituationObject.optString("name"));
            parameters.getLibEnterpriseSituationMapList().add(enterpriseSituationMap);
        }
        // The "industry" array fills the list read by getIndustryType.
        JSONArray industryArrays = jsonObject.optJSONArray("industry");//行业类型
        for (int j = 0; j < industryArrays.length(); j++) {
            Map<String, String> industryMap = new HashMap<>();
            JSONObject industryObject = industryArrays.optJSONObject(j);
            industryMap.put("code", industryObject.optString("code"));
            industryMap.put("name", industryObject.optString("name"));
            parameters.getLibIndustryTypeMapList().add(industryMap);
        }
        // Lists whose keys were all present now mirror their JSON arrays entry for entry, so a
        // picker index from any name getter matches the server's order.
        return parameters;
    }
}
