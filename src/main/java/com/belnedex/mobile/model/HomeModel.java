/*
 * Models the rows of a home screen list and parses its category data. getHomeInformationListAsJson
 * flattens a JSON array of categories into one list. Each category becomes a header row and, when
 * it has articles, a following row that carries them, with isParent telling the two apart. The
 * class also carries banner lists, a menu list, a message count, a bottom flag and a nested
 * Weather value; the parsing here does not fill these, so they are set through setters.
 * Weather.getWeatherAsJson reads a flat JSON object of weather strings.
 */
package com.belnedex.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeModel implements Serializable {
    private boolean isParent;// 是否父级
    private String title;//一级标题
    private int msgCount;
    private List<Information> ifmList;//父级底下的信息
    private List<Information> topBannerList;//上banner图
    private List<Information> centerBannerList;//中间banner图
    /**
     * Set only by the one-argument constructor or by setBottom; the no-argument constructor leaves
     * it false.
     */
    private boolean isBottom;
    private Weather weather;
    private String parentColumnId;
    private List<CommonModel> centerMenus;

    public boolean isParent() {
        return isParent;
    }

    public void setParent(boolean parent) {
        isParent = parent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public List<Information> getIfmList() {
        return ifmList;
    }

    public void setIfmList(List<Information> ifmList) {
        this.ifmList = ifmList;
    }

    public List<Information> getTopBannerList() {
        return topBannerList;
    }

    public void setTopBannerList(List<Information> topBannerList) {
        this.topBannerList = topBannerList;
    }

    public List<Information> getCenterBannerList() {
        return centerBannerList;
    }

    public void setCenterBannerList(List<Information> centerBannerList) {
        this.centerBannerList = centerBannerList;
    }

    public Weather getWeather() {
        return weather;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    public String getParentColumnId() {
        return parentColumnId;
    }

    public void setParentColumnId(String parentColumnId) {
        this.parentColumnId = parentColumnId;
    }


    public List<CommonModel> getCenterMenus() {
        return centerMenus;
    }

    public void setCenterMenus(List<CommonModel> centerMenus) {
        this.centerMenus = centerMenus;
    }

    public HomeModel(boolean isBottom) {
        this.isBottom = isBottom;
    }

    public HomeModel() {
    }

    public boolean isBottom() {
        return isBottom;
    }

    public void setBottom(boolean bottom) {
        isBottom = bottom;
    }

    /**
     * For example, a category A with three articles followed by a category B with none gives three
     * rows: header A, a row holding A's three articles, then header B with no article row. A null
     * or empty array adds nothing, and so does any element that is not an object. A missing title
     * or id becomes an empty string through optString.
     */
    public static List<HomeModel> getHomeInformationListAsJson(JSONArray json) {
        List<HomeModel> list = new ArrayList<>();
        if (json != null && json.length() > 0) {
            for (int i = 0; i < json.length(); i++) {
                JSONObject object = json.optJSONObject(i);
                if (object != null) {
                    HomeModel model = new HomeModel();
                    model.setParent(true);
                    model.setTitle(object.optString("categoryTitle"));
                    model.setParentColumnId(object.optString("categoryId"));
                    // The header is added before its article row, so each header and its articles
                    // stay adjacent and in source order.
                    list.add(model);
                    JSONArray articles = object.optJSONArray("articles");
                    if (articles != null && articles.length() > 0) {
                        HomeModel infoModel = new HomeModel();
                        infoModel.setParent(false);
                        // Information parses the articles; this row has no title or column id of
                        // its own.
                        infoModel.setIfmList(Information.getHomeInformationListAsJson(articles));
                        list.add(infoModel);
                    }

                }
            }
        }
        return list;
    }

    public static class Weather implements Serializable {

        private String icon;
        private String pTime;
        private String weather;
        private String temp1;
        private String temp2;
        private String city;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public String getTemp2() {
            return temp2;
        }

        public void setTemp2(String temp2) {
            this.temp2 = temp2;
        }

        public String getpTime() {
            return pTime;
        }

        public void setpTime(String pTime) {
            this.pTime = pTime;
        }

        public String getTemp1() {
            return temp1;
        }

        public void setTemp1(String temp1) {
            this.temp1 = temp1;
        }

        /**
         * Returns null for a null input; otherwise it returns a Weather whose missing keys become
         * empty strings. The JSON key is "ptime" in lower case while the field is pTime.
         */
        public static Weather getWeatherAsJson(JSONObject json) {
            Weather weather = new Weather();
            if (json != null) {
                weather.setCity(json.optString("city"));
                weather.setIcon(json.optString("icon"));
                weather.setWeather(json.optString("weather"));
                weather.setTemp2(json.optString("temp2"));
                weather.setpTime(json.optString("ptime"));
                weather.setTemp1(json.optString("temp1"));
                return weather;
            }
            return null;
        }
    }
}
