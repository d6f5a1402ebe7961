/*
 * Holds the province, city and district tree for a cascading picker: each province has cities, and
 * each city has a list of district names. Only the province supplies picker text itself; cities
 * and districts are read through their getters by whatever builds the picker's columns.
 */
package com.belnedex.mobile.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 省市区选择数据（assets/province.json）：省 -> 市 -> 区
 */
public class JsonBean implements IPickerViewData {

    private String name;
    /**
     * null until set; getCityList returns the stored list as is.
     */
    private List<CityBean> cityList;

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    /**
     * 选择器第一列显示省名
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * Static, so it can be created on its own without a JsonBean.
     */
    public static class CityBean {
        private String name;
        /**
         * Districts are bare strings and carry no id of their own.
         */
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
