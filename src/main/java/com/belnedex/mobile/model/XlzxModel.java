/*
 * Holds a name and two int values, headImgRes and contentRes, which the sole constructor takes
 * together; unlike the other models it parses no JSON, and each value can be changed later through
 * its setter.
 */
package com.belnedex.mobile.model;

import java.io.Serializable;

public class XlzxModel implements Serializable {

    private String name;
    private int headImgRes;
    private int contentRes;

    /**
     * There is no no-argument constructor, so every instance starts with all three values set.
     */
    public XlzxModel(String name, int headImgRes, int contentRes) {
        this.name = name;
        this.headImgRes = headImgRes;
        this.contentRes = contentRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHeadImgRes() {
        return headImgRes;
    }

    public void setHeadImgRes(int headImg) {
        this.headImgRes = headImg;
    }

    public int getContentRes() {
        return contentRes;
    }

    public void setContentRes(int contentRes) {
        this.contentRes = contentRes;
    }
}
